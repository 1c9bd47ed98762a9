/*
 * Test surface holder that draws into one fixed ARGB bitmap and hands out frames under a limit:
 * lockCanvas gives a canvas only while the posted count is below the limit, and each post copies
 * the bitmap and counts one. Tests call allow, wait until posted() reaches the value it returns,
 * then read last(). All methods are synchronized because the renderer thread posts while the test
 * thread reads.
 */
package com.evnovik.led;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceHolder drawing into a bitmap of a given size: counts the posted frames, keeps a copy of
 * the last one, and holds a renderer back (lockCanvas gives null) once the allowed frames are posted.
 */
class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
    private final Bitmap bitmap;
    private Bitmap last;
    private int posted, limit = Integer.MAX_VALUE;

    FrameHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public synchronized Canvas lockCanvas() {
        return posted < limit ? new Canvas(bitmap) : null;
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas) {
        // The copy keeps last() unchanged while the renderer goes on drawing into the shared
        // bitmap.
        last = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        posted++;
    }

    synchronized int posted() {
        return posted;
    }

    /** Allows this many more frames; returns the count they end at. */
    synchronized int allow(int frames) {
        return limit = posted + frames;
    }

    /** A copy of the last posted frame, or null. */
    synchronized Bitmap last() {
        return last;
    }
}
