/*
 * Only TRANSLATION_X is defined here, unlike the library, which also offers ALPHA, SCALE_X and
 * others.
 */
package android.support.animation;

import android.view.View;

/**
 * Stand-in for support-dynamic-animation (not served): the view property that a spring animates.
 * TRANSLATION_X is the only one the app uses.
 */
public abstract class DynamicAnimation {

    public static final ViewProperty TRANSLATION_X = new ViewProperty() {
        @Override
        float get(View view) {
            return view.getTranslationX();
        }

        @Override
        void set(View view, float value) {
            view.setTranslationX(value);
        }
    };

    public abstract static class ViewProperty {
        abstract float get(View view);

        abstract void set(View view, float value);
    }
}
