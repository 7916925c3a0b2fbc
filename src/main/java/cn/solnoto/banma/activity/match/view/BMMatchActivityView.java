/*
 * Builds a match-schedule row entirely in code inside a RelativeLayout: an optional delete button,
 * a background image, a live-status label, an edit button, a title, a date line and a bottom
 * divider, all placed with dp-based margins. renderData binds one match and one game to the row,
 * toggles the delete column and the divider, and maps the game's live status to label text, colour
 * and icon. It also stores the match and game for onClick, which sends delete taps to the host
 * list activity and edit taps to the match-creation route, so renderData has to run before taps do
 * anything useful.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.BMMatchScheduleListActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

class BMMatchActivityView extends RelativeLayout implements View.OnClickListener {

    private ImageView mBackground2;
    private TextView mCatalog;
    private TextView mDate;
    private TextView mStatus;
    private View mLine;
    private ImageView mDelete;
    private ImageView mEdit;

    /**
     * Both are null until renderData runs and onClick reads them, so before the first render an
     * edit tap does nothing and a delete tap passes null to deleteGame.
     */
    private MatchItem mMatch;
    private BMGameInfoModel mGame;

    public BMMatchActivityView(Context context) {
        super(context);
        // setupView must run first because initListener attaches this view as the listener on
        // mDelete and mEdit, which are only created there.
        setupView();
        initListener();
    }

    private void initListener() {
        mDelete.setOnClickListener(this);
        mEdit.setOnClickListener(this);
    }

    private void setupView() {

        // With dp2px scaling, defaultMargin is 10dp, defaultMargin2 is 20dp and defaultSize is
        // 40dp; the repeated ListItemWidth - defaultMargin * 7 comes to about 18dp (88dp minus
        // 70dp, give or take pixel rounding).
        int ListItemHeight = DensityUtil.dp2px(56);
        int ListItemWidth = DensityUtil.dp2px(88);
        int defaultMargin = DensityUtil.dp2px(10);
        int defaultMargin2 = defaultMargin * 2;
        int defaultSize = defaultMargin * 4;


        mDelete = new ImageView(getContext());
        mDelete.setId(View.generateViewId());
        mDelete.setVisibility(GONE);
        mDelete.setImageResource(R.drawable.bm_icon_mg_delete);
        mDelete.setBackground(DrawableFactory.createTransparentPressState());
        mDelete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The delete column is 50dp wide (40 + 10) and 76dp tall (20 + 56), which matches the
        // background image's 56dp height plus its 10dp top and bottom margins.
        LayoutParams deleteParams = new LayoutParams(defaultSize + defaultMargin, defaultMargin2 + ListItemHeight);
        addView(mDelete, deleteParams);

        mBackground2 = new ImageView(getContext());
        mBackground2.setId(View.generateViewId());
        mBackground2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams backgroundParams = new LayoutParams(ListItemWidth, ListItemHeight);
        backgroundParams.bottomMargin = defaultMargin;
        backgroundParams.topMargin = defaultMargin;
        backgroundParams.leftMargin = ListItemWidth - defaultMargin * 7;
        backgroundParams.rightMargin = defaultMargin;
        // Anchored to the right of the delete button; renderData rewrites leftMargin to 0 or 18dp
        // depending on whether that button is shown.
        backgroundParams.addRule(RelativeLayout.RIGHT_OF, mDelete.getId());
        addView(mBackground2, backgroundParams);


        mStatus = new TextView(getContext());
        mStatus.setId(View.generateViewId());
        mStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // A 4dp gap (40 / 10) between the status text and the live icon that renderData may put on
        // its left.
        mStatus.setCompoundDrawablePadding(defaultSize / 10);
        mStatus.setGravity(15);
        LayoutParams dataParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dataParams.addRule(ALIGN_PARENT_RIGHT);
        // The status label sits 2dp (10 / 5) below the top of the background image and about 18dp
        // in from the right edge.
        dataParams.addRule(ALIGN_TOP, mBackground2.getId());
        dataParams.topMargin = defaultMargin / 5;
        dataParams.rightMargin = ListItemWidth - defaultMargin * 7;
        addView(mStatus, dataParams);

        // No id is generated because no other view is positioned relative to the edit button; it
        // is a 40dp square under the status label.
        mEdit = new ImageView(getContext());
        mEdit.setImageResource(R.drawable.bm_match_edit);
        mEdit.setBackground(DrawableFactory.createTransparentPressState());
        mEdit.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams manageParams = new LayoutParams(defaultSize, defaultSize);
        manageParams.addRule(RelativeLayout.BELOW, mStatus.getId());
        manageParams.addRule(ALIGN_PARENT_RIGHT);
        manageParams.rightMargin = defaultMargin / 5;
        addView(mEdit, manageParams);

        mCatalog = new TextView(getContext());
        mCatalog.setId(View.generateViewId());
        mCatalog.getPaint().setFakeBoldText(true);
        mCatalog.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mCatalog.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_TOP, mBackground2.getId());
        titleParams.addRule(RIGHT_OF, mBackground2.getId());
        // Full width minus a 98dp right margin (88 + 10), which keeps the title clear of the
        // status label and edit button on the right.
        titleParams.rightMargin = ListItemWidth + defaultMargin;
        addView(mCatalog, titleParams);

        mDate = new TextView(getContext());
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDate.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mDate.setSingleLine();
        mDate.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams dateParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dateParams2.addRule(BELOW, mCatalog.getId());
        // Aligning start and end to the title gives the date the same horizontal span, and
        // single-line ellipsizing cuts it off at the end when it does not fit.
        dateParams2.addRule(ALIGN_START, mCatalog.getId());
        dateParams2.addRule(ALIGN_END, mCatalog.getId());
        addView(mDate, dateParams2);

        mLine = new View(getContext());
        mLine.setBackgroundColor(getResources().getColor(R.color.bkt_gray_85));
        // The height of 2 is in raw pixels, not dp; the divider is inset about 18dp on both sides.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        lineParams.rightMargin = ListItemWidth - defaultMargin * 7;
        lineParams.leftMargin = ListItemWidth - defaultMargin * 7;
        addView(mLine, lineParams);

    }

    @Override
    public void onClick(View v) {
        // Only mDelete and mEdit get this listener, so the else branch handles the edit button.
        if (v == mDelete) {
            Context context = getContext();
            // Deletion is handed to the host activity only when the view's context is that list
            // activity; in any other context the tap does nothing.
            if (context instanceof BMMatchScheduleListActivity) {
                ((BMMatchScheduleListActivity) context).deleteGame(mGame);
            }
        } else {
            // Opens the match editor through the router with the match's id, type, sport type and
            // round counts, plus the game id.
            if (getContext() instanceof BMNavigationActivity && mMatch != null) {
                BMBaseRouter.BMCreateMatchActivityActivity(mMatch.getId(), mMatch.getType(), mMatch.getSportType(), mMatch.getRoundCount(), mMatch.getKnockoutRoundCount(), 0, 0, mGame.getId());
            }

        }
    }

    public void renderData(boolean showDelete, final MatchItem match, final BMGameInfoModel game, final boolean showLine) {
        // Showing delete sets the background's left margin to zero so the image sits right against
        // the 50dp delete column; hiding it restores an 18dp inset. The existing params object is
        // edited in place.
        if (showDelete) {
            mDelete.setVisibility(View.VISIBLE);
            LayoutParams backgroundParams = ((LayoutParams) mBackground2.getLayoutParams());
            backgroundParams.leftMargin = 0;
        } else {
            mDelete.setVisibility(View.GONE);
            LayoutParams backgroundParams = ((LayoutParams) mBackground2.getLayoutParams());
            backgroundParams.leftMargin = DensityUtil.dp2px(18);
        }
        mMatch = match;
        mGame = game;

        Resources res = getResources();
        // When match is null or has no image, the ImageView is left untouched and keeps any image
        // it showed before.
        if (match != null && !StringUtils.isEmpty(match.getBackgroundImage2())) {
            String backgroundUrl = ServerConfig.getSizedImageUrlMode1(match.getBackgroundImage2(), 4);
            ImageLoader2.loadImage(backgroundUrl, mBackground2);
        }

        // game must be non-null because its catalog, dates and live status are read
        // unconditionally.
        mCatalog.setText(game.getCatalog());
        // Both dates are cut by position: characters 0–9 give the day and 11–15 the time,
        // producing the day, two spaces, the start time, a dash and the end time. A date shorter
        // than 16 characters throws StringIndexOutOfBoundsException.
        String dateStr = game.getBeginDate().substring(0, 10) + "  " + game.getBeginDate().substring(11, 16) + "-" + game.getEndDate().substring(11, 16);
        mDate.setText(dateStr);
        mLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
        // mGame was just set to game, so this reads the same object; 0 selects the self-service
        // live label and any other value selects the official one.
        final int officalLive = mGame.getOfficalLive();
        if (game.getLiveStatus() != null) {
            // Status codes: 0 and -3 show an upcoming-broadcast label in blue; 1 shows the live
            // label with the live icon in red; 2, 3 and 4 show the same label in red with the icon
            // cleared; any other code, or a missing live status, shows a live-not-enabled label in
            // gray.
            switch (game.getLiveStatus().getStatus()) {
                case 0:
                case -3:
                    mStatus.setText("即将直播");
                    mStatus.setTextColor(res.getColor(R.color.bkt_blue_3));
                    break;
                case 1:
                    if (officalLive == 0) {
                        mStatus.setText("自助直播");
                    } else {
                        mStatus.setText("官方直播");
                    }
                    mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_live_s, 0, 0, 0);
                    mStatus.setTextColor(res.getColor(R.color.bkt_red_48));
                    break;
                case 4:
                case 2:
                case 3:
                    if (officalLive == 0) {
                        mStatus.setText("自助直播");
                    } else {
                        mStatus.setText("官方直播");
                    }
                    mStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mStatus.setTextColor(res.getColor(R.color.bkt_red_48));
                    break;
                default:
                    mStatus.setText("未开通直播");
                    mStatus.setTextColor(res.getColor(R.color.gray_50));
            }
        } else {
            mStatus.setText("未开通直播");
            mStatus.setTextColor(res.getColor(R.color.gray_50));
        }
    }
}
