/*
 * Animates a GIF by requesting each decoder frame as its own Glide request and swapping it in at
 * its scheduled time. loadNextFrame advances the decoder, works out when the frame is due and
 * starts a request into a DelayTarget. When the bitmap arrives, the target posts message 1 at that
 * time, and the handler calls onFrameReady. onFrameReady makes the frame current, tells the
 * callback, posts the old frame for clearing as message 2 and starts the next load. The flags
 * isRunning, isLoadPending and isCleared are shared across these steps; start begins the cycle,
 * and clear drops the current frame.
 */
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.NullEncoder;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads the decoder's frames one after another and notifies the given {@link FrameCallback} when
 * the current frame changes.
 */
class GifFrameLoader {
    /**
     * Not final because setFrameTransformation swaps in a new builder.
     */
    private GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap,
            Bitmap> requestBuilder;
    /**
     * Advanced exactly once per requested frame; its current index and next delay describe the
     * frame being loaded.
     */
    private final com.bumptech.glide.gifdecoder.GifDecoder gifDecoder;
    /**
     * Messages 1 and 2 are sent here; only the default handler built in the constructor routes
     * them to onFrameReady and Glide.clear.
     */
    private final Handler handler;
    private final FrameCallback callback;

    /**
     * Set by start and cleared by stop; while false, loadNextFrame starts nothing.
     */
    private boolean isRunning = false;
    /**
     * True from the start of a frame request until onFrameReady accepts that frame.
     */
    private boolean isLoadPending = false;
    /**
     * While true, arriving frames are cleared instead of shown.
     */
    private boolean isCleared;

    /**
     * Frame on screen; null before the first frame is ready and after clear.
     */
    private DelayTarget current;

    GifFrameLoader(FrameCallback callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, Handler handler,
            GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder) {
        // With no handler given, the main looper is used with a FrameLoaderCallback, so frames are
        // delivered and cleared on the main thread.
        if (handler == null) {
            // FrameLoaderCallback is an inner class, so its handleMessage calls back into this
            // loader.
            handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }

        this.callback = callback;
        this.gifDecoder = gifDecoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    public GifFrameLoader(Context context, FrameCallback callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder,
            int width, int height) {
        // The frame decoder draws its bitmaps from Glide's shared bitmap pool.
        this(callback, gifDecoder, null,
                getRequestBuilder(context, gifDecoder, width, height, Glide.get(context).getBitmapPool()));
    }

    /**
     * Replaces the builder, so the transformation applies only to frame requests started after
     * this call.
     */
    public void setFrameTransformation(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // The transformation is wrapped in a one-element array for transform.
        requestBuilder = requestBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation});
    }

    /**
     * Does nothing if already running. Otherwise it resets isCleared so that frames are shown again
     * after clear().
     */
    public void start() {
        if (isRunning) return;
        isRunning = true;
        isCleared = false;
        loadNextFrame();
    }

    /**
     * Only clears the flag. A load in flight still finishes, but loadNextFrame() then starts no
     * further load.
     */
    public void stop() {
        isRunning = false;
    }

    /**
     * Sets isCleared so that a frame arriving after this is cleared at once rather than shown.
     */
    public void clear() {
        stop();
        if (current != null) {
            // Releases the displayed frame's request before the reference is dropped.
            Glide.clear(current);
            current = null;
        }
        isCleared = true;
    }

    public Bitmap getCurrentFrame() {
        // Null until the first frame is ready, and again after clear.
        return current != null ? current.getResource() : null;
    }

    /**
     * Flag isLoadPending allows only one frame load in flight at a time.
     */
    private void loadNextFrame() {
        if (!isRunning || isLoadPending) {
            return;
        }
        isLoadPending = true;

        // The decoder must advance first, so that the delay and index read next belong to the
        // frame being requested.
        gifDecoder.advance();
        // Uses uptime millis to match sendMessageAtTime. Example: uptime 10000 plus a
        // gifDecoder.getNextDelay() of 100 posts the frame at 10100.
        long targetTime = SystemClock.uptimeMillis() + gifDecoder.getNextDelay();

        // The index is captured now, because the decoder will have moved on by the time the frame
        // is shown.
        DelayTarget next = new DelayTarget(handler, gifDecoder.getCurrentFrameIndex(), targetTime);

        // A new random key keeps every frame request distinct.
        requestBuilder.signature(new FrameSignature()).into(next);
    }

    /**
     * The new frame becomes current before the previous one is posted for clearing, and only then
     * does the next load start.
     */
    void onFrameReady(DelayTarget frame) {
        if (isCleared) {
            // The frame is sent to be cleared and is never made current.
            handler.obtainMessage(2, frame).sendToTarget();
            return;
        }

        // The previous frame is kept aside so it can be cleared only after the new one replaces
        // it.
        DelayTarget previous = current;
        current = frame;
        // When the callback runs, getCurrentFrame already returns this frame's bitmap.
        callback.onFrameReady(frame.index);

        if (previous != null) {
            // The old frame is cleared through the handler, after the callback has been told about
            // the new frame.
            handler.obtainMessage(2, previous).sendToTarget();
        }
        // Must be reset before loadNextFrame, which would otherwise return at once and stop the
        // animation.
        isLoadPending = false;
        loadNextFrame();
    }

    private static GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap>
    getRequestBuilder(Context context, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int width, int height,
            com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        // The model is the GIF decoder itself: the model loader and the frame decoder turn it into
        // the frame bitmap.
        GifFrameResourceDecoder frameResourceDecoder = new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader frameModelLoader = new GifFrameModelLoader();
        // NullEncoder is used as the source encoder, and caching is turned off in both memory and
        // disk, so every frame is decoded fresh at the given size.
        Encoder<com.bumptech.glide.gifdecoder.GifDecoder> sourceEncoder = NullEncoder.get();
        return Glide
                .with(context)
                .using(frameModelLoader, com.bumptech.glide.gifdecoder.GifDecoder.class)
                .load(gifDecoder)
                .as(Bitmap.class)
                .sourceEncoder(sourceEncoder)
                .decoder(frameResourceDecoder)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .override(width, height);
    }

    /**
     * Equality and hash use only the UUID, so two keys match only when built from the same UUID.
     */
    static class FrameSignature implements Key {
        /**
         * The only state: two signatures are equal exactly when their UUIDs are equal.
         */
        private final UUID uuid;

        public FrameSignature() {
            this(UUID.randomUUID());
        }

        FrameSignature(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof FrameSignature) {
                FrameSignature other = (FrameSignature) o;
                return other.uuid.equals(uuid);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return uuid.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Receives one decoded frame and posts it to the handler at its scheduled time.
     */
    static class DelayTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        private final Handler handler;
        private final int index;
        private final long targetTime;

        /**
         * Null until onResourceReady stores the decoded frame.
         */
        private Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        public Bitmap getResource() {
            return resource;
        }

        /**
         * If the target time has already passed, the handler delivers message 1 as soon as it can.
         */
        @Override
        public void onResourceReady(Bitmap res, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
            resource = res;
            // Message 1 carries this target as its obj, and the handler passes that target to
            // onFrameReady.
            Message msg = handler.obtainMessage(1, this);
            handler.sendMessageAtTime(msg, targetTime);
        }
    }

    /**
     * Receives the index of the frame that has just become current.
     */
    public interface FrameCallback {
        void onFrameReady(int index);
    }

    /**
     * Message 1 delivers a ready frame, message 2 clears a frame that is no longer shown.
     */
    private class FrameLoaderCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is consumed here, and true is returned so the Handler does nothing more
            // with it.
            if (msg.what == 1) {
                DelayTarget target = (DelayTarget) msg.obj;
                onFrameReady(target);
                return true;
            } else if (msg.what == 2) {
                DelayTarget target = (DelayTarget) msg.obj;
                // Releases the request of a frame that is no longer shown.
                Glide.clear(target);
            }
            // False is returned for message 2 and any other code, so the Handler's own
            // handleMessage also receives them.
            return false;
        }
    }
}
