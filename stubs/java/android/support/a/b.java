package android.support.a;

import android.view.View;

/**
 * Stand-in for support-dynamic-animation (not served): the view property that a spring animates,
 * under the callers' names. a_10 is translationX.
 */
public abstract class b {

    public static final b a_10 = new b() {
        @Override
        float get(View view) {
            return view.getTranslationX();
        }

        @Override
        void set(View view, float value) {
            view.setTranslationX(value);
        }
    };

    abstract float get(View view);

    abstract void set(View view, float value);
}
