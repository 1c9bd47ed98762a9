/*
 * Decodes the two-frame GIF shared by the decoder test and runs a GifFrameLoader on it. It records
 * the first three frame callbacks, each with a pixel of the frame the loader holds at that moment.
 * The main looper is advanced by hand until three callbacks are in. The expected list shows the
 * loader stepping forward and wrapping back to frame 0.
 */
package com.bumptech.glide.load.resource.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifFrameLoaderTest {
    @Test
    public void loadsFramesInTurnAndKeepsTheCurrentOne() throws Exception {
        GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            // Handing out a new bitmap for every request means a later decode can't overwrite the
            // pixels of an earlier frame.
            public Bitmap obtain(int w, int h, Bitmap.Config config) {
                return Bitmap.createBitmap(w, h, config);
            }

            public void release(Bitmap bitmap) {
            }
        });
        decoder.read(GifBitmapWrapperResourceDecoderTest.GIF);
        List<String> seen = new ArrayList<>();
        // A one-element array, so the lambda can reach the loader it is passed to, which is only
        // built after the lambda exists.
        GifFrameLoader[] loader = new GifFrameLoader[1];
        // Each frame's index with the colour of the frame getCurrentFrame() holds when the callback runs.
        loader[0] = new GifFrameLoader(RuntimeEnvironment.getApplication(), index -> {
            // The loader keeps looping, so only the first three callbacks are kept.
            if (seen.size() < 3) {
                seen.add(index + ":" + Integer.toHexString(loader[0].getCurrentFrame().getPixel(0, 0)));
            }
        }, decoder, 1, 1);
        loader[0].start();
        // Frames load on Glide's threads; each is due 100 ms (the GIF's delay) after the last.
        for (int i = 0; i < 1000 && seen.size() < 3; i++, Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        loader[0].clear();
        assertEquals(Arrays.asList("1:ffffffff", "0:ff000000", "1:ffffffff"), seen);
    }
}
