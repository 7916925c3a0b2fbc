/*
 * Builds a card for one game's rating: date, both teams' badges, names and scores, the overall
 * rating score, and a count label that toggles a list of other users' ratings underneath.
 * renderData binds a BMUserGameRate and remembers the team, user and sport type. The first expand
 * with no cached list fetches it from the server, stores it into the data object's others field
 * and draws it through renderOthers. The count label's selected state means expanded, and it is
 * disabled while a toggle is in progress so repeated taps cannot start parallel requests.
 * renderData must run before any click, since onClick reads mData.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMGameOtherUserRate;
import cn.solnoto.banma.model.BMUserGameRate;
import cn.solnoto.banma.model.GetBMGameUserRatingListModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;
import util.ToastUtil;

class BMGameUserItemView extends RelativeLayout implements View.OnClickListener {
    public BMGameUserItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    /**
     * Only the count label reacts to taps; the rest of the card is not clickable.
     */
    private void initListener() {
        mCount.setOnClickListener(this);
    }

    private TextView mDate;
    private ImageView mHomeBadge, mAwayBadge;
    private TextView mHome, mAway;
    private TextView mHomeScore, mAwayScore;
    private TextView mCount, mScore;
    private LinearLayout mUsers;

    private void setupView() {
        setBackground(DrawableFactory.createRoundRect(DensityUtil.dp2px(5), Color.WHITE, 1, 0xffE8E8E8));
        mDate = new TextView(getContext());
        mDate.setId(View.generateViewId());
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mDate.setText("2025.12.12");
        mDate.setTextColor(0xffA8A8A8);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.leftMargin = DensityUtil.dp2px(6);
        // The top margin is twice the left margin, so the date sits 12dp from the top and 6dp from
        // the left.
        param.topMargin = param.leftMargin * 2;
        addView(mDate, param);

        mHomeBadge = new ImageView(getContext());
        mHomeBadge.setId(View.generateViewId());
        mHomeBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        param = new LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        param.addRule(ALIGN_TOP, mDate.getId());
        param.addRule(RIGHT_OF, mDate.getId());
        param.leftMargin = DensityUtil.dp2px(12);
        addView(mHomeBadge, param);

        mAwayBadge = new ImageView(getContext());
        mAwayBadge.setId(View.generateViewId());
        mAwayBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        param = new LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        param.addRule(ALIGN_LEFT, mHomeBadge.getId());
        param.addRule(BELOW, mHomeBadge.getId());
        // The bottom margin leaves 12dp between the away row and the expandable list attached
        // below it.
        param.topMargin = param.bottomMargin = DensityUtil.dp2px(12);
        addView(mAwayBadge, param);

        TextView scoreTitle = new TextView(getContext());
        scoreTitle.setId(View.generateViewId());
        scoreTitle.setText("分");
        scoreTitle.setTextColor(0xff767676);
        scoreTitle.setGravity(Gravity.CENTER_VERTICAL);
        scoreTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(ALIGN_TOP, mHomeBadge.getId());
        // Aligning to the home badge's top and the away badge's bottom makes the label span both
        // team rows, so its centred text sits between them.
        param.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        param.addRule(ALIGN_PARENT_RIGHT);
        param.rightMargin = DensityUtil.dp2px(10);
        param.bottomMargin = DensityUtil.dp2px(7);
        addView(scoreTitle, param);

        mScore = new TextView(getContext());
        mScore.setId(View.generateViewId());
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mScore.setTextColor(0xffF16B35);
        mScore.getPaint().setFakeBoldText(true);
        mScore.setGravity(Gravity.CENTER_VERTICAL);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(ALIGN_TOP, mHomeBadge.getId());
        param.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        // The score is placed to the left of its label, which is pinned to the right edge.
        param.addRule(LEFT_OF, scoreTitle.getId());
        param.bottomMargin = DensityUtil.dp2px(10);
        param.rightMargin = DensityUtil.dp2px(4);
        addView(mScore, param);

        mCount = new TextView(getContext());
        mCount.setId(View.generateViewId());
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mCount.setTextColor(0xff767676);
        mCount.setGravity(Gravity.BOTTOM);
        mCount.setBackground(DrawableFactory.createPressedBackground());
        mCount.setCompoundDrawablePadding(DensityUtil.dp2px(6));
        // Right arrow when collapsed, bottom arrow when selected (expanded)
        mCount.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableFactory.createStateDrawable(
                getResources().getDrawable(R.drawable.user_detail_right_arrow),
                null,
                getResources().getDrawable(R.drawable.user_detail_bottom_arrow),
                null
        ), null);
        mCount.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(8), DensityUtil.dp2px(8), DensityUtil.dp2px(8));
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(ALIGN_TOP, mAwayBadge.getId());
        param.addRule(ALIGN_PARENT_RIGHT);
        param.rightMargin = DensityUtil.dp2px(2);
        addView(mCount, param);

        mHomeScore = new TextView(getContext());
        mHomeScore.setId(View.generateViewId());
        mHomeScore.setTextColor(0xff3D3D3D);
        mHomeScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mHomeScore.getPaint().setFakeBoldText(true);
        mHomeScore.setBackgroundResource(R.drawable.all_radius_light_gray_2dp);
        mHomeScore.setGravity(Gravity.CENTER);
        param = new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(22));
        param.rightMargin = DensityUtil.dp2px(20);
        param.addRule(ALIGN_TOP, mHomeBadge.getId());
        param.addRule(ALIGN_BOTTOM, mHomeBadge.getId());
        // Both score boxes anchor left of the count label, so mCount must be created and given its
        // id before these rules are built.
        param.addRule(LEFT_OF, mCount.getId());
        addView(mHomeScore, param);

        mAwayScore = new TextView(getContext());
        mAwayScore.setId(View.generateViewId());
        mAwayScore.setTextColor(0xff3D3D3D);
        mAwayScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mAwayScore.getPaint().setFakeBoldText(true);
        mAwayScore.setBackgroundResource(R.drawable.all_radius_light_gray_2dp);
        mAwayScore.setGravity(Gravity.CENTER);
        param = new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(22));
        param.rightMargin = DensityUtil.dp2px(20);
        param.addRule(ALIGN_TOP, mAwayBadge.getId());
        param.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        param.addRule(LEFT_OF, mCount.getId());
        addView(mAwayScore, param);

        mHome = new TextView(getContext());
        mHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHome.setTextColor(0xff3D3D3D);
        mHome.setGravity(Gravity.CENTER_VERTICAL);
        mHome.setSingleLine();
        mHome.setEllipsize(TextUtils.TruncateAt.END);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RIGHT_OF, mHomeBadge.getId());
        param.addRule(ALIGN_TOP, mHomeBadge.getId());
        param.addRule(ALIGN_BOTTOM, mHomeBadge.getId());
        // Each name is squeezed between its badge and its score box on one line and is cut with an
        // ellipsis when too long.
        param.addRule(LEFT_OF, mHomeScore.getId());
        param.leftMargin = DensityUtil.dp2px(12);
        addView(mHome, param);

        mAway = new TextView(getContext());
        mAway.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAway.setTextColor(0xff3D3D3D);
        mAway.setGravity(Gravity.CENTER_VERTICAL);
        mAway.setSingleLine();
        mAway.setEllipsize(TextUtils.TruncateAt.END);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RIGHT_OF, mAwayBadge.getId());
        param.addRule(ALIGN_TOP, mAwayBadge.getId());
        param.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        param.addRule(LEFT_OF, mAwayScore.getId());
        param.leftMargin = DensityUtil.dp2px(12);
        addView(mAway, param);

        mUsers = new LinearLayout(getContext());
        mUsers.setOrientation(LinearLayout.VERTICAL);
        // The list starts hidden and is shown only by renderOthers when there are rows to display.
        mUsers.setVisibility(GONE);
        mUsers.setBackground(DrawableFactory.createCornerRect(0, 0, DensityUtil.dp2px(5), DensityUtil.dp2px(5), Color.WHITE, 1, 0xFFE8E8E8));
        param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.addRule(BELOW, mAwayBadge.getId());
        addView(mUsers, param);
    }

    private BMUserGameRate mData;
    private String mUserId;
    private String mTeamId;
    private String mSportType;

    /**
     * Rebuilds the expanded list from mData.others each time, dropping any earlier rows first.
     * With rows it shows the list and marks the count label selected; with a null or empty list it
     * hides the list and unselects the label. It re-enables the count label on both paths, which
     * ends the disabled period started in onClick.
     */
    private void renderOthers() {
        mUsers.removeAllViews();
        if (!StringUtils.isEmptyList(mData.others)) {
            int size = mData.others.size();
            for (int i = 0; i < size; i++) {
                BMGameOtherUserRate item = mData.others.get(i);
                BMTeamUserScoreItemView view = new BMTeamUserScoreItemView(getContext());
                // Only the final row gets true; for three rows the flags are false, false, true.
                view.renderData(item, i == size - 1 ? true : false);
                mUsers.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            mUsers.setVisibility(VISIBLE);
            mCount.setSelected(true);
        } else {
            mUsers.setVisibility(GONE);
            mCount.setSelected(false);
        }
        mCount.setEnabled(true);
    }

    /**
     * Binds one game and stores the identifiers that a later fetch of the other users' ratings
     * needs; a showStatePos of exactly 1 is the value that opens the list immediately.
     */
    public final void renderData(BMUserGameRate data, String passport, String teamId, String sportType, int showStatePos) {
        mTeamId = teamId;
        mUserId = passport;
        mData = data;
        mSportType = sportType;
        // Keeps the first ten characters of beginDate and turns dashes into dots, so a yyyy-MM-dd
        // prefix becomes yyyy.MM.dd; a beginDate shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        mDate.setText(data.beginDate.substring(0, 10).replaceAll("-", "."));
        mHome.setText(data.homeTeamName);
        mAway.setText(data.awayTeamName);

        ImageLoader2.displayImage(getContext(), ServerConfig.getSizedImageUrlMode1(data.homeTeamBadge, 4), mHomeBadge, 1000);
        ImageLoader2.displayImage(getContext(), ServerConfig.getSizedImageUrlMode1(data.awayTeamBadge, 4), mAwayBadge, 1000);

        mScore.setText(data.ratingScore);
        // A negative score is shown as "-": for example -1 shows "-" while 0 shows "0".
        mHomeScore.setText(data.homeScore >= 0 ? String.valueOf(data.homeScore) : "-");
        mAwayScore.setText(data.awayScore >= 0 ? String.valueOf(data.awayScore) : "-");

        // The rating quantity is formatted as a decimal count before the fixed suffix, so 7
        // renders as "7" followed by it.
        mCount.setText(String.format("%d条评价", data.ratingQuantity));
        // Calling renderOthers here lets a card whose data already holds a fetched list open
        // expanded straight away, and collapses it otherwise.
        renderOthers();
        // Expand the rating list right away when requested
        if (showStatePos - 1 == 0 && !mCount.isSelected()) {
            // performClick goes through onClick, so when no list is cached this starts the server
            // request.
            mCount.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCount) {
            // Stays disabled until renderOthers or the error callback re-enables it, so a second
            // tap cannot send a duplicate request while one is pending.
            mCount.setEnabled(false);
            if (!mCount.isSelected()) {
                // Marked selected before the request so the arrow flips at once.
                mCount.setSelected(true);
                // Null means the list was never fetched; a non-null list, even an empty one, is
                // reused without another request.
                if (mData.others == null) {
                    StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
                    sb.append("GetBMGameUserRatingList.json?");
                    sb.append("&gameId=");
                    sb.append(mData.id);
                    sb.append("&teamId=");
                    sb.append(mTeamId);
                    sb.append("&userId=");
                    sb.append(mUserId);
                    // The passport is sent only for a logged-in session, and the sport type only
                    // when one was given.
                    if (AccountManager.getInstance().isLoggedIn()) {
                        sb.append("&passport=");
                        sb.append(AccountManager.getInstance().getSessionValue().getId());
                    }
                    if (mSportType != null) {
                        sb.append("&sportType=");
                        sb.append(mSportType);
                    }
                    RequestManager.getInstance().request(sb.toString(),
                            GetBMGameUserRatingListModel.class, new Response.Listener<GetBMGameUserRatingListModel>() {
                                @Override
                                public void onResponse(GetBMGameUserRatingListModel obj) {
                                    // Caching the list on the data object means later collapses
                                    // and expands redraw it without fetching again.
                                    mData.others = obj.list;
                                    renderOthers();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError err) {
                                    // On failure the error message is toasted and the label is
                                    // re-enabled so it can be tapped again.
                                    ToastUtil.show(err.getMessage());
                                    mCount.setEnabled(true);
                                }
                            });
                } else {
                    renderOthers();
                }
            } else {
                // Collapsing only hides the list; the cached rows in mData.others are kept for the
                // next expand.
                mCount.setSelected(false);
                mUsers.setVisibility(GONE);
                mCount.setEnabled(true);
            }
        }
    }
}
