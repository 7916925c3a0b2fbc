/*
 * Shows one team member's card (avatar, names, number, position, role and tags) and three check-in
 * rankings, and lets the viewer edit fields, hand over the 队长 role or remove the member, depending
 * on the relation level passed in the launching intent. onCreate reads the extras in findViews.
 * init then fires the card request and three ranking requests. The card response stores cardModel,
 * and onSetUpView fills the rows and decides which of them show an arrow. A click on a row with an
 * arrow opens an editor for result; onActivityResult writes the returned value into the row, and
 * onUpdateUserCard posts every row's current text, reloads the card and broadcasts a team-member
 * update.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.home.view.BMTitleDescViewMultiLine;
import cn.solnoto.banma.activity.team.model.BMTeamUserCardModel;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.activity.user.model.BMPlayerListModel;
import cn.solnoto.banma.bmteamtag.util.BMTeamTagRouter;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMTeamUserCardActivity extends BMBaseActivity implements
        View.OnClickListener {

    /**
     * Request codes passed to the editor screens and matched again in onActivityResult; each must
     * stay distinct so that one editor's result is never taken for another's.
     */
    public static final int REMARK_NAME_REQUEST_CODE = 948;
    public static final int NUMBER_REQUEST_CODE = 253;
    public static final int POSITION_REQUEST_CODE = 34;
    public static final int ROLE_REQUEST_CODE = 17;
    public static final int TAG_REQUEST_CODE = 101;

    ImageView avatar;
    TextView nickName;
    TextView teamNickName;
    /**
     * The BMTitleDescView rows double as the edit state: onUpdateUserCard reads their desc text
     * back, so whatever a row currently displays is what gets posted.
     */
    BMTitleDescView remarkName;
    BMTitleDescView number;
    BMTitleDescView position;
    BMTitleDescView work;
    /**
     * The tags row shows the names joined by " | " in its desc and keeps the comma-joined tag ids
     * in its hint; the hint is what gets posted and what the tag picker receives.
     */
    BMTitleDescViewMultiLine tags;
    TextView desc;


    /**
     * Set in init when the logged-in user's id equals userId; it stays false when userId is
     * missing.
     */
    private boolean ownFlag;
    /**
     * Read from the "relation" extra (default 0) and compared with thresholds in onSetUpView,
     * onUpdateUserCard and the role picker; set to 71 after a successful handover, so the reloaded
     * card drops its management controls.
     */
    int relation;

    String teamType;
    String userId;
    String teamId;
    /**
     * Null until the first GetBmTeamUserCard response arrives; onClick returns early while it is
     * null, so no row works before the card loads.
     */
    private BMTeamUserCardModel cardModel;
    /**
     * Assigned at the end of init, before any click or editor result can start a request that
     * broadcasts.
     */
    LocalBroadcastHelper lbm;

    /**
     * Passed unchanged to the role picker.
     */
    private String type;

    private BMTitleDescView teamInfo;

    private TextView tvShootCount;
    private TextView tvShootRank;
    private TextView tvParticipateCount;
    private TextView tvParticipateRank;
    private TextView tvAbsentCount;
    private TextView tvAbsentRank;

    /**
     * Posts the removal of playerUserId from teamId with the session passport. On success it
     * broadcasts the team-member update and closes this card; on failure it shows the error and
     * the card stays open. The progress dialog is dismissed on both paths.
     */
    private void deleteBMPlayer(String playerUserId) {
        showProgressDialog("请稍候...");
        String urlStr = ServerConfig.getInstance(this).getContentUrl() + "BMTeamDeleteBMUser.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("playerUserId", playerUserId);
        params.put("teamId", teamId);
        RequestManager.getInstance().post(urlStr, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                dismissDialog();
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_MEMBER_UPDATE"));
                finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                dismissDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_user_card);

        // findViews must run first, because it reads the intent extras that init needs for userId
        // and teamId.
        findViews();
        init();
    }

    private void findViews() {
        nickName = (TextView) findViewById(R.id.nick_name);
        teamNickName = (TextView) findViewById(R.id.team_nick_name);
        remarkName = (BMTitleDescView) findViewById(R.id.remark_name);
        number = (BMTitleDescView) findViewById(R.id.number);
        avatar = (ImageView) findViewById(R.id.avatar);
        position = (BMTitleDescView) findViewById(R.id.position);
        work = (BMTitleDescView) findViewById(R.id.work);
        tags = (BMTitleDescViewMultiLine) findViewById(R.id.tags);
        teamInfo = (BMTitleDescView) findViewById(R.id.team_info);
        desc = (TextView) findViewById(R.id.desc);
        tvShootCount = (TextView) findViewById(R.id.tv_shoot_count);
        tvShootRank = (TextView) findViewById(R.id.tv_shoot_rank);
        tvParticipateCount = (TextView) findViewById(R.id.tv_participate_count);
        tvParticipateRank = (TextView) findViewById(R.id.tv_participate_rank);
        tvAbsentCount = (TextView) findViewById(R.id.tv_absent_count);
        tvAbsentRank = (TextView) findViewById(R.id.tv_absent_rank);

        // The extras are optional. Without them, teamId, userId, teamType and type stay null and
        // relation stays 0, which puts the card into its read-only branch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            userId = bundle.getString("userId");
            relation = bundle.getInt("relation", 0);
            teamType = bundle.getString("teamType");
            type = bundle.getString("type");
        }
        // Every row is routed to onClick; whether a row actually opens an editor is decided there
        // by its arrow visibility.
        remarkName.setOnClickListener(this);
        number.setOnClickListener(this);
        position.setOnClickListener(this);
        work.setOnClickListener(this);
        teamInfo.setOnClickListener(this);
        tags.setOnClickListener(this);
        findViewById(R.id.help_view).setOnClickListener(this);
        findViewById(R.id.div_1).setOnClickListener(this);
        findViewById(R.id.change_caption).setOnClickListener(this);
        findViewById(R.id.ll_team_info).setOnClickListener(this);
    }

    private void init() {
        // The card is treated as the user's own when the logged-in user's id equals userId.
        // That decides the title and which update endpoint is used.
        if (userId != null && AccountManager.getInstance().getUserValue().getId().equals(userId)) {
            setTitle("我的球队名片");
            ownFlag = true;
        } else {
            setTitle("Ta的球队名片");
        }
        // The card request and the three ranking requests run in parallel and may finish in any
        // order; each callback only touches its own views.
        onGetUserCard();
        onGetUserInfo();
        initBySportType();
        lbm = LocalBroadcastHelper.getInstance(this);
    }

    /**
     * For the two team types listed, hides the number and position rows and the shoot count and
     * rank; any other teamType, or an empty one, leaves every row visible.
     */
    private void initBySportType() {
        if (!StringUtils.isEmpty(teamType)) {
            switch (teamType) {
                case "羽毛球":
                case "乒乓球":
                    number.setVisibility(View.GONE);
                    position.setVisibility(View.GONE);
                    tvShootCount.setVisibility(View.GONE);
                    tvShootRank.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Loads the card for userId within teamId. The listener parses the "userCard" member with
     * BMGson and rebuilds the whole view, which is why it also serves as the refresh after every
     * successful update. On error only a toast is shown and cardModel keeps its previous value, so
     * a failed first load leaves clicks disabled.
     */
    private void onGetUserCard() {
        String urlStr = ServerConfig.getInstance(this).getContentUrl() + "GetBmTeamUserCard.json?";
        urlStr += "passport=" + AccountManager.getInstance().getSessionValue().getId();
        urlStr += "&teamId=" + teamId;
        urlStr += "&userId=" + userId;
        RequestManager.getInstance().get(urlStr, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                cardModel = BMGson.fromJson(response.get("userCard"), BMTeamUserCardModel.class);
                onSetUpView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Issues three independent ranking queries for the team, with content shoot, participate and
     * absent, and fills the matching count and rank views. The three callbacks share one pattern:
     * find userId's position in the returned list, show its 1-based rank or the not-ranked label,
     * and highlight the count digits.
     */
    private void onGetUserInfo() {
        String urlStr = ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamUserCheckIn.json?";
        urlStr += "&teamId=" + teamId;
        urlStr += "&content=shoot";
        RequestManager.getInstance().get(urlStr, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel response) {
                List<BMPlayerInfoModel> list = response.getUsers();
                // The rank shown is the list position plus one, e.g. index 0 displays 第1名; no
                // separate rank field is read.
                int index = checkTempUser(list);
                String text;
                int length2;
                if (index > -1) {
                    text = "进球" + list.get(index).getCount() + "个";
                    // length2 is the number of digits in the count, so the spans below cover
                    // exactly those characters.
                    length2 = String.valueOf(list.get(index).getCount()).length();
                    tvShootRank.setText("第" + (index + 1) + "名");
                } else {
                    tvShootRank.setText("未入榜");
                    text = "进球0个";
                    length2 = 1;
                }
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.temp_player_rank));
                // The spans start at offset 2 because the label prefix is two characters. For a
                // count of 12 the text is 进球12个, and offsets 2 to 4 cover "12", which gets the
                // rank colour and the 30 size. The fallback uses length 1 to cover its single 0.
                style.setSpan(fcs, 2, 2 + length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                int sp = 30;
                // The true flag makes 30 a dip value rather than pixels.
                AbsoluteSizeSpan AbsoluteSizeSpan = new AbsoluteSizeSpan(sp, true);
                style.setSpan(AbsoluteSizeSpan, 2, 2 + length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvShootCount.setText(style);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });


        String urlStr1 = ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamUserCheckIn.json?";
        urlStr1 += "&teamId=" + teamId;
        urlStr1 += "&content=participate";
        RequestManager.getInstance().get(urlStr1, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel response) {
                List<BMPlayerInfoModel> list = response.getUsers();
                // Same steps as the shoot callback, here for attendance counts.
                int index = checkTempUser(list);
                String text;
                int length2;
                if (index > -1) {
                    text = "出勤" + list.get(index).getCount() + "次";
                    length2 = String.valueOf(list.get(index).getCount()).length();
                    tvParticipateRank.setText("第" + (index + 1) + "名");
                } else {
                    tvParticipateRank.setText("未入榜");
                    text = "出勤0次";
                    length2 = 1;
                }
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.temp_player_rank));
                style.setSpan(fcs, 2, 2 + length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                int sp = 30;
                AbsoluteSizeSpan AbsoluteSizeSpan = new AbsoluteSizeSpan(sp, true);
                style.setSpan(AbsoluteSizeSpan, 2, 2 + length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvParticipateCount.setText(style);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });

        String urlStr2 = ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamUserCheckIn.json?";
        urlStr2 += "&teamId=" + teamId;
        urlStr2 += "&content=absent";
        RequestManager.getInstance().get(urlStr2, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel response) {
                List<BMPlayerInfoModel> list = response.getUsers();
                // Same steps again for absences; only the prefix, the suffix and the target views
                // differ.
                int index = checkTempUser(list);
                String text;
                int length2;
                if (index > -1) {
                    text = "鸽子" + list.get(index).getCount() + "次";
                    length2 = String.valueOf(list.get(index).getCount()).length();
                    tvAbsentRank.setText("第" + (index + 1) + "名");
                } else {
                    tvAbsentRank.setText("未入榜");
                    text = "鸽子0次";
                    length2 = 1;
                }
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.temp_player_rank));
                style.setSpan(fcs, 2, 2 + length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                int sp = 30;
                AbsoluteSizeSpan AbsoluteSizeSpan = new AbsoluteSizeSpan(sp, true);
                style.setSpan(AbsoluteSizeSpan, 2, 2 + length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvAbsentCount.setText(style);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Returns the index of the first entry whose id equals userId, or -1 when none matches or the
     * list is empty. userId must be non-null here, since equals is called on it.
     */
    private int checkTempUser(List<BMPlayerInfoModel> lists) {
        for (int i = 0; i < lists.size(); i++) {
            if (userId.equals(lists.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds every row from cardModel, then sets arrows and buttons by relation in three
     * branches: above 50 for the viewer's own card, above 50 for someone else's card, and 50 or
     * below as a read-only card with no actions. It runs after every card reload, so all the
     * visibility set here is recomputed each time.
     */
    private void onSetUpView() {
        ImageLoader2.loadImage(this, ServerConfig.getSizedImageUrlMode1(cardModel.getUserInfo().getProfileThumb(), 4), avatar, 200);

        // AccountManager chooses the displayed name from the user id, the card's remark name and
        // the profile nickname.
        nickName.setText(AccountManager.getInstance().getRemarkNameOrDefault(cardModel.getUserInfo().getId(),
                cardModel.getRemarkName(), cardModel.getUserInfo().getNickName()));
        teamNickName.setText("昵称: " + cardModel.getUserInfo().getNickName());

        teamInfo.setView("队内数据", "");

        // sb builds the visible tag names and sb2 the ids in the same order; e.g. tags A (id 3)
        // and B (id 7) give "A | B" and "3,7". A null tag list leaves both empty.
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        List<BMTeamTag> tagList = cardModel.getTags();
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                if (i > 0) {
                    sb.append(" | ");
                    sb2.append(",");
                }
                sb.append(tagList.get(i).name);
                sb2.append(tagList.get(i).id);
            }
        }

        tags.setView("标签", sb.toString());
        tags.setHint(sb2.toString());

        // A card-level position wins. Otherwise the profile position is used with its "|"
        // separators turned into spaces, so "G|F" shows as "G F".
        String position = "";
        if (StringUtils.isEmpty(cardModel.getPosition())) {
            position = cardModel.getUserInfo().getPosition().replace("|", " ").trim();
        } else {
            position = cardModel.getPosition();
        }
        if (relation > 50) {
            if (ownFlag) {
                remarkName.setView("我的团队昵称", cardModel.getRemarkName());
                // The number is shown with every "|" removed, which also blanks the "|"
                // placeholder that onUpdateUserCard sends for an empty number.
                number.setView("号码", (cardModel.getNumber() != null) ? cardModel.getNumber().replace("|", "") : "");
                this.position.setView("队内位置", position.replace("|", " "));
                work.setView("队内职务", StringUtils.isEmpty(cardModel.getRole()) ? "队员" : cardModel.getRole());
                // For relation 72, or 80 and above, the viewer's own role row loses its arrow, so
                // these members cannot open the role picker on themselves. Above 90 the role
                // always reads 队长, whatever the card says.
                if (relation == 72 || relation >= 80) {
                    work.showListArrow(View.INVISIBLE);
                    if (relation > 90) {
                        work.setDesc("队长");
                    }
                }
            } else {
                // On another member's card the team nickname is preferred, with the remark name as
                // fallback; the arrow, and with it editing, appears only when relation is above
                // 80.
                remarkName.setView("我的团队昵称", StringUtils.isEmpty(cardModel.getTeamUserNickName()) ? cardModel.getRemarkName() : cardModel.getTeamUserNickName());
                remarkName.showListArrow((relation > 80) ? View.VISIBLE : View.INVISIBLE);
                int status = cardModel.getStatus();
                // Without an explicit role the label comes from the member's status: above 90
                // shows 队长, anything else shows 队员.
                work.setView("队内职务", StringUtils.isEmpty(cardModel.getRole()) ? (status > 90) ? "队长" : "队员" : cardModel.getRole());
                number.setView("号码", (cardModel.getNumber() != null) ? cardModel.getNumber().replace("|", "") : "");
                this.position.setView("队内位置", position.replace("|", " "));
                // Above 90, all three rows get an arrow. From 81 to 90, number and position are
                // editable, but the role row is locked when relation equals the member's status,
                // or when relation is 82 and status is 80 or more; e.g. relation 81 viewing status
                // 71 can change the role, while relation 82 viewing status 81 cannot. From 51 to
                // 80, all three rows are locked.
                if (relation > 90) {
                    number.showListArrow(View.VISIBLE);
                    this.position.showListArrow(View.VISIBLE);
                    work.showListArrow(View.VISIBLE);
                } else if (relation > 80) {
                    if ((relation == 82 && status >= 80) || relation == status) {
                        number.showListArrow(View.VISIBLE);
                        this.position.showListArrow(View.VISIBLE);
                        work.showListArrow(View.INVISIBLE);
                    } else {
                        number.showListArrow(View.VISIBLE);
                        this.position.showListArrow(View.VISIBLE);
                        work.showListArrow(View.VISIBLE);
                    }
                } else {
                    number.showListArrow(View.INVISIBLE);
                    this.position.showListArrow(View.INVISIBLE);
                    work.showListArrow(View.INVISIBLE);
                }
            }
            // The delete and handover controls need relation above 80, a card that is not the
            // viewer's own, and a higher tens digit than the member's status; e.g. relation 91
            // over status 82 compares 9 > 8 and qualifies, while relation 82 over status 81
            // compares 8 > 8 and does not.
            if (relation > 80 && !userId.equals(AccountManager.getInstance().getUserValue().getId())
                    && relation / 10 > cardModel.getStatus() / 10) {
                setRightTitleButton();
                // Only relation above 90 also shows the handover row and its divider; 81 to 90
                // gets just the delete button.
                if (relation > 90) {
                    findViewById(R.id.change_caption).setVisibility(View.VISIBLE);
                    findViewById(R.id.div_2).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.change_caption).setVisibility(View.GONE);
                    findViewById(R.id.div_2).setVisibility(View.GONE);
                }
            } else {
                // In every other case the handover row and the title bar's right buttons are
                // hidden, e.g. after relation drops to 71 following a handover.
                findViewById(R.id.change_caption).setVisibility(View.GONE);
                findViewById(R.id.div_2).setVisibility(View.GONE);
                getTitleBar().hideRightButtons();
            }
        } else {
            // Relation 50 or below: the rows get the same fallbacks as above, but with a trailing
            // false passed to each setView, and no action controls are shown.
            remarkName.setView("我的团队昵称", StringUtils.isEmpty(cardModel.getTeamUserNickName()) ? cardModel.getRemarkName() : cardModel.getTeamUserNickName(), false);
            number.setView("号码", (cardModel.getNumber() != null) ? cardModel.getNumber().replace("|", "") : "", false);
            this.position.setView("队内位置", position.replace("|", " "), false);
            int status = cardModel.getStatus();
            work.setView("队内职务", StringUtils.isEmpty(cardModel.getRole()) ? (status > 90) ? "队长" : "队员" : cardModel.getRole(), false);
            findViewById(R.id.change_caption).setVisibility(View.GONE);
            findViewById(R.id.div_2).setVisibility(View.GONE);
            getTitleBar().hideRightButtons();
        }
    }

    /**
     * Maps a role label to the status code that is posted with it, e.g. 副队 gives 82 and 财务 gives
     * 72; any label not listed, including 队员, gives 71.
     */
    private int getStatusByRole(String role) {
        int status;
        switch (role) {
            case "队长":
                status = 91;
                break;
            case "领队":
                status = 81;
                break;
            case "财务":
                status = 72;
                break;
            case "副队":
                status = 82;
                break;
            default:
                status = 71;
        }
        return status;
    }

    /**
     * Posts the whole card as currently displayed, not only the changed field, so every row's desc
     * must already hold its new value before this is called. An own card goes to the self-update
     * endpoint with a team nickname; another member's card goes to the member endpoint with userId
     * and a status derived from the role row. On success the card is reloaded and a team-member
     * update is broadcast; on failure only a toast is shown and the rows keep the edited text.
     */
    private void onUpdateUserCard() {
        String urlStr = ServerConfig.getInstance(this).getContentUrl();
        Map<String, String> params = new HashMap<>();
        if (ownFlag) {
            urlStr += "UpdateMyBMTeamCard.json?";
            String nickName = remarkName.getDesc();
            if (StringUtils.isEmpty(nickName)) {
                // Empty values are sent as "|" rather than left out; the same placeholder is used
                // below for number, position, remark name and tag ids.
                params.put("teamUserNickName", "|");
            } else {
                params.put("teamUserNickName", nickName);
            }
        } else {
            urlStr += "UpdateBMTeamUserCard.json?";
            params.put("userId", userId);
            String role = this.work.getDesc().trim();
            params.put("status", String.valueOf(getStatusByRole(role)));
        }
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamId);
        String number0 = number.getDesc();
        if (StringUtils.isEmpty(number0)) {
            params.put("number", "|");
        } else {
            params.put("number", number0);
        }

        if (StringUtils.isEmpty(position.getDesc())) {
            params.put("position", "|");
        } else {
            // Positions are displayed space-separated but posted "|"-separated, e.g. "G F" is sent
            // as "G|F".
            params.put("position", position.getDesc().replace(" ", "|"));
        }

        String remarkNameStr = remarkName.getDesc();
        if (StringUtils.isEmpty(remarkNameStr)) {
            params.put("remarkName", "|");
        } else {
            params.put("remarkName", remarkNameStr);
        }

        String tagIds = tags.getHint();
        if (StringUtils.isEmpty(tagIds)) {
            params.put("tagIds", "|");
        } else {
            params.put("tagIds", tagIds);
        }

        // The role is sent whenever relation is below 80, or when the card belongs to someone
        // else; only an own card at relation 80 or above leaves it out. An empty role is sent as
        // 队员.
        String role = work.getDesc();
        if (relation < 80) {
            if (StringUtils.isEmpty(role)) {
                params.put("role", "队员");
            } else {
                params.put("role", work.getDesc());
            }
        } else {
            if (!ownFlag) {
                if (StringUtils.isEmpty(role)) {
                    params.put("role", "队员");
                } else {
                    params.put("role", work.getDesc());
                }
            }
        }

        RequestManager.getInstance().post(urlStr, params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                onGetUserCard();
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_MEMBER_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void onUpdateUserRemarkName(final String remarkNameStr) {
        String urlStr = ServerConfig.getInstance(this).getContentUrl() + "UpdateUserRemarkName.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("userId", userId);
        params.put("remarkName", remarkNameStr);
        RequestManager.getInstance().post(urlStr, params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                onGetUserCard();
                JsonObject remarkNames = AccountManager.getInstance().getRemarkNames();
                remarkNames.addProperty(userId, remarkNameStr);
                AccountManager.getInstance().saveRemarkNames(remarkNames);
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_MEMBER_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. Each case copies the returned extra into its row and
     * then calls onUpdateUserCard, which reads the value back from there; a cancelled editor
     * leaves the card untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ROLE_REQUEST_CODE:
                    // The role picker returns its value under the "position" key, and every "|" is
                    // stripped, e.g. "X|" becomes "X".
                    String roles = data.getStringExtra("position");
                    work.setDesc(roles.replace("|", "").trim());
                    onUpdateUserCard();
                    break;
                case POSITION_REQUEST_CODE:
                    String positions = data.getStringExtra("position");
                    // Returned positions are "|"-separated and shown space-separated, e.g. "A|B"
                    // becomes "A B".
                    position.setDesc(positions.replace("|", " ").trim());
                    onUpdateUserCard();
                    break;
                case NUMBER_REQUEST_CODE:
                    String number0 = data.getStringExtra("message");
                    number.setDesc(number0);
                    onUpdateUserCard();
                    break;
                case REMARK_NAME_REQUEST_CODE:
                    String remarkNameStr = data.getStringExtra("message");
                    // Own and other cards take the same path here; the choice of endpoint is made
                    // inside onUpdateUserCard from ownFlag.
                    remarkName.setDesc(remarkNameStr);
                    if (ownFlag) {
                        onUpdateUserCard();
                    } else {
                        onUpdateUserCard();
                    }
                    break;
                case TAG_REQUEST_CODE:
                    // Ids go into the hint and names into the desc, keeping the same split that
                    // onSetUpView sets up.
                    String tagIds = data.getStringExtra("tagIds");
                    tags.setHint(tagIds);
                    String tagNames = data.getStringExtra("tagNames");
                    tags.setDesc(tagNames);
                    onUpdateUserCard();
                    break;
            }
        }
    }

    /**
     * Each row opens its editor only when its arrow is visible, so the arrow choices made in
     * onSetUpView decide what the viewer may change here. Each launch also logs an analytics
     * event.
     */
    @Override
    public void onClick(View v) {
        if (cardModel == null) {
            return;
        }
        int id = v.getId();
        // div_1 opens the member's personal center for this team.
        if (id == R.id.div_1) {
            BMBaseRouter.BMPersonalCenterActivity(userId, teamId, false);
            TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "rostercard_profile", null);
        } else if (id == R.id.remark_name) {
            if (remarkName.getArrowVisibility() == View.VISIBLE) {
                if (ownFlag) {
                    BMBaseRouter.BMInputMessageActivityForResult(null, "我的团队昵称", remarkName.getDesc(), null, null, 0, 0, 0, 0, 0, true, false, false, false, REMARK_NAME_REQUEST_CODE);
                } else {
                    BMBaseRouter.BMInputMessageActivityForResult(null, "我的团队昵称", remarkName.getDesc(), null, null, 0, 0, 0, 0, 0, true, false, false, false, REMARK_NAME_REQUEST_CODE);
                    TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "rostercard_remark", null);
                }
            }
        } else if (id == R.id.number) {
            if (number.getArrowVisibility() == View.VISIBLE) {
                BMBaseRouter.BMInputMessageActivityForResult(null, "号码", number.getDesc(), null, null, EditorInfo.TYPE_CLASS_NUMBER, 3, 0, 0, 0, true, false, false, true, NUMBER_REQUEST_CODE);
                TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "rostercard_number", null);
            } else if (position.getArrowVisibility() == View.VISIBLE) {
                BMBaseRouter.BMNewPositionSelectorActivityForResult(3, teamType, position.getDesc().replaceAll(" ", "|"), POSITION_REQUEST_CODE);
                TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "rostercard_position", null);
            }
        } else if (id == R.id.position) {
            if (position.getArrowVisibility() == View.VISIBLE) {
                // The picker receives the current positions in "|" form, and its result comes back
                // under POSITION_REQUEST_CODE.
                BMBaseRouter.BMNewPositionSelectorActivityForResult(3, teamType, position.getDesc().replaceAll(" ", "|"), POSITION_REQUEST_CODE);
                TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "rostercard_position", null);
            }
        } else if (id == R.id.work) {
            if (work.getArrowVisibility() == View.VISIBLE) {
                // relation and type are handed to the role picker unchanged; the chosen role
                // returns under ROLE_REQUEST_CODE.
                BMBaseRouter.BMPositionCheckboxActivityForResult(true, 1, relation, work.getDesc(), "职务", null, false, type, false, ROLE_REQUEST_CODE);
                TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "rostercard_duty", null);
            }
        } else if (id == R.id.tags) {
            if (tags.getArrowVisibility() == View.VISIBLE) {
                // The comma-joined ids in the hint are split back into a list, e.g. "3,7" gives
                // ["3", "7"]; an empty hint yields a list holding one empty string.
                ArrayList<String> selectedTags = new ArrayList<String>(Arrays.asList(tags.getHint().split(",")));
                BMTeamTagRouter.BMTeamTagActivity(teamId, userId, selectedTags, TAG_REQUEST_CODE);
            }
        } else if (id == R.id.help_view) {
            // The help page URL is built from the H5 base URL and opened through the app's web
            // route with a title.
            String helpUrl = ServerConfig.getInstance(this).getBMH5BaseUrl() + "/match/job-intro.html";
            Bundle data = new Bundle();
            data.putString("url", helpUrl);
            data.putString("title", "说明");
            gotoActivity(Intent.ACTION_VIEW, "banmabang://web", data);
            TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "rostercard_explain", null);
        } else if (id == R.id.change_caption) {
            // The handover needs confirmation; tapping outside the dialog dismisses it without a
            // request.
            AlertDialog alert = new AlertDialog.Builder(BMTeamUserCardActivity.this).setTitle("确认移交队长?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onUpdateUserRole();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        } else if (id == R.id.team_info
                || id == R.id.ll_team_info) {
            BMRouter.BMGameUserDetailActivity("", teamId, userId);
        }
    }

    // 支持队长转移

    private void onUpdateUserRole() {
        // Sets the viewed member's status to 91 with role 队长 in this team. After success the
        // viewer's local relation is set to 71, so the reloaded card is drawn without management
        // controls.
        String urlStr = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMTeamUserCard.json?";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("status", String.valueOf(91));
        params.put("teamId", teamId);
        params.put("role", "队长");
        RequestManager.getInstance().post(urlStr, params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                relation = 71;
                onGetUserCard();
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_MEMBER_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Adds a 删除 button to the title bar under the key "1000"; confirming its dialog calls
     * deleteBMPlayer for the card's user and logs an analytics event.
     */
    private void setRightTitleButton() {
        TitleView rightButton = new TitleView(this);
        rightButton.setTitle("删除");
        getTitleBar().addRightButton(rightButton, "1000", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog alert = new AlertDialog.Builder(BMTeamUserCardActivity.this).setTitle("确认删除")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteBMPlayer(userId);
                                TalkingDataSDK.onEvent(BMTeamUserCardActivity.this, "roster_delete", null);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking follows the lifecycle: pause and resume are reported after the
        // base class calls.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
