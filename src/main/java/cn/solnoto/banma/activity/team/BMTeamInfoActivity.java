/*
 * Shows a sports team's profile and the current user's card in that team, and lets the user edit
 * both. onCreate reads the team id, model and relation level from the intent, then requests the
 * team detail and the user card at the same time. renderData and setUpCardData fill the views from
 * the shared teamInfoModel and cardModel. Team edits arrive through pickers, sub-screens and
 * switches, change teamInfoModel in memory and set the changed flag; only the title-bar submit
 * sends them, through updateTeamInfo. Card edits are written into their rows and posted at once by
 * onUpdateUserCard. A relationTeam above 80 unlocks editing, and local broadcasts keep this screen
 * and other screens in step.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.home.view.BMUserInfoPhotoView;
import cn.solnoto.banma.activity.team.model.BMTeamInviter;
import cn.solnoto.banma.activity.team.model.BMTeamUserCardModel;
import cn.solnoto.banma.activity.user.view.BMReleaseTeamDialog;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import app.norvaria.skybase.widget.DatePicker2;
import cn.solnoto.bmbase.widget.TitleView;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageUploadUtil;
import util.ToastUtil;
import app.norvaria.skybase.widget.BaseDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;
import broadcast.LocalBroadcastHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Every clickable row uses this activity as its listener and is told apart by view id in onClick.
 * The request codes below are matched in onActivityResult together with literal codes such as
 * 1001, 1953, 153, 2001 and 3001 to 3005.
 */
public class BMTeamInfoActivity extends BMBaseActivity implements View.OnClickListener {
    /**
     * INPUT_TEAM_SUMMARY_REQUEST_CODE updates the model's summary and signature. The other four
     * codes belong to the card rows, and each of their results leads to onUpdateUserCard.
     */
    private static final int INPUT_TEAM_SUMMARY_REQUEST_CODE = 1005;
    private static final int NICK_NAME_IN_TEAM_REQUEST_CODE = 120;
    private static final int JOB_IN_TEAM_REQUEST_CODE = 121;
    private static final int POSITION_IN_TEAM_REQUEST_CODE = 122;
    private static final int NUMBER_IN_TEAM_REQUEST_CODE = 123;
    private BMUserInfoPhotoView mLogo;
    private EditText mSummary;
    private BMTitleDescView mName;
    private BMTitleDescView mType;
    private BMTitleDescView mCity;
    private BMTitleDescView mTime;
    private BMTitleDescView mCaptain;
    private BMTitleDescView mMobile;
    private BMTitleDescView mNickNameInTeam;
    private BMTitleDescView mJobInTeam;
    private BMTitleDescView mPositionInTeam;
    private BMTitleDescView mNumberInTeam;
    private BMTitleDescView mInviter;
    private View mOut;
    private View mRelease;
    private LinearLayout mClothContent;
    private RelativeLayout mTeamAlbum;
    private SwitchButton mTeamAlbumPush;
    private View mFeedPublic;
    private SwitchButton mFeedPublicBtn;
    private View mCircleFeedPublic;
    private SwitchButton mCircleFeedPublicBtn;
    private SwitchButton mApplyChannel;
    private View mApplyChannelLabel;
    private SwitchButton mInviteChannel;
    private View mInviteChannelLabel;
    private View mTopicPublic;
    private SwitchButton mTopicPublicBtn;
    /**
     * Team id from the intent extras. Every request URL and parameter map uses it, except
     * updateUserStatus, which takes the id from the model it is given.
     */
    private String teamId;
    /**
     * Month-mode picker shown inside mDialog. initDialog builds a new one on every render.
     */
    private DatePicker2 mNumberPicker;
    /**
     * Shared team state. The intent supplies it first, each getTeamDetail response replaces it,
     * the pickers and switches edit it in place, and updateTeamInfo sends all of it. Most methods
     * use it without a null check.
     */
    private BMTeamInfoModel teamInfoModel;
    /**
     * areas and codes hold the last area picked in the city screen and stay null until a pick.
     * codes is split on '|' in updateTeamInfo, and its second part becomes the areaId.
     */
    private String areas;
    private String codes;
    /**
     * Founding date sent on submit. renderData sets it from the model and the picker's OK button
     * sets it. showSportAgeDialog also uses it to preset the picker.
     */
    private Calendar establishedDate;
    /**
     * Founding-date dialog. It is null until the first renderData, so taps on the time row do
     * nothing before the team is drawn.
     */
    private AlertDialog mDialog;

    /**
     * Current user's card in this team, loaded by onGetUserCard. Its remark name, role, number and
     * position fill the card rows.
     */
    private BMTeamUserCardModel cardModel;
    private ImageView mClothArrow;
    /**
     * The user's relation level to the team. Above 80 enables the admin rows and editing, and 90
     * or more shows the release row. Both the intent and the team detail response can set it.
     */
    private int relationTeam;
    /**
     * Inviter from the team detail response. It is replaced only when the response has one, so an
     * earlier inviter stays shown after a reload that lacks it.
     */
    private BMTeamInviter inviter;
    /**
     * Every team-level edit sets this flag. The submit button posts only when the flag is true and
     * otherwise just closes the screen. Card-only edits never set it.
     */
    private boolean changed;

    /**
     * Binds the layout's views. It must run after setContentView and before setupView,
     * initListener and any render, because all of them use these fields.
     */
    private void findView() {
        mLogo = (BMUserInfoPhotoView) findViewById(R.id.logo);
        mName = (BMTitleDescView) findViewById(R.id.name);
        mType = (BMTitleDescView) findViewById(R.id.type);
        mCity = (BMTitleDescView) findViewById(R.id.city);
        mTime = (BMTitleDescView) findViewById(R.id.time);
        mOut = findViewById(R.id.out);
        mRelease = findViewById(R.id.release);
        mCaptain = (BMTitleDescView) findViewById(R.id.captain);
        mMobile = (BMTitleDescView) findViewById(R.id.mobile);
        mNickNameInTeam = (BMTitleDescView) findViewById(R.id.nick_name_in_team);
        mJobInTeam = (BMTitleDescView) findViewById(R.id.job_in_team);
        mPositionInTeam = (BMTitleDescView) findViewById(R.id.position_in_team);
        mNumberInTeam = (BMTitleDescView) findViewById(R.id.number_in_team);
        mInviter = (BMTitleDescView) findViewById(R.id.inviter);
        mSummary = (EditText) findViewById(R.id.summary);
        mTeamAlbum = (RelativeLayout) findViewById(R.id.team_album);
        mTeamAlbumPush = (SwitchButton) findViewById(R.id.team_album_push);
        mFeedPublic = findViewById(R.id.feed_public);
        mFeedPublicBtn = (SwitchButton) findViewById(R.id.feed_public_btn);
        mCircleFeedPublic = findViewById(R.id.circle_feed_public);
        mCircleFeedPublicBtn = (SwitchButton) findViewById(R.id.circle_feed_public_btn);
        mApplyChannel = (SwitchButton) findViewById(R.id.applyChannel);
        mApplyChannelLabel = findViewById(R.id.applyChannelLabel);
        mInviteChannel = (SwitchButton) findViewById(R.id.inviteChannel);
        mInviteChannelLabel = findViewById(R.id.inviteChannelLabel);
        mTopicPublic = findViewById(R.id.topic_public);
        mTopicPublicBtn = (SwitchButton) findViewById(R.id.topic_public_btn);
        mClothArrow = (ImageView) findViewById(R.id.cloth_arrow);
        mClothContent = (LinearLayout) findViewById(R.id.cloth_content);
    }

    /**
     * Loads the team detail, using the session id as passport. A response without a team key
     * leaves the screen as it is. A failure shows the error message as a toast.
     */
    private void getTeamDetail() {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamInfo.json?");
        stringBuilder.append("teamId=" + teamId);
        stringBuilder.append("&passport=" + AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().get(stringBuilder.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject.has("team")) {
                    teamInfoModel = JsonUtil.fromJsonElement(jsonObject.get("team"), BMTeamInfoModel.class);
                    if (jsonObject.has("inviter")) {
                        inviter = JsonUtil.fromJsonElement(jsonObject.get("inviter"), BMTeamInviter.class);
                    }
                    // The server's relationTeam replaces the intent value before renderData
                    // chooses between the admin layout and the member layout.
                    relationTeam = teamInfoModel.getRelationTeam();
                    renderData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Reads the model, relation level and team id from the extras. With no extras, all three keep
     * their default values.
     */
    private void initBundle() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            teamInfoModel = extra.getParcelable("teamInfo");
            relationTeam = extra.getInt("relationTeam");
            teamId = extra.getString("teamId");
        }
    }

    /**
     * Builds the founding-date dialog around a month-mode picker. renderData calls it on every
     * render, so the dialog and the picker are rebuilt each time.
     */
    private void initDialog() {
        mNumberPicker = new DatePicker2(this);
        mNumberPicker.setMode(1);
        mNumberPicker.setTime(Calendar.getInstance());
        // The picker range ends at today; the lower bound is null.
        mNumberPicker.setRange(Calendar.getInstance(), null);
        mNumberPicker.setWheelMode(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(BMTeamInfoActivity.this)
                .setTitle("成立时间")
                .setView(mNumberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Keeps the picked Calendar for updateTeamInfo and shows the year with a
                    // zero-padded month. For example, year 2015 and month 7 give 2015年07月. Cancel
                    // changes nothing.
                    public void onClick(DialogInterface dialog, int which) {
                        int year = mNumberPicker.getYear();
                        int month = mNumberPicker.getMonth();
                        establishedDate = mNumberPicker.getTime();
                        if (month < 10) {
                            String date = year + "年" + 0 + String.valueOf(month) + "月";
                            mTime.setDesc(date);
                        } else {
                            String date = year + "年" + String.valueOf(month) + "月";
                            mTime.setDesc(date);
                        }
                        changed = true;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        mDialog = builder.create();
    }

    /**
     * Routes every row to this activity's onClick and listens for reload broadcasts until
     * onDestroy.
     */
    private void initListener() {
        mLogo.setOnClickListener(this);
        mName.setOnClickListener(this);
        mType.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mTime.setOnClickListener(this);
        mCaptain.setOnClickListener(this);
        mMobile.setOnClickListener(this);
        mOut.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        mNickNameInTeam.setOnClickListener(this);
        mJobInTeam.setOnClickListener(this);
        mPositionInTeam.setOnClickListener(this);
        mNumberInTeam.setOnClickListener(this);
        mInviter.setOnClickListener(this);
        findViewById(R.id.cloth).setOnClickListener(this);

        // A TEAM_INFO_UPDATE broadcast sent from anywhere in the app reloads the team detail
        // through mReceiver.
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.TEAM_INFO_UPDATE"));
    }

    /**
     * Fetches the current user's card in this team and draws it with setUpCardData. It runs
     * alongside getTeamDetail, so either response may arrive first.
     */
    private void onGetUserCard() {
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetBmTeamUserCard.json?passport=";
        url += AccountManager.getInstance().getSessionValue().getId() +
                "&teamId=" + teamId + "&userId=" + AccountManager.getInstance().getUserValue().getId();
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                cardModel = BMGson.fromJson(jsonObject.get("userCard"), BMTeamUserCardModel.class);
                setUpCardData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Posts the card fields as read back from the row views, not from cardModel, so callers must
     * set the row text first. An empty field is sent as a single '|', and an empty role is sent as
     * 队员. On success the card is reloaded and a TEAM_MEMBER_UPDATE broadcast goes out.
     */
    private void onUpdateUserCard() {
        String url = ServerConfig.getInstance(this).getContentUrl();
        Map<String, String> params = new HashMap<String, String>();
        url += "UpdateMyBMTeamCard.json?";
        String teamUserNickName = mNickNameInTeam.getDesc();
        // The nickname is sent twice, as teamUserNickName and as remarkName, with the same '|'
        // marker when empty.
        if (StringUtils.isEmpty(teamUserNickName))
            params.put("teamUserNickName", "|");
        else
            params.put("teamUserNickName", teamUserNickName);
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamId);
        String positionNumber = mNumberInTeam.getDesc();
        if (StringUtils.isEmpty(positionNumber))
            params.put("number", "|");
        else
            params.put("number", positionNumber);
        String position = mPositionInTeam.getDesc();
        if (StringUtils.isEmpty(position))
            params.put("position", "|");
        else
            params.put("position", position.replace(" ", "|"));
        if (StringUtils.isEmpty(teamUserNickName))
            params.put("remarkName", "|");
        else
            params.put("remarkName", teamUserNickName);
        String role = mJobInTeam.getDesc();
        if (StringUtils.isEmpty(role))
            params.put("role", "队员");
        else
            params.put("role", role);

        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                onGetUserCard();
                LocalBroadcastHelper.getInstance(BMTeamInfoActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_MEMBER_UPDATE"));
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Redraws the screen from teamInfoModel and relationTeam. Above 80 it shows admin rows with
     * live switches; at 80 or below the rows are read-only. It needs a non-null model whose
     * location, catalog and color are set, and it ends by rebuilding the date dialog.
     */
    private void renderData() {
        boolean isAdmin = false;
        if (relationTeam > 80) {
            isAdmin = true;
        }
        // The release row appears from 90 up, which is a higher bar than the one for the admin
        // rows.
        if (relationTeam >= 90) {
            mRelease.setVisibility(View.VISIBLE);
        } else {
            mRelease.setVisibility(View.GONE);
        }
        if (this.relationTeam > 80) {
            mInviter.showListArrow(View.VISIBLE);
            mClothArrow.setVisibility(View.VISIBLE);
            mLogo.setupView("设置队徽", teamInfoModel.getBadge(), isAdmin, true);
            mCaptain.setView("队长", teamInfoModel.getTeamLeaderName(), isAdmin);
            mCaptain.showListArrow(View.INVISIBLE);
            mMobile.setView("队长联系方式", teamInfoModel.getTeamLeaderPhone(), isAdmin);
            mMobile.showListArrow(View.INVISIBLE);

            // The state is set with the no-event call before the listener is attached, so drawing
            // the switch does not mark the screen changed. The listener then reacts only to taps
            // and to the cascades set up below.
            mTeamAlbumPush.setCheckedImmediatelyNoEvent(teamInfoModel.isAlbumPublic());
            mTeamAlbumPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    teamInfoModel.setTeamAlbumPush(isChecked);
                    changed = true;
                    AnalyticsTracker.onEvent("public_photo");
                }
            });

            mFeedPublicBtn.setCheckedImmediatelyNoEvent(teamInfoModel.getIsFeedPublic() > 0);
            mFeedPublicBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Making the feed public also makes the circle feed public. This goes through
                    // setChecked, so the circle listener runs and records the change in the model.
                    teamInfoModel.setIsFeedPublic(isChecked ? 1 : 0);
                    if (isChecked) {
                        mCircleFeedPublicBtn.setChecked(true);
                    }
                    changed = true;
                    AnalyticsTracker.onEvent("public_moments");
                }
            });

            mCircleFeedPublicBtn.setCheckedImmediatelyNoEvent(teamInfoModel.getIsCircleFeedPublic() > 0);
            mCircleFeedPublicBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // While the feed is public, the circle switch cannot be turned off: an off tap
                    // is undone without an event and the model is left as it was. While the feed
                    // is private, turning the circle off also turns the topic switch off.
                    if (mFeedPublicBtn.isChecked()) {
                        if (!isChecked) {
                            mCircleFeedPublicBtn.setCheckedImmediatelyNoEvent(true);
                        } else {
                            teamInfoModel.setIsCircleFeedPublic(isChecked ? 1 : 0);
                            changed = true;
                        }
                    } else {
                        teamInfoModel.setIsCircleFeedPublic(isChecked ? 1 : 0);
                        changed = true;
                        if (!isChecked) {
                            mTopicPublicBtn.setChecked(false);
                        }
                    }
                    AnalyticsTracker.onEvent("public_friend_moments");
                }
            });

            mTopicPublicBtn.setChecked(teamInfoModel.getIsTopicPublic() > 0);
            mTopicPublicBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Topic can be turned on only while the feed or the circle is public;
                    // otherwise an on tap is undone without an event. Turning it off is always
                    // recorded.
                    if (mFeedPublicBtn.isChecked() || mCircleFeedPublicBtn.isChecked()) {
                        teamInfoModel.setIsTopicPublic(isChecked ? 1 : 0);
                        changed = true;
                    } else {
                        if (isChecked) {
                            mTopicPublicBtn.setCheckedImmediatelyNoEvent(false);
                        } else {
                            teamInfoModel.setIsTopicPublic(isChecked ? 1 : 0);
                            changed = true;
                        }
                    }
                    AnalyticsTracker.onEvent("public_like");
                }
            });

            // The apply and invite channel switches are plain toggles stored as 1 or 0, with no
            // link to the other switches.
            mApplyChannel.setCheckedImmediatelyNoEvent(teamInfoModel.getApplyChannel() > 0);
            mApplyChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    teamInfoModel.setApplyChannel(isChecked ? 1 : 0);
                    changed = true;
                }
            });

            mInviteChannel.setCheckedImmediatelyNoEvent(teamInfoModel.getInviteChannel() > 0);
            mInviteChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    teamInfoModel.setInviteChannel(isChecked ? 1 : 0);
                    changed = true;
                }
            });

            // Shows the rows that only admins may change: album, feed, circle feed, channels and
            // topic.
            mTeamAlbum.setVisibility(View.VISIBLE);
            mFeedPublic.setVisibility(View.VISIBLE);
            mCircleFeedPublic.setVisibility(View.VISIBLE);
            mApplyChannelLabel.setVisibility(View.VISIBLE);
            mInviteChannelLabel.setVisibility(View.VISIBLE);
            mTopicPublic.setVisibility(View.VISIBLE);
        } else {
            // The member view: arrows are hidden, switch rows are gone, and onClick ignores team
            // edits at 80 or below.
            mInviter.showListArrow(View.INVISIBLE);
            mClothArrow.setVisibility(View.INVISIBLE);
            mLogo.setupView("队徽", teamInfoModel.getBadge(), isAdmin, true);
            mCaptain.setView("队长", teamInfoModel.getTeamLeaderName(), isAdmin);
            mMobile.setView("队长联系方式", teamInfoModel.getTeamLeaderPhone(), isAdmin);

            mTeamAlbum.setVisibility(View.GONE);
            mFeedPublic.setVisibility(View.GONE);
            mCircleFeedPublic.setVisibility(View.GONE);
            mApplyChannelLabel.setVisibility(View.GONE);
            mInviteChannelLabel.setVisibility(View.GONE);
            mTopicPublic.setVisibility(View.GONE);
        }

        if (inviter != null)
            mInviter.setDesc(inviter.nickName);
        // The summary box is editable only for admins. setRightTitleButton compares its text with
        // the model to detect an edit.
        mSummary.setText(teamInfoModel.getSummary());
        mSummary.setEnabled(isAdmin);
        mName.setView("名称", teamInfoModel.getName(), isAdmin);
        // Type and trimmed catalog are joined by a space, and the catalog must not be null.
        mType.setView("类型", teamInfoModel.getType() + " " + teamInfoModel.getCatalog().trim(), isAdmin);

        // Stored locations separate their levels with '|' and are shown with spaces, so 'X|Y'
        // appears as 'X Y'.
        mCity.setView("城市", teamInfoModel.getLocation().replace("|", " "), isAdmin);

        // The year comes from getEstablishedDate, but the month comes from the parsed ISO time
        // plus one, because Calendar months start at zero. A time in March gives 3, so the label
        // ends in 03月. This also sets establishedDate for the picker and for submit.
        if (teamInfoModel.getEstablishedDateTime() != null) {
            establishedDate = Calendar.getInstance();
            establishedDate.setTime(DateUtils2.parseIsoTime(teamInfoModel.getEstablishedDateTime()));
            int month = establishedDate.get(Calendar.MONTH) + 1;
            if (month < 10) {
                mTime.setView("成立时间", teamInfoModel.getEstablishedDate() + "年" + 0 + month + "月", isAdmin);
            } else {
                mTime.setView("成立时间", teamInfoModel.getEstablishedDate() + "年" + month + "月", isAdmin);
            }
        } else {
            // With no date the row shows an empty value, and establishedDate keeps whatever it
            // held before.
            mTime.setView("成立时间", "");
        }

        // Cloth colors are '|'-separated codes, and the container is cleared first so repeated
        // renders do not stack swatches. One ImageView is added for each part, and an empty part
        // stays blank because setClothColor returns early.
        mClothContent.removeAllViews();
        String[] cloths = teamInfoModel.getColor().split("\\|");
        for (String color : cloths) {
            ImageView img = new ImageView(this);
            img.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
            setClothColor(img, color);
            mClothContent.addView(img);
        }

        // Rebuilding the dialog here means it exists only after a model has been drawn at least
        // once.
        initDialog();
    }

    /**
     * Sets a swatch drawable for one numeric color code, choosing the table by the team's catalog.
     * An empty code leaves the image blank.
     */
    private void setClothColor(ImageView imageView, String color) {
        if (StringUtils.isEmpty(color)) {
            return;
        }
        switch (teamInfoModel.getCatalog()) {
            case "篮球":
                // Basketball codes above 8 are lowered by 16, and only results from 1 to 11 are
                // drawn. For example, 18 becomes 2 and uses index 1, 5 uses index 4, and 12
                // becomes -4 and is skipped.
                int num = Integer.parseInt(color);
                if (num > 8) {
                    num -= 16;
                }
                if (num <= 11 && num > 0) {
                    imageView.setImageResource(BMSportTypeInfo.basketballClothColor[num - 1]);
                }
                break;

            default:
                // every other catalog uses the soccer cloth colors
                imageView.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(color) - 1]);
                break;
        }
    }

    /**
     * Shows the position row only for the six catalogs listed, filling it from cardModel once that
     * has loaded. For any other catalog the row is cleared and hidden, so the next
     * onUpdateUserCard sends the position as '|'.
     */
    private void setPositionInTeam(String catalog) {
        if ("足球".equals(catalog) ||
                "篮球".equals(catalog) ||
                "棒球".equals(catalog) ||
                "橄榄球".equals(catalog) ||
                "排球".equals(catalog) ||
                "冰球".equals(catalog)) {
            mPositionInTeam.setVisibility(View.VISIBLE);
            if (cardModel != null) {
                // Stored positions separate their entries with '|'; they are shown with spaces and
                // trimmed.
                String position = cardModel.getPosition().replace("|", " ").trim();
                mPositionInTeam.setView("我的队内位置", position.replace("|", " "));
            }
        } else {
            mPositionInTeam.setDesc("");
            mPositionInTeam.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the submit button to the title bar. setupView calls this only when the relationTeam
     * from the intent is above 80, because the server value arrives later.
     */
    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("提交");
        getTitleBar().addRightButton(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (teamInfoModel != null) {
                    // Summary edits are caught here by comparing the box with the model, because
                    // the edit box has no change listener.
                    if (!mSummary.getText().toString().equals(teamInfoModel.getSummary())) {
                        changed = true;
                    }
                    // Members, and screens without changes, just close. If the model is still null
                    // (the detail has not loaded and the intent gave none), the tap does nothing
                    // at all.
                    if (relationTeam > 80 && changed) {
                        if (mSummary != null)
                            teamInfoModel.setSummary(mSummary.getText().toString());
                        updateTeamInfo();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Fills the card rows from cardModel, and an empty role is shown as 队员. For admins the role
     * row gets false as its last setView argument and a hidden arrow, and onClick ignores taps on
     * it above 80.
     */
    private void setUpCardData() {
        mNickNameInTeam.setView("我的队内昵称", cardModel.getRemarkName());
        if (this.relationTeam > 80) {
            mJobInTeam.setView("我的队内职务", StringUtils.isEmpty(cardModel.getRole()) ? "队员" : cardModel.getRole(), false);
            mJobInTeam.showListArrow(View.INVISIBLE);
        } else {
            mJobInTeam.setView("我的队内职务", StringUtils.isEmpty(cardModel.getRole()) ? "队员" : cardModel.getRole(), true);
        }
        // '|' characters are removed from the number, so '|10' shows as 10, and a null number
        // shows as empty.
        mNumberInTeam.setView("我的队内号码", cardModel.getNumber() != null ? cardModel.getNumber().replace("|", "") : "");
        // The position row depends on the catalog, so it is updated here only when the team model
        // is already present; otherwise it is left as it was.
        if (teamInfoModel != null && teamInfoModel.getCatalog() != null) {
            setPositionInTeam(teamInfoModel.getCatalog().trim());
        }
    }

    /**
     * Sets the title, the submit button for admins, white rounded backgrounds for the leave and
     * release rows, and the inviter row's title.
     */
    private void setupView() {
        setTitle("球队详情");
        if (this.relationTeam > 80) {
            setRightTitleButton();
        }
        mOut.setBackground(DrawableFactory.createRoundRect(Color.WHITE, DensityUtil.dp2px(4)));
        mRelease.setBackground(DrawableFactory.createRoundRect(Color.WHITE, DensityUtil.dp2px(4)));
        mInviter.setTitle("球队邀请人");
    }

    /**
     * Does nothing until renderData has built the dialog. Otherwise it presets the picker to the
     * current founding date, when there is one, so the dialog opens on that date.
     */
    private void showSportAgeDialog() {
        if (mDialog == null) {
            return;
        }
        if (mNumberPicker != null && establishedDate != null) {
            mNumberPicker.setTime(establishedDate);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Posts the whole team model, not only the changed fields, behind a progress dialog. On
     * success it broadcasts detail and history updates and closes the screen. On failure it hides
     * the dialog and shows the error, and the edits stay on screen.
     */
    private void updateTeamInfo() {
        AnalyticsTracker.onEvent("save");
        showProgressDialog("提交中...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMTeam.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamId);
        params.put("badge", teamInfoModel.getBadge());
        params.put("name", teamInfoModel.getName());
        params.put("location", teamInfoModel.getLocation());
        params.put("color", teamInfoModel.getColor());
        // Switch values from the model are turned into strings by concatenation, so the int flags
        // go out as 0 or 1.
        params.put("isAlbumPublic", "" + teamInfoModel.getTeamAlbumPush());
        params.put("isFeedPublic", "" + teamInfoModel.getIsFeedPublic());
        params.put("isCircleFeedPublic", "" + teamInfoModel.getIsCircleFeedPublic());
        params.put("isTopicPublic", "" + teamInfoModel.getIsTopicPublic());
        params.put("inviteChannel", "" + teamInfoModel.getInviteChannel());
        params.put("applyChannel", "" + teamInfoModel.getApplyChannel());
        // A city picked during this session replaces location with the picked name and adds
        // areaId, the second '|'-separated part of codes; codes 'A|B' gives areaId B. codes must
        // therefore have at least two parts.
        if (!StringUtils.isEmpty(codes)) {
            params.put("areaId", codes.split("\\|")[1]);
            params.put("location", areas);
        }
        String summary = teamInfoModel.getSummary();
        if (StringUtils.isEmpty(summary)) {
            // An empty summary is sent as '|', the same empty marker the card update uses.
            summary = "|";
        }
        // establishedDate is set only by renderData, when the team has a date, or by the picker's
        // OK button; it is sent only when set.
        if (establishedDate != null) {
            // Formatted with the given pattern, including the time zone offset.
            params.put("establishedDate", DateUtils2.formatDate(establishedDate.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ"));
        }
        params.put("type", teamInfoModel.getType());
        params.put("catalog", teamInfoModel.getCatalog());
        params.put("summary", summary);
        params.put("contactPerson", teamInfoModel.getContactPerson());
        params.put("contactNumber", teamInfoModel.getContactNumber());

        RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                LocalBroadcastHelper lb = LocalBroadcastHelper.getInstance(BMTeamInfoActivity.this);
                lb.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                lb.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE"));
                dismissDialog();
                finish();
                AnalyticsTracker.onEvent("team_edit_done");
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Posts a status change for the current user in the given team, taking the id from the model
     * passed in. On success it broadcasts home and detail updates, and a failure shows a toast.
     * The leave dialog passes 33.
     */
    private void updateUserStatus(BMTeamInfoModel teamInfoModel, int status) {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "BMUserLeaveBMTeam.json?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamInfoModel.getId());
        params.put("status", "" + status);

        RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        LocalBroadcastHelper lb = LocalBroadcastHelper.getInstance(BMTeamInfoActivity.this);
                        lb.sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE"));
                        lb.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Reloads the team detail when a TEAM_INFO_UPDATE broadcast arrives. It is registered in
     * initListener and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.TEAM_INFO_UPDATE")) {
                getTeamDetail();
            }
        }
    };

    /**
     * The order matters. Extras come first so teamId and relationTeam are known, views are bound
     * before setupView and the listeners, and both network requests start last, once every view
     * they fill exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_info_activity);
        initBundle();
        findView();
        setupView();
        initListener();
        getTeamDetail();
        onGetUserCard();
    }

    /**
     * Team rows act only when relationTeam is above 80. The leave, nickname, position and number
     * rows act for everyone, and the role row acts only at 80 or below.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.inviter) {
            // The inviter arrow is visible only after an admin render, so this check also limits
            // the inviter screen to admins.
            if (mInviter.getArrowVisibility() == View.VISIBLE) {
                BMBaseRouter.BMTeamInviterActivity(teamId);
            }
        } else if (id == R.id.logo) {
            if (relationTeam > 80) {
                ImageUploadUtil.showImageSourceDialogWithRecommend("球队图标");
                AnalyticsTracker.onEvent("logo");
            }
        } else if (id == R.id.name) {
            if (relationTeam > 80) {
                // Opens the text input with the current name under request code 1001;
                // onActivityResult stores the returned message as the new name.
                BMBaseRouter.BMInputMessageActivityForResult(null, "球队名称", teamInfoModel.getName(), null, null, 0
                        , 30, 2, 0, 0, true, false, false, false, 1001);
                AnalyticsTracker.onEvent("name");
            }
        } else if (id == R.id.type) {
            if (relationTeam > 80) {
                BMBaseRouter.BMTeamTypeActivityForResult(teamInfoModel.getType(), teamInfoModel.getCatalog(), false
                        , 1953);
                AnalyticsTracker.onEvent("type");
            }
        } else if (id == R.id.city) {
            if (relationTeam > 80) {
                String chooseAreaname = null;
                String chooseAreacode = null;
                // Reuses the last picked area when codes holds a value; otherwise it starts from
                // the model's location with no code.
                if (codes != null && !codes.replace("\\|", "").trim().equals("")) {
                    chooseAreacode = codes;
                    chooseAreaname = areas;
                } else {
                    chooseAreaname = teamInfoModel.getLocation();
                }
                BMBaseRouter.AreaActivityForResult(null, chooseAreaname, chooseAreacode, 153);
                AnalyticsTracker.onEvent("city");
            }
        } else if (id == R.id.time) {
            if (relationTeam > 80) {
                showSportAgeDialog();
                AnalyticsTracker.onEvent("founding_time");
            }
        } else if (id == R.id.cloth) {
            if (relationTeam > 80) {
                BMBaseRouter.BMTeamClothColor2ActivityForResult(teamInfoModel.getCatalog(), 5
                        , teamInfoModel.getColor(), 2001);
                AnalyticsTracker.onEvent("team_uniform");
            }
        } else if (id == R.id.release) {
            if (relationTeam > 90 && teamInfoModel != null) {
                BMReleaseTeamDialog releaseDialog = new BMReleaseTeamDialog(this, teamId, teamInfoModel.getName()
                        , new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, boolean isPositive) {
                        dialog.dismiss();
                        if (isPositive) {
                            ToastUtil.show("球队已解散");
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://main"));
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                            LocalBroadcastHelper.getInstance(BMTeamInfoActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.GOTO_MAIN_HOME"));
                            LocalBroadcastHelper.getInstance(BMTeamInfoActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE"));
                        }
                    }
                });
                releaseDialog.show();
            }
        } else if (id == R.id.out) {
            Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("退出球队")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // updateUserStatus is asynchronous, so onBackPressed leaves right
                            // away; the result's broadcasts and toasts still arrive through the
                            // request callbacks.
                            updateUserStatus(teamInfoModel, 33);
                            onBackPressed();
                        }
                    }).setNegativeButton("取消", null).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (id == R.id.nick_name_in_team) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "队内备注", mNickNameInTeam.getDesc(), null, null
                    , 0, 0, 0, 0, 0, true, false, false, false
                    , NICK_NAME_IN_TEAM_REQUEST_CODE);
            AnalyticsTracker.onEvent("my_nick");
        } else if (id == R.id.job_in_team) {
            // Admins cannot change their own role here, because the role row is display-only for
            // them.
            if (relationTeam > 80) {
                return;
            }
            BMBaseRouter.BMPositionCheckboxActivityForResult(true, 1, relationTeam, mJobInTeam.getDesc(), "职务"
                    , null, false, teamInfoModel.getType(), false, JOB_IN_TEAM_REQUEST_CODE);
            AnalyticsTracker.onEvent("my_job");
        } else if (id == R.id.position_in_team) {
            // Passes the current position with its shown spaces turned back into '|'.
            BMBaseRouter.BMNewPositionSelectorActivityForResult(3, teamInfoModel.getCatalog()
                    , mPositionInTeam.getDesc().replaceAll(" ", "|"), POSITION_IN_TEAM_REQUEST_CODE);
            TalkingDataSDK.onEvent(this, "rostercard_position", null);
            AnalyticsTracker.onEvent("my_position");
        } else if (id == R.id.number_in_team) {
            // Opens the number input with the current number, and the result comes back under
            // NUMBER_IN_TEAM_REQUEST_CODE.
            BMBaseRouter.BMInputMessageActivityForResult(null, "我的队内号码", mNumberInTeam.getDesc(), null, null
                    , 2, 3, 0, 0, 0, true, false, false
                    , true, NUMBER_IN_TEAM_REQUEST_CODE);
            AnalyticsTracker.onEvent("my_number");
        }
    }

    /**
     * Handles only successful results. Each team-level case edits teamInfoModel, re-renders and
     * sets changed; each card case writes the row text and posts it at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    String name = data.getStringExtra("message");
                    teamInfoModel.setName(name);
                    renderData();
                    changed = true;
                    break;

                case 1002:
                    String teamSignature = data.getStringExtra("message");
                    teamInfoModel.setSignature(teamSignature);
                    renderData();
                    changed = true;
                    break;

                // Uploads the image as PNG under a progress dialog whose title shows a percentage,
                // so a fraction of 0.456 shows 46%. Progress updates are posted to the UI thread
                // before the title changes, and a successful upload stores the returned path as
                // the badge.
                case 3003:
                    showProgressDialog("上传中...");
                    ImageUploadUtil.handlePickedImage(requestCode, null, false
                            , new ImageUploadUtil.EmptyUploadCallback() {
                                @Override
                                public void onFailure(String message) {
                                    dismissDialog();
                                    showToast(message);
                                }

                                @Override
                                public void onProgress(final double fraction) {
                                    runOnUiThread(() -> changeProgressTitle(String.format("上传中...(%2.0f%%)", fraction * 100)));
                                }

                                @Override
                                public void onSuccess(String path) {
                                    dismissDialog();
                                    changed = true;
                                    teamInfoModel.setBadge(path);
                                    renderData();
                                    dismissDialog();
                                }
                            }, Bitmap.CompressFormat.PNG);
                    break;

                // Results from both image sources are passed to cropping.
                case 3002:
                    ImageUploadUtil.cropImage(data);
                    break;

                case 3001:
                    ImageUploadUtil.cropImage(data);
                    break;

                case 3005:
                    // Picks a recommended logo from the app's configured list, and the index
                    // defaults to 0 when the extra is missing.
                    int index = data.getIntExtra("index", 0);
                    String teamLogo = AppConfig.getInstance().getTeamLogos()[index];
                    teamInfoModel.setBadge(teamLogo);
                    renderData();
                    changed = true;
                    break;

                // setPositionInTeam runs with the new catalog before the model is updated, so the
                // position row matches the new sport. The card is then posted because a hidden row
                // clears the position. An empty gameType skips the row update but is still stored
                // as the catalog.
                case 1953:
                    String teamType = data.getStringExtra("teamType");
                    teamInfoModel.setType(teamType);
                    String gameType = data.getStringExtra("gameType");
                    if (!StringUtils.isEmpty(gameType)) {
                        setPositionInTeam(gameType);
                    }
                    teamInfoModel.setCatalog(gameType);
                    renderData();
                    changed = true;
                    onUpdateUserCard();
                    break;

                // The extra named childArea is stored as the location and as areas, and childCode
                // is stored as codes; a blank value keeps the previous ones. mCity is set after
                // the render, so the row shows areas exactly as returned, with any '|' kept.
                case 153:
                    String returnAreaCode = data.getStringExtra("childArea");
                    String returnAreaName = data.getStringExtra("childCode");
                    if (returnAreaCode != null && !returnAreaCode.trim().equals("")) {
                        teamInfoModel.setLocation(returnAreaCode);
                        areas = returnAreaCode;
                        codes = returnAreaName;
                    }
                    renderData();
                    mCity.setDesc(areas);
                    changed = true;
                    break;

                // An empty color result is ignored, leaving the model and changed as they were.
                case 2001:
                    String color = data.getStringExtra("color");
                    if (!StringUtils.isEmpty(color)) {
                        teamInfoModel.setColor(color);
                        renderData();
                        changed = true;
                    }
                    break;

                // The returned text becomes both the summary and the signature.
                case INPUT_TEAM_SUMMARY_REQUEST_CODE:
                    String signature = data.getStringExtra("message");
                    teamInfoModel.setSummary(signature);
                    teamInfoModel.setSignature(signature);
                    renderData();
                    changed = true;
                    break;

                // Sets the nickname row, then posts the card, which reads the nickname back from
                // that row.
                case NICK_NAME_IN_TEAM_REQUEST_CODE: {
                    String aliasName = data.getStringExtra("message");
                    mNickNameInTeam.setDesc(aliasName);
                    onUpdateUserCard();
                }
                break;

                case JOB_IN_TEAM_REQUEST_CODE: {
                    String jobInTeam = data.getStringExtra("position");
                    // '|' characters are removed from the chosen role and the result is trimmed,
                    // so 'A|' shows as A.
                    mJobInTeam.setDesc(jobInTeam.replace("|", "").trim());
                    onUpdateUserCard();
                }
                break;

                case NUMBER_IN_TEAM_REQUEST_CODE: {
                    String positionNumber = data.getStringExtra("message");
                    mNumberInTeam.setDesc(positionNumber);
                    onUpdateUserCard();
                }
                break;

                case POSITION_IN_TEAM_REQUEST_CODE: {
                    String position = data.getStringExtra("position");
                    // Positions arrive '|'-separated and are shown with spaces, so 'A|B' appears
                    // as 'A B'. onUpdateUserCard turns the spaces back into '|' when it posts.
                    mPositionInTeam.setDesc(position.replace("|", " ").trim());
                    onUpdateUserCard();
                }
                break;
            }
        }
    }

    /**
     * Unregisters the receiver added in initListener, so no reload reaches a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Page tracking starts here and ends in onStop, under the same page name.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_profile");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_profile");
    }
}
