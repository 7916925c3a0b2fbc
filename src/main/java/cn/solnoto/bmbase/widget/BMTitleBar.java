/*
 * The whole view tree is built in code. A white RelativeLayout fills the FrameLayout and holds the
 * left strip pinned to the left, the right strip pinned to the right, and the title centred across
 * the whole width. A center view replaces the title by hiding it; setTitle still changes the text
 * but keeps it hidden while one is set. The overlay is a second child of the FrameLayout, drawn
 * above everything. Right-side views sit both in rightLayout and in the insertion-ordered
 * rightViews map, which is how removeRightButton finds one by key. Left items are only tagged.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.solnoto.bmbase.R;

/**
 * Title bar of the BM screens (the action bar's custom view, or placed in a layout): a back button
 * and left items on the left, a centered title (or a custom center view) and buttons on the right.
 * Right buttons are kept under string keys, so a screen can replace or remove one later.
 */
public class BMTitleBar extends FrameLayout {

    /**
     * Every bar element is placed in this layout, except the overlay.
     */
    private final RelativeLayout container;
    private final LinearLayout leftLayout;
    private final ImageView backButton;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    /**
     * Keyed index of the right-side views, kept in step with rightLayout's children; the
     * LinkedHashMap keeps keys in insertion order.
     */
    private final Map<String, View> rightViews = new LinkedHashMap<>();
    private View centerView;
    private View overlayView;

    public BMTitleBar(Context context) {
        this(context, null);
    }

    public BMTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new RelativeLayout(context);
        container.setBackgroundColor(Color.WHITE);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        leftLayout = new LinearLayout(context);
        // A generated id lets the center view's RIGHT_OF and LEFT_OF rules refer to this strip;
        // rightLayout gets one for the same reason.
        leftLayout.setId(View.generateViewId());
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        container.addView(leftLayout, leftParams);

        // The back button is created at the start as the first left child and stays hidden until
        // setLeftView or setLeftButton is called, so left items always come after it.
        backButton = createIconView(R.drawable.title_icon_back);
        backButton.setVisibility(GONE);
        leftLayout.addView(backButton, iconParams());

        rightLayout = new LinearLayout(context);
        rightLayout.setId(View.generateViewId());
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(rightLayout, rightParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setCompoundDrawablePadding(dp(4));
        // Caps the title at screen width minus 160dp, about 80dp for each side's buttons, so a
        // long title is cut with an ellipsis instead of running under them.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred on the whole bar, not between the strips, so the title stays at the screen's
        // centre however many buttons each side has.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(titleView, titleParams);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates, e.g. 44dp at density 2.0 gives 88 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ImageView createIconView(int drawableRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // 0 is never a valid resource id, so passing it gives an icon with no image.
        if (drawableRes != 0) {
            imageView.setImageResource(drawableRes);
        }
        return imageView;
    }

    private LinearLayout.LayoutParams iconParams() {
        // Every icon cell is 44dp wide and as tall as the bar.
        return new LinearLayout.LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // ---- background ----

    public void setContainerBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    // ---- left side ----

    /**
     * Shows the back button; a tap calls the listener.
     */
    public void setLeftView(OnClickListener listener) {
        // Restores the default back icon, replacing any icon set earlier by setLeftButton.
        backButton.setImageResource(R.drawable.title_icon_back);
        backButton.setOnClickListener(listener);
        backButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the back button with another icon.
     */
    public void setLeftButton(int drawableRes, OnClickListener listener) {
        backButton.setImageResource(drawableRes);
        backButton.setOnClickListener(listener);
        backButton.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    /**
     * Adds an icon button on the left, after the back button.
     */
    public void addLeftItem(String key, int drawableRes, OnClickListener listener) {
        ImageView icon = createIconView(drawableRes);
        // The key is stored only as the view's tag; nothing on the left checks for duplicates, so
        // a repeated key adds another icon.
        icon.setTag(key);
        icon.setOnClickListener(listener);
        leftLayout.addView(icon, iconParams());
    }

    // ---- title ----

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Stays hidden while a center view is set, so changing the text can't bring the title back
        // over that view.
        titleView.setVisibility(centerView == null ? VISIBLE : GONE);
    }

    public String getTitle() {
        CharSequence text = titleView.getText();
        // Never returns null; after setTitleDrawable, which clears the text, it returns an empty
        // string.
        return text == null ? "" : text.toString();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * A tap on the title calls the listener (e.g. to choose another city).
     */
    public void setTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * Title with an icon to its right.
     */
    public void setTitleWithImg(CharSequence title, int drawableRes) {
        setTitle(title);
        // setTitleRightDrawable replaces all four compound drawables, so any left drawable is
        // cleared.
        setTitleRightDrawable(drawableRes);
    }

    public void setTitleLeftDrawable(int drawableRes) {
        // Also clears the other three compound drawables, including a right icon.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setTitleRightDrawable(int drawableRes) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    /**
     * An image (e.g. a logo) as the title, in place of the text.
     */
    public void setTitleDrawable(int drawableRes) {
        titleView.setText("");
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        // No text is left to space the icon from, so the padding is zeroed; no later call here
        // restores the 4dp.
        titleView.setCompoundDrawablePadding(0);
    }

    // ---- center views ----

    /**
     * Puts the view in the middle of the bar, between the left and right parts, in place of the
     * title (e.g. a search box).
     */
    public void setCustomContentView(View view) {
        // With MATCH_PARENT and the two RIGHT_OF/LEFT_OF rules, the view fills exactly the space
        // left between the left and right strips.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId());
        params.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        setCenter(view, params);
    }

    /**
     * Puts the view, at the given size, in the center of the bar in place of the title (e.g. tabs).
     */
    public void setCustomView(View view, ViewGroup.LayoutParams layoutParams) {
        // The caller's width and height are copied into RelativeLayout params, which can then take
        // rules.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Any other width is centred on the whole bar with no strip rules, in the same way as the
        // title.
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // as wide as the bar: between the back button and the right buttons, not over them
            params.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId());
            params.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        }
        setCenter(view, params);
    }

    public void setCenterView(View view, ViewGroup.LayoutParams layoutParams) {
        // Alias of setCustomView.
        setCustomView(view, layoutParams);
    }

    private void setCenter(View view, RelativeLayout.LayoutParams params) {
        // Only one center view is kept; the previous one is taken out of the container first.
        if (centerView != null) {
            container.removeView(centerView);
        }
        centerView = view;
        // A view can have only one parent, and adding one that is still attached elsewhere throws
        // IllegalStateException, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, params);
        titleView.setVisibility(GONE);
    }

    /**
     * Lays the view over the whole bar, with the given layout params.
     */
    public void setOverlayView(View view, FrameLayout.LayoutParams layoutParams) {
        // Replaces any earlier overlay. The overlay is added to the FrameLayout itself, after the
        // container, so it draws on top.
        if (overlayView != null) {
            removeView(overlayView);
        }
        overlayView = view;
        addView(view, layoutParams);
    }

    // ---- right side ----

    /**
     * Adds a view (e.g. a TitleView text button) on the right under the key; a view already kept
     * under the key is replaced.
     */
    public void addRightView(View view, String key, OnClickListener listener) {
        // Removing by key first keeps one view per key. The new view goes to the end of both the
        // row and the map, not into the old view's slot.
        removeRightButton(key);
        // The listener is set on the passed view itself and replaces any listener the view already
        // had.
        view.setOnClickListener(listener);
        view.setTag(key);
        rightViews.put(key, view);
        rightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Shows the strip again in case hideRightButtons hid it.
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * Same as addRightView; addButton and addMenuView below differ from it only in name.
     */
    public void addRightButton(View view, String key, OnClickListener listener) {
        addRightView(view, key, listener);
    }

    public void addButton(View view, String key, OnClickListener listener) {
        addRightView(view, key, listener);
    }

    public void addMenuView(View view, String key, OnClickListener listener) {
        addRightView(view, key, listener);
    }

    /**
     * Adds an icon button on the right under the key; a button already kept under the key is
     * replaced.
     */
    public void addRightButton(String key, int drawableRes, OnClickListener listener) {
        // Key handling is the same as in addRightView, but the icon gets the fixed 44dp cell from
        // iconParams.
        ImageView icon = createIconView(drawableRes);
        removeRightButton(key);
        icon.setOnClickListener(listener);
        icon.setTag(key);
        rightViews.put(key, icon);
        rightLayout.addView(icon, iconParams());
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * addButton, addIconButton, addRightIcon, addMenuButton and addMenuItem all forward here
     * unchanged.
     */
    public void addButton(String key, int drawableRes, OnClickListener listener) {
        addRightButton(key, drawableRes, listener);
    }

    public void addIconButton(String key, int drawableRes, OnClickListener listener) {
        addRightButton(key, drawableRes, listener);
    }

    public void addRightIcon(String key, int drawableRes, OnClickListener listener) {
        addRightButton(key, drawableRes, listener);
    }

    public void addMenuButton(String key, int drawableRes, OnClickListener listener) {
        addRightButton(key, drawableRes, listener);
    }

    public void addMenuItem(String key, int drawableRes, OnClickListener listener) {
        addRightButton(key, drawableRes, listener);
    }

    public void removeRightButton(String key) {
        // For an unknown key, remove returns null and nothing else happens.
        View view = rightViews.remove(key);
        if (view != null) {
            rightLayout.removeView(view);
        }
    }

    public void removeAllRightButtons() {
        // Clears the map and the row together, so the two stay in step.
        rightViews.clear();
        rightLayout.removeAllViews();
    }

    public void clearRightViews() {
        // Alias of removeAllRightButtons.
        removeAllRightButtons();
    }

    /**
     * Hides the right buttons; adding a button shows them again.
     */
    public void hideRightButtons() {
        // Only the strip is hidden; its views and keys are kept, so they reappear unchanged when
        // the next add call shows the strip.
        rightLayout.setVisibility(GONE);
    }
}
