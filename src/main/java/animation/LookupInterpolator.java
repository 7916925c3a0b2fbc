package animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] fArr) {
        this.values = fArr;
        // Spacing of the samples across [0, 1]. At least two values are needed, otherwise the
        // index below becomes negative.
        this.step = 1.0f / ((float) (fArr.length - 1));
    }

    @Override
    public float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        // Clamping to length - 2 keeps min + 1 in range. With 5 values and f = 0.6: index 2, step
        // 0.25, base 0.5, so the result is v[2] + 0.4 × (v[3] − v[2]).
        int min = Math.min((int) (((float) (this.values.length - 1)) * f), this.values.length - 2);
        float f2 = this.step;
        float f3 = ((float) min) * f2;
        float[] fArr = this.values;
        return fArr[min] + (((f - f3) / f2) * (fArr[min + 1] - fArr[min]));
    }
}
