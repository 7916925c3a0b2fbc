/*
 * Builds a vertical calendar cell in code: a fixed 30dp square date text with a 16dp badge image
 * below it, which stays hidden until bindContent receives a badge. Each state setter (date, today,
 * gray, selected) stores a flag and then calls updateStyle, which repaints the date text from all
 * flags together, so the setters can be called in any order. The bound game model is only stored,
 * so callers can read it back through getGame.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.ImageLoader2;
import cn.solnoto.bmbase.model.BMGameInfoModel;

/**
 * One day cell of a month calendar: the day number, optionally the badge of the game, activity or
 * training on that day below it. A selected day is drawn white on a filled circle, today in the
 * accent colour, and days outside the month or the allowed range in grey.
 */
public class DateCellView extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_GRAY = 0xFFCCCCCC;
    private static final int COLOR_ACCENT = 0xFF2FA477;

    private final TextView mDate;
    private final ImageView mBadge;
    /**
     * One oval drawable used for the selected state; the square 30x30 date view makes it a circle.
     */
    private final GradientDrawable mSelectedBackground;

    private boolean mGray;
    private boolean mSelected;
    private boolean mToday;
    private BMGameInfoModel mGame;

    public DateCellView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(4);
        setPadding(0, padding, 0, padding);

        mDate = new TextView(context);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mDate.setGravity(Gravity.CENTER);
        int size = dp(30);
        // Equal width and height keep the selected oval a circle instead of letting the text
        // stretch it.
        addView(mDate, new LayoutParams(size, size));

        mBadge = new ImageView(context);
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // GONE rather than INVISIBLE, so a cell without a badge reserves no space for it.
        mBadge.setVisibility(GONE);
        int badgeSize = dp(16);
        LayoutParams badgeParams = new LayoutParams(badgeSize, badgeSize);
        badgeParams.topMargin = dp(2);
        addView(mBadge, badgeParams);

        mSelectedBackground = new GradientDrawable();
        mSelectedBackground.setShape(GradientDrawable.OVAL);
        mSelectedBackground.setColor(COLOR_ACCENT);

        // Applies the starting look: no selection, not gray, not today.
        updateStyle();
    }

    public void setDate(String date) {
        // A plain date always clears the today mark; call setTodayText afterwards to set it again.
        mToday = false;
        mDate.setText(date);
        updateStyle();
    }

    /** Shows "今" instead of the day number and marks the cell as today. */
    public void setTodayText() {
        mToday = true;
        mDate.setText("今");
        updateStyle();
    }

    public void setGray(boolean gray) {
        mGray = gray;
        updateStyle();
    }

    public void setSelect(boolean select) {
        mSelected = select;
        updateStyle();
    }

    /** Clears the selection; with isToday the cell keeps the today colour. */
    public void resetState(boolean isToday) {
        // Gray is cleared as well, so cells outside the month must call setGray again after a
        // reset.
        mSelected = false;
        mGray = false;
        mToday = isToday;
        updateStyle();
    }

    /**
     * Shows the badge of the event on this day, or hides it when badge is null; game is the event
     * itself, kept with the cell.
     */
    public void bindContent(String badge, BMGameInfoModel game) {
        mGame = game;
        if (badge == null) {
            // Clearing the drawable keeps a reused cell from still showing the badge of its
            // previous day.
            mBadge.setImageDrawable(null);
            mBadge.setVisibility(GONE);
        } else {
            mBadge.setVisibility(VISIBLE);
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(badge, 1), mBadge);
        }
    }

    public BMGameInfoModel getGame() {
        return mGame;
    }

    /**
     * Selection overrides everything; otherwise gray overrides today. E.g. mSelected false, mGray
     * true, mToday true gives COLOR_GRAY text, so today outside the allowed range shows gray.
     */
    private void updateStyle() {
        if (mSelected) {
            mDate.setBackground(mSelectedBackground);
            mDate.setTextColor(Color.WHITE);
        } else {
            mDate.setBackground(null);
            if (mGray) {
                mDate.setTextColor(COLOR_GRAY);
            } else if (mToday) {
                mDate.setTextColor(COLOR_ACCENT);
            } else {
                mDate.setTextColor(COLOR_NORMAL);
            }
        }
    }

    private int dp(float value) {
        // The cast truncates, e.g. 4dp at density 2.625 is 10.5 and becomes 10px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
