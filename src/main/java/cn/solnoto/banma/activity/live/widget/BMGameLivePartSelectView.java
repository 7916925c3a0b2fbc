/*
 * Shows a titled, horizontally scrolling row of clip tiles for a game and reports which tile the
 * user picks. renderData builds the backing list, which may start with a live entry, and fills the
 * row with tiles reused by position from a cache. Tile order in the row always matches mList,
 * which lets onClick map a tapped view to its model by index. Selection is held in each tile's
 * selected state, and the listener hears only about newly selected tiles.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMGameLivePartSelectView extends RelativeLayout implements View.OnClickListener {

    public interface OnPartVideoSelectListener {
        void onPartVideoSelect(BMVideoModel data);
    }

    private LinearLayout mLayout;
    /**
     * Tile cache by position; it only grows, and renderData reattaches its first mList.size()
     * entries.
     */
    private List<BMGameLiveVideoItemView> mItemViews = new ArrayList<>();
    /**
     * Models behind the tiles, in the same order as mLayout's children.
     */
    private List<BMVideoModel> mList = new ArrayList<>();

    private OnPartVideoSelectListener listener;

    public BMGameLivePartSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BMGameLivePartSelectView(Context context) {
        this(context, null);
    }

    private void setupView() {
        int margin = DensityUtil.dp2px(15.0F);
        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(getResources().getColor(R.color.text_color_dark));
        title.setText("相关集锦");
        title.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        params.leftMargin = margin;
        addView(title, params);
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        // A scroll bar size of 0 keeps the bar from showing under the 60 dp tall row.
        scrollView.setScrollBarSize(0);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60.0F));
        params.addRule(RelativeLayout.BELOW, title.getId());
        params.topMargin = margin;
        params.bottomMargin = margin;
        addView(scrollView, params);
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A wrap-content width lets the row grow past the screen, so the HorizontalScrollView can
        // scroll it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(mLayout, lp);
    }

    /**
     * Returns the cached tile at index, or builds a 95 dp wide one with a 15 dp left margin. A new
     * tile is appended to the cache, so callers must ask for indices in order from 0, as
     * renderData does.
     */
    public final BMGameLiveVideoItemView getItemView(int index) {
        if (index < mItemViews.size()) {
            return mItemViews.get(index);
        } else {
            BMGameLiveVideoItemView item = new BMGameLiveVideoItemView(getContext());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(DensityUtil.dp2px(95.0F), LinearLayout.LayoutParams.MATCH_PARENT);
            llp.leftMargin = DensityUtil.dp2px(15.0F);
            item.setLayoutParams(llp);
            item.setOnClickListener(this);
            mItemViews.add(item);
            return item;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tapped view is found by its position. An already selected tile leaves index at
            // -1, so tapping it again reports nothing.
            int index = -1;
            int count = mLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mLayout.getChildAt(i);
                if (view == v) {
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        index = i;
                    }
                } else {
                    view.setSelected(false);
                }
            }
            if (index >= 0) {
                listener.onPartVideoSelect(mList.get(index));
            }
        }
    }

    public final BMVideoModel renderData(BMBKGameDetailModel bKGameDetailModel, String key) {
        mList.clear();
        int status = bKGameDetailModel.getLiveInfo().getLiveStatus().getStatus();
        // For status 1 or 2, a title-only entry labelled with the status label goes first, so the
        // clips start at position 1.
        if (status == 1 || status == 2) {
            BMVideoModel live = new BMVideoModel();
            live.setTitle(bKGameDetailModel.getLiveInfo().getLiveStatus().getStatusLabel());
            mList.add(live);
        }
        mList.addAll(bKGameDetailModel.getCols());
        // Tiles must be removed before they are re-added, since addView rejects a view that still
        // has a parent.
        mLayout.removeAllViews();
        BMVideoModel surce = null;
        int index = 0;
        for (BMVideoModel datum : mList) {
            BMGameLiveVideoItemView view = getItemView(index);
            view.renderData(datum);
            view.setSelected(false);
            mLayout.addView(view);
            // An empty key selects the first tile but returns null. A key selects each tile whose
            // video id equals it and returns the last such model. Example: status 1, clips A and
            // B, and a key equal to B's id give [live, A, B], select the third tile and return B.
            if (StringUtils.isEmpty(key)) {
                if (index == 0) {
                    view.setSelected(true);
                }
            } else if (key.equals(datum.getVideoId())) {
                view.setSelected(true);
                surce = datum;
            }
            index++;
        }
        // The whole view hides when there is neither a live entry nor any clip.
        if (StringUtils.isEmpty(mList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        return surce;
    }

    public final void setOnPartVideoSelectListener(OnPartVideoSelectListener pVar) {
        this.listener = pVar;
    }

    /**
     * Deselecting each tile also stops its indicator animation through the tile's setSelected
     * override.
     */
    public final void stopAll() {
        int count = mLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            mLayout.getChildAt(i).setSelected(false);
        }
    }

}
