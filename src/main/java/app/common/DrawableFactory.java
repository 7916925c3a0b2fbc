/*
 * Creates ColorDrawable, GradientDrawable, LayerDrawable and StateListDrawable backgrounds in
 * code. A few private builders do all the work. shape makes rounded or per-corner rectangles, and
 * states and pair assemble state lists in a fixed priority order. colorStates and colorPair wrap
 * colours in shapes first, inset stacks two colours, and gradientShape makes gradients. Every
 * public method forwards to one of these, so same-shaped methods in a section give the same
 * result. Radii, stroke widths and insets are used as pixels. Pressed shades come from
 * ColorUtil.blend with a fixed dark overlay.
 */
package app.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds the shape and state drawables the views use instead of drawable XML.
 *
 * Corner arguments come as top-left, top-right, bottom-left, bottom-right. State lists with four
 * drawables or colours take them as normal, pressed, selected, disabled; pairs take normal and
 * pressed, where the pressed one also shows when the view is selected or checked.
 */
public class DrawableFactory {

    /** Translucent black drawn over a colour (see ColorUtil.blend) for the pressed look. */
    private static final int PRESS_OVERLAY = 0x1A000000;

    /**
     * A single ColorDrawable instance that every field below also holds. Changing its alpha,
     * colour or bounds through any of them changes them all, and views given it share that state.
     */
    public static final ColorDrawable translucentDrawable = new ColorDrawable(PRESS_OVERLAY);
    /**
     * Each of these fields holds the same translucent black drawable as translucentDrawable,
     * whatever the field name says.
     */
    public static final ColorDrawable transparentDrawable = translucentDrawable;
    public static final ColorDrawable translucentColor = translucentDrawable;
    public static final ColorDrawable TRANSLUCENT_DRAWABLE = translucentDrawable;
    public static final ColorDrawable PRESSED_COLOR = translucentDrawable;
    public static final ColorDrawable PRESSED_DRAWABLE = translucentDrawable;
    public static final ColorDrawable THEME = translucentDrawable;
    public static final ColorDrawable accentColor = translucentDrawable;
    public static final ColorDrawable colorRes = translucentDrawable;
    public static final ColorDrawable pressMask = translucentDrawable;
    public static final ColorDrawable pressedColorDrawable = translucentDrawable;
    public static final ColorDrawable pressedOverlay = translucentDrawable;

    /**
     * State specs shared by the state-list builders. DISABLED uses a negative attribute, meaning
     * not enabled, and the empty NORMAL matches any state.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    private static final int[] NORMAL = {};

    // ---- core builders ----

    private static int pressedColorOf(int color) {
        // Darkens a colour for its pressed look: opaque white becomes 0xFFE5E5E5, and a
        // translucent colour also gains some alpha from the overlay.
        return ColorUtil.blend(PRESS_OVERLAY, color);
    }

    /**
     * Arguments come as top-left, top-right, bottom-left, bottom-right. setCornerRadii wants x/y
     * pairs going clockwise from top-left, so the array lists bottom-right before bottom-left.
     */
    private static GradientDrawable shape(float tl, float tr, float bl, float br, int color, float strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        d.setColor(color);
        // The stroke is set only for a positive width, rounded to whole pixels (1.5 becomes 2);
        // otherwise strokeColor is ignored.
        if (strokeWidth > 0) {
            d.setStroke(Math.round(strokeWidth), strokeColor);
        }
        return d;
    }

    /**
     * Single-radius builder behind most public rounded rectangles. For example, radius 8 with a
     * white fill and a width-1 grey stroke draws a white rectangle with 8 px corners and a 1 px
     * grey border.
     */
    private static GradientDrawable shape(float radius, int color, float strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(radius);
        d.setColor(color);
        if (strokeWidth > 0) {
            d.setStroke(Math.round(strokeWidth), strokeColor);
        }
        return d;
    }

    /**
     * StateListDrawable picks the first matching entry, so the add order sets priority: disabled,
     * then pressed, then selected or checked, then normal. Null drawables are skipped. Without
     * normal there is no fallback entry, and nothing is drawn in the plain state.
     */
    private static StateListDrawable states(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        StateListDrawable d = new StateListDrawable();
        if (disabled != null) {
            d.addState(DISABLED, disabled);
        }
        if (pressed != null) {
            d.addState(PRESSED, pressed);
        }
        if (selected != null) {
            d.addState(SELECTED, selected);
            // Checked shares the selected drawable, so checkable views look selected when checked.
            d.addState(CHECKED, selected);
        }
        if (normal != null) {
            d.addState(NORMAL, normal);
        }
        return d;
    }

    /**
     * Pressed also serves for selected and checked. There is no disabled entry, so a disabled view
     * shows normal unless it is also in one of those states.
     */
    private static StateListDrawable pair(Drawable normal, Drawable pressed) {
        return states(normal, pressed, pressed, null);
    }

    private static StateListDrawable colorStates(int normal, int pressed, int selected, int disabled, float radius) {
        // Four separate shapes, one per state, each with the same radius and no stroke.
        return states(shape(radius, normal, 0, 0), shape(radius, pressed, 0, 0),
                shape(radius, selected, 0, 0), shape(radius, disabled, 0, 0));
    }

    private static StateListDrawable colorPair(int normal, int pressed, float radius) {
        // Rounded pair: the pressed colour also shows for selected and checked, and the normal
        // shape is the fallback.
        return pair(shape(radius, normal, 0, 0), shape(radius, pressed, 0, 0));
    }

    private static LayerDrawable inset(int left, int top, int right, int bottom, int backColor, int frontColor) {
        // Layer 0 is the back colour filling the bounds; layer 1 is the front colour.
        LayerDrawable d = new LayerDrawable(new Drawable[]{new ColorDrawable(backColor), new ColorDrawable(frontColor)});
        // Insetting the front layer lets the back colour show as edges of those widths. For
        // example, insets 0, 0, 0, 1 with grey behind white give a 1 px grey bottom line.
        d.setLayerInset(1, left, top, right, bottom);
        return d;
    }

    private static GradientDrawable gradientShape(int[] colors, GradientDrawable.Orientation orientation) {
        // Colours run in array order along the orientation, e.g. TOP_BOTTOM starts with the first
        // colour at the top edge. No corners or stroke are set here; callers add those.
        GradientDrawable d = new GradientDrawable(orientation, colors);
        d.setShape(GradientDrawable.RECTANGLE);
        return d;
    }

    // ---- transparent background with pressed overlay ----

    public static Drawable createTransparentPressState() {
        // Transparent normally, with the press overlay when pressed, selected or checked. Each
        // call builds new drawables, so views do not share one state list.
        return pair(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(PRESS_OVERLAY));
    }

    /**
     * This and the following no-argument methods are aliases of createTransparentPressState.
     */
    public static Drawable createPressedBackground() {
        return createTransparentPressState();
    }

    public static Drawable createClickBackground() {
        return createTransparentPressState();
    }

    public static Drawable clickBackground() {
        return createTransparentPressState();
    }

    public static Drawable createItemBackground() {
        return createTransparentPressState();
    }

    public static Drawable itemBackground() {
        return createTransparentPressState();
    }

    public static Drawable createPressBackground() {
        return createTransparentPressState();
    }

    public static Drawable createSelectableBackground() {
        return createTransparentPressState();
    }

    public static Drawable createDefaultSelectorDrawable() {
        return createTransparentPressState();
    }

    // ---- solid colour with darker pressed state ----

    public static Drawable createShadedPressDrawable(int color) {
        // The pressed colour is derived from the normal one, e.g. opaque 0xFF808080 becomes
        // 0xFF737373 (128 × 0.898 ≈ 115).
        return pair(new ColorDrawable(color), new ColorDrawable(pressedColorOf(color)));
    }

    /**
     * With a colour argument this overload is the coloured variant; the no-argument
     * createItemBackground stays transparent.
     */
    public static Drawable createItemBackground(int color) {
        return createShadedPressDrawable(color);
    }

    public static Drawable fromColor(int color) {
        return createShadedPressDrawable(color);
    }

    public static Drawable createColorPressDrawable(int normal, int pressed) {
        // Both colours come from the caller, and no blending happens; each state gets its own
        // square ColorDrawable.
        return pair(new ColorDrawable(normal), new ColorDrawable(pressed));
    }

    public static Drawable createPressDrawable(int normal, int pressed) {
        return createColorPressDrawable(normal, pressed);
    }

    public static Drawable createSelectorDrawable(int normal, int pressed) {
        return createColorPressDrawable(normal, pressed);
    }

    public static Drawable createPressedDrawable(int normal, int pressed, float radius) {
        // Same pairing as createColorPressDrawable, but each colour is drawn as a rectangle with
        // the given corner radius.
        return colorPair(normal, pressed, radius);
    }

    public static Drawable createRoundedStateDrawable(int normal, int pressed, float radius) {
        return colorPair(normal, pressed, radius);
    }

    public static Drawable createRoundedPressDrawable(int color, float radius) {
        // Rounded variant of createShadedPressDrawable: only one colour is given, and its pressed
        // shade is derived through pressedColorOf.
        return colorPair(color, pressedColorOf(color), radius);
    }

    public static Drawable buttonBackground(int color, float radius) {
        return createRoundedPressDrawable(color, radius);
    }

    public static Drawable createButtonDrawable(int color, float radius) {
        return createRoundedPressDrawable(color, radius);
    }

    // ---- plain colour ----

    public static Drawable solidColor(int color) {
        // A plain ColorDrawable without states, newly created on each call.
        return new ColorDrawable(color);
    }

    public static Drawable createSolidDrawable(int color) {
        return new ColorDrawable(color);
    }

    // ---- rounded rectangles: radius, fill, stroke width, stroke colour ----

    public static GradientDrawable createRoundedSolidDrawable(float radius, int color, float strokeWidth, int strokeColor) {
        // All methods of this section forward to shape with one radius for all corners and an
        // optional border; a width of 0 or less draws no border.
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundedRectDrawable(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundRectDrawable(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundRect(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable roundRect(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable roundedRect(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundDrawable(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable getRoundDrawable(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createShape(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundedDrawable(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundedBackground(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundedRect(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundRectWithStroke(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable strokeRoundRect(float radius, int color, float strokeWidth, int strokeColor) {
        return shape(radius, color, strokeWidth, strokeColor);
    }

    // ---- rounded rectangles: fill colour, radius ----

    public static GradientDrawable createRoundRect(int color, float radius) {
        // Fill-only variants, with the stroke passed as width 0. Colour comes first and radius
        // second here, the reverse of the four-argument methods above.
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable createRoundRectDrawable(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable createRoundDrawable(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable roundRect(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable createSolidDrawable(int color, float radius) {
        // This overload returns a rounded GradientDrawable, while the one-argument
        // createSolidDrawable returns a plain ColorDrawable.
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable createSolidRoundRect(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable createFilledRect(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable filledRoundRect(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable solidRoundRect(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable solidRoundDrawable(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    public static GradientDrawable getFillDrawable(int color, float radius) {
        return shape(radius, color, 0, 0);
    }

    // ---- per-corner rectangles: top-left, top-right, bottom-left, bottom-right, fill, stroke ----

    public static GradientDrawable createRoundedRectDrawable(float tl, float tr, float bl, float br, int color, float strokeWidth, int strokeColor) {
        // Per-corner variants: each forwards all seven values to the per-corner shape, so the
        // corner order is top-left, top-right, bottom-left, bottom-right.
        return shape(tl, tr, bl, br, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createCornerDrawable(float tl, float tr, float bl, float br, int color, float strokeWidth, int strokeColor) {
        return shape(tl, tr, bl, br, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable createCornerRect(float tl, float tr, float bl, float br, int color, float strokeWidth, int strokeColor) {
        return shape(tl, tr, bl, br, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable roundCornerDrawable(float tl, float tr, float bl, float br, int color, float strokeWidth, int strokeColor) {
        return shape(tl, tr, bl, br, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable roundCorners(float tl, float tr, float bl, float br, int color, float strokeWidth, int strokeColor) {
        return shape(tl, tr, bl, br, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable getRoundStrokeDrawable(float tl, float tr, float bl, float br, int color, float strokeWidth, int strokeColor) {
        return shape(tl, tr, bl, br, color, strokeWidth, strokeColor);
    }

    // ---- gradients ----

    public static GradientDrawable createGradientDrawable(int[] colors, GradientDrawable.Orientation orientation, float radius) {
        GradientDrawable d = gradientShape(colors, orientation);
        // One radius for every corner of the gradient rectangle; 0 keeps square corners.
        d.setCornerRadius(radius);
        return d;
    }

    public static GradientDrawable createGradient(int[] colors, GradientDrawable.Orientation orientation, float radius) {
        return createGradientDrawable(colors, orientation, radius);
    }

    public static GradientDrawable gradient(int[] colors, GradientDrawable.Orientation orientation, float radius) {
        return createGradientDrawable(colors, orientation, radius);
    }

    public static GradientDrawable createCornerGradientDrawable(float tl, float tr, float bl, float br, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable d = gradientShape(colors, orientation);
        // Same corner reordering as shape: bottom-right comes before bottom-left in the radii
        // array.
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return d;
    }

    public static GradientDrawable createGradient(float tl, float tr, float bl, float br, int[] colors, GradientDrawable.Orientation orientation) {
        return createCornerGradientDrawable(tl, tr, bl, br, colors, orientation);
    }

    public static GradientDrawable createStrokedGradientDrawable(float radius, int[] colors, GradientDrawable.Orientation orientation, float strokeWidth, int strokeColor) {
        GradientDrawable d = createGradientDrawable(colors, orientation, radius);
        // The border is added only for a positive width, rounded to whole pixels, around the
        // rounded gradient.
        if (strokeWidth > 0) {
            d.setStroke(Math.round(strokeWidth), strokeColor);
        }
        return d;
    }

    // ---- colour layers: the front colour inset by left, top, right, bottom over the back colour ----

    public static LayerDrawable createInsetColorLayer(int left, int top, int right, int bottom, int backColor, int frontColor) {
        // All methods in this section return the same two-layer drawable. The translucentDrawable
        // method shares only its name with the translucentDrawable field.
        return inset(left, top, right, bottom, backColor, frontColor);
    }

    public static LayerDrawable createBorderDrawable(int left, int top, int right, int bottom, int backColor, int frontColor) {
        return inset(left, top, right, bottom, backColor, frontColor);
    }

    public static LayerDrawable getBorderDrawable(int left, int top, int right, int bottom, int backColor, int frontColor) {
        return inset(left, top, right, bottom, backColor, frontColor);
    }

    public static LayerDrawable createInsetDrawable(int left, int top, int right, int bottom, int backColor, int frontColor) {
        return inset(left, top, right, bottom, backColor, frontColor);
    }

    public static LayerDrawable translucentDrawable(int left, int top, int right, int bottom, int backColor, int frontColor) {
        return inset(left, top, right, bottom, backColor, frontColor);
    }

    // ---- normal / pressed pairs ----

    public static StateListDrawable createNormalPressedDrawable(Drawable normal, Drawable pressed) {
        // All aliases of pair; passing null for pressed leaves only the normal entry, so the view
        // never changes on touch.
        return pair(normal, pressed);
    }

    public static StateListDrawable pressedSelector(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable createPressSelector(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable createPressedSelector(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable selector(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable createStateList(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable combineNormalAndPressState(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    public static StateListDrawable getStateDrawable(Drawable normal, Drawable pressed) {
        return pair(normal, pressed);
    }

    // ---- normal / pressed / selected ----

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        // Disabled is passed as null, so a disabled view shows whichever of the other three
        // matches first, usually normal.
        return states(normal, pressed, selected, null);
    }

    public static StateListDrawable createSelectorDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        return states(normal, pressed, selected, null);
    }

    public static StateListDrawable selector(Drawable normal, Drawable pressed, Drawable selected) {
        return states(normal, pressed, selected, null);
    }

    // ---- normal / pressed / selected / disabled ----

    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        // Full four-state lists; any argument may be null to drop that entry, as states skips
        // nulls.
        return states(normal, pressed, selected, disabled);
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        return states(normal, pressed, selected, disabled);
    }

    public static StateListDrawable createStateList(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        return states(normal, pressed, selected, disabled);
    }

    public static StateListDrawable createSelector(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        return states(normal, pressed, selected, disabled);
    }

    public static StateListDrawable createStateSelector(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        return states(normal, pressed, selected, disabled);
    }

    public static StateListDrawable stateSelector(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        return states(normal, pressed, selected, disabled);
    }

    // ---- colour states: normal, pressed, selected, disabled (and corner radius) ----

    public static StateListDrawable createFourColorStateDrawable(int normal, int pressed, int selected, int disabled) {
        // Square corners (radius 0); every state gets its own rectangle shape.
        return colorStates(normal, pressed, selected, disabled, 0);
    }

    public static StateListDrawable createTabBackground(int normal, int pressed, int selected, int disabled) {
        return colorStates(normal, pressed, selected, disabled, 0);
    }

    public static StateListDrawable createFourCornerStateDrawable(int normal, int pressed, int selected, int disabled, float radius) {
        // Same as above with one common corner radius in pixels. A view that is selected and
        // pressed shows the pressed colour, and a disabled one always shows the disabled colour.
        return colorStates(normal, pressed, selected, disabled, radius);
    }

    public static StateListDrawable stateDrawable(int normal, int pressed, int selected, int disabled, float radius) {
        return colorStates(normal, pressed, selected, disabled, radius);
    }

    public static StateListDrawable createSelector(int normal, int pressed, int selected, int disabled, float radius) {
        return colorStates(normal, pressed, selected, disabled, radius);
    }

    public static StateListDrawable stateRoundRect(int normal, int pressed, int selected, int disabled, float radius) {
        return colorStates(normal, pressed, selected, disabled, radius);
    }

    public static StateListDrawable selectableRoundRect(int normal, int pressed, int selected, int disabled, float radius) {
        return colorStates(normal, pressed, selected, disabled, radius);
    }
}
