package cn.solnoto.banma.activity.game.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMGameMVPView;
import cn.solnoto.banma.activity.game.view.BMGameNormalInfoView;
import cn.solnoto.banma.activity.game.view.BMGameSponsorInfoView;
import cn.solnoto.banma.activity.game.view.BMGameUsersLayout;
import cn.solnoto.banma.activity.game.view.BMHeightChangeableInfoView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.InsuranceStatusModel;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.banma.ui.insurance.DateValidator;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMWeather;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * ****************************************************************************
 * 比赛/训练/活动详情页
 */
public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {

    private String mGameId;
    private String mTeamId;
    private BMGameDetailModel mGameDetail;
    private String mType;
    private boolean mIsGameRegEnd;
    private boolean mHasGameRegEnd;
    private boolean mIsOverdue;
    private String mTrackingId = "";
    private BMGameInfoModel mGameInfo;

    private TextView mWeather;
    private View insuranceTipLayout;
    private TextView mWind;
    private TextView mTemperature;
    private LinearLayout mWeatherImage;
    private ImageView mWindImage;

    private RelativeLayout mLocation;
    private TextView mFieldName;
    private TextView mFieldAddress;

    private TextView mAttendBtn;
    private TextView mAbsentBtn;
    private TextView mUndeterminedBtn;
    private TextView mTagValidBtn;
    private TextView mAttendanceBtn;

    private BMShareUtil mShareUtil;
    private BMGameNormalInfoView mSportType;
    private BMGameNormalInfoView mTags;
    private BMGameNormalInfoView mBeginDate;
    private BMGameNormalInfoView mRegEndDate;
    private BMGameNormalInfoView mCostDesc;
    private BMHeightChangeableInfoView mRemark;
    private View mSmsLayout;

    private View mAttendLayout;
    private BMGameMVPView mMvpView;
    private BMGameUsersLayout mGameUsersLayout;
    private boolean mCanAttend = false;
    private View mWeatherLayout;

    private PopupWindow mPopupWindow;
    private View mMatchTag;

    private Bitmap mShareBadge;
    private boolean mWaitingBadge;
    private boolean needShowADAlert = true;

    private ArrayList<BMPlayerInfoModel> mOldParticipatedList = new ArrayList<>();
    /**
     * 广告容器
     */
    private ViewGroup mJdlAd;
    private View mGameInfoView;


    private void setWeather() {
        // The whole weather row is shown only when the weather has an id. Weather and wind text
        // are then assumed non-null, since split and startsWith are called on them directly.
        if (mGameDetail.getWeather() != null && mGameDetail.getWeather().getId() != null) {
            mWeatherLayout.setVisibility(View.VISIBLE);
            // Old icons are cleared first so a repeated call does not stack icons from an earlier
            // render.
            mWeatherImage.removeAllViews();
            BMWeather weather = mGameDetail.getWeather();
            mTemperature.setText(weather.getTemperature());
            mWeather.setText(weather.getWeather());
            String weatherString = weather.getWeather();
            // The weather text can describe a change such as "A转B". Each part gets its own icon. A
            // part with no matching name still adds an empty ImageView, so the icon count always
            // equals the number of parts.
            String[] weatherList = weatherString.split("转");
            int count = weatherList.length;
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                String weatherTmp = weatherList[i];
                if (weatherTmp.equals("晴")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_sunny);
                } else if (weatherTmp.equals("多云")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_cloud);
                } else if (weatherTmp.equals("阴")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_overcast);
                } else if (weatherTmp.equals("阵雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_shower);
                } else if (weatherTmp.equals("雷阵雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_thundershower);
                } else if (weatherTmp.equals("雨夹雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_rainandsnow);
                } else if (weatherTmp.equals("雾")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_foggy);
                } else if (weatherTmp.equals("雷雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_thunderstorm);
                } else if (weatherTmp.equals("小雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_lightrain);
                } else if (weatherTmp.equals("中雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_moderaterain);
                } else if (weatherTmp.equals("大雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_heavyrain);
                } else if (weatherTmp.equals("小雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_lightsnow);
                } else if (weatherTmp.equals("中雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_moderatesnow);
                } else if (weatherTmp.equals("大雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_heavysnow);
                }
                mWeatherImage.addView(imageView);
                // A one-pixel-high spacer is placed between the two icons only when the weather
                // has exactly two parts, such as "晴转多云". With three or more parts, no spacers are
                // added.
                if (count == 2 && i == 0) {
                    TextView view = new TextView(this);
                    view.setHeight(DensityUtil.dp2px(1));
                    view.setWidth(DensityUtil.dp2px(5));
                    view.setBackgroundResource(android.R.color.white);
                    mWeatherImage.addView(view);
                }
            }
            String windString = weather.getWind();
            // The longer directions, such as "东南风", are tested with startsWith after the shorter
            // ones. They still match correctly because "东南风" does not start with "东风". Only the
            // matched direction prefix is removed, leaving the strength text. An unknown direction
            // leaves both the text and the previous icon unchanged.
            if (windString.startsWith("东风")) {
                windString = windString.replace("东风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_east);
            } else if (windString.startsWith("东南风")) {
                windString = windString.replace("东南风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_southeast);
            } else if (windString.startsWith("南风")) {
                windString = windString.replace("南风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_south);
            } else if (windString.startsWith("西南风")) {
                windString = windString.replace("西南风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_southwest);
            } else if (windString.startsWith("西风")) {
                windString = windString.replace("西风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_west);
            } else if (windString.startsWith("西北风")) {
                windString = windString.replace("西北风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_northwest);
            } else if (windString.startsWith("北风")) {
                windString = windString.replace("北风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_north);
            } else if (windString.startsWith("东北风")) {
                windString = windString.replace("东北风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_northeast);
            }
            mWind.setText(windString);
        } else {
            mWeatherLayout.setVisibility(View.GONE);
        }
    }

    private void setupGameInfoView() {
        BMGameInfoModel game = mGameDetail.getGame();
        // The pattern holds three time fields: the quoted 'XX' and 'HH:mm' stay as literal
        // placeholders, while the unquoted HH:mm is filled from the begin time. The literal
        // 'HH:mm' is later swapped for the end time, so a begin time of 09:00 gives "XX
        // 09:00-HH:mm   2024/05/01" before the swap.
        String dateText = "'XX'   HH:mm-'HH:mm'   yyyy/MM/dd";
        String dateString = DateUtils2.formatIsoTime(game.getBeginDate(), dateText);

        String endDate = game.getEndDate();
        if (StringUtils.isEmpty(endDate)) {
            //没有结束时间
            Date tempDate = DateUtils2.parseIsoTime(game.getBeginDate());
            // With no end date, the end time is the begin time plus the duration in minutes. For
            // example, 09:00 plus 90 minutes gives 10:30. The begin date must parse, because
            // tempDate is dereferenced without a null check.
            tempDate.setTime(tempDate.getTime() + game.getDuration() * 60 * 1000);
            // String.replace swaps every "HH:mm" it finds, but after formatting only the literal
            // placeholder is left, so exactly one end time is inserted.
            dateString = dateString.replace("HH:mm", DateUtils2.formatDate(tempDate, "HH:mm"));
            mBeginDate.setDesc(dateString);
        } else {
            //有时间
            Date tempDate = DateUtils2.parseIsoTime(endDate);
            dateString = dateString.replace("HH:mm", DateUtils2.formatDate(tempDate, "HH:mm"));
            mBeginDate.setDesc(dateString);
        }
        if (mHasGameRegEnd) {
            mRegEndDate.setView("报名截止", DateUtils2.formatIsoTime(game.getRegEndDate(), "'XX'   HH:mm   yyyy/MM/dd"));
            mRegEndDate.setVisibility(View.VISIBLE);
        } else {
            mRegEndDate.setVisibility(View.GONE);
        }

        //位置
        if (StringUtils.isEmpty(game.getVenueName()) && StringUtils.isEmpty(game.getLocation())) {
            mLocation.setVisibility(View.GONE);
        } else {
            // Location display rules: with only a venue or only a location, that value goes into
            // the name field and the address is hidden. With both present, the venue is the name
            // and the location is the address. With neither present, the row is hidden.
            if (StringUtils.isEmpty(game.getLocation()) && !StringUtils.isEmpty(game.getVenueName())) {
                mLocation.setVisibility(View.VISIBLE);
                mFieldName.setVisibility(View.VISIBLE);
                mFieldAddress.setVisibility(View.GONE);
                mFieldName.setText(game.getVenueName());
            } else if (!StringUtils.isEmpty(game.getLocation()) && StringUtils.isEmpty(game.getVenueName())) {
                mLocation.setVisibility(View.VISIBLE);
                mFieldName.setVisibility(View.VISIBLE);
                mFieldAddress.setVisibility(View.GONE);
                mFieldName.setText(game.getLocation());
            } else {
                mLocation.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.VISIBLE);
                mFieldName.setVisibility(View.VISIBLE);
                mFieldAddress.setText(game.getLocation());
                mFieldName.setText(game.getVenueName());
            }
        }
        // A latitude of exactly 0 is treated as "no coordinates", so the navigation arrow is
        // hidden.
        if (game.getLatitude() == 0) {
            findViewById(R.id.location_list_arrow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.location_list_arrow).setVisibility(View.VISIBLE);
        }

        //费用
        if (StringUtils.isEmpty(game.getCostDesc()) || game.getIsPK() != 1) {
            mCostDesc.setVisibility(View.GONE);
        } else {
            mCostDesc.setDesc(game.getCostDesc());
            mCostDesc.setVisibility(View.VISIBLE);
        }

        //运动类型
        if (game.getType().equals("game")) {
            mSportType.setDesc(game.getSportType() + " ( " + game.getGameType() + " )");
        } else {
            mSportType.setDesc(game.getCatalog());
        }

        //备注
        if (game.getRemark().length() > 0) {
            mRemark.setVisibility(View.VISIBLE);
            mRemark.setView("描　　述", game.getRemark(), false, true);
        } else {
            mRemark.setVisibility(View.GONE);
        }

        // 群标签
        if(game.tags != null) {
            String tagString = BMTeamTag.getTagNames(game.tags);
            if(!tagString.isEmpty()) {
                mTags.setDesc(tagString);
                mTags.setVisibility(View.VISIBLE);
            } else {
                mTags.setVisibility(View.GONE);
            }
        } else {
            mTags.setVisibility(View.GONE);
        }

        //展开活动类型的主要说明
        if (mType.equals("game")) {
            setGameExtraInfo(game);
        } else if (mType.equals("training")) {
            setTrainingExtraInfo(game);
        } else {
            setActivityExtraInfo(game);
        }

        //补录
        if (game.getRecord() == 1) {
            showAdditionalTag();
        }

        if (!isUserLogin()) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }
        mSmsLayout.setVisibility(mIsGameRegEnd ? View.GONE : View.VISIBLE);

        // 最佳球员
        if ((!"game".equals(game.getType()) && !"training".equals(game.getType()))
                || game.isCanceled() || mIsOverdue) {
            mMvpView.setVisibility(View.GONE);
        } else if (game.isFinished()) {
            mMvpView.setupView(game.getBestAttacker(), game.getBestDefender(), mTeamId, mGameId, mGameDetail.getRelationTeam(), false);
            mMvpView.setVisibility(View.VISIBLE);
        } else {
            mMvpView.setVisibility(View.GONE);
        }
        // The sponsor view is appended to the info view's parent each time this method runs.
        // Repeated calls would therefore add more than one sponsor view.
        ViewGroup parent = (ViewGroup) mGameInfoView.getParent();

        // 添加赞助商信息
        if (mGameDetail.getGame().getSponsors() != null && mGameDetail.getGame().getSponsors().size() > 0) {
            BMGameSponsorInfoView bmGameSponsorInfoView = new BMGameSponsorInfoView(this);
            bmGameSponsorInfoView.setData(mGameDetail);
            parent.addView(bmGameSponsorInfoView);
        }

        if (mGameDetail.getAd() != null) {
            JsonObject ad = mGameDetail.getAd();
            final int newW = DensityUtil.getScreenWidth() - DensityUtil.dp2px(32);
            int adW = ad.get("width").getAsInt();
            int adH = ad.get("height").getAsInt();
            // The ad is scaled to the screen width minus 32dp, keeping its aspect ratio. For
            // example, a 750x300 ad on a 1048px-wide slot gets a height of 300/750*1048 ≈ 419. A
            // width of 0 from the server makes the float division Infinity or NaN before the cast
            // to int.
            int newH = (int) (adH * 1.0f / adW * newW);
            ImageView image = (ImageView) mJdlAd.getChildAt(0);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = newH;
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(ad.get("poster").getAsString(), 5), image);
            mJdlAd.setVisibility(View.VISIBLE);
            mJdlAd.setOnClickListener(this);
        } else {
            mJdlAd.setVisibility(View.GONE);
        }
    }

    private void setupPlayers() {
        // Without a team context there is no attendance UI to build, so the players section is
        // skipped entirely.
        if (StringUtils.isEmpty(mTeamId)) {
            return;
        }
        mGameUsersLayout.renderData(mTeamId, mGameDetail, mIsOverdue, mIsGameRegEnd);
        // The current participants are kept so later changes can be compared against this
        // snapshot.
        mOldParticipatedList = mGameDetail.getPaticipatePlayers();

        // If the user cannot attend and the activity is still live, the layout shows either the
        // attendance button or the tag-valid button, depending on gameTagValid, never both.
        if (!mCanAttend) {
            //不是这只球队的活动的球队或者已经取消或者已经结束，不显示出席ui
            if (mGameInfo.isCanceled() || mIsOverdue) {
                mAttendLayout.setVisibility(View.GONE);
                mAttendBtn.setVisibility(View.GONE);
                mAbsentBtn.setVisibility(View.GONE);
                mUndeterminedBtn.setVisibility(View.GONE);
                mAttendanceBtn.setVisibility(View.GONE);
                mTagValidBtn.setVisibility(View.GONE);
            } else {
                mAttendLayout.setVisibility(View.VISIBLE);
                mAttendBtn.setVisibility(View.GONE);
                mAbsentBtn.setVisibility(View.GONE);
                mUndeterminedBtn.setVisibility(View.GONE);

                //活动标签是否有效
                if (mGameDetail.getGame().gameTagValid) {
                    mAttendanceBtn.setVisibility(View.VISIBLE);
                    mTagValidBtn.setVisibility(View.GONE);
                } else {
                    mTagValidBtn.setVisibility(View.VISIBLE);
                    mAttendanceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            mAttendLayout.setVisibility(View.VISIBLE);
            mAttendBtn.setVisibility(View.VISIBLE);
            mAbsentBtn.setVisibility(View.VISIBLE);
            mUndeterminedBtn.setVisibility(View.VISIBLE);
            mAttendanceBtn.setVisibility(View.GONE);
            mTagValidBtn.setVisibility(View.GONE);
            switchAttendBtn();
        }
    }

    private void setupTitleView() {
        if (mType != null) {
            if ("game".equals(mType)) {
                setTitle( "比赛详情");
            } else if ("training".equals(mType)) {
                setTitle( "训练详情");
            } else {
                setTitle( "活动详情");
            }
        }
    }

    /**
     * 小程序分享
     */
    private void shareGameByMini() {
        // This blocks repeated taps while the badge loads. The flag is set before the async
        // request so that a second tap returns early.
        if (mWaitingBadge) {
            return;
        }
        // Team for the share: the current team if one is set, otherwise the home team. It stays
        // null when there is no home team.
        String teamId = mGameDetail.getGame().getHomeTeam() != null ?
                (StringUtils.isEmpty(mTeamId) ? mGameDetail.getGame().getHomeTeam().getId() : mTeamId) : null;
        if (mShareBadge == null) {
            mWaitingBadge = true;
            showProgressDialog("请稍候...");
            final String finalTeamId = teamId;
            // The share continues in the callback once the badge image is ready. The final copy of
            // teamId is used because the lambda can only capture effectively final variables.
            asyncHomeTeamBadge(this, mTeamId, mGameDetail, badge -> onShareBadgeLoaded(finalTeamId, badge));
        } else {
            String title = getShareMiniTitle(mGameInfo);
            mShareUtil.shareGameMini(title, mGameId, teamId, mShareBadge, mGameInfo.getType());
        }
    }



    private void shareGameMethod(SHARE_MEDIA shareMedia) {

        // WeChat shares from a team context go out as a mini-program card. Other shares pick their
        // type by whether the game belongs to a match.
        if (shareMedia == SHARE_MEDIA.WEIXIN && !StringUtils.isEmpty(mTeamId)) {
            shareGameByMini();
        } else if ("game".equals(mType)) {
            if (StringUtils.isEmpty(mGameInfo.getMatchId())) {
                mShareUtil.shareGame(mGameDetail.getGame(), mTeamId, "game_detail", shareMedia);
            } else {
                mShareUtil.shareGame(mGameDetail.getGame(), mTeamId, "match_detail", shareMedia);
            }
        } else {
            mShareUtil.shareGame(mGameInfo, mTeamId, "normal", shareMedia);
        }
    }


    /**
     * 是否需要显示保险提醒
     */
    private boolean shouldShowInsuranceRemind(InsuranceStatusModel result) {
        // The insurance reminder needs all of these: the tip row is visible, and the game date
        // passes DateValidator. Both gameSkip and monthSkip must be "0", and the game must be a
        // related game (relationGame == 1). Any null or empty field suppresses it.
        return insuranceTipLayout.getVisibility() != View.GONE
                && needShowADAlert && result != null
                && result.getGame() != null
                && mGameDetail != null &&
                mGameDetail.getGame() != null
                && !StringUtils.isEmpty(result.getGame().getBeginDate())
                && !StringUtils.isEmpty(result.gameSkip) && !StringUtils.isEmpty(result.monthSkip)
                && DateValidator.INSTANCE.checkDateTime(result.getGame().getBeginDate())
                && result.gameSkip.equals("0") && result.monthSkip.equals("0")
                && 1 == this.mGameDetail.getGame().getRelationGame();
    }

    /**
     * 获取更多的选项
     */
    private void showActionView() {
        initPopupWindow();
        // The popup background is fully transparent, and the 0.4 value dims the window behind it.
        setPopupWindowBackground(mPopupWindow, new ColorDrawable(0x00000000), 0.4f);
        // The popup is aligned 130dp in from the right edge of the title bar and 6dp below it.
        mPopupWindow.showAsDropDown(getTitleBar(),
                getTitleBar().getWidth() - DensityUtil.dp2px(130), DensityUtil.dp2px(6));
    }

    /**
     * 显示取消活动的dialog
     */
    private void showCancelDialog() {
        Dialog cancel = new AlertDialog.Builder(this)
                .setTitle( "确认取消")
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                cancelGame();
                                Map<String, String> map = new HashMap<>();
                                // isPK is recorded with the cancel event so PK and normal
                                // cancellations can be told apart.
                                map.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
                                TalkingDataSDK.onEvent(
                                        BMGameDetailActivity.this,
                                        mTrackingId + "_cancel", map);
                                AnalyticsTracker.trackEvent("game_cancel");
                            }

                        }).setNegativeButton("放弃", null)
                .create();
        cancel.setCanceledOnTouchOutside(true);
        cancel.show();
    }

    private void showAdditionalTag() {
        mMatchTag.setVisibility(View.VISIBLE);
        mMatchTag.setClickable(false);
        TextView matchName = (TextView) mMatchTag.findViewById(R.id.match_name);
        matchName.setTextColor(getResources().getColor(R.color.text_color_gray));
        // The label is "<match name or 补录活动> - <kind>". A game is a formal match when it has a
        // record match id and a friendly otherwise. A training is "分组对抗" or a normal training.
        // Other types leave the label unchanged.
        if (StringUtils.isEmpty(mGameInfo.getMatchName())) {
            if (mType != null) {
                if ("game".equals(mType)) {
                    if (!StringUtils.isEmpty(mGameInfo.getRecordMatchId())) {
                        matchName.setText( "补录活动 - 正式比赛");
                    } else {
                        matchName.setText( "补录活动 - 友谊赛");
                    }
                } else if ("training".equals(mType)) {
                    if (mGameInfo.getSportType().equals( "分组对抗")) {
                        matchName.setText( "补录活动 - 分组对抗");
                    } else {
                        matchName.setText( "补录活动 - 普通训练");
                    }
                }
            }
        } else {
            if (mType != null) {
                if ("game".equals(mType)) {
                    if (!StringUtils.isEmpty(mGameInfo.getRecordMatchId())) {
                        matchName.setText( mGameInfo.getMatchName() + " - 正式比赛");
                    } else {
                        matchName.setText( mGameInfo.getMatchName() + " - 友谊赛");
                    }
                } else if ("training".equals(mType)) {
                    if (mGameInfo.getSportType().equals( "分组对抗")) {
                        matchName.setText( mGameInfo.getMatchName() + " - 分组对抗");
                    } else {
                        matchName.setText( mGameInfo.getMatchName() + " - 普通训练");
                    }
                }
            }
        }
    }

    private void showAddScoreDialog() {
        String sportType = mGameDetail.getGame().getSportType();
        // Badminton and table tennis use a dedicated score screen with request code 1002. Every
        // other sport, including football and basketball, goes to the generic score entry. A null
        // sport type would throw in this switch.
        switch (sportType) {
            case "足球":
                goAddScore();
                break;
            case "篮球":
                goAddScore();
                break;
            case "羽毛球":
            case "乒乓球":
                BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(mGameInfo,false,1002);
                break;
            default:
                goAddScore();
        }
    }

}
