package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes data as an animated GIF, and falls back to a bitmap for single-frame GIFs and for
 * other images.
 */
public class c implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper,
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {
    /**
     * Shared default helpers used by the public constructor.
     */
    private static final b a_10 = new b();
    private static final a b = new a();

    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> c;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> d;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool e;
    private final b f;
    private final a g;
    private String h;

    public c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
                              com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
                              com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a_10, b);
    }

    /**
     * The package-private constructor lets the header check and the stream wrapping be swapped
     * out.
     */
    c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
                       com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
                       com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
                       b parser, a streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = streamFactory;
    }

    @Override
    public Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        // The buffer is given back in finally, even when decoding throws.
        com.bumptech.glide.util.ByteArrayPool pool = com.bumptech.glide.util.ByteArrayPool.get();
        byte[] buffer = pool.getBytes();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result;
        try {
            result = a(source, width, height, buffer);
        } finally {
            pool.releaseBytes(buffer);
        }
        // Returns null when neither the GIF path nor the bitmap path produced anything.
        return result != null ? new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource(result) : null;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
                                                byte[] bytes) throws IOException {
        // Without source.a() there is nothing to check the header of, so only the bitmap decoder
        // is tried.
        if (source.getStream() != null) {
            return b(source, width, height, bytes);
        } else {
            return b(source, width, height);
        }
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
                                          byte[] bytes) throws IOException {
        InputStream bis = g.a(source.getStream(), bytes);
        // Keep the header readable again after the type check.
        bis.mark(2048);

        ImageHeaderParser.ImageType type = f.a(bis);
        // Rewinds past the bytes the header parser read, so each decoder starts at the beginning.
        bis.reset();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }

        // Not a GIF, or decoding the GIF gave nothing: decode a plain bitmap.
        if (result == null) {
            // Wraps the buffered stream together with source.b() again, so the bitmap decoder
            // reads the same bytes.
            result = b(new com.bumptech.glide.load.model.ImageVideoWrapper(bis, source.getFileDescriptor()), width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(InputStream bis, int width, int height)
            throws IOException {
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> decoded = d.decode(bis, width, height);

        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result = null;
        if (decoded != null) {
            com.bumptech.glide.load.resource.gif.GifDrawable gifData = decoded.get();
            // Exactly one slot of the result is set. When gifData.e() is above 1 the GIF resource
            // is kept; otherwise the bitmap from gifData.b() is wrapped with pool e.
            if (gifData.getFrameCount() > 1) {
                result = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(null /*bitmapResource*/, decoded);
            } else {
                com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource =
                        new com.bumptech.glide.load.resource.bitmap.BitmapResource(gifData.getFirstFrame(), e);
                result = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null /*gifResource*/);
            }
        }

        return result;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        Resource<Bitmap> bitmapResource = c.decode(source, width, height);
        return bitmapResource != null
                ? new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null /*gifResource*/) : null;
    }

    @Override
    public String getId() {
        if (h == null) {
            // Computed once on first use from both decoders' ids.
            h = d.getId() + c.getId();
        }
        return h;
    }

    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.getType();
        }
    }

    static class a {
        public InputStream a(InputStream toWrap, byte[] byteArray) {
            return new RecyclableBufferedInputStream(toWrap, byteArray);
        }
    }
}
