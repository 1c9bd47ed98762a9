package com.evnovik.led.display;

import android.graphics.Color;


public class DefaultSettings {
    /**
     * Both colors are fully opaque ARGB, and this one is black.
     */
    int backgroundColor = 0xff000000;
    boolean enabled = false;
    boolean flip = false;
    private int iconRes = 0;
    String text = "LedScrolling \uD83D\uDE0E";
    boolean loop = false;
    int speed = 2;
    boolean mirrored = false;
    int spacing = 3;
    boolean animated = true;
    int color = Color.rgb(3, 251, 17);
    int offset = 0;
    boolean paused=false;

    /**
     * Builds a new Settings on every call. enabled and paused are not passed on, so enabled keeps
     * its false field default.
     */
    public Settings buildSettings(){
        Settings settings=new Settings();
        settings.setText(text);
        settings.setAnimated(animated);
        settings.setLoop(loop);
        settings.setSpacing(spacing);
        settings.setBackgroundColor(backgroundColor);
        settings.setColor(color);
        settings.setSpeed(speed);
        settings.setFlip(flip);
        settings.setIconRes(iconRes);
        settings.setOffset(offset);
        settings.setMirrored(mirrored);

        return settings;
    }

}
