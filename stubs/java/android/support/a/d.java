package android.support.a;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for support-dynamic-animation's spring animation (not served), under the callers'
 * names: d() its spring, a(float) the start value, a() start. The view's property follows a damped
 * spring (unit mass) towards the final position, one step a frame on the main thread, and ends
 * there once it has settled.
 */
public class d implements Runnable {

    private static final long FRAME_MS = 16;

    private final View view;
    private final b property;
    private final Spring spring = new Spring();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float value;
    private float velocity;

    public d(View view, b property, float finalPosition) {
        this.view = view;
        this.property = property;
        spring.finalPosition = finalPosition;
        value = property.get(view);
    }

    public Spring d() {
        return spring;
    }

    public d a(float startValue) {
        value = startValue;
        return this;
    }

    public void a() {
        velocity = 0;
        property.set(view, value);
        handler.postDelayed(this, FRAME_MS);
    }

    @Override
    public void run() {
        // Small sub-steps keep the integration stable for stiff springs.
        for (int i = 0; i < FRAME_MS; i++) {
            float acceleration = -spring.stiffness * (value - spring.finalPosition)
                    - 2f * spring.dampingRatio * (float) Math.sqrt(spring.stiffness) * velocity;
            velocity += acceleration * 0.001f;
            value += velocity * 0.001f;
        }
        if (Math.abs(value - spring.finalPosition) < 0.5f && Math.abs(velocity) < 1f) {
            property.set(view, spring.finalPosition);
        } else {
            property.set(view, value);
            handler.postDelayed(this, FRAME_MS);
        }
    }

    public static class Spring {
        float finalPosition;
        float stiffness = 1500f;
        float dampingRatio = 0.5f;

        /** Damping ratio: below 1 it overshoots and swings back. */
        public Spring b(float dampingRatio) {
            this.dampingRatio = dampingRatio;
            return this;
        }

        /** Stiffness: the higher, the faster it moves. */
        public Spring a(float stiffness) {
            this.stiffness = stiffness;
            return this;
        }
    }
}
