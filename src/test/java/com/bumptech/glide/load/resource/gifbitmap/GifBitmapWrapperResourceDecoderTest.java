/*
 * Builds a GifBitmapWrapperResourceDecoder from a stream bitmap decoder and a GIF decoder over one
 * BitmapPoolAdapter. It checks that the decoder routes the animated GIF to the GIF decoder and a
 * PNG to the bitmap decoder, each wrapper holding exactly one of the two resources. The GIF bytes
 * are public so that GifFrameLoaderTest can reuse them. BigInteger.toByteArray returns the bytes
 * as written only while the hex starts with a nonzero byte below 0x80, because it drops leading
 * zero bytes and otherwise adds a sign byte.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

@RunWith(RobolectricTestRunner.class)
public class GifBitmapWrapperResourceDecoderTest {
    /** A 2x1 GIF89a: a black frame, then a white one. */
    public static final byte[] GIF = new BigInteger("47494638396102000100800000000000ffffff"
            + "21f90400000000002c0000000002000100000202040a00"
            + "21f90400000000002c00000000020001000002024c0a003b", 16)
            .toByteArray();

    @Test
    public void decodesAnimatedGifAsGifAndPngAsBitmap() throws Exception {
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        // The second decoder is null, and wrap() passes a null descriptor as well, so only the
        // stream path runs.
        GifBitmapWrapperResourceDecoder decoder = new GifBitmapWrapperResourceDecoder(new ImageVideoBitmapDecoder(new StreamBitmapDecoder(pool), null),
                new GifResourceDecoder(RuntimeEnvironment.getApplication(), pool), pool);
        GifBitmapWrapper gif = decoder.decode(wrap(GIF), 1, 1).get();
        assertNotNull(gif.getGifResource());
        assertNull(gif.getBitmapResource());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 2x2 PNG made from a bitmap; PNG ignores the quality of 100.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        GifBitmapWrapper bitmap = decoder.decode(wrap(png.toByteArray()), 2, 2).get();
        assertNull(bitmap.getGifResource());
        assertNotNull(bitmap.getBitmapResource());
    }

    private static ImageVideoWrapper wrap(byte[] bytes) {
        return new ImageVideoWrapper(new ByteArrayInputStream(bytes), null);
    }
}
