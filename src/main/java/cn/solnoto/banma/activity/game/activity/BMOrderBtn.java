/*
 * A rounded white text button with an icon on its right that shows one of three order states, 0, 1
 * or 2, kept in mOrder. Once it leaves state 0, next() only moves between 1 and 2, and setOrder
 * swaps the icon to match the state.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMOrderBtn extends AppCompatTextView {

    private int mOrder;

    public BMOrderBtn(Context context, String content) {
        super(context);
        setupView(content);
    }

    private void setupView(String content) {
        int backColor = 0xffffffff;
        int textColor = 0xff8e9196;
        setBackground(DrawableFactory.createRoundRect(backColor, DensityUtil.dp2px(2.0f)));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg0, 0);
        setCompoundDrawablePadding(DensityUtil.dp2px(8.0f));
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setText(content);
    }

    public final int getOrder() {
        return mOrder;
    }

    /**
     * Cycles 0 → 1 → 2 → 1 → 2. Any state other than 1, including a negative one, goes to 1, so 0
     * is reached again only through setOrder.
     */
    public final void next() {
        if (mOrder == 0) {
            setOrder(1);
        } else {
            setOrder((mOrder == 1 ? 2 : 1));
        }
    }

    public final void setOrder(int order) {
        // Reduces the value modulo 3, so 4 becomes 1. A negative value keeps its sign in Java: -1
        // stays -1, matches no branch, and leaves the icon unchanged.
        mOrder = order % 3;
        if (mOrder == 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg0, 0);
        } else if (mOrder == 1) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg, 0);
        } else if (mOrder == 2) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg2, 0);
        }
    }
}
