/*
 * Tests ScrollRenderer directly on a FrameHolder. The constructor already starts the drawing
 * thread, frames lets a number of frames through and waits for them, and tearDown checks that
 * stopRendering waits for the thread to end.
 */
package com.evnovik.led;

import android.graphics.Bitmap;

import com.evnovik.led.display.DefaultSettings;
import com.evnovik.led.display.ScrollRenderer;
import com.evnovik.led.display.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the live renderer that the screens' tests don't reach. A 480x240 surface gives 48
 * columns and 24 rows of 10 px cells.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollRendererTest {
    private final Settings settings = new DefaultSettings().buildSettings();
    private final FrameHolder holder = new FrameHolder(480, 240);
    private ScrollRenderer renderer;

    @After
    public void tearDown() {
        renderer.stopRendering();
        assertFalse("stopRendering returns once the thread has ended", renderer.isAlive());
    }

    private Bitmap frames(int count) throws InterruptedException {
        int end = holder.allow(count);
        AppStart.idleUntil(() -> holder.posted() >= end, 5000);
        return holder.last();
    }

    @Test
    public void litDotsTakeTheTextColourAndUnlitOnesTheBackground() throws Exception {
        renderer = new ScrollRenderer(holder, RuntimeEnvironment.getApplication(), settings);
        Bitmap frame = frames(20);
        int lit = 0;
        // Samples the centre of each 10 px cell (x = 5, 15, ..., 475 and y = 5, ..., 235), so the
        // gaps between dots are never read.
        for (int x = 5; x < 480; x += 10) {
            for (int y = 5; y < 240; y += 10) {
                if (frame.getPixel(x, y) == settings.getColor()) {
                    lit++;
                } else {
                    assertEquals(settings.getBackgroundColor(), frame.getPixel(x, y));
                }
            }
        }
        // More than 20 lit cells means the text was drawn, not just a few stray matching pixels.
        assertTrue(lit > 20);
    }

    @Test
    public void skipsFramesWithoutCanvas() throws Exception {
        // With the limit at 0, every lockCanvas returns null from the first frame.
        holder.allow(0);
        renderer = new ScrollRenderer(holder, RuntimeEnvironment.getApplication(), settings);
        Thread.sleep(200);
        // The thread must keep running through null canvases without posting anything; frames(1)
        // then shows that drawing resumes once a frame is allowed.
        assertTrue(renderer.isAlive());
        assertEquals(0, holder.posted());
        frames(1);
    }
}
