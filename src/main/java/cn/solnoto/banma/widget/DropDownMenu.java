/*
 * A vertical dropdown bar: a horizontal tab row, a 1dp line and a full-size container are added in
 * that order, and the widget tracks which tab's popup panel is open. Tabs sit at even child
 * indices of the tab row, and the tab at index i is paired with child i / 2 of popupMenuViews.
 * switchMenu opens, switches or closes panels, while closeMenu returns everything to the closed
 * state, animating popupMenuViews and maskView in or out. Colours, text size and icons come from
 * the DropDownMenu styleable attributes, with the field values as defaults.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.R;

@Deprecated
public class DropDownMenu extends LinearLayout {

    /**
     * Child index in tabMenuView of the open tab, always even; -1 means no panel is shown.
     */
    private int current_tab_position = -1;
    private LinearLayout tabMenuView;
    private FrameLayout containerView, popupMenuViews;
    private View maskView;

    /**
     * Default colours in ARGB, replaced by layout attributes when present.
     */
    private int dividerColor = 0xfff0f0f0;
    private int textSelectedColor = 0xff890c85;
    private int textUnselectedColor = 0xff2b2b2b;
    private int maskColor = 0x88888888;
    private int menuTextSize = 14;
    private int menuSelectedIcon;
    private int menuUnselectedIcon;
    private float menuHeighPercent = 0.5f;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        // Each read falls back to the field's current value when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        a.getColor(R.styleable.DropDownMenu_ddunderlineColor, 0xffcccccc);
        dividerColor = a.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);

        textSelectedColor = a.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, textSelectedColor);
        textUnselectedColor = a.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, textUnselectedColor);
        int menuBackgroundColor = a.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, 0xffffffff);

        maskColor = a.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        menuTextSize = a.getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize);

        menuSelectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, menuSelectedIcon);
        menuUnselectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, menuUnselectedIcon);
        menuHeighPercent = a.getFloat(R.styleable.DropDownMenu_ddmenuMenuHeightPercent, menuHeighPercent);

        a.recycle();

        tabMenuView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        // The explicit indices fix the order: tab row first, line second, container third.
        addView(tabMenuView, 0);


        View underLine2 = new View(getContext());
        underLine2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(1)));
        addView(underLine2, 1);

        containerView = new FrameLayout(context);
        containerView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(containerView, 2);
    }

    public int dpTpPx(float dp) {
        DisplayMetrics r = getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1dp at density 1.5 gives
        // 2 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r) + 0.5);
    }

    @SuppressWarnings("deprecation")
    private void switchMenu(View target) {
        // Steps by two so only tab children are visited; the tab at index 4 controls panel 2.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            if (target == tabMenuView.getChildAt(i)) {
                // Tapping the tab that is already open closes it.
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    // Popup and mask animate in only when nothing was open; switching tabs just
                    // shows the new panel, since the loop hides every other panel.
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    current_tab_position = i;
                    ((TextView) tabMenuView.getChildAt(i)).setTextColor(textSelectedColor);
                    ((TextView) tabMenuView.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuSelectedIcon), null);
                }
            } else {
                ((TextView) tabMenuView.getChildAt(i)).setTextColor(textUnselectedColor);
                ((TextView) tabMenuView.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
                // Every other tab is reset to unselected and its panel hidden, so at most one
                // panel is left visible.
                popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void closeMenu() {
        // Does nothing when already closed, so repeated calls are harmless.
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(textUnselectedColor);
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            current_tab_position = -1;
        }
    }

    public boolean isShowing() {
        return current_tab_position != -1;
    }

    @SuppressWarnings("WeakerAccess")
    public void setTabClickable(boolean clickable) {
        // Only tab children, at even indices, are changed.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            tabMenuView.getChildAt(i).setClickable(clickable);
        }
    }

    public void setTabMenuVisibility(boolean vis) {
        tabMenuView.setVisibility(vis ? VISIBLE : GONE);
    }

    /**
     * Renames only the open tab; ignored while closed.
     */
    public void setTabText(String text) {
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setText(text);
        }
    }

    /**
     * position is a raw child index, so tabs are addressed by even numbers.
     */
    public void setTabTextForce(int position, String text) {
        ((TextView) tabMenuView.getChildAt(position)).setText(text);
    }
}
