package com.evnovik.led.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScrollRendererTest {
    /** 24 rows of 10 px cells give 48 visible columns. */
    private static final int W = 480, H = 240, COLUMNS = 48, ROWS = 24;
    private final Settings settings = new DefaultSettings().buildSettings();
    private final Surface surface = new Surface();
    private ScrollRenderer renderer;

    /** A surface over a bitmap that keeps the last two posted frames. */
    static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        final Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        volatile boolean noCanvas;
        int posted;
        int[] previous, last;

        @Override
        public Canvas lockCanvas() {
            return noCanvas ? null : new Canvas(bitmap);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            previous = last;
            last = new int[W * H];
            bitmap.getPixels(last, 0, W, 0, 0, W, H);
            posted++;
        }

        synchronized int[][] frames() {
            return new int[][]{previous, last, {posted}};
        }
    }

    @After
    public void tearDown() {
        renderer.stopRendering();
        assertFalse(renderer.isAlive());
    }

    private ScrollRenderer start() {
        surface.previous = surface.last = null;
        return renderer = new ScrollRenderer(surface, RuntimeEnvironment.getApplication(), settings);
    }

    private int pixel(int[] frame, int x, int y) {
        return frame[y * W + x];
    }

    private boolean lit(int[] frame, int column, int row) {
        return pixel(frame, column * 10 + 5, row * 10 + 5) == settings.getColor();
    }

    private boolean lit(int[] frame) {
        for (int i = 0; frame != null && i < COLUMNS * ROWS; i++) {
            if (lit(frame, i % COLUMNS, i / COLUMNS)) {
                return true;
            }
        }
        return false;
    }

    /** The last two frames once both have lit dots, after waiting up to 3 s. */
    private int[][] litFrames() throws InterruptedException {
        for (int t = 0; t < 100; t++) {
            int[][] frames = surface.frames();
            if (lit(frames[0]) && lit(frames[1])) {
                return frames;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("no lit frames");
    }

    /** Whether every dot of next shows the dot of previous that lies shift columns to its right. */
    private boolean shifted(int[] previous, int[] next, int shift) {
        for (int i = Math.max(0, -shift); i < Math.min(COLUMNS, COLUMNS - shift); i++) {
            for (int j = 0; j < ROWS; j++) {
                if (lit(next, i, j) != lit(previous, i + shift, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void drawsTextColorDotsRoundAtSpeed2AndSquareOtherwise() throws InterruptedException {
        for (int speed : new int[]{2, 0}) {
            settings.setSpeed(speed);
            start();
            int[] frame = litFrames()[1];
            for (int i = 0; i < COLUMNS * ROWS; i++) {
                int x = i % COLUMNS * 10, y = i / COLUMNS * 10;
                // The corner of a cell lies outside a round dot and inside a square one.
                if (lit(frame, i % COLUMNS, i / COLUMNS)) {
                    assertEquals(speed != 2, pixel(frame, x + 1, y + 1) == settings.getColor());
                } else {
                    assertEquals(settings.getBackgroundColor(), pixel(frame, x + 5, y + 5));
                }
            }
            renderer.stopRendering();
        }
    }

    @Test
    public void movesLeftWhenAnimatedAndRightOtherwise() throws InterruptedException {
        for (boolean animated : new boolean[]{true, false}) {
            settings.setAnimated(animated);
            start();
            int shift = animated ? settings.getSpacing() : -settings.getSpacing();
            int[][] frames = litFrames();
            assertTrue(shifted(frames[0], frames[1], shift));
            assertFalse(shifted(frames[0], frames[1], -shift));
            renderer.stopRendering();
        }
    }

    @Test
    public void pauseKeepsTheFrameAndResumeMovesOn() throws InterruptedException {
        start();
        litFrames();
        renderer.pause();
        int[][] paused = surface.frames();
        Thread.sleep(300);
        // No frame is drawn while paused, so the paused one stays on screen.
        assertArrayEquals(paused[2], surface.frames()[2]);
        renderer.resumeRendering();
        int[] frame = paused[1];
        for (int t = 0; t < 100 && Arrays.equals(frame, paused[1]); t++) {
            Thread.sleep(30);
            frame = surface.frames()[1];
        }
        assertFalse(Arrays.equals(paused[1], frame));
    }

    @Test
    public void skipsFramesWithoutCanvas() throws InterruptedException {
        surface.noCanvas = true;
        start();
        Thread.sleep(200);
        assertTrue(renderer.isAlive());
        assertEquals(0, surface.frames()[2][0]);
        surface.noCanvas = false;
        litFrames();
    }
}
