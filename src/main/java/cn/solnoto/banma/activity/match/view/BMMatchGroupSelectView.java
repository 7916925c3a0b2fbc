/*
 * Shows a horizontally scrolling strip of group names, with one tappable TextView per BMGroup, and
 * reports the tapped group through OnGroupSelectListener. renderData sizes and fills the strip. It
 * reuses TextViews cached in mItemView and trims extra children, so the child at index i always
 * stands for mList.get(i). onClick relies on that match to map the tapped view back to its group,
 * and it marks only that view as selected.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMGroup;

import java.util.ArrayList;
import java.util.List;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

class BMMatchGroupSelectView extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout mGroups;
    /**
     * Latest list passed to renderData. onClick indexes into it by child position, so it must stay
     * the same length as the children of mGroups.
     */
    private List<BMGroup> mList;
    /**
     * This cache only grows. A view created for position i stays cached at index i even after
     * renderData trims it from mGroups, so it is ready for a later, longer list.
     */
    private List<TextView> mItemView = new ArrayList<>();
    private OnGroupSelectListener groupSelectListener;

    public BMMatchGroupSelectView(Context context) {
        super(context);
        setupView();
    }

    public final void setOnGroupSelectListener(OnGroupSelectListener listener) {
        groupSelectListener = listener;
    }

    // Item views are cached and reused across renderData calls
    private TextView getItemView(int position) {
        TextView itemView;
        if (position < mItemView.size()) {
            itemView = mItemView.get(position);
        } else {
            itemView = new TextView(getContext());
            itemView.setOnClickListener(this);
            itemView.setTextColor(ColorUtil.createColorStateList(getResources().getColor(R.color.text_color_gray), getResources().getColor(R.color.bkt_red_48)));
            itemView.setGravity(Gravity.CENTER);

            int dp2Px1 = DensityUtil.dp2px(1);
            LayerDrawable layerDrawable1 = DrawableFactory.translucentDrawable(0, 0, 0, dp2Px1, getResources().getColor(R.color.background_gray), Color.WHITE);
            LayerDrawable layerDrawable2 = DrawableFactory.translucentDrawable(0, 0, 0, dp2Px1 * 2, getResources().getColor(R.color.bkt_red_48), Color.WHITE);
            // Two layered backgrounds, a gray one built with 1dp and a red one built with 2dp, are
            // given to a state list, so the look follows the view's state.
            itemView.setBackground(DrawableFactory.createStateListDrawable(layerDrawable1, layerDrawable2, layerDrawable2, null));

            // The width is a placeholder; renderData overwrites it on every render.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);

            mItemView.add(itemView);
        }
        return itemView;
    }

    private void setupView() {
        setPadding(0, 0, 0, 0);
        setBackground(DrawableFactory.translucentDrawable(0, 0, 0, 0, getResources().getColor(R.color.background_gray), Color.WHITE));
        setScrollBarSize(0);
        mGroups = new LinearLayout(getContext());
        // The width wraps its content so the row can grow past the screen and scroll horizontally.
        mGroups.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Dividers are drawn only between items, never before the first or after the last.
        mGroups.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        MyDivDrawable divDrawable = new MyDivDrawable(getResources().getColor(R.color.bkt_gray_82));
        mGroups.setDividerDrawable(divDrawable);
        addView(mGroups);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 if the clicked view is not a current child, and then no event fires.
        int index = -1;
        for (int i = 0; i < mGroups.getChildCount(); i++) {
            View childView = mGroups.getChildAt(i);
            if (childView == v) {
                v.setSelected(true);
                index = i;
            } else {
                childView.setSelected(false);
            }
        }
        if (index >= 0 && groupSelectListener != null) {
            groupSelectListener.onGroupSelected(mList.get(index));
        }
    }

    public final void renderData(List<BMGroup> list) {
        this.mList = list;
        // Zero or one group hides the strip, since there is nothing to choose between. Views from
        // an earlier render stay in mGroups, but hidden.
        if (StringUtils.isEmptyList(mList) || mList.size() <= 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            int itemWidth;
            // Fewer than five groups share the screen width evenly: 3 groups on a 1080px screen
            // get 360px each. Five or more get screenWidth / 4.5, which is 240px there, so four
            // and a half items show.
            if (mList.size() < 5) {
                itemWidth = DensityUtil.getScreenWidth() / mList.size();
            } else {
                itemWidth = (int) (DensityUtil.getScreenWidth() / 4.5f);
            }
            for (int i = 0, length = mList.size(); i < length; i++) {
                TextView itemText = getItemView(i);
                itemText.setText(mList.get(i).getName());
                itemText.getLayoutParams().width = itemWidth;

                // Only views created during this call lack a parent. Cached views are already in
                // mGroups, and adding them again would throw.
                if (itemText.getParent() == null) {
                    mGroups.addView(itemText);
                }

                // The first group starts selected, but no listener call is made for it.
                if (i == 0) {
                    itemText.setSelected(true);
                }
            }
            // Remove views left over from a longer previous list
            int childCount = mGroups.getChildCount();
            for (int i = childCount - 1; i >= mList.size(); i--) {
                mGroups.removeViewAt(i);
            }
        }

    }


    public interface OnGroupSelectListener {
        void onGroupSelected(BMGroup group);
    }
}
