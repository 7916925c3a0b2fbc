/*
 * Builds a vertical match-information card entirely in code: a gray spacer, a header row with a
 * title and a right-hand label, a tag row, a date line, a tappable location line and a block of
 * organizer names. renderData fills these from a MatchItem, adds tags and hides rows depending on
 * which fields are set, and keeps the MatchItem for onClick. Tapping the location passes its
 * coordinates and name to BMMapHelp.onFindMapApp, but only when both coordinates are present and
 * not both zero. renderData uses the same test to decide whether the row shows its trailing arrow.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.bmmap.BMMapHelp;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.widget.PredicateLayout;

import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchInfoView extends LinearLayout implements View.OnClickListener {
    private TextView mMore;
    private TextView mGameType;
    private TextView mTeamCount;
    private TextView mTime;
    private TextView mLocation;
    private TextView mEndorser;
    /**
     * Last MatchItem passed to renderData; onClick reads its coordinates and location name from
     * here.
     */
    private MatchItem mData;
    private TextView mRuleType;
    private TextView mSportType;
    /**
     * Flow container for the tag views; renderData clears and refills it on each call.
     */
    private PredicateLayout mTags;

    public BMMatchInfoView(Context context) {
        this(context, null);
    }

    public BMMatchInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        // Only the location row is wired to onClick.
        initListener();
    }

    private void initListener() {
        mLocation.setOnClickListener(this);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        // All sizes derive from one dp unit in pixels. dp2_5 uses integer division, so with dp1 =
        // 3 it is 15 / 2 = 7, not 7.5.
        int dp1 = DensityUtil.dp2px(1);
        int dp40 = 40 * dp1;
        int dp15 = 15 * dp1;
        int dp5 = 5 * dp1;
        int dp2_5 = dp5 / 2;
        View headerView = new View(getContext());
        headerView.setBackgroundColor(getResources().getColor(R.color.bkt_gray_87));
        // A 10dp gray band that sits above the header row.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 10 * dp1));

        RelativeLayout infoItemView = new RelativeLayout(getContext());
        addView(infoItemView, new LayoutParams(LayoutParams.MATCH_PARENT, dp40));
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setText("赛事信息");
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(dp15, 0, 0, 0);
        title.setTextColor(getResources().getColor(R.color.text_color_dark));
        infoItemView.addView(title, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMore = new TextView(getContext());
        mMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mMore.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mMore.setBackground(DrawableFactory.createTransparentPressState());
        mMore.setText("更多");
        mMore.setGravity(Gravity.CENTER);
        // Fixed width of 60dp (4 × 15dp), pinned to the right edge of the 40dp header.
        RelativeLayout.LayoutParams moreLayoutParams = new RelativeLayout.LayoutParams(4 * dp15, LayoutParams.MATCH_PARENT);
        moreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        infoItemView.addView(mMore, moreLayoutParams);

        View divImage = new View(getContext());
        divImage.setBackgroundColor(getResources().getColor(R.color.background_gray));
        // A 1dp gray line under the header row.
        addView(divImage, new LayoutParams(LayoutParams.MATCH_PARENT, dp1));

        mTags = new PredicateLayout(getContext());
        LayoutParams tagsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int dp15tmp = DensityUtil.dp2px(15);
        tagsParams.leftMargin = tagsParams.rightMargin = tagsParams.topMargin = dp15tmp;
        addView(mTags, tagsParams);

        // The four tag TextViews are created once here, all in the same small orange rounded
        // style. They are not added to the layout here; renderData adds them into mTags in a fixed
        // order.
        mGameType = new TextView(getContext());
        mGameType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mGameType.setTextColor(getResources().getColor(R.color.bm_orange_6));
        mGameType.setBackground(DrawableFactory.createRoundedSolidDrawable(dp1, getResources().getColor(R.color.bm_orange_2), 1, getResources().getColor(R.color.bm_orange_6)));
        mGameType.setPadding(dp5, dp2_5, dp5, dp2_5);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mGameType.setLayoutParams(layoutParams);

        mTeamCount = new TextView(getContext());
        mTeamCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTeamCount.setTextColor(getResources().getColor(R.color.bm_orange_6));
        mTeamCount.setBackground(DrawableFactory.createRoundedSolidDrawable(dp1, getResources().getColor(R.color.bm_orange_2), 1, getResources().getColor(R.color.bm_orange_6)));
        mTeamCount.setPadding(dp5, dp2_5, dp5, dp2_5);
        LayoutParams layoutParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTeamCount.setLayoutParams(layoutParamsText);

        mRuleType = new TextView(getContext());
        mRuleType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mRuleType.setTextColor(getResources().getColor(R.color.bm_orange_6));
        mRuleType.setBackground(DrawableFactory.createRoundedSolidDrawable(dp1, getResources().getColor(R.color.bm_orange_2), 1, getResources().getColor(R.color.bm_orange_6)));
        mRuleType.setPadding(dp5, dp2_5, dp5, dp2_5);
        LayoutParams layoutParamsTextRuleType = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRuleType.setLayoutParams(layoutParamsTextRuleType);

        mSportType = new TextView(getContext());
        mSportType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mSportType.setTextColor(getResources().getColor(R.color.bm_orange_6));
        mSportType.setBackground(DrawableFactory.createRoundedSolidDrawable(dp1, getResources().getColor(R.color.bm_orange_2), 1, getResources().getColor(R.color.bm_orange_6)));
        mSportType.setPadding(dp5, dp2_5, dp5, dp2_5);
        LayoutParams layoutParamsSportType = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSportType.setLayoutParams(layoutParamsSportType);

        mTime = new TextView(getContext());
        mTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_icon_match_date, 0, 0, 0);
        mTime.setCompoundDrawablePadding(DensityUtil.dp2px(3));
        mTime.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 15dp left and top margins. renderData later rewrites the top margin and the height,
        // depending on whether a location is shown.
        layoutParams2.leftMargin = layoutParams2.topMargin = dp15;
        addView(mTime, layoutParams2);

        mLocation = new TextView(getContext());
        // Starts with a trailing arrow; renderData removes it when the match has no usable
        // coordinates.
        mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_icon_match_location, 0, R.drawable.match_rule_arrow, 0);
        mLocation.setCompoundDrawablePadding(DensityUtil.dp2px(3));
        mLocation.setGravity(Gravity.CENTER_VERTICAL);
        mLocation.setBackground(DrawableFactory.createTransparentPressState());
        mLocation.setPadding(dp15, 0, dp15, 0);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, dp40);
        addView(mLocation, layoutParams3);

        mEndorser = new TextView(getContext());
        mEndorser.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mEndorser.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mEndorser.setPadding(dp15, dp15, dp15, dp15);
        mEndorser.setLineSpacing(0, 1.5f);
        mEndorser.setBackground(DrawableFactory.translucentDrawable(0, dp1, 0, 0, getResources().getColor(R.color.background_gray), Color.WHITE));
        LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mEndorser, layoutParams4);

    }

    @Override
    public void onClick(View v) {
        // Both coordinate strings must be non-empty before they are parsed as doubles. The pair
        // (0, 0) counts as no location, so nothing opens.
        if (!StringUtils.isEmpty(mData.getLatitude()) && !StringUtils.isEmpty(mData.getLongitude())) {
            double latitude = Double.parseDouble(mData.getLatitude());
            double longitude = Double.parseDouble(mData.getLongitude());
            if (latitude == 0 && longitude == 0) {
                return;
            }
            BMMapHelp.onFindMapApp(latitude, longitude, mData.getLocation());
        }
    }

    /**
     * Each call sets the visibility of every row again, so reusing the view for another match does
     * not keep old rows showing.
     */
    public final void renderData(MatchItem data) {
        this.mData = data;
        // Clears first because the same four tag views are added again below, and adding a view
        // that still has a parent throws.
        mTags.removeAllViews();

        String gameType = data.getGameType();
        int teamLimitCount = data.getTeamLimitCount();
        String type = data.getType(); //比赛级别：cup-杯赛，league-联赛
        String ruleType = data.getRuleType();
        int teamScoreOrderRule = data.getTeamScoreOrderRule();//积分规则：0-胜负关系，1-净胜球，2-红黄牌

        if (!StringUtils.isEmpty(gameType)) {
            mGameType.setText(gameType);
            mTags.addView(mGameType);
        }
        // A limit of zero or less means no team-count tag. A limit of 16 is formatted with %d, so
        // 16 goes in front of the suffix.
        if (teamLimitCount > 0) {
            mTeamCount.setText(String.format("%d支球队", teamLimitCount));
            mTags.addView(mTeamCount);
        }

        // Rule type and match level merge into one tag, separated by a space when both exist:
        // ruleType "X" with type "cup" gives "X 杯赛". A level other than cup or league adds
        // nothing, so with no rule type as well, the tag is left out.
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(ruleType)) {
            sb.append(ruleType);
        }
        if (!StringUtils.isEmpty(type)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if ("cup".equals(type)) {
                sb.append("杯赛");
            } else if ("league".equals(type)) {
                sb.append("联赛");
            }
        }
        if (sb.length() > 0) {
            mRuleType.setText(sb);
            mTags.addView(mRuleType);
        }
        // Score-order values 0, 1 and 2 each set their own text on the sport-type tag; any other
        // value adds no tag.
        if (teamScoreOrderRule == 0) {
            mSportType.setText("胜负关系优先");
            mTags.addView(mSportType);
        } else if (teamScoreOrderRule == 1) {
            mSportType.setText("净胜球优先");
            mTags.addView(mSportType);
        } else if (teamScoreOrderRule == 2) {
            mSportType.setText("红黄牌优先");
            mTags.addView(mSportType);

        }

        String beginDate = data.getBeginDate();
        String endDate = data.getEndDate();
        // Both dates are needed, and if either is missing the whole date line is hidden. Otherwise
        // each date is reformatted to yyyy/MM/dd and the two are joined with a hyphen.
        if (StringUtils.isEmpty(beginDate) || StringUtils.isEmpty(endDate)) {
            mTime.setVisibility(GONE);
        } else {
            beginDate = DateUtil.formatDate(beginDate, null, "yyyy/MM/dd");
            endDate = DateUtil.formatDate(endDate, null, "yyyy/MM/dd");
            mTime.setText(String.format("%s-%s", beginDate, endDate));
            mTime.setVisibility(VISIBLE);
        }

        String location = data.getLocation();
        if (!StringUtils.isEmpty(location)) {
            mLocation.setText(location);
            mLocation.setVisibility(VISIBLE);
            // With a location row below it, the date line wraps its text and keeps a 15dp gap
            // above.
            LayoutParams layoutParams = (LayoutParams) mTime.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = DensityUtil.dp2px(15);
            // Same coordinate test as onClick, so the arrow shows only when a tap would open a
            // map.
            if (!StringUtils.isEmpty(mData.getLatitude()) && !StringUtils.isEmpty(mData.getLongitude())) {
                double latitude = Double.parseDouble(mData.getLatitude());
                double longitude = Double.parseDouble(mData.getLongitude());
                if (latitude == 0 && longitude == 0) {
                    mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_icon_match_location, 0, 0, 0);
                } else {
                    mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_icon_match_location, 0, R.drawable.match_rule_arrow, 0);
                }
            } else {
                mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_icon_match_location, 0, 0, 0);
            }
        } else {
            mLocation.setVisibility(GONE);
            // Without a location, the date line takes the location row's 40dp height and drops its
            // top margin, filling the space the hidden row leaves.
            LayoutParams layoutParams = (LayoutParams) mTime.getLayoutParams();
            layoutParams.height = mLocation.getLayoutParams().height;
            layoutParams.topMargin = 0;
        }

        String endorser = data.getEndorser();
        String contactor = data.getContactor();
        String coorganizer = data.getCoorganizer();
        String supervisor = data.getSupervisor();
        // Each organizer role that is present adds one labeled line ending in a newline, always in
        // the same order.
        StringBuilder content = new StringBuilder();
        if (!StringUtils.isEmpty(endorser)) {
            content.append("主办方: ").append(endorser).append('\n');
        }
        if (!StringUtils.isEmpty(contactor)) {
            content.append("承办方: ").append(contactor).append('\n');
        }
        if (!StringUtils.isEmpty(coorganizer)) {
            content.append("协办方: ").append(coorganizer).append('\n');
        }
        if (!StringUtils.isEmpty(supervisor)) {
            content.append("指导单位: ").append(supervisor).append('\n');
        }
        if (content.length() > 0) {
            // Drops the final newline so no blank line shows at the bottom; for example, only the
            // first and fourth roles give two lines. With no role set, the block is hidden
            // instead.
            content.deleteCharAt(content.length() - 1);
            mEndorser.setText(content);
            mEndorser.setVisibility(VISIBLE);
        } else {
            mEndorser.setVisibility(GONE);
        }
    }

}
