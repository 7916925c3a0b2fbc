/*
 * Builds in code one item of the attendance page's left menu: a title over a count. Overriding
 * setSelected makes the item's colors follow its selected state.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Item of the attendance page's left menu: a list name ("出勤", "报名", ...) over the number of
 * people in it. The selected item has a white background and dark text; the others sit on the
 * menu's grey with grey text.
 */
class BMMenuBtn extends LinearLayout {

    /**
     * The title is kept so the page can tell which list an item stands for.
     */
    private final String mTitle;
    private final TextView mTitleView;
    private final TextView mCountView;

    public BMMenuBtn(Context context, String title) {
        super(context);
        mTitle = title;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setText(title);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCountView = new TextView(context);
        mCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mCountView.setGravity(Gravity.CENTER);
        addView(mCountView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // This call sets the unselected colors from the start. Without it the item would show
        // default text colors until it was first selected.
        setSelected(false);
    }

    public final String getTitle() {
        return mTitle;
    }

    // Number of people in this list
    public final void renderData(int count) {
        // Example: a count of 12 shows "12人".
        mCountView.setText(count + "人");
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps the view's selected state, and its passing to the children, in step
        // with the colors set here.
        super.setSelected(selected);
        setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        mTitleView.setTextColor(selected ? 0xff404040 : 0xff8e9196);
        mCountView.setTextColor(selected ? 0xff404040 : 0xff8e9196);
    }
}
