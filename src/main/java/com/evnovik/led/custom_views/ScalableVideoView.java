/*
 * Lets a video view switch between the standard VideoView measuring and filling whatever space its
 * parent allows. setDisplayMode stores the mode and asks for a new layout, so onMeasure applies it
 * on the next pass.
 */
package com.evnovik.led.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that, in FULL_SCREEN, takes the whole size its parent offers instead of the video's
 * aspect.
 */
public class ScalableVideoView extends VideoView {

    public enum DisplayMode {ORIGINAL, FULL_SCREEN}

    private DisplayMode displayMode = DisplayMode.ORIGINAL;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayMode == DisplayMode.FULL_SCREEN) {
            // With a minimum of 0, getDefaultSize takes the spec's size for EXACTLY and AT_MOST
            // and 0 for UNSPECIFIED, so the video is stretched to the parent's bounds whatever its
            // aspect.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
