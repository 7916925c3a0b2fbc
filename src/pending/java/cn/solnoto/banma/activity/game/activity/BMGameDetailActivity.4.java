package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMGameMVPView;
import cn.solnoto.banma.activity.game.view.BMGameUsersLayout;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmmap.BMMapHelp;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.InsuranceStatusModel;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {


    private String mGameId;
    private String mTeamId;
    private String mType;
    private BMGameDetailModel mGameDetail;
    private ArrayList<BMPlayerInfoModel> mOldParticipatedList = new ArrayList<>();

    private BMGameInfoModel mGameInfo;
    private BMGameMVPView mMvpView;
    private BMGameUsersLayout mGameUsersLayout;

    private TextView mAttendBtn;
    private TextView mSignSeq;
    private ViewGroup mRegBeginDate;
    private TextView mFieldAddress;
    private TextView mAbsentBtn;
    private TextView mUndeterminedBtn;
    private TextView mAttendanceBtn;
    private TextView mTagValidBtn;
    private TextView mBtnAddScore;
    private TextView mAwayTeamBtn;

    private View mAttendLayout;
    private RelativeLayout mRollCall;
    private View mInviteLayout;
    private View mSmsLayout;
    private boolean needShowADAlert = true;

    private View insuranceTipLayout;
    private TextView tvViewPolicy;
    private TextView tvInsuranceStatusTitle;
    private TextView tvInsuranceTipContent;


    private void getInsuranceStatus() {
        // The request needs the session's passport id, so nothing is fetched for guests and the
        // tip stays in its default state.
        if (AccountManager.getInstance().isLoggedIn()) {
            StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2())
                    .append("bminsurance/getUserGameInsurance?gameId=")
                    .append(mGameId).append("&passport=")
                    .append(AccountManager.getInstance().getSessionValue().getId());
            RequestManager.getInstance().request(builder.toString(),
                    InsuranceStatusModel.class,
                    new Response.Listener<InsuranceStatusModel>() {
                        @Override
                        public void onResponse(final InsuranceStatusModel data) {
                            tvInsuranceStatusTitle.setText(data.statusTitle);
                            tvInsuranceTipContent.setText(data.statusContent);
                            // Unknown status codes leave the layout's visibility and button as
                            // they were. Only the title, content and row click are updated. A null
                            // statusCode would throw here, because a switch on a String calls
                            // hashCode on it.
                            switch (data.statusCode) {
                                case "0":
                                    insuranceTipLayout.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    // 未投保
                                    insuranceTipLayout.setVisibility(mAttendBtn.getVisibility());
                                    insuranceTipLayout.setBackgroundColor(0x19d54f3f);
                                    tvViewPolicy.setBackgroundResource(R.drawable.all_radius_insurance_yellow_bg);
                                    tvViewPolicy.setText("本人投保");
                                    tvViewPolicy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AnalyticsTracker.trackClick("Page-regsuccess-Click", "Insure_order");
                                            showRecommendInsuranceDialog();
                                        }
                                    });
                                    // When the remind dialog is shown, the ad alert is turned off
                                    // so that the two dialogs do not stack.
                                    if (shouldShowInsuranceRemind(data)) {
                                        showInsuranceRemindDialog();
                                        needShowADAlert = false;
                                    }
                                    break;
                                case "2":
                                    // 已投保
                                    insuranceTipLayout.setVisibility(mAttendBtn.getVisibility());
                                    insuranceTipLayout.setBackgroundColor(0x263fd57b);
                                    tvViewPolicy.setBackgroundResource(R.drawable.all_radius_insurance_green_bg);
                                    tvViewPolicy.setText("查看保单");
                                    tvViewPolicy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!StringUtils.isEmpty(data.orderUrl)) {
                                                BMBaseRouter.BMWebViewDetailActivity(data.orderUrl, null, null);
                                            }
                                        }
                                    });
                                    break;
                            }
                            // The whole tip row opens insuranceUrl for every status, including
                            // "0". A row hidden by "0" still gets this listener, but it cannot be
                            // clicked while hidden.
                            insuranceTipLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!StringUtils.isEmpty(data.insuranceUrl)) {
                                        BMBaseRouter.BMWebViewDetailActivity(data.insuranceUrl, null, null);
                                    }
                                }
                            });
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The toast shows the Volley message, which can be null for some
                            // errors.
                            ToastUtil.show(volleyError.getMessage());
                        }
                    });
        }
    }

    private static String getShareMiniTitle(BMGameInfoModel game) {
        String title = "";
        // Unknown types give an empty title.
        switch (game.getType()) {
            case "game":
                if (StringUtils.isEmpty(game.getMatchId())) {
                    // Live status -3 and 0 both show as upcoming. Other codes add no prefix.
                    if (game.getLiveStatus() != null) {
                        switch (game.getLiveStatus().getStatus()) {
                            case -3:
                            case 0:
                                title += "[即将开始]";
                                break;
                            case 1:
                                title += "[直播中]";
                                break;
                            case 2:
                                title += "[全场录播]";
                                break;
                        }
                    }
                    title += game.getHomeTeamName() + " vs " + game.getAwayTeamName();
                    // A game that has not started invites sign-up, a running game says it is in
                    // progress, and a finished game gets no suffix.
                    if (!game.isStarted()) {
                        title += "，快来报名";
                    } else if (!game.isFinished()) {
                        title += "，正在进行";
                    }
                } else {
                    title += game.getHomeTeamName() + " vs " + game.getAwayTeamName();

                }
                // A negative score means no score is recorded. Once both scores are present, "vs"
                // is replaced, so "A vs B" becomes "A 2:1 B". This also replaces any "vs" found
                // inside a team name.
                if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
                    title = title.replace("vs", game.getHomeScore() + ":" + game.getAwayScore());
                }
                break;
            case "training":
                if (game.isFinished()) {
                    title += game.getHomeTeam().getName() + " 队内训练已经结束";
                } else {
                    title += game.getHomeTeam().getName() + " 队内训练，快来报名";
                }
                break;
            case "activity":
                if (game.isFinished()) {
                    title += game.getHomeTeam().getName() + " " + game.getCatalog() + "，活动已经结束。";
                } else {
                    title += game.getHomeTeam().getName() + " " + game.getCatalog() + "，快来报名";
                }
                break;
        }
        return title;
    }


    private static void getTrainingShareBage2(Context context, BMGameDetailModel game, LinearLayout layout, Drawable largeLogoDrawable) {


        layout.setGravity(Gravity.CENTER);


        //训练已安排
        TextView t1 = new TextView(context);
        t1.setText("训练已安排");
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        t1.setTextColor(0xfffff5d4);
        t1.getPaint().setFakeBoldText(true);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);


        layout.addView(t1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        ImageView mLogoImage = new ImageView(context);
        mLogoImage.setId(View.generateViewId());

        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(32, 32);
        imageLp.topMargin = 24;
        layout.addView(mLogoImage, imageLp);

        if (largeLogoDrawable != null) {
            mLogoImage.setImageDrawable(largeLogoDrawable);
        }

        //logo text

        TextView bagename = new TextView(context);
        bagename.setText(game.getGame().getHomeTeam().getName());
        bagename.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        bagename.setTextColor(Color.WHITE);

        bagename.setMaxLines(2);
        bagename.setEllipsize(TextUtils.TruncateAt.END);
        bagename.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bgLp.topMargin = 6;

        layout.addView(bagename, bgLp);


        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        int paddingH = 8;
        int paddingV = 12;

        info.setBackground(DrawableFactory.createRoundedDrawable(8, 0xff4f4e4e, 0, 0));
        info.setPadding(paddingH, paddingV, paddingH, paddingV);


        LinearLayout.LayoutParams eLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        eLp.rightMargin = 24;
        eLp.leftMargin = 24;
        eLp.topMargin = 14;
        layout.addView(info, eLp);

        //初始化时间
        Date enrolTime = DateUtil.parse(game.getGame().getRegBeginDate(), null);
        // The format result is inserted without a null check, so regBeginDate must parse.
        String beginString = DateUtil.format(enrolTime, "MM/dd HH:mm");


        TextView enrolTag = new TextView(context);


        enrolTag.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", beginString)));
        enrolTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        enrolTag.setTextColor(0xffc1c1c1);
        info.addView(enrolTag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // 人数

        TextView numTag = new TextView(context);

        // A limit of zero or less means unlimited places.
        if (game.getGame().getLimitAttendCount() > 0) {

            numTag.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>",
                    game.getGame().getLimitAttendCount())));
        } else {
            numTag.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        }
        numTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        numTag.setTextColor(0xffc1c1c1);
        LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numLp.topMargin = 10;
        info.addView(numTag, numLp);

        //时间

        Date beginTime = DateUtil.parse(game.getGame().getBeginDate(), null);


        // The pattern puts literal '%s' placeholders into the date format, so the weekday and the
        // end time are filled in by String.format afterwards. For example, it gives "周三 05/08
        // 19:00-21:00". This only works while the weekday and end-time strings hold no '%' signs
        // themselves.
        String beginDate = String.format(DateUtil.format(beginTime, "'%s' MM/dd HH:mm-'%s'"),
                DateUtil.getWeekDay(beginTime),
                DateUtil.format(DateUtil.parse(game.getGame().getEndDate(), null), "HH:mm"));

        TextView tB = new TextView(context);
        tB.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", beginDate)));
        tB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tB.setTextColor(0xffc1c1c1);

        LinearLayout.LayoutParams tBlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tBlp.topMargin = 10;

        info.addView(tB, tBlp);

        int specWidth = 424;
        int specHeight = 338;
        // The first layout pass gives the detached view a size before measuring. measure with
        // EXACTLY specs then sizes the children, and the second layout places them. The fixed
        // 424x338 px size matters because the view is never attached to a window, so nothing else
        // would lay it out.
        layout.layout(0, 0, specWidth, specHeight);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY);
        layout.measure(widthSpec, heightSpec);
        layout.layout(0, 0, specWidth, specHeight);

    }

    /**
     * 训练邀请
     */
    private static void getTrainingShareBage3(Context context, BMGameDetailModel game, LinearLayout layout, Drawable largeLogoDrawable) {
        String beginDate;

        int paddingH;
        int paddingV;


        layout.setGravity(Gravity.CENTER);

        //训练已安排
        TextView t1 = new TextView(context);
        t1.setText("训练已安排\n快来报名");
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        t1.setTextColor(0xfffff5d4);
        t1.getPaint().setFakeBoldText(true);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(t1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView mLogoImage = new ImageView(context);

        mLogoImage.setId(View.generateViewId());
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(48, 48);
        imageLp.topMargin = 24;
        layout.addView(mLogoImage, imageLp);
        if (largeLogoDrawable != null) {
            mLogoImage.setImageDrawable(largeLogoDrawable);
        }

        //logo text

        TextView bagename = new TextView(context);
        bagename.setText(game.getGame().getHomeTeam().getName());
        bagename.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        bagename.setTextColor(Color.WHITE);

        bagename.setMaxLines(2);
        bagename.setEllipsize(TextUtils.TruncateAt.END);
        bagename.setGravity(Gravity.CENTER_HORIZONTAL);


        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bgLp.topMargin = 10;
        layout.addView(bagename, bgLp);

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);


        paddingH = 0;
        paddingV = 16;


        info.setBackground(DrawableFactory.createRoundedDrawable(8, 0xff4f4e4e, 0, 0));
        info.setPadding(paddingH, paddingV, paddingH, paddingV);

        LinearLayout.LayoutParams eLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        eLp.rightMargin = 24;
        eLp.leftMargin = 24;
        eLp.topMargin = 26;
        layout.addView(info, eLp);

        //时间

        Date beginTime = DateUtil.parse(game.getGame().getBeginDate(), null);


        beginDate = String.format(DateUtil.format(beginTime, "'%s' MM/dd HH:mm-'%s'"),
                DateUtil.getWeekDay(beginTime),
                DateUtil.format(DateUtil.parse(game.getGame().getEndDate(), null), "HH:mm"));

        TextView tB = new TextView(context);
        tB.setText(beginDate);
        tB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tB.setTextColor(0xffffffff);
        tB.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams tBlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        info.addView(tB, tBlp);
        int specWidth = 424;
        int specHeight = 338;
        // This uses the same detached measure and layout sequence as the other badge, with the
        // same fixed 424x338 px size. Both badges should stay this size if they are drawn into the
        // same frame.
        layout.layout(0, 0, specWidth, specHeight);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY);
        layout.measure(widthSpec, heightSpec);
        layout.layout(0, 0, specWidth, specHeight);

    }


    private static ViewGroup getTrainingShareBageBottom(Context context, BMGameDetailModel game, Drawable largeLogoDrawable) {

        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        ImageView mLogoImage = new ImageView(context);

        rootView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The large radius turns the white background into a circle around the logo.
        mLogoImage.setBackground(DrawableFactory.createRoundedDrawable(10000, 0xFFFFFFFF, 0, 0));
        mLogoImage.setPadding(6, 6, 6, 6);
        if (largeLogoDrawable != null) {
            mLogoImage.setImageDrawable(largeLogoDrawable);
        }

        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(60, 60);
        imageLp.bottomMargin = 12;
        imageLp.topMargin = 12;

        mLogoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rootView.addView(mLogoImage, imageLp);
        TextView bagename = new TextView(context);
        bagename.setId(View.generateViewId());
        bagename.setText(game.getGame().getHomeTeam().getName());
        bagename.setTextColor(Color.WHITE);
        bagename.setGravity(Gravity.CENTER_HORIZONTAL);
        bagename.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        bagename.setEllipsize(TextUtils.TruncateAt.END);
        rootView.addView(bagename, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /**
         *  时间
         */
        RelativeLayout timeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.gravity = Gravity.CENTER_HORIZONTAL;
        timeLp.topMargin = 18;
        rootView.addView(timeLayout, timeLp);


        String endTime = DateUtils2.formatIsoTime(
                game.getGame().getEndDate(),
                "HH:mm");
        String string = DateUtils2.formatIsoTime(
                game.getGame().getBeginDate(),
                "'XX'MM/dd HH:mm-") + endTime;


        TextView dateText = new TextView(context);
        dateText.setId(View.generateViewId());
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // The pattern starts with the quoted literal "XX", so the first two characters of the
        // result are that literal and not part of the date. They go in the larger text, and the
        // rest is drawn beside it in the smaller one. This relies on formatIsoTime keeping the
        // literal unchanged as a two-character prefix.
        dateText.setText(string.substring(0, 2));
        dateText.setTextColor(Color.WHITE);


        RelativeLayout.LayoutParams dateLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dateLp.rightMargin = 3;

        timeLayout.addView(dateText, dateLp);

        TextView timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        timeText.setText(string.substring(2));
        timeText.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams timeLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The smaller time text sits right of the larger prefix and is bottom-aligned to it. The 1
        // px margin lifts its baseline slightly.
        timeLp2.addRule(RelativeLayout.RIGHT_OF, dateText.getId());
        timeLp2.addRule(RelativeLayout.ALIGN_BOTTOM, dateText.getId());
        timeLp2.bottomMargin = 1;
        timeLayout.addView(timeText, timeLp2);
        return rootView;
    }


    private void goAddScore() {
        BMGameInfoModel game = mGameDetail.getGame();
        // The third argument is true when the current team is not the home team, so the score
        // screen knows which side is editing. mTeamId must be non-null here. The participant list
        // is copied so the score screen cannot change this activity's list.
        BMBaseRouter.BMGameScoreActivityForResult(mGameId,
                mTeamId, !mTeamId.equals(game.getHomeTeamId()),
                game.getHomeScore(), game.getAwayScore(),
                mGameDetail.getGame().getHomePenalty(), mGameDetail.getGame().getAwayPenalty(),
                game.getHomeTeam().getBadge(), game.getAwayTeam().getBadge(),
                StringUtils.isEmpty(game.getHomeTeamAlias()) ? game.getHomeTeam().getName() : game.getHomeTeamAlias(), // 主队
                StringUtils.isEmpty(game.getAwayTeamAlias()) ? game.getAwayTeam().getName() : game.getAwayTeamAlias(), // 客队
                game.isTrainingPK(), game.getIsPK(), mOldParticipatedList == null ? null : new ArrayList<>(mOldParticipatedList), mGameDetail.getRelationTeam(), 0);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
        // Button text without "录入" means a score already exists, so the click counts as an edit
        // and not a first entry.
        if (mBtnAddScore != null && mBtnAddScore.getText().toString().indexOf("录入") < 0){
            TalkingDataSDK.onEvent(this, "gamedetail_score_edit", arguments);
        } else {
            TalkingDataSDK.onEvent(this, "gamedetail_score_input", arguments);
        }
        AnalyticsTracker.trackEvent("game_scores");
    }

    private void gotoMap() {
        BMMapHelp.onFindMapApp(mGameDetail.getGame().getLatitude(), mGameDetail.getGame().getLongitude(), mFieldAddress.getText().toString());
    }



    /*
    * 无球队时隐藏报名相关信息，仅比赛且有名单权限时显示点名入口
    *  */


    private void hideInfoNoTeamId() {
        // Once finished, the attend section stays only as a holder for roll call. It is shown only
        // for games where the user has roster rights.
        if (mGameInfo.isFinished()) {
            if ("game".equals(mGameInfo.getType()) && mGameDetail.getRosterOperationAuthInfo() != null) {
                mAttendLayout.setVisibility(View.VISIBLE);
                mRollCall.setVisibility(View.VISIBLE);
            } else {
                mAttendLayout.setVisibility(View.GONE);
                mRollCall.setVisibility(View.GONE);
            }
        } else {
            mAttendLayout.setVisibility(View.VISIBLE);
            if ("game".equals(mGameInfo.getType()) && mGameDetail.getRosterOperationAuthInfo() != null) {
                mRollCall.setVisibility(View.VISIBLE);
            } else {
                mRollCall.setVisibility(View.GONE);
            }

        }
        // Without a team, every sign-up, roster, invite, SMS and MVP control is hidden, whatever
        // the game state.
        mAttendBtn.setVisibility(View.GONE);
        mSignSeq.setVisibility(View.GONE);
        mRegBeginDate.setVisibility(View.GONE);
        mAbsentBtn.setVisibility(View.GONE);
        mUndeterminedBtn.setVisibility(View.GONE);
        mAttendanceBtn.setVisibility(View.GONE);
        mTagValidBtn.setVisibility(View.GONE);
        mGameUsersLayout.setVisibility(View.GONE);
        mInviteLayout.setVisibility(View.GONE);
        mAwayTeamBtn.setVisibility(View.GONE);
        mSmsLayout.setVisibility(View.GONE);
        mMvpView.setVisibility(View.GONE);
    }

    private void initBundle() {
        BaseBundle bundle = getIntent().getExtras();
        // With no extras at all, every id stays null.
        if (bundle != null) {
            mGameId = bundle.getString("gameId");
            mTeamId = bundle.getString("teamId");
            mType = bundle.getString("type");
            // Without a gameId extra, the ids are read from the launch URI's query. The URI data
            // must be present, or getData() returns null and this throws. Only the URI values are
            // used then; the extras' teamId and type are dropped.
            if (StringUtils.isEmpty(mGameId)) {
                mGameId = getIntent().getData().getQueryParameter("gameId");
                mTeamId = getIntent().getData().getQueryParameter("teamId");
                mType = getIntent().getData().getQueryParameter("type");
            }
        }
    }
}
