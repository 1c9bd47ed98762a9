/*
 * Steps run on main-looper posts every 16 ms rather than on display frames. The start value is
 * read in the constructor, not in start(), and a second start() posts another step chain where the
 * library ignores it.
 */
package android.support.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for support-dynamic-animation's spring animation (not served). The view's property
 * follows a damped spring (unit mass) towards the final position, one step a frame on the main
 * thread, and ends there once it has settled.
 */
public class SpringAnimation implements Runnable {

    private static final long FRAME_MS = 16;

    private final View view;
    private final DynamicAnimation.ViewProperty property;
    private final SpringForce spring = new SpringForce();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float value;
    private float velocity;

    public SpringAnimation(View view, DynamicAnimation.ViewProperty property, float finalPosition) {
        this.view = view;
        this.property = property;
        spring.finalPosition = finalPosition;
        value = property.get(view);
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setStartValue(float startValue) {
        value = startValue;
        return this;
    }

    public void start() {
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
}
