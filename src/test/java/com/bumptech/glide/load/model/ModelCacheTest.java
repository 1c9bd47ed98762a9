/*
 * Checks that ModelCache hits only on an equal model with the exact same width and height, and
 * that a hit can be repeated.
 */
package com.bumptech.glide.load.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ModelCacheTest {
    @Test
    public void findsValueOnlyForSameModelAndSize() {
        ModelCache<String, String> cache = new ModelCache<>();
        cache.put("model", 1, 2, "value");
        // The same model with width and height swapped is a different key.
        assertNull(cache.get("model", 2, 1));
        // Looked up twice with an equal model: a lookup must not use up the entry or its key.
        assertEquals("value", cache.get(new String("model"), 1, 2));
        assertEquals("value", cache.get("model", 1, 2));
    }
}
