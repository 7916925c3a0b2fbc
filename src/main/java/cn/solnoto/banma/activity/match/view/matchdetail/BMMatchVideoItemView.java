/*
 * Builds the video highlights section for one match: a gray band, a title row with a more button,
 * a 1dp divider, and a horizontal strip of video cards. renderData binds a list of
 * BMTeamVideoModel to cards, reusing cached cards by position and removing extras from the strip.
 * The section handles every click itself. A card opens a game live or video detail screen based on
 * its position, and the more button opens the lives screen for the stored match id.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamVideoModel;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import app.util.BMBaseRouter;

import java.util.ArrayList;
import java.util.List;

public class BMMatchVideoItemView extends RelativeLayout implements View.OnClickListener {

    private TextView mMore;
    private LinearLayout mLayout;
    /**
     * Caches cards by position. The cache only grows, so cards removed from the strip stay here
     * and can be added back later.
     */
    private List<BMMatchHomeVideoItemView> mItemViews = new ArrayList<BMMatchHomeVideoItemView>();
    /**
     * Holds the list last passed to renderData. A card's child index in the strip is also its
     * index in this list.
     */
    private List<BMTeamVideoModel> mList = new ArrayList<BMTeamVideoModel>();
    private String mMatchId;
    private List<BMTeamVideoModel> videoList = new ArrayList<>();

    public BMMatchVideoItemView(Context context, String matchId) {
        super(context, null);
        mMatchId = matchId;
        setupView();
        initListener();
    }

    /**
     * Returns the cached card at this index, or creates one 170dp wide with 4dp side margins and
     * appends it to the cache. This method does not add new cards to the strip; renderData does
     * that.
     */
    private BMMatchHomeVideoItemView getItemView(int index) {
        if (index < mItemViews.size()) {
            return mItemViews.get(index);
        }

        BMMatchHomeVideoItemView itemView = new BMMatchHomeVideoItemView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(170), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dpToPx(4);
        itemView.setLayoutParams(layoutParams);

        mItemViews.add(itemView);

        return itemView;
    }

    private void initListener() {
        mMore.setOnClickListener(this);
    }

    private void setupView() {
        int unit = DensityUtil.dpToPx(1);
        int height = 40 * unit;
        int padding = 12 * unit;
        int horizontalPadding = 15 * unit;
        int halfPadding = 10 * unit;

        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.bkt_gray_87));
        view.setId(View.generateViewId());
        // The top band reuses the 10dp halfPadding value as its height.
        int lineHeight = halfPadding;
        ViewGroup.LayoutParams lineLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        addView(view, lineLayoutParams);


        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(getResources().getColor(R.color.text_color_dark));

        title.setText("赛事集锦");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.BELOW, view.getId());
        layoutParams.leftMargin = DensityUtil.dpToPx(15);
        addView(title, layoutParams);

        mMore = new TextView(getContext());
        mMore.setText("更多");

        mMore.setGravity(Gravity.CENTER_VERTICAL);
        mMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mMore.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mMore.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        mMore.setBackground(DrawableFactory.createTransparentPressState());
        // The more button shares the title's 40dp row height, sits below the band and is pinned to
        // the right edge.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        layoutParams1.addRule(ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.BELOW, view.getId());
        addView(mMore, layoutParams1);

        View topLine = new View(getContext());
        topLine.setId(View.generateViewId());
        topLine.setBackgroundColor(getResources().getColor(R.color.background_gray));
        // A 1dp divider goes under the title, and the scroll strip is placed below it.
        LayoutParams topLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, unit);
        topLineLayoutParams.addRule(BELOW, title.getId());
        addView(topLine, topLineLayoutParams);

        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setScrollBarSize(0);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(BELOW, topLine.getId());
        addView(scrollView, layoutParams2);

        mLayout = new LinearLayout(getContext());
        mLayout.setClickable(false);
        mLayout.setClipChildren(false);
        // The strip gets 10dp left, 12dp top and 10dp bottom padding. Its bottom margin of 20 is
        // raw pixels, not dp.
        mLayout.setPadding(halfPadding, padding, 0, halfPadding);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, 0, 0, 20);
        scrollView.addView(mLayout, layoutParams3);

    }

    @Override
    public void onClick(View v) {
        // Any view other than the more button is treated as a card, and its position among the
        // strip's children picks the model from mList. A view not found in the strip leaves index
        // at -1, and nothing happens.
        if (v != mMore) {
            int index = -1;
            for (int i = 0, len = mLayout.getChildCount(); i < len; i++) {
                View child = mLayout.getChildAt(i);
                if (v == child) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                BMTeamVideoModel model = mList.get(index);

                // Models whose obj type is bm_game open the game live screen with the obj id and
                // video id. All other models open the video detail screen.
                if ("bm_game".equals(model.getObjType())) {
                    BMBaseRouter.BMGameliveActivity2ForResult(model.getObjId(), model.getVideoId(), 0);
                } else {
                    BMBaseRouter.BMVideoDetailActivity(model.getVideoId(), model.getObjType(), model.getObjId(), null);
                }

            }
        } else {
            BMBaseRouter.BMMatchLivesActivity(mMatchId);
        }

    }

    public final void renderData(List<BMTeamVideoModel> list) {
        this.mList = list;
        int count = list.size();
        int i = 0;
        for (; i < count; i++) {
            BMTeamVideoModel model = list.get(i);
            BMMatchHomeVideoItemView itemView = getItemView(i);
            itemView.renderData(model);
            itemView.setOnClickListener(this);
            // A card already in the strip keeps its place. Only new cards, or cards removed
            // earlier that have no parent, are appended, so the strip order follows the list
            // order.
            if (itemView.getParent() == null) {
                mLayout.addView(itemView);
            }
        }

        // remove surplus item views from the end so indices stay valid
        for (int len = mLayout.getChildCount(); i < len; len--) {
            mLayout.removeViewAt(len - 1);
        }
    }
}
