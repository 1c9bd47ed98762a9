/*
 * Holds the starting values of a display's settings and copies them into a fresh Settings through
 * its setters.
 */
package com.evnovik.led.display;

import android.graphics.Color;


public class DefaultSettings {
    int backgroundColor = 0xff000000;
    boolean imageBackground = false;
    boolean blink = false;
    private int imageIndex = 0;
    /**
     * The two escapes form one surrogate pair, a single character outside the Basic Multilingual
     * Plane.
     */
    String text = "LedScrolling \uD83D\uDE0E";
    boolean mirrored = false;
    int dotShape = 2;
    boolean smallText = false;
    int speed = 3;
    boolean scrollLeft = true;
    /**
     * Color.rgb sets alpha to 255, so this color is fully opaque.
     */
    int color = Color.rgb(3, 251, 17);
    int font = 0;
    boolean paused=false;

    /**
     * Builds a new Settings on every call. imageBackground and paused are not passed on, so
     * imageBackground keeps its false field default.
     */
    public Settings buildSettings(){
        Settings settings=new Settings();
        settings.setText(text);
        settings.setScrollLeft(scrollLeft);
        settings.setMirrored(mirrored);
        settings.setSpeed(speed);
        settings.setBackgroundColor(backgroundColor);
        settings.setColor(color);
        settings.setDotShape(dotShape);
        settings.setBlink(blink);
        settings.setImageIndex(imageIndex);
        settings.setFont(font);
        settings.setSmallText(smallText);

        return settings;
    }

}
