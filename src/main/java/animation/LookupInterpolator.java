package animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        // Spacing of the samples across [0, 1]. At least two values are needed, otherwise the
        // index below becomes negative.
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // Clamping to length - 2 keeps min + 1 in range. With 5 values and input = 0.6: index 2, step
        // 0.25, base 0.5, so the result is v[2] + 0.4 × (v[3] − v[2]).
        int min = Math.min((int) ((this.values.length - 1) * input), this.values.length - 2);
        float base = min * this.step;
        return this.values[min] + (((input - base) / this.step) * (this.values[min + 1] - this.values[min]));
    }
}
