/*
 * Runs a ScrollRenderer on a SurfaceView through the surface callbacks. attachToSurface registers
 * the activity as the callback, and surfaceCreated keeps the holder and builds a renderer only if
 * settings were already applied. applySettings stores its own copy and, while the running flag is
 * set, replaces an existing renderer with one built from that copy. Back press releases the
 * renderer, resume resumes it and surface destruction stops it.
 */
package com.evnovik.led;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evnovik.led.display.ScrollRenderer;
import com.evnovik.led.display.Settings;
import com.evnovik.led.custom_views.BaseActivity;

public class LedActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder = null;
    private ScrollRenderer scrollRenderer = null;
    private Settings settings = null;
    /**
     * Set only through setRunning. While it is false, applySettings just stores the copy for the
     * next surfaceCreated.
     */
    private boolean running = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void onBackPressed() {
        if (scrollRenderer != null)
            scrollRenderer.release();
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();
        if (scrollRenderer != null) scrollRenderer.resumeRendering();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (settings != null)
            scrollRenderer = new ScrollRenderer(holder, getApplicationContext(), settings);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (scrollRenderer != null)
            scrollRenderer.stopRendering();
    }

    public synchronized void applySettings(Settings settings) {
        // Clone settings for local use
        this.settings = settings.copy();
        if (running) {
            // Restart render thread with new settings
            if (scrollRenderer != null) {
                if (scrollRenderer.isAlive())
                    scrollRenderer.stopRendering();
                // Without a stored holder the old renderer is kept, even if it was just stopped.
                if (surfaceHolder != null)
                    scrollRenderer = new ScrollRenderer(surfaceHolder, getApplicationContext(), this.settings);
            }
        }
    }

    public void attachToSurface(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(this);
    }
}
