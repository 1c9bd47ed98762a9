package com.evnovik.led;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceHolder whose canvas draws into a bitmap of a given size. It counts the posted frames,
 * keeps a copy of the last one, and can hold a renderer back: once the allowed number of frames
 * is posted, lockCanvas gives null.
 */
class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
    private final Bitmap bitmap;
    private Bitmap last;
    private int posted;
    private int limit = Integer.MAX_VALUE;

    FrameHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public synchronized Canvas lockCanvas() {
        return posted < limit ? new Canvas(bitmap) : null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas) {
        last = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        posted++;
    }

    synchronized int posted() {
        return posted;
    }

    /** Lets this many more frames be posted, then none; returns the count they end at. */
    synchronized int allow(int frames) {
        return limit = posted + frames;
    }

    /** The last posted frame (a copy, unchanged by later frames), or null. */
    synchronized Bitmap last() {
        return last;
    }
}
