/*
 * Shows a fixed vertical column of player labels: a header cell and then one "number name" cell
 * per player. It caches cells by index like the stat grid and rebuilds its children on each
 * renderData call. The heights (30dp header, 51dp body) equal the stat grid's header and cell
 * heights, so the two can sit side by side and line up when given the same list.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMDataPlayer;
import cn.solnoto.banma.activity.match.model.BMPlayer;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMGameDataPlayerHeadView extends LinearLayout {

    private int mBlockHeight;
    /**
     * Height of the header cell (30dp), set in setupView.
     */
    private int mHeightHeight;

    /**
     * Cell cache: index 0 is the header and index i is the label for data.get(i - 1).
     */
    private List<TextView> mItems = new ArrayList<>();

    public BMGameDataPlayerHeadView(Context context) {
        this(context, null);
    }

    /**
     * Index 0 gets the gray "number/player" title, and every other index gets a black body cell
     * whose text renderData sets.
     */
    private TextView createItem(int index) {
        if (index == 0) {
            return createItemHead();
        } else {
            return createItemBody();
        }
    }

    private TextView createItemBody() {
        TextView itemView = new TextView(getContext());
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        itemView.setTextColor(Color.BLACK);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setPadding(DensityUtil.dp(10), 0, 0, 0);
        itemView.setSingleLine();
        itemView.setEllipsize(TextUtils.TruncateAt.END);
        itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBlockHeight));
        return itemView;
    }

    private TextView createItemHead() {
        TextView itemView = new TextView(getContext());
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        itemView.setTextColor(getResources().getColor(R.color.bkt_gray_6));
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setPadding(DensityUtil.dp(10), 0, 0, 0);
        itemView.setText("号码/球员");
        itemView.setSingleLine();
        itemView.setEllipsize(TextUtils.TruncateAt.END);
        itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeightHeight));
        return itemView;
    }

    /**
     * Appends new cells at size(), which equals index because renderData asks for indexes in
     * ascending order from 0.
     */
    private TextView getItemView(int index) {
        if (index < mItems.size()) {
            return mItems.get(index);
        } else {
            TextView item = createItem(index);
            mItems.add(item);
            return item;
        }
    }

    public BMGameDataPlayerHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Must run before any cell is created because both create methods read the heights.
     */
    private void setupView() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mBlockHeight = DensityUtil.dp(51);
        mHeightHeight = DensityUtil.dp(30);
    }

    /**
     * Adds count + 1 cells, and an empty list leaves only the header. Each label is built with "%s
     * %s", so number 7 shows as "7 " followed by the name, and a null field prints as "null". The
     * assignment to BMPlayer means each BMDataPlayer is used only through its BMPlayer getters.
     */
    public final void renderData(List<BMDataPlayer> data) {
        // Clears the children first because cached cells are re-added, and adding one that still
        // has a parent would throw.
        removeAllViews();
        int count = data.size();
        for (int i = 0; i <= count; i++) {
            TextView item = getItemView(i);
            if (i != 0) {
                BMPlayer player = data.get(i - 1);
                item.setText(String.format("%s %s", player.getNumber(), player.getTrueName()));
            }
            addView(item);
        }
    }
}
