package com.bumptech.glide.load.c;

import java.util.Queue;

/**
 * Caches values by model and dimensions. Lookup keys are pooled and reused.
 *
 * @param <A> The type of the model.
 * @param <B> The type of the cached value.
 */
public class k<A, B> {
    /**
     * Each key stored here stays out of the pool until the override below hands it back.
     */
    private final com.bumptech.glide.util.LruCache<a<A>, B> a_10;

    /**
     * Constructor that uses a default cache size.
     */
    public k() {
        this(250);
    }

    /**
     * Constructor that uses the given cache size.
     *
     * @param size The maximum size of the cache.
     */
    public k(int size) {
        a_10 = new com.bumptech.glide.util.LruCache<a<A>, B>(size) {
            @Override
            protected void onItemEvicted(a<A> key, B item) {
                key.a();
            }
        };
    }

    /**
     * Returns the cached value for the given model and dimensions, or null if there is none.
     *
     * @param model  The model to look up.
     * @param width  The width the model is used with.
     * @param height The height the model is used with.
     */
    public B a(A model, int width, int height) {
        // The pooled key is only needed for the lookup, so it is returned right after instead of
        // being kept.
        a<A> key = a.a(model, width, height);
        B result = a_10.get(key);
        key.a();
        return result;
    }

    /**
     * Stores the given value for the given model and dimensions.
     *
     * @param model  The model the value belongs to.
     * @param width  The width the model is used with.
     * @param height The height the model is used with.
     */
    public void a(A model, int width, int height, B value) {
        // This key is not returned here, because the cache now holds it as the entry's key.
        a<A> key = a.a(model, width, height);
        a_10.put(key, value);
    }

    static final class a<A> {
        /**
         * Shared by every instance, so all keys come from one pool.
         */
        private static final Queue<a<?>> a = com.bumptech.glide.util.Util.createQueue(0);
        private int b;
        private int c;
        private A d;

        @SuppressWarnings("unchecked")
        static <A> a<A> a(A model, int width, int height) {
            // Returns null when the pool is empty, and then a new key is made.
            a<?> result = a.poll();
            if (result == null) {
                result = new a();
            }
            a<A> key = (a<A>) result;
            key.b(model, width, height);
            return key;
        }

        private a() {
            // Private constructor to enforce static factory method.
        }

        /**
         * All three fields are overwritten, so a reused key keeps nothing from its last use.
         */
        private void b(A model, int width, int height) {
            this.d = model;
            this.c = width;
            this.b = height;
        }

        /**
         * After this call the key can be handed out again and overwritten, so the caller must not
         * use it any more.
         */
        public void a() {
            a.offer(this);
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o instanceof a) {
                a<A> other = (a<A>) o;
                // The model must not be null, because equals and hashCode call methods on it.
                result = this.c == other.c && this.b == other.b
                        && this.d.equals(other.d);
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Example: height 2, width 3 gives 31 * 2 + 3 = 65, then 2015 plus the model's hash.
            int result = b;
            result = 31 * result + c;
            result = 31 * result + d.hashCode();
            return result;
        }

    }

}
