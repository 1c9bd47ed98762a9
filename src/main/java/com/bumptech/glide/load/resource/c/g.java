package com.bumptech.glide.load.resource.c;

import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Hands the GIF decoder itself back as the data, so the frame decoder can read its next frame.
 */
class g implements ModelLoader<GifDecoder, GifDecoder> {
    @Override
    public DataFetcher<GifDecoder> getResourceFetcher(GifDecoder model, int width, int height) {
        return new Fetcher(model);
    }

    private static class Fetcher implements DataFetcher<GifDecoder> {
        private final GifDecoder decoder;

        Fetcher(GifDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public GifDecoder loadData(Priority priority) {
            return decoder;
        }

        @Override
        public void cleanup() {
            // Nothing was opened.
        }

        @Override
        public String getId() {
            // The decoder's identity, so two decoders never share an id.
            return String.valueOf(System.identityHashCode(decoder));
        }

        @Override
        public void cancel() {
            // Loading returns at once, so there is nothing to cancel.
        }
    }
}
