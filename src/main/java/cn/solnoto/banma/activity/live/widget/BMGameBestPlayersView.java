/*
 * Shows a fixed header, then one row per stat category for which either team has a leader, in the
 * order of mTypes. Rows are cached in mItemViews by position and reused across renders. Each
 * render first detaches every row, then re-adds cached rows in order, creating a new row only when
 * more are needed than any earlier render used.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.live.model.BMTopPlayer;
import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BMGameBestPlayersView extends LinearLayout {
    private List<BMGameBestPlayerItemView> mItemViews = new ArrayList<>();
    /**
     * Used both to match BMTopPlayer.getType and as each row's title; the array order is the row
     * order.
     */
    private String[] mTypes = {"得分", "篮板", "助攻", "盖帽", "抢断"};

    public BMGameBestPlayersView(Context context) {
        this(context, null);
    }

    public BMGameBestPlayersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        TextView t = new TextView(getContext());
        t.setTextColor(getResources().getColor(R.color.bm_index_gray));
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setText("全场最佳");
        t.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        // The header has a fixed height of 41dp.
        t.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(41)));
        addView(t);
    }

    /**
     * Callers ask for positions in increasing order starting at 0, so pos never exceeds the cache
     * size and a new 51dp row lands at index pos.
     */
    private BMGameBestPlayerItemView getItemView(int pos) {
        if (pos < mItemViews.size()) {
            return mItemViews.get(pos);
        }
        BMGameBestPlayerItemView itemView = new BMGameBestPlayerItemView(getContext());
        itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(51)));
        mItemViews.add(itemView);
        return itemView;
    }

    public final void renderData(List<BMTopPlayer> homeTopPlayers, List<BMTopPlayer> awayTopPlayers) {
        int count = getChildCount();
        // remove every row except the header, from the end so indices stay valid
        for (int i = count - 1; i >= 1; i--) {
            removeViewAt(i);
        }
        int pos = 0;
        for (String type : mTypes) {
            BMTopPlayer homePlayer = null;
            BMTopPlayer awayPlayer = null;
            // Takes the first player whose type matches; any later duplicate of that type is
            // ignored.
            for (BMTopPlayer player : homeTopPlayers) {
                if (player.getType().equals(type)) {
                    homePlayer = player;
                    break;
                }
            }
            for (BMTopPlayer player : awayTopPlayers) {
                if (player.getType().equals(type)) {
                    awayPlayer = player;
                    break;
                }
            }
            // A category with no leader on either side is skipped without using a position, so the
            // rows stay contiguous. For example, if only 得分 and 助攻 have leaders, they take
            // positions 0 and 1.
            if (awayPlayer == null && homePlayer == null) {
                continue;
            }
            BMGameBestPlayerItemView itemView = getItemView(pos);
            itemView.renderData(type, homePlayer, awayPlayer);
            addView(itemView);
            pos++;
        }
    }
}
