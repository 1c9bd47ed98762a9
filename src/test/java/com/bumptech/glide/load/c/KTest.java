package com.bumptech.glide.load.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KTest {
    @Test
    public void findsValueOnlyForSameModelAndSize() {
        k<String, String> cache = new k<>();
        cache.a("model", 1, 2, "value");
        assertNull(cache.a("model", 2, 1));
        // Looked up twice with an equal model: a lookup must not use up the entry or its key.
        assertEquals("value", cache.a(new String("model"), 1, 2));
        assertEquals("value", cache.a("model", 1, 2));
    }
}
