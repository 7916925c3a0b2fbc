/*
 * Shows a team's roster as a multi-select list and returns the checked members to the caller as
 * BMGroupUser objects. onCreate reads the extras, binds the list, adds the submit button and calls
 * init, which works out the team id and the viewer's relation number and then requests the roster.
 * Each roster response goes through fillData, which rebuilds three lists that the adapter shows
 * end to end: applyList (applicants plus a sort header), playerList, and temporariesList (two
 * control rows plus temporary players). checkIdList holds the checked ids across refreshes and is
 * updated by row clicks and by checkbox callbacks. Long presses open role and delete menus that
 * depend on relation, and a contacts-assisted dialog creates temporary players.
 */
package cn.solnoto.banma.activity.team;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMSortMemberModel;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamPlayerListModel;
import cn.solnoto.banma.activity.team.view.BMTeamPlayerSelectView;
import cn.solnoto.banma.activity.team.view.SortMemberView;
import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.PermissionHelper;
import util.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The viewer's permissions come from the numeric relation field through fixed thresholds: above 50
 * allows selecting rows and creating temporary players, 80 or more sets canEdit, above 80 shows
 * applicants and a reduced management menu, and above 90 adds captain-only actions such as
 * transferring the captaincy.
 */
public class BMTeamThirdPlayerSelectActivity extends BMRefreshListActivity implements View.OnClickListener {
    /**
     * Taken from the "teamId" extra or, failing that, from the "teamId" query parameter of the
     * intent's data URI; every request this screen makes sends it.
     */
    String teamId;
    private ListView listView;
    /**
     * Adapter positions run through applyList first, then playerList, then temporariesList, so
     * every index conversion in this class subtracts the sizes of the lists that come before.
     */
    private List<BMPlayerInfoModel> playerList = new ArrayList<>();
    /**
     * Holds pending applicants only when relation is above 80, followed by the "sortModel" header
     * row, which fillData always adds last.
     */
    private List<BMPlayerInfoModel> applyList = new ArrayList<>();
    /**
     * When relation is above 50 it starts with the "tempText" and "tempBtn" control rows; the
     * server's temporary players, tagged "tempModel", come after them.
     */
    private List<BMPlayerInfoModel> temporariesList = new ArrayList<>();

    MyAdapter adapter;
    ApiRequest mRequest;
    private BMTeamPlayerListModel bmTeamPlayerModel;
    private String type;
    /**
     * Starts at 0 until it is set from the URI, the push override, or the viewer's own row in the
     * roster (onUpdateRelationTeam).
     */
    int relation;
    /**
     * When true, fillData keeps only members whose relationTeam is 80 or more and leaves their tag
     * unset.
     */
    boolean needAdmin;
    /**
     * Request code for the contact picker; onActivityResult fills the name and phone fields of the
     * temporary-player dialog from the chosen contact.
     */
    private static final int CONTACT_REQUEST_CODE = 100;
    /**
     * Snapshot of the name, mobile and number last submitted by addTemporary; after the refresh,
     * fillData uses it to scroll to the matching row.
     */
    private BMPlayerInfoModel addPlayerInfoModel;
    private EditText etPhoneNumber;
    private EditText etName;
    private EditText etClothNumber;
    /**
     * Display name of the picked contact, shown in the title of the phone-number picker.
     */
    private String username;
    String teamType;
    /**
     * When true, the adapter shows a single placeholder row in place of the roster.
     */
    boolean isEmpty = false;
    String subjectId;
    /**
     * Forces relation to 80 in init, which makes canEdit true there.
     */
    boolean fromPush;
    /**
     * Gates the long-press management menu; init sets it for relation >= 80 and
     * onUpdateRelationTeam for relation > 80.
     */
    boolean canEdit = false;
    /**
     * Ids of the checked members. It outlives each roster reload, because fillData reapplies it to
     * the fresh model objects.
     */
    private List<String> checkIdList;
    /**
     * Rebuilt by every fillData; all four comparators read its up/down flag when they are called,
     * not when they are created.
     */
    private BMSortMemberModel sortMemberModel;
    //位置：前锋> 中锋 >影子前锋 > 左边锋 > 右边锋 > 中场 > 中位 > 前腰 > 后腰 > 中前卫 > 左前卫 > 右前卫 > 后卫 > 中后卫 > 清道夫 > 左后卫 > 右后卫 > 门将

    //角色：队长 > 领队 > 副队 > 财务 > 教练 > 摄影师 > 后勤 > 队医 > 家长 > 啦啦队 > 队员
    private List<BMGroupUser> oldPlayerList = new ArrayList<>();
    /**
     * Request code whose successful result only triggers a roster reload.
     */
    private static final int TEMP_USER_CARD_REQUEST_CODE = 101;
    /**
     * The dialog built by showAddTemporaryDialog; it is dismissed when a duplicate phone is found
     * or a creation request is sent.
     */
    private AlertDialog temporaryDialog;
    LocalBroadcastHelper localBroadcastManager;

    /**
     * Reloads the roster when a TEAM_MEMBER_UPDATE broadcast arrives; init registers it and
     * onDestroy unregisters it.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.TEAM_MEMBER_UPDATE":
                    refresh();
                    break;
            }
        }
    };

    /**
     * Must run before init, because init only falls back to the intent's data URI when teamId is
     * still empty. A missing key leaves that field null, and fillData checks oldPlayerList for
     * null before using it.
     */
    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.teamId = bundle.getString("teamId");
            this.teamType = bundle.getString("teamType");
            this.oldPlayerList = bundle.getParcelableArrayList("oldPlayerList");
        }
    }


    /**
     * Depends on findViews having already bound listView, because both item listeners are attached
     * to it here.
     */
    @Override
    public void init() {
        checkIdList = new ArrayList<>();
        // activity找不到extras知道尼玛的情况
        if (StringUtils.isEmpty(this.teamId) ) {
            // Used when the activity was opened by a URI instead of with extras; relation is read
            // from the same URI only in this case.
            this.teamId = this.getIntent().getData().getQueryParameter("teamId");
            String relationStr = this.getIntent().getData().getQueryParameter("relation");
            if(!StringUtils.isEmpty(relationStr)) {
                relation = Integer.valueOf(relationStr);
                this.canEdit = relation >= 80;
            }
        }
        if(this.fromPush) {
            this.relation = 80;
        }
        // Computed again after the push override so that canEdit matches the final relation, e.g.
        // relation 80 gives true and 79 gives false.
        this.canEdit = relation >= 80;
        // Starts the asynchronous roster load; the lists stay empty until fillData runs in the
        // response callback.
        getTeamPlayers();
        // Team detail is fetched only when AccountManager has no cached team info, and its
        // response only refills that cache.
        if(AccountManager.getInstance().getTeamInfo() == null) {
            getTeamDetail();
        }

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position given by ListView includes header views, so they are subtracted to
                // get an index into the adapter's concatenated lists.
                position -= BMTeamThirdPlayerSelectActivity.this.listView.getHeaderViewsCount();
                BMPlayerInfoModel curMember = (BMPlayerInfoModel) view.getTag();
                // Ignores rows whose view carries no model tag and positions outside the combined
                // range of the three lists.
                if(curMember == null || position < 0 || position >= playerList.size() + applyList.size() + temporariesList.size()) {
                    return;
                } else {
                    // Only viewers with relation above 50 can check rows or create temporary
                    // players; others can scroll only.
                    if(relation > 50) {
                        // The "create temporary player" button asks for READ_CONTACTS first,
                        // because the dialog it opens can pick a phone number from the contacts.
                        if("tempBtn".equals(curMember.getTag())) {
                            PermissionHelper.getInstance().requestPermission(BMTeamThirdPlayerSelectActivity.this, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void agreePermission() {
                                    String[] PHONES_PROJECTION = {
                                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
                                    };
                                    getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, "sort_key");
                                    TalkingDataSDK.onEvent(BMTeamThirdPlayerSelectActivity.this, "roster_create_player", null);
                                    showAddTemporaryDialog();
                                }

                                @Override
                                public void disagreePermission() {
                                    PermissionHelper.getInstance().showSettingTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                                }
                            }, Manifest.permission.READ_CONTACTS);
                        } else if("playerModel".equals(curMember.getTag())) {
                            ((BMTeamPlayerSelectView) view).togglePlayerCheck();
                            // Player rows follow every applyList row, so its size is subtracted.
                            String playerId = playerList.get(position - applyList.size()).getId();
                            // The flag is read after togglePlayerCheck, so checkIdList follows the
                            // row's new state: added when the row became checked, removed when it
                            // became unchecked.
                            if(playerList.get(position - applyList.size()).isChecked()) {
                                checkIdList.add(playerId);
                            } else {
                                checkIdList.remove(playerId);
                            }
                        } else if("tempModel".equals(curMember.getTag())) {
                            ((BMTeamPlayerSelectView) view).togglePlayerCheck();
                            // The offset counts applyList plus playerList. The "tempText" and
                            // "tempBtn" rows at the head of temporariesList are non-selectable.
                            String playerId = temporariesList.get(position - applyList.size() - playerList.size()).getId();
                            // For example, with two applicants plus the sort header (size 3) and
                            // 10 players, position 15 maps to temporariesList index 2, the first
                            // temporary player after the two control rows.
                            if(temporariesList.get(position - applyList.size() - playerList.size()).isChecked()) {
                                checkIdList.add(playerId);
                            } else {
                                checkIdList.remove(playerId);
                            }
                        }
                    }
                }
            }
        });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag was set by getView, so it is the same model object that is held in one
                // of the three lists.
                final BMPlayerInfoModel curMember = (BMPlayerInfoModel) view.getTag();

                // Placeholder rows, viewers at relation 50 or below, and temporary-player rows all
                // leave the long press unconsumed by returning false.
                if (curMember == null || relation <= 50 || "tempModel".equals(curMember.getTag())) {
                    TalkingDataSDK.onEvent(BMTeamThirdPlayerSelectActivity.this, "roster_edit02", null);
                    return false;
                }
                // The menu is refused for applicant and header positions, rows without an id, a
                // vice captain target (82) when the team-level relation from the response is also
                // 82, and captains (90 or more); the checks run only while canEdit holds.
                if (!canEdit
                        || position < applyList.size() || StringUtils.isEmpty(curMember.getId())
                        || (curMember.getRelationTeam() == bmTeamPlayerModel.getTeam().getRelationTeam() && curMember.getRelationTeam() == 82 )
                        || curMember.getRelationTeam() >= 90) {
                    // A refused member that carries a temporaryId is offered deletion instead, and
                    // the long press counts as consumed.
                    if(!StringUtils.isEmpty(curMember.getTemporaryId())) {
                        deleteTemporary(curMember);
                        return true;
                    }
                    TalkingDataSDK.onEvent(BMTeamThirdPlayerSelectActivity.this, "roster_edit02", null);
                    return false;
                }
                // The menu labels switch between appoint and remove, depending on the member's
                // current role text.
                String viceRole = "选Ta做副队";
                if("副队".equals(curMember.getRole())) {
                    viceRole = "去除Ta的副队角色";
                }
                String leaderRole = "选Ta做领队";
                // A member whose role is exactly the leader role sees the removal label; every
                // other member sees the appointment label.
                if(!"副队".equals(curMember.getRole()) && "领队".equals(curMember.getRole())) {
                    leaderRole = "去除Ta的领队角色";
                }
                //青训球队多出"选Ta做家长"
                if("青训".equals(BMTeamThirdPlayerSelectActivity.this.type)) {
                    // Above 90, the menu includes the captain transfer, delete, and vice and
                    // leader toggles; above 80, it offers delete and the plain role appointments
                    // only.
                    if(BMTeamThirdPlayerSelectActivity.this.relation > 90) {
                        itemSeletor = new String[] {"转交队长权限给Ta", "删除该队员", viceRole, leaderRole, "选Ta做财务", "选Ta做教练", "选Ta做摄影师", "选Ta做啦啦队", "选Ta做家长"};
                    } else if(BMTeamThirdPlayerSelectActivity.this.relation > 80) {
                        itemSeletor = new String[] {"删除该队员", "选Ta做财务", "选Ta做教练", "选Ta做摄影师", "选Ta做啦啦队", "选Ta做家长"};
                    }
                } else {
                    if(BMTeamThirdPlayerSelectActivity.this.relation > 90) {
                        itemSeletor = new String[] {"转交队长权限给Ta", "删除该队员", viceRole, leaderRole, "选Ta做财务", "选Ta做教练", "选Ta做摄影师", "选Ta做啦啦队"};
                    } else if(BMTeamThirdPlayerSelectActivity.this.relation > 80) {
                        itemSeletor = new String[] {"删除该队员", "选Ta做财务", "选Ta做教练", "选Ta做摄影师", "选Ta做啦啦队"};
                    }
                }

                // itemSeletor is a field, so the menu shows whatever array the branches above last
                // assigned.
                AlertDialog seletorDialog = new AlertDialog.Builder(BMTeamThirdPlayerSelectActivity.this).setItems(itemSeletor, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onHanleSelector dispatches on the label text itself, so every label
                        // built above must match a case string there exactly.
                        if(itemSeletor != null) {
                            onHanleSelector(itemSeletor[which], curMember);
                        }
                    }
                }).create();
                seletorDialog.setCanceledOnTouchOutside(true);
                seletorDialog.show();
                // Returning true consumes the long press once the menu is shown.
                return true;
            }
        });
        //注册队员更新广播
        this.localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.TEAM_MEMBER_UPDATE");
        // The receiver is registered after the listeners are attached; onDestroy unregisters it,
        // which depends on init having run.
        this.localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * GETs the team detail with teamId and the session id as passport, and stores the current team
     * info in AccountManager; a failure only shows the error message as a toast.
     */
    private void getTeamDetail() {
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamDetailV2.json?");
        // Reads the session id without checking login, unlike getTeamPlayers, which adds passport
        // only when isUserLogin() is true.
        urlBuilder.append("teamId=").append(teamId).append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(urlBuilder.toString(), BMTeamDetailModel.class,
                new Response.Listener<BMTeamDetailModel>() {
                    @Override
                    public void onResponse(BMTeamDetailModel bmTeamDetailModel) {
                        AccountManager.getInstance().setTeamInfo(bmTeamDetailModel.getCurrentTeamInfo());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * GETs the whole roster in one page of up to 1000 entries with temporary=1; passport is added
     * only for logged-in users and subjectId only when it is set.
     */
    private void getTeamPlayers() {

        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamUserList.json?");
        url.append("teamId=");
        url.append(this.teamId);
        url.append("&pageSize=1000");
        url.append("&temporary=1");
        if (isUserLogin()) {
            url.append("&passport=");
            url.append(AccountManager.getInstance().getSessionValue().getId());
        }
        if (!StringUtils.isEmpty(this.subjectId)) {
            url.append("&subjectId=");
            url.append(this.subjectId);
        }

        // mRequest holds the in-flight request and is cleared on both success and error.
        mRequest = RequestManager.getInstance().get(url.toString(), BMTeamPlayerListModel.class,
                new Response.Listener<BMTeamPlayerListModel>() {
                    @Override
                    public void onResponse(BMTeamPlayerListModel response) {
                        bmTeamPlayerModel = response;
                        // fillData runs before stopRefresh, so the refresh indicator stays visible
                        // until the lists and title have been rebuilt.
                        fillData();
                        stopRefresh();
                        mRequest = null;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                        stopRefresh();
                        mRequest = null;
                    }
                }
        );
    }

    /**
     * For each member with a non-null id, picks a display name and stores it as targetName, then
     * sets sortLetters and fills in a role from relationTeam. Members whose id is null are skipped
     * entirely and keep their previous values.
     */
    private void setSortLatter(List<BMPlayerInfoModel> list) {
        PinyinHelper helper = new PinyinHelper();
        BMUser self = AccountManager.getInstance().getUserValue();
        for (int index = 0; index < list.size(); index++) {

            BMPlayerInfoModel player = list.get(index);

            String str = "";
            if(player.getId() == null) {
                continue;
            }
            // The viewer's own row shows the team nickname when one is set, otherwise the account
            // nickname; other rows go through AccountManager's remark-name lookup.
            if(self != null && self.getId().equals(player.getId())) {
                if(StringUtils.isEmpty(player.getTeamUserNickName())) {
                    str = player.getNickName();
                } else {
                    str = player.getTeamUserNickName();
                }
            } else {
                str = AccountManager.getInstance().getRemarkNameOrDefault(player.getId(), player.getTeamUserNickName(), player.getNickName());
            }
            list.get(index).setTargetName(str);
            String letter = helper.toPinyin(str);
            letter = letter.toUpperCase();
            // Only an all-letter result is kept: if toPinyin gives "LIMING", sortLetters becomes
            // "LIMING", while any digit, space or symbol in the result gives "#", which
            // compareByLetter sorts last.
            if (letter.matches("[A-Z]+")) {
                list.get(index).setSortLetters(letter.toUpperCase());
            } else {
                list.get(index).setSortLetters("#");
            }
            // relationTeam 51 to 79 gets "队员" only when no role is set; above 90 always becomes
            // "队长", 82 "副队" and 81 "领队", overwriting any server role.
            if(list.get(index).getRelationTeam() > 50 && list.get(index).getRelationTeam() < 80) {
                if(StringUtils.isEmpty(list.get(index).getRole())) {
                    list.get(index).setRole("队员");
                }
            } else if(list.get(index).getRelationTeam() > 90) {
                list.get(index).setRole("队长");
            } else if(list.get(index).getRelationTeam() == 82) {
                list.get(index).setRole("副队");
            } else if(list.get(index).getRelationTeam() == 81) {
                list.get(index).setRole("领队");
            }
        }
    }

    /**
     * Maps a role to the status code sent with a role update: 91 for captain, 82 for vice captain,
     * 81 for leader, and 71 for every other role. These match the relationTeam values that
     * setSortLatter turns back into roles.
     */
    private int getStatusByRole(String role) {
        int ret = 71;
        switch (role) {
            case "队长":
                ret = 91;
                break;
            case "副队":
                ret = 82;
                break;
            case "领队":
                ret = 81;
                break;
        }
        return ret;
    }

    /**
     * Role weights, where a higher value means a more senior role; the weight table and its
     * comparator are built once, on the first role sort.
     */
    JsonObject roleValue;
    Comparator<BMPlayerInfoModel> roleComparator;

    /**
     * Sorts playerList in place by role weight, then by name when weights are equal, and refreshes
     * the adapter. Ascending order puts the most senior role last; for captain 12 and member 2, v1
     * - v2 = 10 places the captain after, and the up/down flag negates this to -10 so the captain
     * comes first.
     */
    private void sortByRole(List<BMPlayerInfoModel> list) {
        if(roleComparator == null) {
            roleValue = new JsonObject();
            roleValue.addProperty("队长", 12);
            roleValue.addProperty("领队", 11);
            roleValue.addProperty("副队", 10);
            roleValue.addProperty("财务", 9);
            roleValue.addProperty("教练", 8);
            roleValue.addProperty("摄影师", 7);
            roleValue.addProperty("后勤", 6);
            roleValue.addProperty("队医", 5);
            roleValue.addProperty("家长", 4);
            roleValue.addProperty("啦啦队", 3);
            roleValue.addProperty("队员", 2);
            roleValue.addProperty("其他", 0);

            roleComparator = new Comparator<BMPlayerInfoModel>() {
                /**
                 * 球员列表排序
                 */
                @Override
                public int compare(BMPlayerInfoModel player1, BMPlayerInfoModel player2) {
                    // Rows with neither an id nor a temporaryId are ordered before the other row,
                    // whatever the sort direction.
                    if(StringUtils.isEmpty(player1.getId()) && StringUtils.isEmpty(player1.getTemporaryId())) {
                        return -1;
                    }
                    if(StringUtils.isEmpty(player2.getId()) && StringUtils.isEmpty(player2.getTemporaryId())) {
                        return 1;
                    }
                    int v1 = 1;
                    int v2 = 1;
                    // "|" characters are removed before the lookup, and getRole() must be
                    // non-null. A role missing from the table gets weight 1, which puts it between
                    // "队员" (2) and "其他" (0).
                    JsonElement player1Element = roleValue.get(player1.getRole().replaceAll("\\|", ""));
                    JsonElement player2Element = roleValue.get(player2.getRole().replaceAll("\\|", ""));
                    if(player1Element != null) {
                        v1 = player1Element.getAsInt();
                    }
                    if(player2Element != null) {
                        v2 = player2Element.getAsInt();
                    }
                    int ret = v1 - v2;
                    if(ret == 0){
                        //职位相同时根据姓名排序
                        ret = compareByLetter(player1, player2);
                    }
                    return (sortMemberModel.isSortDownUpIndicate() ? -1 : 1) * ret;
                }
            };
        }
        Collections.sort(list, roleComparator);
        adapter.notifyDataSetChanged();
    }


    /**
     * Position weights run from forward 19 down to goalkeeper 2, and "板凳" is 0; as with roles, a
     * higher weight sorts later in ascending order.
     */
    JsonObject positionValues;
    Comparator<BMPlayerInfoModel> positionComparator;
    /**
     * Only the first of several "|"-separated positions counts, e.g. "中锋|后卫" is ranked as "中锋"
     * with weight 18. A blank position counts as "板凳" (0), and an unknown position gets weight 1.
     */
    private void sortByPosition(List<BMPlayerInfoModel> list) {
        if(positionComparator == null) {
            positionValues = new JsonObject();
            positionValues.addProperty("前锋", 19);
            positionValues.addProperty("中锋", 18);
            positionValues.addProperty("影子前锋", 17);
            positionValues.addProperty("左边锋", 16);
            positionValues.addProperty("右边锋", 15);
            positionValues.addProperty("中场", 14);
            positionValues.addProperty("中位", 13);
            positionValues.addProperty("前腰", 12);
            positionValues.addProperty("后腰", 11);
            positionValues.addProperty("中前卫", 10);
            positionValues.addProperty("左前卫", 9);
            positionValues.addProperty("右前卫", 8);
            positionValues.addProperty("后卫", 7);
            positionValues.addProperty("中后卫", 6);
            positionValues.addProperty("清道夫", 5);
            positionValues.addProperty("左后卫", 4);
            positionValues.addProperty("右后卫", 3);
            positionValues.addProperty("门将", 2);
            positionValues.addProperty("板凳", 0);
            positionComparator = new Comparator<BMPlayerInfoModel>() {
                /**
                 * 球员列表排序
                 */
                @Override
                public int compare(BMPlayerInfoModel player1, BMPlayerInfoModel player2) {
                    if(StringUtils.isEmpty(player1.getId()) && StringUtils.isEmpty(player1.getTemporaryId())) {
                        return -1;
                    }
                    if(StringUtils.isEmpty(player2.getId()) && StringUtils.isEmpty(player2.getTemporaryId())) {
                        return 1;
                    }
                    int v1 = 1;
                    int v2 = 1;
                    String position1 = "板凳";
                    String position2 = "板凳";
                    String position1Test = player1.getPosition();
                    // Removing the "|" characters first makes a value like "||" count as blank, so
                    // that member falls back to "板凳".
                    if(position1Test != null && !StringUtils.isEmpty(position1Test.replaceAll("\\|", ""))) {
                        position1 = position1Test.split("\\|")[0];
                    }

                    String position2Test = player2.getPosition();
                    if(position2Test != null && !StringUtils.isEmpty(position2Test.replaceAll("\\|", ""))) {
                        position2 = position2Test.split("\\|")[0];
                    }
                    if(positionValues.get(position1) == null) {
                        v1 = 1;
                    } else {
                        v1 = positionValues.get(position1).getAsInt();
                    }
                    if(positionValues.get(position2) == null) {
                        v2 = 1;
                    } else {
                        v2 = positionValues.get(position2).getAsInt();
                    }
                    int ret = v1 - v2;
                    if(ret == 0){
                        //职位相同时根据姓名排序
                        ret = compareByLetter(player1, player2);
                    }
                    return (sortMemberModel.isSortDownUpIndicate() ? -1 : 1) * ret;
                }
            };
        }
        Collections.sort(list, positionComparator);
        adapter.notifyDataSetChanged();
    }

    Comparator<BMPlayerInfoModel> numberComparator;
    /**
     * Orders by shirt number after removing "|", so "|7|" reads as 7; a member with no number
     * counts as -1 and sorts before number 0 in ascending order. Equal numbers fall back to
     * compareByLetter.
     */
    private void sortByNumber(List<BMPlayerInfoModel> list) {
        if(numberComparator == null) {
            numberComparator = new Comparator<BMPlayerInfoModel>() {
                /**
                 * 球员列表排序
                 */
                @Override
                public int compare(BMPlayerInfoModel player1, BMPlayerInfoModel player2) {
                    if(StringUtils.isEmpty(player1.getId()) && StringUtils.isEmpty(player1.getTemporaryId())) {
                        return -1;
                    }
                    if(StringUtils.isEmpty(player2.getId()) && StringUtils.isEmpty(player2.getTemporaryId())) {
                        return 1;
                    }
                    int v1 = 1;
                    int v2 = 1;
                    if(!StringUtils.isEmpty(player1.getNumber()) && !StringUtils.isEmpty(player1.getNumber().replaceAll("\\|", ""))) {
                        // Integer.valueOf throws NumberFormatException on any text that is not an
                        // integer once the "|" characters are removed.
                        v1 = Integer.valueOf(player1.getNumber().replaceAll("\\|", ""));
                    } else {
                        v1 = -1;
                    }

                    if(!StringUtils.isEmpty(player2.getNumber()) && !StringUtils.isEmpty(player2.getNumber().replaceAll("\\|", ""))) {
                        v2 = Integer.valueOf(player2.getNumber().replaceAll("\\|", ""));
                    } else {
                        v2 = -1;
                    }
                    int ret = v1 - v2;
                    if(ret == 0){
                        //号码相同时根据姓名排序
                        ret = compareByLetter(player1, player2);
                    }
                    return (sortMemberModel.isSortDownUpIndicate() ? -1 : 1) * ret;
                }
            };
        }
        Collections.sort(list, numberComparator);
        adapter.notifyDataSetChanged();
    }

    Comparator<BMPlayerInfoModel> letterComparator;
    /**
     * The sign here is reversed compared with the other sorts: with the up/down flag set, names
     * come out in compareByLetter's own order (A to Z, "#" last), and without it they come out
     * reversed.
     */
    private void sortByFirstLetter(List<BMPlayerInfoModel> list) {
        if(letterComparator == null) {
            letterComparator = new Comparator<BMPlayerInfoModel>() {
                /**
                 * 球员列表排序
                 */
                @Override
                public int compare(BMPlayerInfoModel player1, BMPlayerInfoModel player2) {
                    if(StringUtils.isEmpty(player1.getId()) && StringUtils.isEmpty(player1.getTemporaryId())) {
                        return -1;
                    }
                    if(StringUtils.isEmpty(player2.getId()) && StringUtils.isEmpty(player2.getTemporaryId())) {
                        return 1;
                    }
                    int ret = (sortMemberModel.isSortDownUpIndicate() ? 1 : -1) * compareByLetter(player1, player2);
                    return ret;
                }
            };
        }
        Collections.sort(list, letterComparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Names whose sortLetters is "#" sort after lettered names, and when both are "#" the first
     * argument is treated as smaller. Otherwise the sortLetters strings are compared; on a tie, a
     * display name that is exactly one capital letter, such as "A", comes first.
     */
    private int compareByLetter(BMPlayerInfoModel player1, BMPlayerInfoModel player2) { // 按姓名首字母的字符顺序进行排序
        int ret = 0;
        if(player2.getSortLetters().equals("#")) {
            ret = -1;
        } else if(player1.getSortLetters().equals("#")) {
            ret = 1;
        } else {
            ret = player1.getSortLetters().compareTo(player2.getSortLetters());
            if(ret == 0) {
                if(player1.getTargetName().matches("[A-Z]")) {
                    ret = -1;
                } else if(player2.getTargetName().matches("[A-Z]")) {
                    ret = 1;
                }
            }
        }
        return ret;
    }

    /**
     * Stays true until the sort header is first drawn. While it is true, fillData preselects rows
     * from oldPlayerList and the header applies its preset sort; onClick sets it back to true
     * before creating a temporary player.
     */
    private boolean firstEnterPage = true;

    /**
     * Rebuilds every list from bmTeamPlayerModel, sets the title and sort options, restores
     * checked state, and refreshes or creates the adapter. The order matters: relation is updated
     * first because the list split depends on it.
     */
    private void fillData() {
        // The headcount in the title includes players and temporaries but not applicants or
        // control rows; e.g. 12 players and 3 temporaries give "球员阵容(15人)".
        int peopleCount = 0;
        if(bmTeamPlayerModel.getPlayers() != null && bmTeamPlayerModel.getPlayers().size() > 0) {
            peopleCount = bmTeamPlayerModel.getPlayers().size();
        }
        if(bmTeamPlayerModel.getTemporaries() != null && bmTeamPlayerModel.getTemporaries().size() > 0) {
            peopleCount += bmTeamPlayerModel.getTemporaries().size();
        }
        this.setTitle("球员阵容(" + peopleCount + "人)");
        sortMemberModel = new BMSortMemberModel();
        // The position sort is offered only when teamType is "足球", the same test that getView
        // passes to each player row.
        if("足球".equals(teamType)) {
            sortMemberModel.setHasPositionSort(true);
        } else {
            sortMemberModel.setHasPositionSort(false);
        }
        type = bmTeamPlayerModel.getTeam().getType();
        // Updating relation from the viewer's own roster row before the lists are split means the
        // applicant and control-row thresholds below use the value from the server.
        if (isUserLogin()) {
            onUpdateRelationTeam(bmTeamPlayerModel.getPlayers());
        }
        this.playerList.clear();
        this.applyList.clear();
        this.temporariesList.clear();
        if (this.relation > 80) {
            this.applyList.addAll(bmTeamPlayerModel.getApplyPlayers());
        }
        BMPlayerInfoModel sortModel = new BMPlayerInfoModel();
        sortModel.setTag("sortModel");
        // The sort header is always the last applyList entry. The click handlers subtract
        // applyList.size() to skip all of these rows.
        applyList.add(sortModel);
        if(this.needAdmin) {
            for(BMPlayerInfoModel curMember : bmTeamPlayerModel.getPlayers()) {
                if(curMember.getRelationTeam() >= 80) {
                    this.playerList.add(curMember);
                }
            }
        } else {
            // Tags are set on the shared model objects, so the click handler and getView both
            // recognize them as selectable player rows.
            this.playerList.addAll(bmTeamPlayerModel.getPlayers());
            for(BMPlayerInfoModel curMember : bmTeamPlayerModel.getPlayers()) {
                curMember.setTag("playerModel");
            }
        }
        if (relation > 50) {
            BMPlayerInfoModel addTempText = new BMPlayerInfoModel();
            addTempText.setTag("tempText");
            temporariesList.add(addTempText);
            BMPlayerInfoModel addTempBtn = new BMPlayerInfoModel();
            addTempBtn.setTag("tempBtn");
            temporariesList.add(addTempBtn);
        }
        if(bmTeamPlayerModel.getTemporaries() != null && bmTeamPlayerModel.getTemporaries().size() > 0) {
            this.temporariesList.addAll(bmTeamPlayerModel.getTemporaries());
            for(BMPlayerInfoModel tempModel : bmTeamPlayerModel.getTemporaries()) {
                tempModel.setTag("tempModel");
            }
        }
        //设置已选中球员
        if(this.firstEnterPage && oldPlayerList != null && oldPlayerList.size() > 0) {
            for(BMGroupUser oldUser : oldPlayerList) {
                for(BMPlayerInfoModel player : playerList) {
                    // && binds tighter than ||, so a match on either the teamUser pair or the
                    // temporaryId pair is enough.
                    if(!StringUtils.isEmpty(oldUser.getTeamUser()) && oldUser.getTeamUser().equals(player.getTeamUser())
                            || !StringUtils.isEmpty(oldUser.getTemporaryId()) && oldUser.getTemporaryId().equals(player.getTemporaryId())) {
                        player.setChecked(true);
                        checkIdList.add(player.getId());
                        break;
                    }
                }
            }
            for(BMGroupUser oldUser : oldPlayerList) {
                for(BMPlayerInfoModel player : temporariesList) {
                    if(!StringUtils.isEmpty(oldUser.getTeamUser()) && oldUser.getTeamUser().equals(player.getTeamUser())
                            || !StringUtils.isEmpty(oldUser.getTemporaryId()) && oldUser.getTemporaryId().equals(player.getTemporaryId())) {
                        player.setChecked(true);
                        checkIdList.add(player.getId());
                        break;
                    }
                }
            }
        }
        //设置勾选状态
        if(checkIdList != null && checkIdList.size() > 0) {
            for(BMPlayerInfoModel player : playerList) {
                player.setChecked(false);
                for(String checkId : checkIdList) {
                    if(player.getId().equals(checkId)) {
                        player.setChecked(true);
                        break;
                    }
                }
            }
            // Starts at index 2 to step past the "tempText" and "tempBtn" rows, which have no id.
            for(int i = 2; i < temporariesList.size(); i++) {
                BMPlayerInfoModel player = temporariesList.get(i);
                player.setChecked(false);
                for(String checkId : checkIdList) {
                    if(player.getId().equals(checkId)) {
                        player.setChecked(true);
                        break;
                    }
                }
           }
        }

        // Sort letters and display names are computed for playerList only, and the comparators
        // rely on them being set.
        setSortLatter(this.playerList);
        // The adapter is created once, and the list divider is removed at the same time; later
        // calls only notify the adapter.
        if (this.adapter == null) {
            adapter = new MyAdapter();
            this.listView.setDivider(null);
            this.listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // After a temporary player is created, scrolls to the playerList row that matches its
        // name, mobile and number, offset by the rows in applyList.
        if(addPlayerInfoModel != null && existTemporaryItem() > -1) {
            this.listView.setSelection(existTemporaryItem() + applyList.size());
        }
    }

    @Override
    public void refresh() {
        getTeamPlayers();
    }

    /**
     * Maps adapter positions onto the three lists and picks a row view from each model's tag: sort
     * header, hint text, create button, or selectable member row.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            if (isEmpty) {
                // 占位的adapter
                return 1;
            } else {
                // One placeholder row while isEmpty; otherwise the sum of the three lists,
                // matching the range check in the click handler.
                return playerList.size() + applyList.size() + temporariesList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) {
                return EMPTY;
            }
            // With three rows in applyList and 10 players, position 2 is the sort header, 3 to 12
            // are players (indexes 0 to 9), and 13 onwards are temporariesList rows.
            if(position < applyList.size()) {
                return applyList.get(position);
            } else if(position < applyList.size() + playerList.size()) {
                return playerList.get(position - applyList.size());
            } else if(position < applyList.size() + playerList.size() + temporariesList.size()) {
                return temporariesList.get(position - applyList.size() - playerList.size());
            }
            // Positions beyond the combined range return the LOADING placeholder.
            return LOADING;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers use the position and the view tag
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object object = getItem(position);
            if(object instanceof BMPlayerInfoModel) {
                BMPlayerInfoModel model = (BMPlayerInfoModel) object;
                String tag = model.getTag();
                // The sort header reuses the recycled view only when it is a SortMemberView. The
                // listener is set again on every bind, and sort types 0 to 3 select the letter,
                // role, position and number sorts, each reordering playerList in place.
                if("sortModel".equals(tag)) {
                    SortMemberView sortMemberView = null;
                    if(convertView instanceof SortMemberView) {
                        sortMemberView = (SortMemberView) convertView;
                    }
                    if(sortMemberView == null) {
                        sortMemberView = new SortMemberView(BMTeamThirdPlayerSelectActivity.this);
                    }
                    sortMemberView.setTag(model);
                    sortMemberView.setupView(sortMemberModel);
                    sortMemberView.setSortSelectListener(new SortMemberView.SortSelectListener() {
                        @Override
                        public void sortSelect(final int type) {
                            if(type == 0) {
                                sortByFirstLetter(playerList);
                            } else if(type == 1) {
                                sortByRole(playerList);
                            } else if(type == 2) {
                                sortByPosition(playerList);
                            } else if(type == 3) {
                                sortByNumber(playerList);
                            }
                        }
                    });
                    // Applies the header's preset sort once; clearing the flag here also stops
                    // fillData from repeating the oldPlayerList preselection on later reloads.
                    if(firstEnterPage) {
                        sortMemberView.preSortMember();
                        firstEnterPage = false;
                    }
                    return sortMemberView;
                } else if("tempText".equals(tag)) {
                    // The hint and button rows are inflated fresh on each bind rather than
                    // recycled; their model tags are what the click handler matches on.
                    LayoutInflater inflater = LayoutInflater.from(BMTeamThirdPlayerSelectActivity.this);
                    View addTemporaryView = inflater.inflate(R.layout.temp_text_item_view, null);
                    addTemporaryView.setTag(model);
                    return addTemporaryView;
                } else if("tempBtn".equals(tag)) {
                    LayoutInflater inflater = LayoutInflater.from(BMTeamThirdPlayerSelectActivity.this);
                    View addTemporaryView = inflater.inflate(R.layout.invite_btn_item_view, null);
                    TextView tvBtn = (TextView) addTemporaryView.findViewById(R.id.tv_invite_btn);
                    tvBtn.setText("创建临时球员");
                    addTemporaryView.findViewById(R.id.tv_tag_btn).setVisibility(View.GONE);
                    addTemporaryView.setTag(model);
                    return addTemporaryView;
                } else {
                    // Member rows reuse a recycled BMTeamPlayerSelectView. Its checkbox callback
                    // is attached only when the view is created and edits checkIdList directly, by
                    // the id it reports.
                    BMTeamPlayerSelectView view = null;
                    if(convertView instanceof BMTeamPlayerSelectView) {
                        view = (BMTeamPlayerSelectView) convertView;
                    }
                    if(view == null) {
                        view = new BMTeamPlayerSelectView(BMTeamThirdPlayerSelectActivity.this);
                        view.setCheckBoxClick(new BMTeamPlayerSelectView.CheckBoxClick() {
                            @Override
                            public void checkChange(String userId, boolean isChecked) {
                                if(isChecked) {
                                    checkIdList.add(userId);
                                } else {
                                    checkIdList.remove(userId);
                                }
                            }
                        });
                    }
                    // The second argument is true only for football teams.
                    view.setPlayer(model, "足球".equals(teamType));
                    // Setting the model as the tag lets both item listeners recover the model from
                    // the clicked view.
                    view.setTag(model);
                    return view;
                }
            }
            // Items that are not player models, such as the placeholders, produce null here.
            return null;
        }
    }

    /**
     * Labels from the most recent long press; onHanleSelector indexes nothing itself and only
     * matches the chosen label text.
     */
    String[] itemSeletor = null;
    /**
     * The captain transfer and deletion ask for confirmation first; every other label updates the
     * role at once. Removing the vice captain or leader role sets "队员", which getStatusByRole
     * turns into status 71.
     */
    private void onHanleSelector(String itemKey, final BMPlayerInfoModel curMember) {
        switch (itemKey) {
            case "转交队长权限给Ta":
                AlertDialog colonel = new AlertDialog.Builder(this).setTitle("确认移交队长").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUpdateUserRole("队长", curMember);
                    }
                }).setNegativeButton("取消", null).create();
                colonel.setCanceledOnTouchOutside(true);
                colonel.show();
                break;
            case "删除该队员":
                AlertDialog deletePlayer = new AlertDialog.Builder(this).setTitle("确认删除").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBMPlayer(curMember);
                        TalkingDataSDK.onEvent(BMTeamThirdPlayerSelectActivity.this, "roster_delete", null);
                    }
                }).setNegativeButton("取消", null).create();
                deletePlayer.setCanceledOnTouchOutside(true);
                deletePlayer.show();
                break;
            case "选Ta做副队":
                onUpdateUserRole("副队", curMember);
                break;
            case "选Ta做领队":
                onUpdateUserRole("领队", curMember);
                break;
            case "去除Ta的副队角色":
                onUpdateUserRole("队员", curMember);
                break;
            case "去除Ta的领队角色":
                onUpdateUserRole("队员", curMember);
                break;
            case "选Ta做财务":
                onUpdateUserRole("财务", curMember);
                break;
            case "选Ta做教练":
                onUpdateUserRole("教练", curMember);
                break;
            case "选Ta做队医":
                onUpdateUserRole("队医", curMember);
                break;
            case "选Ta做啦啦队":
                onUpdateUserRole("啦啦队", curMember);
                break;
            case "选Ta做摄影师":
                onUpdateUserRole("摄影师", curMember);
                break;
            case "选Ta做家长":
                onUpdateUserRole("家长", curMember);
                break;
        }
    }

    /**
     * POSTs passport, playerUserId and teamId; on success the roster is reloaded. The progress
     * dialog is dismissed on both success and error.
     */
    private void deleteBMPlayer(BMPlayerInfoModel curMember) {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(BMTeamThirdPlayerSelectActivity.this).getContentUrl() + "BMTeamDeleteBMUser.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("playerUserId", curMember.getId());
        params.put("teamId", teamId);

        RequestManager.getInstance().post(url, params, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        getTeamPlayers();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                        dismissDialog();
                    }
                }
        );
    }

    /**
     * POSTs the member's id, the viewer's passport, teamId, the new role and the status code
     * derived from it, e.g. "副队" is sent with status 82.
     */
    private void onUpdateUserRole(final String userRole, BMPlayerInfoModel curMember) {
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMTeamUserCard.json?";

        Map<String, String> args = new HashMap<>();
        args.put("userId", curMember.getId());
        args.put("passport", AccountManager.getInstance().getSessionValue().getId());
        args.put("status", String.valueOf(getStatusByRole(userRole)));
        args.put("teamId", this.teamId);
        args.put("role", userRole);

        RequestManager.getInstance().post(url, args, Object.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // After giving away the captaincy, the viewer is locally downgraded to
                        // relation 71 and loses canEdit, before the reload runs.
                        if("队长".equals(userRole)) {
                            BMTeamThirdPlayerSelectActivity.this.relation = 71;
                            BMTeamThirdPlayerSelectActivity.this.canEdit = false;
                        }
                        refresh();
                        // Tells other screens listening for TEAM_DETAIL_UPDATE that a role has
                        // changed.
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * Finds the viewer's own row and takes relation from it; canEdit here is true only above 80.
     * If the viewer is not in the roster, relation and canEdit stay as they were.
     */
    private void onUpdateRelationTeam(ArrayList<BMPlayerInfoModel> players) {

        String id = AccountManager.getInstance().getUserValue().getId();
        for (int index = 0, listSize = players.size(); index < listSize; index++) {
            BMPlayerInfoModel curMember = players.get(index);
            if (id.equals(curMember.getId())) {
                this.relation = curMember.getRelationTeam();
                this.canEdit = this.relation > 80;
                break;
            }
        }
    }

    /**
     * Must run before init, which attaches both item listeners to this list.
     */
    private void findViews() {
        listView = findViewById(R.id.list_view);
    }

    /**
     * Adds a "提交" button that collects the checked rows from playerList and then from
     * temporariesList, copies six fields of each into a BMGroupUser, returns them under
     * "playerList" with RESULT_OK, and finishes. It reads each model's isChecked flag, not
     * checkIdList.
     */
    private void setRightTitleButton() {
        TitleView rightTitle = new TitleView(this);
        rightTitle.setTitle("提交");
        this.getTitleBar().addRightButton(rightTitle, "1000",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<BMGroupUser> CheckPlayers = new ArrayList<>();
                        for(BMPlayerInfoModel player : playerList) {
                            if(player.isChecked()) {
                                BMGroupUser groupUser = new BMGroupUser();
                                groupUser.setTemporaryId(player.getTemporaryId());
                                groupUser.setTeamUser(player.getTeamUser());
                                groupUser.setNickName(player.getNickName());
                                groupUser.setNumber(player.getNumber());
                                groupUser.setMobile(player.getMobile());
                                groupUser.setAvatar(player.getAvatar());
                                CheckPlayers.add(groupUser);
                            }
                        }
                        for(BMPlayerInfoModel player : temporariesList) {
                            if(player.isChecked()) {
                                BMGroupUser groupUser = new BMGroupUser();
                                groupUser.setTemporaryId(player.getTemporaryId());
                                groupUser.setTeamUser(player.getTeamUser());
                                groupUser.setNickName(player.getNickName());
                                groupUser.setNumber(player.getNumber());
                                groupUser.setMobile(player.getMobile());
                                groupUser.setAvatar(player.getAvatar());
                                CheckPlayers.add(groupUser);
                            }
                        }
                        Bundle bundle = new Bundle();
                        // 传递Bundle对象
                        bundle.putParcelableArrayList("playerList", CheckPlayers);
                        // 创建Intent对象
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }


    /**
     * initBundle, findViews and setRightTitleButton must run before init: init uses teamId to
     * decide on the URI fallback and uses listView to attach its listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_player_select);
        this.initBundle();
        this.findViews();
        this.setRightTitleButton();
        this.init();
    }

    /**
     * The dialog's EditTexts are kept in fields, so onClick, checkParams and onActivityResult can
     * read or fill them; both the contact icon and the create button route to this activity's
     * onClick.
     */
    private void showAddTemporaryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BMTeamThirdPlayerSelectActivity.this);
        View view = View.inflate(BMTeamThirdPlayerSelectActivity.this, R.layout.add_temporary_dialog, null);
        ImageView ivContact = (ImageView) view.findViewById(R.id.iv_contact);
        etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
        etName = (EditText) view.findViewById(R.id.et_name);
        etClothNumber = (EditText) view.findViewById(R.id.et_cloth_number);
        Button btnCreate = (Button) view.findViewById(R.id.btn_create_temp);
        ivContact.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        temporaryDialog = builder.create();
        temporaryDialog.setView(view);
        temporaryDialog.show();
    }

    /**
     * Opens with the first number preselected; confirming writes the chosen number into the phone
     * field and moves the cursor to its end.
     */
    private void selectContactNumDialog(String[] phones) {
        final BMNumberPickerDialogView view = new BMNumberPickerDialogView(this);
        view.setValues(phones[0], phones);
        AlertDialog menuDialog = new AlertDialog.Builder(this).setTitle("请选择 " + username + " 的号码").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                etPhoneNumber.setText(view.getSelectValue());
                etPhoneNumber.setSelection(view.getSelectValue().length());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    /**
     * Returns the index in playerList of the first row whose name, mobile and number all equal
     * addPlayerInfoModel's, or -1. It needs all three snapshot fields to be non-null, which
     * addTemporary ensures.
     */
    private int existTemporaryItem() {
        for(int i = 0; i < playerList.size(); i++) {
            if(addPlayerInfoModel.getNickName().equals(playerList.get(i).getNickName()) &&
                    addPlayerInfoModel.getMobile().equals(playerList.get(i).getMobile()) &&
                    addPlayerInfoModel.getNumber().equals(playerList.get(i).getNumber())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String[] phones = null;
        // Any result other than RESULT_OK, including a cancelled picker, is ignored.
        if (resultCode == RESULT_OK) {
           switch (requestCode) {
               case CONTACT_REQUEST_CODE:
                   ContentResolver reContentResolverol = getContentResolver();
                   //URI
                   Uri contactData = data.getData();
                   //查询就是输入URI等参数,返回一个cursor结果集
                   Cursor cursor = managedQuery(contactData, null, null, null,
                           null);
                   // A missing or empty cursor shows the contacts permission hint and leaves the
                   // dialog fields unchanged.
                   if (cursor != null && cursor.moveToNext()) {
                       cursor.moveToFirst();
                       //获得DATA表中的名字
                       username = cursor.getString(cursor
                               .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                       //条件为联系人ID
                       String contactId = cursor.getString(cursor
                               .getColumnIndex(ContactsContract.Contacts._ID));
                       // 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
                       Cursor phone = reContentResolverol
                               .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                       null,
                                       ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                               + " = ?", new String[] {contactId}, null);
                       // Each number is stripped of dashes, spaces and "+86", then joined with a
                       // trailing comma, e.g. "1-23 4" becomes "1234,". String.split drops the
                       // trailing empty piece, so one number yields a single-element array and no
                       // picker is shown.
                       StringBuilder numBuilder = new StringBuilder();
                       while (phone.moveToNext()) {
                           String strPhoneNumber = phone.getString(phone
                                   .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                           //取出来号码如果有-和空格,则要去除掉
                           strPhoneNumber = strPhoneNumber.replaceAll("-", "");
                           strPhoneNumber = strPhoneNumber.replaceAll(" ", "");
                           strPhoneNumber = strPhoneNumber.trim();
                           strPhoneNumber = strPhoneNumber.replace("+86", "");
                           numBuilder.append(strPhoneNumber + ",");
                       }
                       // A contact with no numbers gives "", which splits into one empty string,
                       // so the phone field is simply cleared.
                       phones = numBuilder.toString().split(",");
                       if (phones.length > 1) {
                           selectContactNumDialog(phones);
                       } else {
                           etPhoneNumber.setText(phones[0]);
                           etPhoneNumber.setSelection(phones[0].length());
                       }
                       etName.setText(username);
                   } else {
                       showToast("没有权限,请到设置中打开应用联系人权限");
                   }
                   break;
               case TEMP_USER_CARD_REQUEST_CODE:
                   // Returning from the temporary user card page reloads the roster.
                   refresh();
                   break;
           }

        }
    }

    /**
     * The contact icon opens the system contact picker. The create button validates the fields,
     * stops if the phone number is already on the roster, and otherwise resets firstEnterPage so
     * the reload after creation reapplies the preselection and the preset sort.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_contact) {
            Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactIntent, CONTACT_REQUEST_CODE);
        } else if (id == R.id.btn_create_temp) {
            if (checkParams()) {
                return;
            }
            if (checkTempPlayerExist()){
                return;
            }
            firstEnterPage = true;
            addTemporary();
        }
    }

    /**
     * Returns true when the input is invalid, after showing a toast. The phone must start with "1"
     * and be exactly 11 characters long, and the name and shirt number must be non-empty. The
     * number must fall within 0 to 999, e.g. "12" passes and "1000" fails.
     */
    private boolean checkParams() {
        if (StringUtils.isEmpty(etPhoneNumber.getText().toString())) {
            showToast("请输入手机号码");
            return true;
        } else if (!etPhoneNumber.getText().toString().startsWith("1") || etPhoneNumber.getText().toString().length() != 11) {
            showToast("请输入正确的手机号");
            return true;
        } else if (StringUtils.isEmpty(etName.getText().toString())) {
            showToast("请输入球员姓名");
            return true;
        } else if (StringUtils.isEmpty(etClothNumber.getText().toString())) {
            showToast("请输入球衣号码");
            return true;
        } else if (!(Integer.valueOf(etClothNumber.getText().toString()) > 999) && !(Integer.valueOf(etClothNumber.getText().toString()) < 0)) {

        } else {
            showToast("请输入正确的球衣号码");
            return true;
        }
        return false;
    }

    /**
     * Clears every row's existPlayer mark, then looks for the first row whose mobile equals the
     * entered phone. It marks that row, closes the dialog and scrolls to it. For example, with
     * three rows in applyList and 10 players, a match at temporariesList index 3 scrolls to
     * position 16.
     */
    private boolean checkTempPlayerExist() {
        for(BMPlayerInfoModel model : playerList) {
            model.setExistPlayer(false);
        }
        for(BMPlayerInfoModel model : temporariesList) {
            model.setExistPlayer(false);
        }
        for (int i = 0; i < playerList.size(); i++) {
            BMPlayerInfoModel curMember = playerList.get(i);
            if (etPhoneNumber.getText().toString().equals(curMember.getMobile())) {
                showToast("该球员已存在");
                curMember.setExistPlayer(true);
                temporaryDialog.dismiss();
                adapter.notifyDataSetChanged();
                listView.setSelection(applyList.size() + i);
                return true;
            }
        }
        for(int i = 0; i < temporariesList.size(); i++) {
            BMPlayerInfoModel temp = temporariesList.get(i);
            if (etPhoneNumber.getText().toString().equals(temp.getMobile())) {
                showToast("该球员已存在");
                temp.setExistPlayer(true);
                temporaryDialog.dismiss();
                adapter.notifyDataSetChanged();
                listView.setSelection(applyList.size() + playerList.size() + i);
                return true;
            }
        }
        return false;
    }

    /**
     * Records the entered values in addPlayerInfoModel before sending, so that the reload can find
     * and scroll to the new row. On success it reloads the roster; on failure the dialog has
     * already closed and only a toast is shown.
     */
    private void addTemporary() {
        addPlayerInfoModel = new BMPlayerInfoModel();
        temporaryDialog.dismiss();
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "AddBMTeamTemporary.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", this.teamId);
        params.put("nickName", etName.getText().toString());
        params.put("mobile", etPhoneNumber.getText().toString());
        params.put("number", etClothNumber.getText().toString());
        addPlayerInfoModel.setNickName(etName.getText().toString());
        addPlayerInfoModel.setMobile(etPhoneNumber.getText().toString());
        addPlayerInfoModel.setNumber(etClothNumber.getText().toString());
        RequestManager.getInstance().post(url, params, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        TalkingDataSDK.onEvent(BMTeamThirdPlayerSelectActivity.this, "roster_create_player_success", null);
                        dismissDialog();
                        refresh();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * Asks for confirmation before the temporary player is removed on the server.
     */
    private void deleteTemporary(final BMPlayerInfoModel curMember) {
        AlertDialog seletorDialog = new AlertDialog.Builder(BMTeamThirdPlayerSelectActivity.this).setTitle("确认删除").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDeleteTemporary(curMember);
            }
        }).setNegativeButton("取消", null).create();
        seletorDialog.setCanceledOnTouchOutside(true);
        seletorDialog.show();
    }

    /**
     * Sends only passport and temporaryId, with no teamId; success reloads the roster, and the
     * progress dialog closes either way.
     */
    private void confirmDeleteTemporary(BMPlayerInfoModel model) {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "DeleteBMTeamTemporary.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("temporaryId", model.getTemporaryId());
        RequestManager.getInstance().post(url, params, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        getTeamPlayers();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                        dismissDialog();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with TalkingDataSDK.onPause in onPause so the analytics session spans only the
        // time this screen is in front.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in init, so no broadcast can reach this activity after it is
        // destroyed.
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

}
