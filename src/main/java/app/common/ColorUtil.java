/*
 * Computes packed ARGB colours and builds ColorStateLists for text and views. The alpha helpers
 * replace a colour's alpha byte, and blend composites one colour over another. The state-list
 * builders share the state arrays below. The many same-shaped methods are aliases that forward to
 * the three createColorStateList overloads or to blend.
 */
package app.common;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Colour arithmetic and the text colour state lists of the views.
 *
 * Four-colour lists take normal, pressed, disabled, selected; three-colour lists normal, pressed,
 * disabled; two-colour lists normal and active, where active is pressed, selected or checked.
 */
public class ColorUtil {

    /**
     * State specs for ColorStateList. The negative attribute in DISABLED means the state must be
     * absent, i.e. the view is not enabled. NORMAL is empty and matches every state, so it must
     * come last.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    private static final int[] NORMAL = {};

    /** Light grey of page backgrounds. */
    public static int getBackgroundColor() {
        return 0xFFF5F5F5;
    }

    /** Grey shown where an image or page has not loaded yet. */
    public static int placeholderColor() {
        return 0xFFF0F0F0;
    }

    /** Neutral grey fill for badges without an own colour. */
    public static int getDefaultColor() {
        return 0xFFEEEEEE;
    }

    /**
     * The colour with its alpha replaced by the given fraction (0 to 1).
     */
    public static int withAlpha(int color, float alpha) {
        // Alpha is clamped to 0..1, then scaled and rounded, e.g. 0.5 gives round(127.5) = 128
        // (0x80). The mask keeps only the input's RGB bytes and drops its old alpha.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /**
     * The colour with its alpha replaced: values up to 1 are a fraction, larger values are on the
     * 0 to 255 scale (e.g. 128 gives half transparency).
     */
    public static int applyAlpha(int color, float alpha) {
        // Exactly 1 is still read as a fraction (fully opaque), not as 1/255; values above 255 are
        // capped at 255.
        if (alpha > 1f) {
            alpha = Math.min(255f, alpha) / 255f;
        }
        return withAlpha(color, alpha);
    }

    /**
     * Draws the (translucent) overlay colour over the base colour and returns the opaque result
     * when the base is opaque.
     */
    public static int blend(int overlay, int base) {
        // Source-over compositing with non-premultiplied channels: each channel is weighted by its
        // alpha and then divided by the result alpha outA.
        float oa = Color.alpha(overlay) / 255f;
        float ba = Color.alpha(base) / 255f;
        float outA = oa + ba * (1 - oa);
        // Two fully transparent inputs give outA 0; returning early avoids dividing by zero.
        if (outA <= 0f) {
            return Color.TRANSPARENT;
        }
        // Worked case: overlay 0x1A000000 (alpha 26, about 0.102) over opaque white gives outA 1
        // and each channel 255 × 0.898 ≈ 229, so 0xFFE5E5E5.
        int r = Math.round((Color.red(overlay) * oa + Color.red(base) * ba * (1 - oa)) / outA);
        int g = Math.round((Color.green(overlay) * oa + Color.green(base) * ba * (1 - oa)) / outA);
        int b = Math.round((Color.blue(overlay) * oa + Color.blue(base) * ba * (1 - oa)) / outA);
        return Color.argb(Math.round(outA * 255), r, g, b);
    }

    public static int blendColor(int overlay, int base) {
        return blend(overlay, base);
    }

    public static int blendColors(int overlay, int base) {
        return blend(overlay, base);
    }

    public static int mixColor(int overlay, int base) {
        return blend(overlay, base);
    }

    /**
     * A colour from alpha, red, green and blue components (0 to 255 each).
     */
    public static int blendColor(int alpha, int red, int green, int blue) {
        // Only packs the four components with Color.argb; no colours are mixed.
        return Color.argb(alpha, red, green, blue);
    }

    // ---- four colours: normal, pressed, disabled, selected ----

    public static ColorStateList createColorStateList(int normal, int pressed, int disabled, int selected) {
        // ColorStateList uses the first spec that matches. A disabled view therefore shows the
        // disabled colour even when pressed or selected, and pressed wins over selected. Checked
        // reuses the selected colour.
        return new ColorStateList(
                new int[][]{DISABLED, PRESSED, SELECTED, CHECKED, NORMAL},
                new int[]{disabled, pressed, selected, selected, normal});
    }

    public static ColorStateList colorStateList(int normal, int pressed, int disabled, int selected) {
        return createColorStateList(normal, pressed, disabled, selected);
    }

    public static ColorStateList createTextColor(int normal, int pressed, int disabled, int selected) {
        return createColorStateList(normal, pressed, disabled, selected);
    }

    public static ColorStateList createTextColorList(int normal, int pressed, int disabled, int selected) {
        return createColorStateList(normal, pressed, disabled, selected);
    }

    // ---- three colours: normal, pressed, disabled ----

    public static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        // Same order without selection: disabled before pressed, with normal as the fallback.
        return new ColorStateList(
                new int[][]{DISABLED, PRESSED, NORMAL},
                new int[]{disabled, pressed, normal});
    }

    // ---- two colours: normal, active (pressed, selected or checked) ----

    public static ColorStateList createColorStateList(int normal, int active) {
        // There is no disabled entry, so a disabled view shows the normal colour unless it is also
        // pressed, selected or checked.
        return new ColorStateList(
                new int[][]{PRESSED, SELECTED, CHECKED, NORMAL},
                new int[]{active, active, active, normal});
    }

    /**
     * This and the following methods are aliases of the two-colour list and return the same
     * result.
     */
    public static ColorStateList createSelectorColor(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList createSelectorColors(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList createPressedSelectedStateList(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList createStateColorList(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList createStateColors(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList createPressedColors(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList createTextColor(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList selectedColors(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList selectedColorState(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList pressedColorList(int normal, int active) {
        return createColorStateList(normal, active);
    }

    public static ColorStateList selectColor(int normal, int active) {
        return createColorStateList(normal, active);
    }
}
