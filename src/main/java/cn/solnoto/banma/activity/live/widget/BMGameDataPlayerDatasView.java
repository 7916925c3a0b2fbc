/*
 * Shows a horizontally scrollable grid of per-player stat cells. It is a vertical column of rows,
 * and each row is a horizontal strip of ten fixed-size text cells. renderData empties the column
 * and adds a header row at index 0 with the column titles, then one row per player with cell j
 * filled from the matching getter. Rows are cached by index in mItemViews and reused on later
 * calls. setupView must run before any row is built because each cell reads the sizes and colors
 * when it is created. dispatchTouchEvent lets a drag through only when the view can still scroll
 * in that direction.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMDataPlayer;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMGameDataPlayerDatasView extends HorizontalScrollView {

    /**
     * Pixel sizes set in setupView: every cell is 50dp wide, body cells are 51dp tall and header
     * cells are 30dp tall.
     */
    private int mBlockWidth;
    private int mBlockHeight;
    private int mHeadHeight;

    private int mHeadTextColor;
    private int mBodyTextColor;

    private LinearLayout mDataViews;
    /**
     * Row cache: index 0 is the header row and index i holds the row for datas.get(i - 1); the
     * initial capacity of 6 is only a starting size, and the list grows as needed.
     */
    private List<LinearLayout> mItemViews = new ArrayList<>(6);


    /**
     * Raw screen X of the last ACTION_DOWN. Moves are not written back here, so every later move's
     * direction is measured from the touch-down point.
     */
    private float mOldX;

    public BMGameDataPlayerDatasView(Context context) {
        this(context, null);
    }

    /**
     * Builds one cell from the current size and color fields, which are still 0 if setupView has
     * not run. It is single-line with an end ellipsis, so a long value is cut off instead of
     * growing the cell.
     */
    private TextView createBlock(boolean isHead) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setTextColor(isHead ? mHeadTextColor : mBodyTextColor);
        tv.setGravity(Gravity.CENTER);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLayoutParams(new LinearLayout.LayoutParams(mBlockWidth, isHead ? mHeadHeight : mBlockHeight));
        return tv;
    }

    /**
     * Builds a row of ten cells in a fixed column order that must match the j branches in
     * renderData, which map cell j to a stat getter; adding or reordering a column means changing
     * both. Body cells start with no text until renderData fills them.
     */
    private LinearLayout createItemView(boolean isHead) {
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_goal);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_rebound);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_assist);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_two);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_three);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_one);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_steal);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_block);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_turnover);
            }
            itemView.addView(blockView);
        }
        {
            TextView blockView = createBlock(isHead);
            if (isHead) {
                blockView.setText(R.string.bm_data_foul);
            }
            itemView.addView(blockView);
        }
        return itemView;
    }

    /**
     * Returns the cached row or builds a new one. A new row is appended, so it lands at position
     * size(), not at index; renderData asks for indexes 0, 1, 2… in order, so index always equals
     * size() when a row is created.
     */
    private LinearLayout getItemView(int index) {
        if (index < mItemViews.size()) {
            return mItemViews.get(index);
        } else {
            // Only the row first created at index 0 gets header styling and titles, and it stays
            // the header on every later render.
            LinearLayout itemView = createItemView(index == 0);
            mItemViews.add(itemView);
            return itemView;
        }
    }

    /**
     * Fills the size and color fields before any cell is created, then adds the single vertical
     * column as the scroll view's only child.
     */
    private void setupView() {
        mBlockWidth = DensityUtil.dp(50);
        mBlockHeight = DensityUtil.dp(51);
        mHeadHeight = DensityUtil.dp(30);

        mHeadTextColor = getResources().getColor(R.color.bkt_gray_6);
        mBodyTextColor = Color.BLACK;

        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.WHITE);

        mDataViews = new LinearLayout(getContext());
        mDataViews.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content width lets the ten-column rows (500dp) be wider than this view, which is
        // what gives the scroll range.
        addView(mDataViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BMGameDataPlayerDatasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * On a move, the event goes to the scroll view only when a right drag (x not below the down
     * point) can still scroll left, or a left drag can still scroll right. Otherwise it returns
     * false, so this view neither scrolls nor consumes the move. For example, already at the left
     * edge and dragging right, canScrollHorizontally(-1) is false and the second test fails
     * because mOldX is not greater than x.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mOldX = ev.getRawX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mOldX <= ev.getRawX() && canScrollHorizontally(-1)) {
                // 右滑
            } else if (mOldX > ev.getRawX() && canScrollHorizontally(1)) {
                // 左滑
            } else {
                return false;
            }
        }
        // ACTION_DOWN and all other actions always reach the scroll view, so a later accepted move
        // can still scroll.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows count + 1 rows. With 3 players, rows 0..3 are added and row 2 shows datas.get(1). An
     * empty list shows only the header row, and a null list fails at size(). Cached rows beyond
     * count stay in the cache but are not re-added.
     */
    public final void renderData(List<BMDataPlayer> datas) {
        // Needed because cached rows are added again below; adding a view that still has a parent
        // throws IllegalStateException.
        mDataViews.removeAllViews();

        int count = datas.size();
        for (int i = 0; i <= count; i++) {
            LinearLayout view = getItemView(i);
            if (i != 0) {
                BMDataPlayer player = datas.get(i - 1);
                // Always ten for rows built by createItemView, which matches branches j = 0..9.
                int blockCount = view.getChildCount();
                for (int j = 0; j < blockCount; j++) {
                    TextView block = (TextView) view.getChildAt(j);
                    if (j == 0) {
                        block.setText(String.valueOf(player.getScore()));    // 得分
                    } else if (j == 1) {
                        block.setText(String.valueOf(player.getReboundCount())); // 篮板
                    } else if (j == 2) {
                        block.setText(String.valueOf(player.getAssistCount()));  // 助攻
                    } else if (j == 3) {
                        block.setText(String.valueOf(player.getTwoPointCount())); // 两分
                    } else if (j == 4) {
                        block.setText(String.valueOf(player.getThreePointCount())); // 三分
                    } else if (j == 5) {
                        block.setText(String.valueOf(player.getFreeThrowCount()));   // 罚球
                    } else if (j == 6) {
                        block.setText(String.valueOf(player.getStealCount()));   // 抢断
                    } else if (j == 7) {
                        block.setText(String.valueOf(player.getBlockCount()));  // 盖帽
                    } else if (j == 8) {
                        block.setText(String.valueOf(player.getTurnoverCount())); // 失误
                    } else if (j == 9) {
                        block.setText(String.valueOf(player.getFoulCount()));  // 犯规
                    }
                }
            }
            mDataViews.addView(view);
        }
    }
}
