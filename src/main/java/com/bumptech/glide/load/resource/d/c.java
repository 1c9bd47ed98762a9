package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes data as an animated GIF, and falls back to a bitmap for single-frame GIFs and for
 * other images.
 */
public class c implements com.bumptech.glide.load.e<com.bumptech.glide.load.c.g,
        com.bumptech.glide.load.resource.d.a> {
    /**
     * Shared default helpers used by the public constructor.
     */
    private static final b a_10 = new b();
    private static final a b = new a();

    private final com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> c;
    private final com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b> d;
    private final com.bumptech.glide.load.b.a.c e;
    private final b f;
    private final a g;
    private String h;

    public c(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder,
                              com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder,
                              com.bumptech.glide.load.b.a.c bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a_10, b);
    }

    /**
     * The package-private constructor lets the header check and the stream wrapping be swapped
     * out.
     */
    c(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder,
                       com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder,
                       com.bumptech.glide.load.b.a.c bitmapPool,
                       b parser, a streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = streamFactory;
    }

    @Override
    public k<com.bumptech.glide.load.resource.d.a> a(com.bumptech.glide.load.c.g source, int width, int height)
            throws IOException {
        // The buffer is given back in finally, even when decoding throws.
        com.bumptech.glide.i.a pool = com.bumptech.glide.i.a.a();
        byte[] buffer = pool.b();
        com.bumptech.glide.load.resource.d.a result;
        try {
            result = a(source, width, height, buffer);
        } finally {
            pool.a(buffer);
        }
        // Returns null when neither the GIF path nor the bitmap path produced anything.
        return result != null ? new com.bumptech.glide.load.resource.d.b(result) : null;
    }

    private com.bumptech.glide.load.resource.d.a a(com.bumptech.glide.load.c.g source, int width, int height,
                                                byte[] bytes) throws IOException {
        // Without source.a() there is nothing to check the header of, so only the bitmap decoder
        // is tried.
        if (source.a() != null) {
            return b(source, width, height, bytes);
        } else {
            return b(source, width, height);
        }
    }

    private com.bumptech.glide.load.resource.d.a b(com.bumptech.glide.load.c.g source, int width, int height,
                                          byte[] bytes) throws IOException {
        InputStream bis = g.a(source.a(), bytes);
        // Keep the header readable again after the type check.
        bis.mark(2048);

        ImageHeaderParser.ImageType type = f.a(bis);
        // Rewinds past the bytes the header parser read, so each decoder starts at the beginning.
        bis.reset();
        com.bumptech.glide.load.resource.d.a result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }

        // Not a GIF, or decoding the GIF gave nothing: decode a plain bitmap.
        if (result == null) {
            // Wraps the buffered stream together with source.b() again, so the bitmap decoder
            // reads the same bytes.
            result = b(new com.bumptech.glide.load.c.g(bis, source.b()), width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a a(InputStream bis, int width, int height)
            throws IOException {
        k<com.bumptech.glide.load.resource.c.b> decoded = d.a(bis, width, height);

        com.bumptech.glide.load.resource.d.a result = null;
        if (decoded != null) {
            com.bumptech.glide.load.resource.c.b gifData = decoded.b();
            // Exactly one slot of the result is set. When gifData.e() is above 1 the GIF resource
            // is kept; otherwise the bitmap from gifData.b() is wrapped with pool e.
            if (gifData.e() > 1) {
                result = new com.bumptech.glide.load.resource.d.a(null /*bitmapResource*/, decoded);
            } else {
                com.bumptech.glide.load.resource.bitmap.c bitmapResource =
                        new com.bumptech.glide.load.resource.bitmap.c(gifData.b(), e);
                result = new com.bumptech.glide.load.resource.d.a(bitmapResource, null /*gifResource*/);
            }
        }

        return result;
    }

    private com.bumptech.glide.load.resource.d.a b(com.bumptech.glide.load.c.g source, int width, int height)
            throws IOException {
        k<Bitmap> bitmapResource = c.a(source, width, height);
        return bitmapResource != null
                ? new com.bumptech.glide.load.resource.d.a(bitmapResource, null /*gifResource*/) : null;
    }

    @Override
    public String a() {
        if (h == null) {
            // Computed once on first use from both decoders' ids.
            h = d.a() + c.a();
        }
        return h;
    }

    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.b();
        }
    }

    static class a {
        public InputStream a(InputStream toWrap, byte[] byteArray) {
            return new RecyclableBufferedInputStream(toWrap, byteArray);
        }
    }
}
