/*
 * Setters here accept any value, unlike the library's, which throw on a negative damping ratio or
 * a stiffness that is not above zero.
 */
package android.support.animation;

/**
 * Stand-in for support-dynamic-animation's spring (not served): its final position, stiffness and
 * damping ratio.
 */
public class SpringForce {
    float finalPosition;
    float stiffness = 1500f;
    float dampingRatio = 0.5f;

    /** Damping ratio: below 1 it overshoots and swings back. */
    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    /** Stiffness: the higher, the faster it moves. */
    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }
}
