/*
 * Lays out promotional deep links as a titled grid of equal-sized tiles, three per row, and opens
 * a tile's link when it is tapped. renderData stores the list and calls render, which clears the
 * view, adds the title and positions the tiles through renderMode3 and renderImage using
 * RelativeLayout rules. Each row goes BELOW an anchor, and each tile goes RIGHT_OF its neighbour.
 * Tiles are cached by index and tagged with it, so onClick maps a tap back to its entry in mList.
 * Tile size is fixed once in setupView from the screen width.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import app.util.DeepLinkRouter;
import app.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMMainHomeSpreadView extends RelativeLayout implements View.OnClickListener {
    /**
     * Tiles indexed by list position, created on demand by getImageView and reused across renders.
     */
    private List<BMMainHomeSpreadItemView> mItemViews = new ArrayList<>(3);
    private TextView mTitle;
    private int mMargin;
    /**
     * Set once by initModeWidth and applied to every tile in renderImage.
     */
    private int mMode3Width;
    private int mMode3Hight;

    public BMMainHomeSpreadView(Context context) {
        this(context, null);
    }

    /**
     * Returns the cached tile for i, or creates one with a generated id (needed as a BELOW or
     * RIGHT_OF anchor) and tag i for onClick. Callers request indices in ascending order, so a new
     * tile lands at position i.
     */
    private BMMainHomeSpreadItemView getImageView(int i) {
        BMMainHomeSpreadItemView view = null;
        if (mItemViews.size() > i) {
            view = mItemViews.get(i);
        } else {
            view = new BMMainHomeSpreadItemView(getContext());
            view.setId(generateViewId());
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setTag(i);
            mItemViews.add(view);
            view.setOnClickListener(this);
        }

        return view;
    }

    private TextView getTitle() {
        if (mTitle == null) {
            mTitle = new TextView(getContext());
            mTitle.setId(generateViewId());
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mTitle.setTextColor(getResources().getColor(R.color.black_4a));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(40));
            params.bottomMargin = DensityUtil.dp2px(5);
            mTitle.setLayoutParams(params);
            mTitle.setGravity(Gravity.BOTTOM);
            mTitle.setText("协会&联盟");
        }

        return mTitle;
    }

    private void initModeWidth(int w) {
        // Three tiles share the width left after two gaps. With a 1020px inner width and a 20px
        // gap, (1020 − 40) / 3 = 326px, and the height is (int)(1.11 × 326) = 361px.
        mMode3Width = (w - (mMargin << 1)) / 3;
        mMode3Hight = (int) (1.11f * mMode3Width);
    }


    private List<BMDeepLinkModel> mList;

    // lays out at most twelve items in rows of three below the title
    private void render() {
        int len = mList.size();
        // Visibility is reset first so that a previous empty render does not keep the view hidden.
        setVisibility(VISIBLE);
        // Removing everything detaches all cached tiles. renderImage re-adds only the tiles used
        // now, so tiles beyond the new length drop out.
        removeAllViews();
        addView(getTitle());
        if (len == 0) {
            setVisibility(GONE);
        } else if (len == 1) {
            renderMode3(mTitle, mList.get(0), getImageView(0), null, null, null, null);
        } else if (len == 2) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), null, null);
        } else if (len == 3) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
        } else if (len == 4) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            // Each row's anchor is the first tile of the row above (index 0, 3 or 6), or the title
            // for the first row. mItemViews.get on those indices works because the previous
            // renderMode3 call already created them through getImageView. With 5 items, tiles 0–2
            // go under the title and tiles 3–4 go under tile 0.
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), null, null, null, null);
        } else if (len == 5) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), null, null);
        } else if (len == 6) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), mList.get(5), getImageView(5));
        } else if (len == 7) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), mList.get(5), getImageView(5));
            renderMode3(mItemViews.get(3), mList.get(6), getImageView(6), null, null, null, null);
        } else if (len == 8) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), mList.get(5), getImageView(5));
            renderMode3(mItemViews.get(3), mList.get(6), getImageView(6), mList.get(7), getImageView(7), null, null);
        } else if (len == 9) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), mList.get(5), getImageView(5));
            renderMode3(mItemViews.get(3), mList.get(6), getImageView(6), mList.get(7), getImageView(7), mList.get(8), getImageView(8));
        } else if (len == 10) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), mList.get(5), getImageView(5));
            renderMode3(mItemViews.get(3), mList.get(6), getImageView(6), mList.get(7), getImageView(7), mList.get(8), getImageView(8));
            renderMode3(mItemViews.get(6), mList.get(9), getImageView(9), null, null, null, null);
        } else if (len == 11) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), mList.get(5), getImageView(5));
            renderMode3(mItemViews.get(3), mList.get(6), getImageView(6), mList.get(7), getImageView(7), mList.get(8), getImageView(8));
            renderMode3(mItemViews.get(6), mList.get(9), getImageView(9), mList.get(10), getImageView(10), null, null);
        } else if (len >= 12) {
            renderMode3(mTitle, mList.get(0), getImageView(0), mList.get(1), getImageView(1), mList.get(2), getImageView(2));
            renderMode3(mItemViews.get(0), mList.get(3), getImageView(3), mList.get(4), getImageView(4), mList.get(5), getImageView(5));
            renderMode3(mItemViews.get(3), mList.get(6), getImageView(6), mList.get(7), getImageView(7), mList.get(8), getImageView(8));
            renderMode3(mItemViews.get(6), mList.get(9), getImageView(9), mList.get(10), getImageView(10), mList.get(11), getImageView(11));
        }
    }

    private void renderImage(View top, BMMainHomeSpreadItemView left, BMDeepLinkModel model, BMMainHomeSpreadItemView onLayout, int mode, boolean lastColumnInRow) {
        // Rules from the previous render are cleared before new ones are added, since a reused
        // tile may now sit in a different row or column.
        LayoutParams params = (LayoutParams) onLayout.getLayoutParams();
        params.width = mMode3Width;
        params.height = mMode3Hight;
        params.removeRule(BELOW);
        params.removeRule(RIGHT_OF);
        if (top != null) {
            params.topMargin = mMargin;
            params.addRule(BELOW, top.getId());
        } else {
            params.topMargin = 0;
        }
        // The third tile gets no right margin, so a full row is three tiles plus two gaps wide.
        params.rightMargin = lastColumnInRow ? 0 : mMargin;
        if (left != null) {
            params.addRule(RIGHT_OF, left.getId());
        }
        // Only tiles detached by render's removeAllViews are added back, so a tile is never added
        // while it still has a parent.
        if (onLayout.getParent() == null) {
            addView(onLayout);
        }
        onLayout.setVisibility(VISIBLE);
        onLayout.renderData(model);
    }

    private void renderMode3(View anchor, BMDeepLinkModel model1, BMMainHomeSpreadItemView to1,
                             BMDeepLinkModel model2, BMMainHomeSpreadItemView to2, BMDeepLinkModel model3, BMMainHomeSpreadItemView to3) {
        if (to1 != null) {
            // The first tile of a row has no left neighbour, so it aligns to the parent's left
            // padding.
            renderImage(anchor, null, model1, to1, 3, false);
        }
        if (to2 != null) {
            renderImage(anchor, to1, model2, to2, 3, false);
        }
        if (to3 != null) {
            // Only the third tile counts as the last column, so a row with fewer tiles keeps the
            // right margin on its final tile.
            renderImage(anchor, to2, model3, to3, 3, true);
        }
    }

    private void setupView() {
        int margin = DensityUtil.dp2px(15);
        // The width comes from the screen, not from the view's measured size, minus the 15dp side
        // padding on each side.
        int width = DensityUtil.getScreenWidth() - (margin << 1);
        // Integer division, then doubling: if 15dp is 30px, 30 / 3 = 10, so the gap is 20px and
        // the bottom padding is twice that, 40px.
        mMargin = margin / 3;
        mMargin = mMargin << 1;
        setPadding(margin, 0, margin, mMargin << 1);
        setBackgroundColor(0xffffffff);
        initModeWidth(width);
    }

    public BMMainHomeSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }


    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackPageClick("page_home_click", "recommend");
        // The tag is the tile's list index, so it points into the mList from the latest
        // renderData.
        DeepLinkRouter.open(getContext(), mList.get((Integer) v.getTag()).getDeepLink());
    }

    public final void renderData(List<BMDeepLinkModel> list) {
        // Kept as given: render reads it now, and onClick reads it again on later taps.
        mList = list;
        render();
    }
}
