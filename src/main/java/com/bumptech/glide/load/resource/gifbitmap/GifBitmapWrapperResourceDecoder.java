/*
 * Turns an ImageVideoWrapper into a GifBitmapWrapper that holds either an animated GIF or a single
 * bitmap. decode borrows a byte array from ByteArrayPool for the whole attempt. When a stream is
 * present, the stream is buffered over that array, its header type is read and the stream is
 * rewound. GIF data then goes to the GIF decoder, and a one-frame GIF becomes a plain bitmap
 * resource. Non-GIF data, or a GIF decode that yields nothing, goes to the bitmap decoder, which
 * also handles wrappers without a stream. getId joins both decoders' ids.
 */
package com.bumptech.glide.load.resource.gifbitmap;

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
public class GifBitmapWrapperResourceDecoder implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper,
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {
    /**
     * Shared default helpers used by the public constructor.
     */
    private static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();
    /**
     * Wraps source streams in a RecyclableBufferedInputStream over the pooled buffer.
     */
    private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory();

    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    private final ImageTypeParser parser;
    private final BufferedStreamFactory streamFactory;
    /**
     * Lazily built in getId and then reused.
     */
    private String id;

    public GifBitmapWrapperResourceDecoder(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
                              com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
                              com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        // Uses the shared default header parser and stream factory.
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_STREAM_FACTORY);
    }

    /**
     * The package-private constructor lets the header check and the stream wrapping be swapped
     * out.
     */
    GifBitmapWrapperResourceDecoder(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder,
                       com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder,
                       com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
                       ImageTypeParser parser, BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamFactory = streamFactory;
    }

    @Override
    public Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        // The buffer is given back in finally, even when decoding throws.
        com.bumptech.glide.util.ByteArrayPool pool = com.bumptech.glide.util.ByteArrayPool.get();
        // This buffer becomes the backing array of the buffered stream built in decodeStream.
        byte[] buffer = pool.getBytes();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result;
        try {
            result = decode(source, width, height, buffer);
        } finally {
            pool.releaseBytes(buffer);
        }
        // Returns null when neither the GIF path nor the bitmap path produced anything.
        return result != null ? new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource(result) : null;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
                                                byte[] bytes) throws IOException {
        // Without source.getStream() there is nothing to check the header of, so only the bitmap
        // decoder is tried.
        if (source.getStream() != null) {
            // With a stream, the header decides between the GIF path and the bitmap path.
            return decodeStream(source, width, height, bytes);
        } else {
            return decodeBitmapWrapper(source, width, height);
        }
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decodeStream(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height,
                                          byte[] bytes) throws IOException {
        // Buffering gives the stream mark and reset support, which the header check relies on.
        InputStream bis = streamFactory.build(source.getStream(), bytes);
        // Keep the header readable again after the type check.
        bis.mark(2048);

        // The parser consumes header bytes from bis; the reset below undoes that.
        ImageHeaderParser.ImageType type = parser.parse(bis);
        // Rewinds past the bytes the header parser read, so each decoder starts at the beginning.
        bis.reset();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            // Returns null when the GIF decoder yields nothing.
            result = decodeGifWrapper(bis, width, height);
        }

        // Not a GIF, or decoding the GIF gave nothing: decode a plain bitmap.
        if (result == null) {
            // Wraps the buffered stream together with source.getFileDescriptor() again, so the bitmap
            // decoder reads the same bytes.
            result = decodeBitmapWrapper(new com.bumptech.glide.load.model.ImageVideoWrapper(bis, source.getFileDescriptor()), width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decodeGifWrapper(InputStream bis, int width, int height)
            throws IOException {
        // May return null, and then this method also returns null.
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> decoded = gifDecoder.decode(bis, width, height);

        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result = null;
        if (decoded != null) {
            com.bumptech.glide.load.resource.gif.GifDrawable gifData = decoded.get();
            // Exactly one slot of the result is set. When gifData.getFrameCount() is above 1 the GIF
            // resource is kept; otherwise the bitmap from gifData.getFirstFrame() is wrapped with
            // bitmapPool.
            if (gifData.getFrameCount() > 1) {
                // The GIF resource is kept whole so every frame can be shown.
                result = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(null /*bitmapResource*/, decoded);
            } else {
                com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource =
                        new com.bumptech.glide.load.resource.bitmap.BitmapResource(gifData.getFirstFrame(), bitmapPool);
                result = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null /*gifResource*/);
            }
        }

        return result;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decodeBitmapWrapper(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height)
            throws IOException {
        // A null resource from the bitmap decoder makes the whole decode return null.
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        return bitmapResource != null
                ? new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null /*gifResource*/) : null;
    }

    @Override
    public String getId() {
        // Only the first call concatenates; later calls return the cached string.
        if (id == null) {
            // Computed once on first use from both decoders' ids.
            id = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return id;
    }

    /**
     * Builds a fresh ImageHeaderParser for each stream and returns its detected type.
     */
    static class ImageTypeParser {
        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.getType();
        }
    }

    /**
     * Lets the stream wrapping be replaced through the package-private constructor.
     */
    static class BufferedStreamFactory {
        public InputStream build(InputStream toWrap, byte[] byteArray) {
            return new RecyclableBufferedInputStream(toWrap, byteArray);
        }
    }
}
