/*
 * Builds Android background drawables in code: solid and gradient GradientDrawables with
 * per-corner or uniform radii and optional strokes, inset color layers, ripples, and
 * StateListDrawables that swap drawables on press, selection/check and disable. Most factories
 * funnel into createStateListDrawable, which fixes the order in which states are matched. The
 * rounded variants first build each state's shape through createRoundedSolidDrawable. The
 * short-named methods near the end only forward to the longer ones, and openCustom hands its
 * string to DeepLinkRouter.
 */
package app.common;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import app.AppContext;

public class DrawableUtil {
    /**
     * These three ColorDrawables are single shared instances that every call of
     * createTransparentPressState and createDarkPressState puts into its new StateListDrawable, so
     * changing one of them (for example its alpha) without calling mutate() first changes it
     * everywhere it is shown.
     */
    public static final ColorDrawable translucentDrawable = new ColorDrawable(0x11000000);
    public static final ColorDrawable darkGrayDrawable = new ColorDrawable(0xff2b2b2b);
    public static final ColorDrawable transparentDrawable = new ColorDrawable(0x00000000);

    /**
     * Stacks two color layers so that color shows only as a border whose widths are the four
     * insets. For example left=2, top=0, right=0, bottom=0 leaves a 2px strip of color on the left
     * and fills the rest with insetColor.
     */
    public static LayerDrawable createInsetColorLayer(int left, int top, int right, int bottom, int color, int insetColor) {
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{new ColorDrawable(color), new ColorDrawable(insetColor)});
        // Index 1 is the insetColor layer; layer 0 keeps the full bounds and stays underneath it.
        layerDrawable.setLayerInset(1, left, top, right, bottom);
        return layerDrawable;
    }

    /**
     * The pressed state shows translucentDrawable, and every other state shows
     * transparentDrawable.
     */
    public static StateListDrawable createTransparentPressState() {
        return createStateListDrawable(transparentDrawable, translucentDrawable, null, null);
    }

    public static StateListDrawable createDarkPressState() {
        return createStateListDrawable(transparentDrawable, darkGrayDrawable, null, null);
    }

    public static GradientDrawable createRoundedRectDrawable(float leftTopCornerRadius, float rightTopCornerRadius, float rightBottomCornerRadius, float leftBottomCornerRadius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable expects eight values, an x and y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left. This array puts rightBottom before
        // leftBottom, matching that order.
        drawable.setCornerRadii
                (new float[]{leftTopCornerRadius, leftTopCornerRadius, rightTopCornerRadius, rightTopCornerRadius,
                        rightBottomCornerRadius, rightBottomCornerRadius, leftBottomCornerRadius, leftBottomCornerRadius});
        drawable.setColor(fillColor);
        // The stroke is only applied for a positive width, so passing 0 (as the rounded state
        // factories below do) gives a borderless shape and strokeColor is then ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Fills the shape with a linear gradient across the given colors along orientation, with
     * separate radii for the four corners.
     */
    public static GradientDrawable createCornerGradientDrawable
            (float leftTop, float rightTop, float rightBottom, float leftBottom, int[] color, GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(color);
        // Same eight-value layout as in createRoundedRectDrawable, with the bottom pair placed
        // rightBottom first.
        gradientDrawable.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom});
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * One radius is used for all four corners, and the shape has a solid fill.
     */
    public static GradientDrawable createRoundedSolidDrawable(int cornerRadius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Combines the uniform-radius linear gradient of createGradientDrawable with an optional
     * border, drawn only when strokeWidth is positive.
     */
    public static GradientDrawable createStrokedGradientDrawable
            (int cornerRadius, int[] colors, GradientDrawable.Orientation orientation, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors);
        drawable.setCornerRadius(cornerRadius);
        drawable.setOrientation(orientation);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(int[] colors, GradientDrawable.Orientation orientation, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors);
        drawable.setCornerRadius(cornerRadius);
        drawable.setOrientation(orientation);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    /**
     * The pressed color is whatever PickerLauncher.blendColors returns for the shared translucent
     * color and the given color, so callers supply only the resting color.
     */
    public static StateListDrawable createShadedPressDrawable(int color) {
        return createColorPressDrawable(color, PickerLauncher.blendColors(translucentDrawable.getColor(), color));
    }

    public static StateListDrawable createColorPressDrawable(int normalColor, int pressColor) {
        return createStateListDrawable(new ColorDrawable(normalColor), new ColorDrawable(pressColor), null, null);
    }

    public static StateListDrawable createFourColorStateDrawable(int normalColor, int pressColor, int selectedColor, int disabledColor) {
        return createStateListDrawable(
                new ColorDrawable(normalColor),
                new ColorDrawable(pressColor),
                new ColorDrawable(selectedColor),
                new ColorDrawable(disabledColor));
    }

    public static StateListDrawable createNormalPressedDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        return createStateListDrawable(normalDrawable, pressedDrawable, null, null);
    }

    /**
     * Differs from createStateListDrawable in two ways: it has no disabled state, and a null
     * normalDrawable is skipped instead of being added as the default.
     */
    public static StateListDrawable createSelectorDrawable(Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches. Adding pressed first
        // means a view that is both pressed and selected shows the pressed drawable.
        if (pressedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selectedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            // The same drawable is registered for state_checked as well, so checkable views such
            // as check boxes use it too.
            drawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        }
        if (normalDrawable != null) {
            drawable.addState(new int[]{}, normalDrawable);
        }
        return drawable;
    }

    /**
     * Null pressed, selected or disabled drawables simply leave that state out, and the view then
     * falls through to the normal drawable. Entries are added in the order pressed,
     * selected/checked, disabled, default, and that order decides precedence.
     */
    public static StateListDrawable createStateListDrawable(Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedDrawable, Drawable disabledDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        if (pressedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selectedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            drawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        }
        if (disabledDrawable != null) {
            // A negated attribute matches when the state is absent, so this entry applies while
            // the view is not enabled.
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        }
        // An empty state set matches every state, so it must stay last; added earlier, it would
        // hide every entry after it.
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * Loads both drawables from resource IDs through the application context held in
     * AppContext.instance, using Resources.getDrawable without a theme.
     */
    public static StateListDrawable createResourceStateDrawable(int normalID, int pressedID) {
        return createStateListDrawable(
                AppContext.instance.getResources().getDrawable(normalID),
                AppContext.instance.getResources().getDrawable(pressedID),
                null,
                null);
    }

    public static StateListDrawable createRoundedPressDrawable(int normalColor, int cornerRadius) {
        return createRoundedStateDrawable(normalColor, PickerLauncher.blendColors(translucentDrawable.getColor(), normalColor), cornerRadius);
    }

    public static StateListDrawable createRoundedStateDrawable(int normalColor, int pressColor, int cornerRadius) {
        return createStateListDrawable(
                createRoundedSolidDrawable(cornerRadius, normalColor, 0, 0),
                createRoundedSolidDrawable(cornerRadius, pressColor, 0, 0),
                null, null);
    }

    /**
     * -1 acts as "no drawable for this state" for the press, selected and disabled colors, so a
     * color whose int value is -1 cannot be used for those states. The normal color is always
     * used.
     */
    public static StateListDrawable createFourCornerStateDrawable(int normalColor, int pressColor, int selectedColor, int disabledColor, int cornerRadius) {
        return createStateListDrawable(
                createRoundedSolidDrawable(cornerRadius, normalColor, 0, 0),
                pressColor == -1 ? null : createRoundedSolidDrawable(cornerRadius, pressColor, 0, 0),
                selectedColor == -1 ? null : createRoundedSolidDrawable(cornerRadius, selectedColor, 0, 0),
                disabledColor == -1 ? null : createRoundedSolidDrawable(cornerRadius, disabledColor, 0, 0));
    }

    /**
     * The ripple is drawn in rippleColor over a content layer filled with fillColor. A positive
     * radius gives that layer rounded corners, and 0 or less uses a plain rectangular
     * ColorDrawable. The mask argument is null in both branches.
     */
    public static Drawable createRippleDrawable(int fillColor, int rippleColor, int cornerRadius) {
        if (cornerRadius > 0) {
            return new RippleDrawable(
                    ColorStateList.valueOf(rippleColor),
                    createRoundedSolidDrawable(cornerRadius, fillColor, 0, 0),
                    null
            );
        } else {
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(fillColor), null);
        }
    }

    /**
     * The four methods from here on add no behaviour; each forwards its arguments unchanged to the
     * matching create* factory.
     */
    public static StateListDrawable stateDrawable(int normalColor, int pressColor, int selectedColor, int disabledColor) {
        return createFourColorStateDrawable(normalColor, pressColor, selectedColor, disabledColor);
    }

    public static StateListDrawable pressedDrawable(int normalColor, int pressColor) {
        return createColorPressDrawable(normalColor, pressColor);
    }

    public static StateListDrawable roundStateDrawable(int normalColor, int pressColor, int selectedColor, int disabledColor, int cornerRadius) {
        return createFourCornerStateDrawable(normalColor, pressColor, selectedColor, disabledColor, cornerRadius);
    }

    public static StateListDrawable roundDrawable(int normalColor, int cornerRadius) {
        return createRoundedPressDrawable(normalColor, cornerRadius);
    }

    /** Opens the link a message carries (its custom field). */
    public static void openCustom(android.content.Context context, String custom) {
        app.util.DeepLinkRouter.open(context, custom);
    }
}
