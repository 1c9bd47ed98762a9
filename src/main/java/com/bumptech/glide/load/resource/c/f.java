package com.bumptech.glide.load.resource.c;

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
 * Loads the decoder's frames one after another and notifies the given {@link b} when the
 * current frame changes.
 */
class f {
    private GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap,
            Bitmap> f_3;
    private final com.bumptech.glide.gifdecoder.GifDecoder b;
    private final Handler c;
    private final b a_10;

    private boolean d = false;
    private boolean e = false;
    private boolean h;

    private a g;

    f(b callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, Handler handler,
            GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder) {
        // With no handler given, the main looper is used with callback c, so frames are delivered
        // and cleared on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new c());
        }

        this.a_10 = callback;
        this.b = gifDecoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    public f(Context context, b callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder,
            int width, int height) {
        this(callback, gifDecoder, null,
                a(context, gifDecoder, width, height, Glide.get(context).getBitmapPool()));
    }

    /**
     * Replaces the builder, so the transformation applies only to frame requests started after
     * this call.
     */
    public void a(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        f_3 = f_3.transform(new com.bumptech.glide.load.Transformation[]{transformation});
    }

    /**
     * Does nothing if already running. Otherwise it resets h so that frames are shown again after
     * c().
     */
    public void a() {
        if (d) return;
        d = true;
        h = false;
        e();
    }

    /**
     * Only clears the flag. A load in flight still finishes, but e() then starts no further load.
     */
    public void b() {
        d = false;
    }

    /**
     * Sets h so that a frame arriving after this is cleared at once rather than shown.
     */
    public void c() {
        b();
        if (g != null) {
            Glide.clear(g);
            g = null;
        }
        h = true;
    }

    public Bitmap d() {
        return g != null ? g.a() : null;
    }

    /**
     * Flag e allows only one frame load in flight at a time.
     */
    private void e() {
        if (!d || e) {
            return;
        }
        e = true;

        b.advance();
        // Uses uptime millis to match sendMessageAtTime. Example: uptime 10000 plus b.b() of 100
        // posts the frame at 10100.
        long targetTime = SystemClock.uptimeMillis() + b.getNextDelay();

        a next = new a(c, b.getCurrentFrameIndex(), targetTime);

        // A new random key keeps every frame request distinct.
        f_3.signature(new d()).into(next);
    }

    /**
     * The new frame becomes current before the previous one is posted for clearing, and only then
     * does the next load start.
     */
    void a(a frame) {
        if (h) {
            c.obtainMessage(2, frame).sendToTarget();
            return;
        }

        a previous = g;
        g = frame;
        a_10.b(frame.b);

        if (previous != null) {
            c.obtainMessage(2, previous).sendToTarget();
        }
        e = false;
        e();
    }

    private static GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap>
    a(Context context, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int width, int height,
            com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        h bitmapTransformation = new h(bitmapPool);
        g frameModelLoader = new g();
        Encoder<com.bumptech.glide.gifdecoder.GifDecoder> signature = NullEncoder.get();
        return Glide
                .with(context)
                .using(frameModelLoader, com.bumptech.glide.gifdecoder.GifDecoder.class)
                .load(gifDecoder)
                .as(Bitmap.class)
                .sourceEncoder(signature)
                .decoder(bitmapTransformation)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .override(width, height);
    }

    /**
     * Equality and hash use only the UUID, so two keys match only when built from the same UUID.
     */
    static class d implements Key {
        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof d) {
                d other = (d) o;
                return other.a.equals(a);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Receives one decoded frame and posts it to the handler at its scheduled time.
     */
    static class a extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        private final Handler a;
        private final int b;
        private final long c;

        private Bitmap d;

        public a(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return d;
        }

        /**
         * If the target time has already passed, the handler delivers message 1 as soon as it can.
         */
        @Override
        public void onResourceReady(Bitmap res, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
            d = res;
            Message msg = a.obtainMessage(1, this);
            a.sendMessageAtTime(msg, c);
        }
    }

    public interface b {
        void b(int index);
    }

    /**
     * Message 1 delivers a ready frame, message 2 clears a frame that is no longer shown.
     */
    private class c implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                a target = (a) msg.obj;
                a(target);
                return true;
            } else if (msg.what == 2) {
                a target = (a) msg.obj;
                Glide.clear(target);
            }
            return false;
        }
    }
}
