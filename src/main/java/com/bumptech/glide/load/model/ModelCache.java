/*
 * Caches values keyed by a model together with a width and a height, in a size-bounded LRU cache.
 * Key objects are recycled through one static queue rather than allocated per call. get borrows a
 * key, fills it, looks up the value and hands the key straight back. put borrows a key that the
 * cache then holds as the entry's key, and the eviction override returns that key to the queue
 * once the entry leaves the cache. Because keys are mutable and compared by value, a key must
 * never be released or refilled while the cache still holds it.
 */
package com.bumptech.glide.load.model;

import java.util.Queue;

/**
 * Caches values by model and dimensions. Lookup keys are pooled and reused.
 *
 * @param <A> The type of the model.
 * @param <B> The type of the cached value.
 */
public class ModelCache<A, B> {
    /**
     * Each key stored here stays out of the pool until the override below hands it back.
     */
    private final com.bumptech.glide.util.LruCache<ModelKey<A>, B> cache;

    /**
     * Constructor that uses a default cache size.
     */
    public ModelCache() {
        // Delegates to the sized constructor with a capacity of 250 entries.
        this(250);
    }

    /**
     * Constructor that uses the given cache size.
     *
     * @param size The maximum size of the cache.
     */
    public ModelCache(int size) {
        // The anonymous subclass is what ties key recycling to eviction; without it every key
        // handed over by put would stay out of the queue for good.
        cache = new com.bumptech.glide.util.LruCache<ModelKey<A>, B>(size) {
            @Override
            protected void onItemEvicted(ModelKey<A> key, B item) {
                // From here the key may be refilled by the next get or put, which is correct only
                // because the cache no longer references it.
                key.release();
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
    public B get(A model, int width, int height) {
        // The pooled key is only needed for the lookup, so it is returned right after instead of
        // being kept.
        ModelKey<A> key = ModelKey.get(model, width, height);
        // The lookup must finish before the release on the next line, since a released key can be
        // handed to another call and overwritten.
        B result = cache.get(key);
        key.release();
        return result;
    }

    /**
     * Stores the given value for the given model and dimensions.
     *
     * @param model  The model the value belongs to.
     * @param width  The width the model is used with.
     * @param height The height the model is used with.
     */
    public void put(A model, int width, int height, B value) {
        // This key is not returned here, because the cache now holds it as the entry's key.
        ModelKey<A> key = ModelKey.get(model, width, height);
        cache.put(key, value);
    }

    /**
     * Mutable lookup key compared by model, width and height; instances come only from get and
     * return through release.
     */
    static final class ModelKey<A> {
        /**
         * Shared by every instance, so all keys come from one pool.
         */
        private static final Queue<ModelKey<?>> KEY_QUEUE = com.bumptech.glide.util.Util.createQueue(0);
        private int height;
        private int width;
        private A model;

        /**
         * The cast is unchecked because the queue holds keys of any model type.
         */
        @SuppressWarnings("unchecked")
        static <A> ModelKey<A> get(A model, int width, int height) {
            // Returns null when the pool is empty, and then a new key is made.
            ModelKey<?> result = KEY_QUEUE.poll();
            if (result == null) {
                result = new ModelKey();
            }
            // Reusing a key built for another model type is sound here because init overwrites the
            // model field before the key is used.
            ModelKey<A> key = (ModelKey<A>) result;
            key.init(model, width, height);
            return key;
        }

        private ModelKey() {
            // Private constructor to enforce static factory method.
        }

        /**
         * All three fields are overwritten, so a reused key keeps nothing from its last use.
         */
        private void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        /**
         * After this call the key can be handed out again and overwritten, so the caller must not
         * use it any more.
         */
        public void release() {
            // The key goes to the shared queue, where the next get may poll it.
            KEY_QUEUE.offer(this);
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            // The check uses the raw ModelKey type, so keys whose models have different types
            // still reach the model comparison.
            if (o instanceof ModelKey) {
                ModelKey<A> other = (ModelKey<A>) o;
                // The model must not be null, because equals and hashCode call methods on it.
                result = this.width == other.width && this.height == other.height
                        && this.model.equals(other.model);
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Example: height 2, width 3 gives 31 * 2 + 3 = 65, then 2015 plus the model's hash.
            int result = height;
            result = 31 * result + width;
            // The model's hash is folded in last, after height and width.
            result = 31 * result + model.hashCode();
            return result;
        }

    }

}
