/*
 * Shared animation helpers: ready-made interpolator instances plus plain linear interpolation
 * between floats or ints, with a clamped variant that maps a value inside a range onto an output
 * range.
 */
package app.ui;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimUtils {

    public static final c0.a_2 FAST_OUT_SLOW_IN_INTERPOLATOR = new c0.a_2(c0.a_2.e);
    public static final c0.a_2 EASE_OUT_INTERPOLATOR = new c0.a_2(0);
    public static final c0.a_2 EASE_IN_INTERPOLATOR = new c0.a_2(1);

    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();


    /**
     * t of 0 gives a and t of 1 gives b; t outside 0..1 extrapolates, e.g. lerp(2, 6, 0.5) = 4.
     */
    public static float lerp(float a, float b, float t) {
        return (b - a) * t + a;
    }

    /**
     * Outside the bounds the end values are returned early, so even a zero-size range never
     * reaches the division. E.g. bounds 10..20, value 15, outputs 0..100 gives p 0.5 and 50.
     */
    public static float interpolateClamped(float value1, float value2, float lowerBound, float upperBound, float value) {
        // Clamp value if needed
        if (value <= lowerBound) return value1;
        if (value >= upperBound) return value2;
        // Lerp and return
        float size = upperBound - lowerBound;
        float p = (value - lowerBound) / size;
        return lerp(value1, value2, p);
    }

    /**
     * The fraction sits between the two ends, and the step is rounded, e.g. lerpInt(0, 0.25f, 10)
     * = 0 + round(2.5) = 3.
     */
    public static int lerpInt(int a, float p, int b) {
        return a + Math.round(p * (b - a));
    }
}
