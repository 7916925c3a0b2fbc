/*
 * Lists a game's video clips under three tabs (all, goals, highlights) that filter the list and
 * show per-type counts. renderData rebuilds the vertical list from the models and reuses row views
 * cached by position in mItemViews. It sorts each clip by keywords in its title and can move a
 * requested video to the top as playing. Tab clicks run renderData again on the stored list. Row
 * clicks mark one row as selected and report its model to the OnVideoSelectListener, and stopAll
 * clears the playing mark from every row.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class BMGameVideosView extends RelativeLayout implements View.OnClickListener {
    private BMGameLiveVideoTypeSelectItemView mAll;
    private BMGameLiveVideoTypeSelectItemView mGoal;
    private BMGameLiveVideoTypeSelectItemView mHightlight;
    private LinearLayout mLayout;
    /**
     * Row views cached by list position. The list only grows: rows past the current list size stay
     * cached but are not added to the layout.
     */
    private List<BMGameVideoItemView> mItemViews = new ArrayList<>();
    private OnVideoSelectListener mSelectListener;
    /**
     * List from the last renderData call, never null after the first call; tab clicks and row
     * selection read it.
     */
    private List<BMVideoModel> mList;

    public BMGameVideosView(Context context) {
        this(context, null);
    }

    private void initListener() {
        mAll.setOnClickListener(this);
        mGoal.setOnClickListener(this);
        mHightlight.setOnClickListener(this);
    }

    public BMGameVideosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void setupView() {
        mAll = new BMGameLiveVideoTypeSelectItemView(getContext());
        mAll.setId(View.generateViewId());
        // Each tab shows a count of -1 until renderData supplies the real numbers.
        mAll.renderData("全部", -1);
        RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mAll, allParams);

        mGoal = new BMGameLiveVideoTypeSelectItemView(getContext());
        mGoal.setId(View.generateViewId());
        mGoal.renderData("进球", -1);
        RelativeLayout.LayoutParams goalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        goalParams.addRule(RelativeLayout.RIGHT_OF, mAll.getId());
        addView(mGoal, goalParams);

        mHightlight = new BMGameLiveVideoTypeSelectItemView(getContext());
        mHightlight.renderData("精彩", -1);
        RelativeLayout.LayoutParams highlightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        highlightParams.addRule(RelativeLayout.RIGHT_OF, mGoal.getId());
        addView(mHightlight, highlightParams);

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, mAll.getId());
        addView(mLayout, layoutParams);
    }

    /**
     * Returns the cached row for a position or creates one. A new row gets this view as its click
     * listener, which sends row taps to the last branch of onClick.
     */
    public final BMGameVideoItemView getItemView(int index) {
        if (index < mItemViews.size()) {
            return mItemViews.get(index);
        } else {
            BMGameVideoItemView menu = new BMGameVideoItemView(getContext());
            menu.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                    , LayoutParams.WRAP_CONTENT));
            menu.setOnClickListener(this);
            mItemViews.add(menu);
            return menu;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAll) {
            mAll.setSelected(true);
            mGoal.setSelected(false);
            mHightlight.setSelected(false);
            // Tab clicks render again with no video id, so no row is moved to the top this time.
            renderData(mList, 0, null);
        } else if (v == mGoal) {
            mAll.setSelected(false);
            mGoal.setSelected(true);
            mHightlight.setSelected(false);
            renderData(mList, 1, null);
        } else if (v == mHightlight) {
            mAll.setSelected(false);
            mGoal.setSelected(false);
            mHightlight.setSelected(true);
            renderData(mList, 2, null);
        } else if (mSelectListener != null) {
            // Selects the tapped row and clears all the others. Tapping a row that is already
            // selected keeps it selected and leaves select at -1, so the listener is not called
            // again.
            int select = -1;
            int count = mLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mLayout.getChildAt(i);
                if (child == v) {
                    if (!v.isSelected()) {
                        child.setSelected(true);
                        select = i;
                    }
                } else {
                    child.setSelected(false);
                }
            }
            if (select >= 0) {
                // item views are indexed like the list, while the layout may show the selected one first
                mSelectListener.onVideoSelected(mList.get(mItemViews.indexOf(v)));
            }
        }
    }

    public final BMVideoModel renderData(List<BMVideoModel> list, int tab, String videoId) {
        // A null list is treated as empty. The loop below reads list directly, but it only runs
        // when count is above zero, and then list is non-null.
        mList = list != null ? list : new ArrayList<BMVideoModel>();
        mLayout.removeAllViews();
        BMVideoModel select = null;
        int count = mList.size();
        int jCount = 0, jCount1 = 0;
        for (int i = 0; i < count; i++) {
            BMVideoModel data = list.get(i);
            String title = data.getTitle();
            // Type 0 is an ordinary clip, 1 matches the goal keywords and 2 the highlight keyword.
            // Goal keywords are checked first, so a title with both counts as a goal.
            int type = 0;
            if (title.contains("进球") || title.contains("分命中")) {
                jCount++;
                type = 1;
            } else if (title.contains("精彩")) {
                jCount1++;
                type = 2;
            }
            BMGameVideoItemView view = getItemView(i);
            // renderData sets the row's own visibility (a deleted clip stays hidden), so the tab
            // filter comes after it and hides the clips of other types
            view.renderData(data);
            if ((tab == 1 && type != 1) || (tab == 2 && type != 2)) {
                view.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(videoId)) {
                // the requested video is placed at the top and marked as playing
                if (videoId.equals(data.getVideoId())) {
                    // If several models share the id, each is inserted at the top in turn, so the
                    // last one ends up first and is the one returned.
                    mLayout.addView(view, 0);
                    select = data;
                    view.setSelected(true);
                } else {
                    mLayout.addView(view);
                }
            } else {
                mLayout.addView(view);
            }
        }
        // Counts are taken over the whole list whatever tab is active, so switching tabs leaves
        // the numbers unchanged.
        mAll.renderData("全部", mList.size());
        mGoal.renderData("进球", jCount);
        mHightlight.renderData("精彩", jCount1);
        return select;
    }

    public void setOnVideoSelectListener(OnVideoSelectListener listener) {
        mSelectListener = listener;
    }

    public interface OnVideoSelectListener {
        void onVideoSelected(BMVideoModel data);
    }

    public final void stopAll() {
        int count = mLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Clearing a row's selection also puts its duration back in place of the playing
            // label.
            View child = mLayout.getChildAt(i);
            child.setSelected(false);
        }
    }
}
