/*
 * Renders one union event card: a title, a square icon, sport type, date range, location, a
 * colored state label and a live badge, then up to three sub-event rows and a "more" row when
 * there are more. The fixed children are built once in the constructor. renderData fills them from
 * a BMUnionMatch, then renderMatches attaches, reuses or detaches lazily created sub-event rows,
 * so one instance can be re-rendered with new data. The rendered model is kept in mData so onClick
 * can map a tapped row back to its match and open either a web page or a native detail screen.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMManageMatch;
import cn.solnoto.banma.match.model.BMUnionMatch;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.MatchShareUrlUtil;
import app.util.ImageLoader2;

import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表项
 */
public class BMUnionMatchItemView extends RelativeLayout implements View.OnClickListener {

    private TextView mChineseName;
    private ImageView mIcon;
    private TextView mSportType;
    private TextView mDate;
    private ImageView mOfficial;
    private TextView mLocation;
    private TextView mState;
    /**
     * Lazily filled cache of sub-event rows, where entry i always renders match i of the current
     * data; rows are only requested for indexes 0 to 2, so it never holds more than three.
     */
    private List<BMUnionMatchGroupItemView> mMatches;
    private BMUnionMatchMoreView mMore;

    /**
     * Model from the last renderData call, read by onClick to pick the target of a tap.
     */
    private BMUnionMatch mData;

    public BMUnionMatchItemView(Context context) {
        this(context, null);
    }

    public BMUnionMatchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * Returns the cached row for index, or creates and caches a new one when index equals the
     * cache size. Callers must request indexes in order from 0, because a new row is anchored
     * below row index - 1 (or below the icon for row 0), and a skipped index would make that
     * lookup fail.
     */
    private BMUnionMatchGroupItemView getItemView(int index) {
        if (index >= mMatches.size()) {
            BMUnionMatchGroupItemView itemView = new BMUnionMatchGroupItemView(getContext());
            // A generated id is needed so the next row and the more row can anchor BELOW this row.
            itemView.setId(View.generateViewId());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            if (index > 0) {
                lp.addRule(BELOW, mMatches.get(index - 1).getId());
            } else {
                lp.addRule(BELOW, mIcon.getId());
            }
            itemView.setLayoutParams(lp);
            // Clicks go to this view's onClick, which finds the row's index by identity in
            // mMatches.
            itemView.setOnClickListener(this);

            mMatches.add(itemView);
            return itemView;
        }
        return mMatches.get(index);
    }

    private void initListener() {

    }

    /**
     * Shows the first three matches in reused rows, detaches surplus cached rows and shows the
     * more row for the remainder. Example: with 5 matches, rows 0 to 2 are rendered and the more
     * row reads 2, below row 2. A later render with 2 matches reuses rows 0 and 1 and removes both
     * row 2 and the more row.
     */
    private void renderMatches(List<BMManageMatch> matches, String unionName) {
        if (!StringUtils.isEmptyList(matches)) {
            if (mMatches == null) {
                mMatches = new ArrayList<BMUnionMatchGroupItemView>(4);
            }
            int i = 0;
            BMUnionMatchGroupItemView lastView = null;
            int size = matches.size();
            for (i = 0; i < size; i++) {
                // Caps the visible rows at three; i keeps its value after the loop, so the next
                // loop starts at the first unused row.
                if (i >= 3) {
                    break;
                }
                BMUnionMatchGroupItemView itemView = getItemView(i);
                itemView.renderData(matches.get(i), unionName);
                // A reused row may still be attached from the previous render, and adding a view
                // that already has a parent throws.
                if (itemView.getParent() == null) {
                    addView(itemView);
                }
                lastView = itemView;
            }

            // Detaches cached rows beyond the ones just rendered but keeps them in the cache for
            // reuse.
            size = mMatches.size();
            for (; i < size; ++i) {
                View v = mMatches.get(i);
                if (v.getParent() != null) {
                    removeView(v);
                }
            }

            if (matches.size() > 3) {
                if (mMore == null) {
                    mMore = new BMUnionMatchMoreView(getContext());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(43));
                    lp.addRule(ALIGN_PARENT_LEFT);
                    lp.leftMargin = DensityUtil.dp2px(15);
                    mMore.setLayoutParams(lp);
                    mMore.setOnClickListener(this);
                }

                // Shows how many matches are hidden; for example, 7 matches give 4.
                mMore.renderData(matches.size() - 3);

                // The old BELOW rule is removed first because the last visible row can differ
                // between renders; in this branch the loop has run three times, so lastView is
                // set.
                if (lastView != null) {
                    ((LayoutParams) mMore.getLayoutParams()).removeRule(BELOW);
                    ((LayoutParams) mMore.getLayoutParams()).addRule(BELOW, lastView.getId());
                    if (mMore.getParent() == null) {
                        addView(mMore);
                    }
                }
            } else {
                if (mMore != null && mMore.getParent() != null) {
                    removeView(mMore);
                }
            }
        } else {
            // A null or empty list detaches every row and the more row; nothing is discarded, so a
            // later non-empty render reuses them.
            if (mMatches != null) {
                for (View v : mMatches) {
                    if (v.getParent() != null) {
                        removeView(v);
                    }
                }
            }
            if (mMore != null && mMore.getParent() != null) {
                removeView(mMore);
            }

        }
    }

    /**
     * Builds the fixed children once, with all sizes as multiples of 1dp in pixels. RelativeLayout
     * rules tie the header children to the icon and the sport type view, which is why those views
     * get generated ids.
     */
    private void setupView() {
        Resources resources = getResources();
        int colorGray = resources.getColor(R.color.bkt_gray_53);
        int base = DensityUtil.dp2px(1f);
        int defWidth = 70 * base;
        int chineseNameSize = 16;
        int stateImgWidth = 54 * base;
        int stateImgHeight = 18 * base;
        int margin = 15 * base;
        int mar = 10 * base;
        int firstMargin = mar;

        // The top padding equals the top inset passed to both background layers (normal and
        // pressed), so the content and that inset line up.
        setPadding(0, firstMargin, 0, 0);
        setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createInsetColorLayer(0, firstMargin, 0, 0, resources.getColor(R.color.bkt_gray_87), Color.WHITE),
                DrawableFactory.createInsetColorLayer(0, firstMargin, 0, 0, resources.getColor(R.color.bkt_gray_87),
                        DrawableFactory.translucentDrawable.getColor())));

        mChineseName = new TextView(getContext());
        mChineseName.setId(View.generateViewId());
        mChineseName.setMaxLines(2);
        mChineseName.setTextSize(TypedValue.COMPLEX_UNIT_SP, chineseNameSize);
        mChineseName.setTextColor(resources.getColor(R.color.bkt_gray_3));
        // The title spans the full width with a 35dp right margin and at most two lines, ending in
        // an ellipsis.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = margin;
        lp.topMargin = margin;
        lp.rightMargin = 35 * base;
        mChineseName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mChineseName, lp);

        mIcon = new ImageView(getContext());
        mIcon.setId(View.generateViewId());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A 70dp square icon sits below the title; sport type, date, location and the badge are
        // placed to its right.
        lp = new LayoutParams(defWidth, defWidth);
        lp.topMargin = firstMargin;
        lp.leftMargin = margin;
        lp.rightMargin = firstMargin;
        lp.bottomMargin = margin;
        lp.addRule(BELOW, mChineseName.getId());
        addView(mIcon, lp);

        mSportType = new TextView(getContext());
        mSportType.setId(View.generateViewId());
        mSportType.setTextColor(colorGray);
        mSportType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_TOP, mIcon.getId());
        lp.addRule(RIGHT_OF, mIcon.getId());
        addView(mSportType, lp);

        mDate = new TextView(getContext());
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDate.setTextColor(colorGray);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RIGHT_OF, mSportType.getId());
        lp.addRule(ALIGN_TOP, mSportType.getId());
        lp.leftMargin = firstMargin;
        addView(mDate, lp);

        mOfficial = new ImageView(getContext());
        mOfficial.setId(View.generateViewId());
        // A 54 by 18dp badge aligned to the icon's bottom edge.
        lp = new LayoutParams(stateImgWidth, stateImgHeight);
        lp.addRule(RIGHT_OF, mIcon.getId());
        lp.addRule(ALIGN_BOTTOM, mIcon.getId());
        addView(mOfficial, lp);

        mLocation = new TextView(getContext());
        mLocation.setGravity(Gravity.CENTER_VERTICAL);
        mLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLocation.setTextColor(colorGray);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RIGHT_OF, mIcon.getId());
        lp.addRule(BELOW, mSportType.getId());
        // Location fills the space between the sport type row and the badge, centered vertically
        // within it.
        lp.addRule(ABOVE, mOfficial.getId());
        lp.rightMargin = margin;
        addView(mLocation, lp);

        mState = new TextView(getContext());
        mState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The state label sits at the right edge, level with the sport type text.
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_TOP, mSportType.getId());
        lp.rightMargin = margin;
        addView(mState, lp);
    }

    @Override
    public void onClick(View v) {
        // The more row opens a web page for the whole union; which URL builder is used depends on
        // getIsBangSaiShi() being greater than zero.
        if (v == mMore) {
            if (mData.getIsBangSaiShi() > 0) {
                BMBaseRouter.BMWebViewDetailActivity(MatchShareUrlUtil.getBangSaiShiUnionUrl(mData.getId()),
                        null, null);
            } else {
                BMBaseRouter.BMWebViewDetailActivity(MatchShareUrlUtil.getUnionMatchUrl(mData.getId()),
                        null, null);
            }
        } else {
            int count = mMatches.size();
            // Row i was rendered from match i of mData, so the same index picks the model. With
            // getIsBangSaiShi() above zero a web page opens; otherwise the native match detail
            // screen opens.
            for (int i = 0; i < count; ++i) {
                if (v == mMatches.get(i)) {
                    BMManageMatch data = mData.getMatches().get(i);
                    if (mData.getIsBangSaiShi() > 0) {
                        BMBaseRouter.BMWebViewDetailActivity(MatchShareUrlUtil.getBangSaiShiMatchUrl(data.getId()),
                                null, null);
                    } else {
                        BMBaseRouter.BMMatchDetailActivity(data.getId());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills every fixed child from data and then renders the sub-event rows; it can be called
     * again on the same instance with new data.
     */
    public final void renderData(BMUnionMatch data) {
        Resources resources = getResources();
        mData = data;
        mChineseName.setText(data.getChineseName());
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(data.getIcon(), 4), mIcon);
        if (StringUtils.isEmpty(data.getGameType())) {
            // Without a game type only the sport type shows; otherwise the text is "sport/game".
            mSportType.setText(String.format("%s", data.getSportType()));
        } else {
            mSportType.setText(String.format("%s/%s", data.getSportType(), data.getGameType()));
        }
        mLocation.setText(data.getLocation());
        String beginDate = data.getBeginDate();
        if (!StringUtils.isEmpty(beginDate)) {
            // Only a begin date of exactly 24 characters is turned into a "yyyy/MM/dd - MM/dd"
            // range of the begin and end dates. The range is written back into data, so the model
            // itself changes and later reads of getBeginDate() return the range.
            if (beginDate.length() == 24) {
                data.setBeginDate(String.format("%s - %s",
                        DateUtil.formatDate(data.getBeginDate(), null, "yyyy/MM/dd"),
                        DateUtil.formatDate(data.getEndDate(), null, "MM/dd")));
            }
            mDate.setText(data.getBeginDate());
        } else {
            mDate.setText("");
        }

        // Maps states 0 to 3 to pending, in progress, ended and registration open, each with its
        // color; any other value leaves the previous text and color in place.
        switch (data.getState()) {
            case 0:
                mState.setText("待开赛");
                mState.setTextColor(resources.getColor(R.color.text_color_green_2));
                break;
            case 1:
                mState.setText("进行中");
                mState.setTextColor(resources.getColor(R.color.text_color_red));
                break;
            case 2:
                mState.setText("已结束");
                mState.setTextColor(resources.getColor(R.color.text_color_gray));
                break;
            case 3:
                mState.setText("报名中");
                mState.setTextColor(resources.getColor(R.color.text_color_red));
                break;
        }

        // Value 0 hides the badge with INVISIBLE rather than GONE, keeping its layout box, which
        // the location view uses as its ABOVE anchor. Value 1 shows one badge image and any other
        // value shows the other.
        if (data.getOfficialLive() == 0) {
            mOfficial.setImageResource(R.drawable.bm_gfzb);
            mOfficial.setVisibility(View.INVISIBLE);
        } else if (data.getOfficialLive() == 1) {
            mOfficial.setImageResource(R.drawable.bm_gfzb);
            mOfficial.setVisibility(View.VISIBLE);
        } else {
            mOfficial.setImageResource(R.drawable.bm_zzzb);
            mOfficial.setVisibility(View.VISIBLE);
        }

        // Rows are rendered last and receive the union name along with each match.
        renderMatches(data.getMatches(), data.getChineseName());
    }
}
