/*
 * Lets the user edit one team group's name and members and then send the group to the server. The
 * group arrives in the launching intent and is wrapped as the single entry of mData.
 * handleGroupData flattens it into mList, a list of typed ViewData rows that the adapter reads by
 * position. Tapping the add row opens a player picker, and onActivityResult puts the picked
 * players into the first group and rebuilds the rows; long-pressing a member row removes that
 * member. The title-bar submit button posts the first group to a create or update endpoint and
 * hands it back to the caller as the activity result.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.view.BMTeamGroupEditItemView;
import cn.solnoto.banma.activity.team.view.BMTeamGroupHeadView;
import cn.solnoto.banma.activity.team.view.BMTeamGroupUserItemView;
import cn.solnoto.banma.activity.user.model.BMGroup;
import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.activity.user.model.BMTeamGroupData;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.common.DensityUtil;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMEditTeamGroupActivity extends BMRefreshRecyclerViewActivity {

    private BMGroupPlayerRecycleAdapter adapter;
    private BMTeamGroupData mData;
    private String teamId;
    private String groupId;
    /**
     * Rows in display order, and every adapter callback indexes into this list. After any change
     * to the group data it must be rebuilt and followed by notifyDataSetChanged, or positions and
     * views drift apart.
     */
    private List<ViewData> mList=new ArrayList<>();
    /**
     * Reassigned from the first group's users on every handleGroupData call, or set to an empty
     * list when there are no groups. The notify row counts these players, and the add row passes a
     * copy of them to the picker.
     */
    private List<BMGroupUser> playerList;//分组成员

    /**
     * Used both as the request code for the player picker and as the view type of member rows, so
     * it must stay different from the row types 3 to 6 below.
     */
    private static final int TEAM_PLAYER_REQUEST_CODE = 1;

    private static final int GROUP_HEAD=3;
    private static final int GROUP=4;
    private static final int NOTIFY=5;
    private static final int ADD=6;

    /**
     * One list row. viewType chooses the holder and its view. data holds the BMGroup for group
     * rows and the BMGroupUser for member rows, and stays null for the header, notify and add
     * rows.
     */
    public class ViewData{
        public int viewType;
        public Object data;

        private ViewData() {}
    }

    /**
     * Non-null while a group fetch is running. getPlayerList returns early until one of the
     * callbacks clears it, so repeated pull-to-refresh gestures do not stack requests.
     */
    private ApiRequest mRequest;
    private void getPlayerList(){
        if (mRequest != null) {
            return;
        }
        // The group id is the only query parameter and is appended without encoding.
        String url= ServerConfig.getInstance(this).getContentUrl()+"GetBMTeamGroup.json?groupId="+groupId;
        mRequest= RequestManager.getInstance().get(url, BMTeamGroupData.class, new Response.Listener<BMTeamGroupData>() {
            @Override
            public void onResponse(BMTeamGroupData data) {
                stopRefresh();
                handleGroupData(data);
                mRequest=null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failure clears the guard so the next refresh can retry, and it shows the error
                // message.
                stopRefresh();
                dismissLoadingView();
                mRequest=null;
                showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Rebuilds mList from scratch on every call. For one group with two members the rows are:
     * group header, group, notify, add, member, member, six rows in all. With no groups, only the
     * notify and add rows come before any members.
     */
    private void handleGroupData(BMTeamGroupData groupData){
        mList.clear();
        this.mData=groupData;
        if(groupData!=null&&groupData.getGroups().size()>0){
            playerList=groupData.getGroups().get(0).getUsers();
        }else{
            playerList=new ArrayList<>();
        }
        if(groupData.getGroups().size()>0) {
            ViewData groupHead = new ViewData();
            groupHead.viewType = GROUP_HEAD;
            mList.add(groupHead);
            //编辑分组
            for(BMGroup group:groupData.getGroups()) {
                ViewData groupTitle = new ViewData();
                groupTitle.data = group;
                groupTitle.viewType = GROUP;
                mList.add(groupTitle);
            }
        }
        ViewData notifyView = new ViewData();//说明
        notifyView.viewType = NOTIFY;
        mList.add(notifyView);
        ViewData addView = new ViewData();//添加
        addView.viewType = ADD;
        mList.add(addView);
        //用户
        if(playerList.size()>0) {
            for(BMGroupUser user:playerList) {
                ViewData listItem = new ViewData();
                listItem.data = user;
                listItem.viewType = TEAM_PLAYER_REQUEST_CODE;
                mList.add(listItem);
            }
        }
        // The loading view is hidden here on success, and by the error callback on failure.
        dismissLoadingView();
        adapter.notifyDataSetChanged();

    }

    // set button right
    private void setRightTitleButton() {
        TitleView rightTitleButton = new TitleView(this);
        rightTitleButton.setTitle("提交");
        getTitleBar().addRightButton(rightTitleButton,
                "1000",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitGroupInfo();
                    }
                });
    }

    /**
     * Builds the form from the first group only: its name plus two comma-joined id lists. Members
     * with a teamUser value go into the team user list, and the rest go into the list of their
     * temporaryId values.
     */
    private void submitGroupInfo(){
        Map<String,String> params=new HashMap<>();
        BMGroup group=mData.getGroups().get(0);//只有一个
        params.put("passport",AccountManager.getInstance().getSessionValue().getId());
        params.put("name",group.getName());
        StringBuilder teamIds = new StringBuilder();
        StringBuilder temproryIds=new StringBuilder();
        for(BMGroupUser player:group.getUsers()){
            if(StringUtils.isEmpty(player.getTeamUser())){
                    //虚拟用户
                temproryIds.append(player.getTemporaryId());
                temproryIds.append(",");
            }else {
                teamIds.append(player.getTeamUser());
                teamIds.append(",");
            }
        }
        // deleteCharAt drops the trailing comma, so ids "7" and "9" become "7,9". An empty list
        // leaves its key out of params entirely.
        if(teamIds.length()>0) {
            params.put("teamUserIds", teamIds.deleteCharAt(teamIds.length() - 1).toString());
        }if(temproryIds.length()>0){
            params.put("temporaryIds", temproryIds.deleteCharAt(temproryIds.length() - 1).toString());
        }

        String url;
        // An empty group id means the group is new, so it is created under teamId. Otherwise the
        // existing group is updated by groupId.
        if(StringUtils.isEmpty(groupId)){
            params.put("teamId",teamId);
            url= ServerConfig.getInstance(this).getContentUrl()+"CreateBMTeamGroup.json";
        }else{
            params.put("groupId",groupId);
            url= ServerConfig.getInstance(this).getContentUrl()+"UpdateBMTeamGroup.json";
        }

        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // On success the first group is put into the result under "group", with an empty
                // name replaced by a default label, so the caller gets the group back in the
                // returned intent. An analytics event is then logged and the screen closes.
                Bundle bundle = new Bundle();
                BMGroup group=mData.getGroups().get(0);//只有一个
                if(StringUtils.isEmpty(group.getName())){
                    group.setName("未命名");
                }
                bundle.putParcelable("group", group);
                Intent i = new Intent();
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                TalkingDataSDK.onEvent(BMEditTeamGroupActivity.this, "messageshare_addgroup_success", null);
                finish();
            }
        }, new Response.ErrorListener() {
            // On failure the screen stays open with the edits kept in memory, and only the error
            // message is shown.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
            }
        });

    }

    @Override
    public void refresh() {
        getPlayerList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics session tracking is paired with the activity lifecycle here and in onResume.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_refresh);
        init();
    }

    @Override
    public void init() {
        // Fills mData from the intent's "group" and "teamId" extras before the adapter exists. It
        // then renders rows from that data at once, without waiting for a fetch.
        super.init();
        setTitle("编辑分组");
        setRightTitleButton();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            BMGroup group=bundle.getParcelable("group");
            teamId=bundle.getString("teamId");
            // This id later decides whether submit creates a new group or updates an existing one.
            groupId=group.getId();
            mData=new BMTeamGroupData();
            ArrayList<BMGroup> groups=new ArrayList<>();
            groups.add(group);
            mData.setGroups(groups);
        }
        adapter=new BMGroupPlayerRecycleAdapter();
        recyclerView.setAdapter(adapter);
        handleGroupData(mData);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result carrying a "playerList" extra changes anything. A
        // cancelled picker leaves the members untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TEAM_PLAYER_REQUEST_CODE:
                    ArrayList<BMGroupUser> selectPlayerList = data.getParcelableArrayListExtra("playerList");
                    if(selectPlayerList!=null){
                        BMGroup group=mData.getGroups().get(0);//只有一个
                        // The first group's user list is cleared and refilled with the picked
                        // players, and submitGroupInfo reads from that list. The rows are then
                        // rebuilt from it.
                        group.getUsers().clear();
                        group.getUsers().addAll(selectPlayerList);
                        handleGroupData(mData);
                    }
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Adapter over mList. onCreateViewHolder picks each row's view from the viewType stored in its
     * ViewData, and ListViewHolder.setData fills in the content on bind.
     */
    public class BMGroupPlayerRecycleAdapter extends cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter implements
            ClickableViewHolder.ItemClickListener,
            ClickableViewHolder.ItemLongClickListener{

        private BMGroupPlayerRecycleAdapter() {}

        @Override
        public int getItemViewType(int position) {
            ViewData viewData=mList.get(position);
            return viewData.viewType;
        }

        public class ListViewHolder extends ClickableViewHolder {

            public ListViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Member and group rows hand their data to their item views. The group header and add
             * rows need nothing here, because their content is fixed when they are created.
             */
            public void setData(ViewData data) {
                int type=data.viewType;
                if (type == TEAM_PLAYER_REQUEST_CODE) {
                    BMTeamGroupUserItemView userItemView=(BMTeamGroupUserItemView)itemView;
                    BMGroupUser groupUser=(BMGroupUser)data.data;
                    userItemView.setupView(groupUser,false);
                }else if(type==GROUP){
                    BMTeamGroupEditItemView groupView=(BMTeamGroupEditItemView)itemView;
                    BMGroup group=(BMGroup)data.data;
                    groupView.setupView(group);

                }else if(type==NOTIFY){
                    BMTeamGroupHeadView notifyView=(BMTeamGroupHeadView)itemView;
                    // The notify row shows the member count and highlights how many members are
                    // checked. With three members and one checked it reads (1/3), with the 1 in
                    // red and 0 passed as the second argument. With none checked it reads (3) and
                    // passes 15dp instead.
                    if(playerList!=null){
                        int count=0;
                        for(BMGroupUser user:playerList){
                            count+=user.isChecked()?1:0;
                        }
                        if(count!=0) {
                            notifyView.setupView(Html.fromHtml("分组成员　(<font color=#CC3232>" + count + "</font>/" + playerList.size() + ")"), 0, R.color.background_gray);
                        }else{
                            notifyView.setupView(Html.fromHtml("分组成员　(" + playerList.size() + ")"), DensityUtil.dp2px(15),R.color.background_gray);
                        }
                    }else{
                        notifyView.setupView(Html.fromHtml("分组成员"), DensityUtil.dp2px(15),R.color.background_gray);
                    }
                }

            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Only the add row reacts to taps, and it is also the only holder given a click
            // listener.
            ViewData listData = mList.get(position);
            int viewType=listData.viewType;
            if (viewType == ADD) {
                BMTeamInfoModel teamInfo= AccountManager.getInstance().getTeamInfo();
                String catalog=null;
                if(teamInfo!=null){
                    catalog=teamInfo.getCatalog();
                }
                // The picker gets type 1, the cached team's catalog (null when no team info is
                // cached) and a copy of the current members. Because it gets a copy, it cannot
                // change playerList directly, and its choice comes back through onActivityResult.
                int type = 1;
                List<BMGroupUser> users;
                if(playerList!=null){
                    users=new ArrayList<>(playerList);
                }else{
                    users=null;
                }
                BMBaseRouter.BMTeamThirdPlayerSelectActivityForResult(teamId,catalog,(ArrayList) users, type);
            }
        }

        @Override
        public void onItemLongClick(View view, final int position) {
            // Confirming removes the row at the pressed position from mList and the same member
            // object from playerList, then redraws the whole list. The removing choice is attached
            // to the negative button.
            AlertDialog alertDialog = new AlertDialog.Builder(BMEditTeamGroupActivity.this)
                    .setTitle("提示")
                    .setMessage("删除分组成员?")
                    .setPositiveButton("否", null)
                    .setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //进行删除
                            ViewData listData = mList.remove(position);
                            playerList.remove(listData.data);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ClickableViewHolder vh = null;
            // Member rows get the long-click listener, and the group header gets its fixed label
            // once, here. Any type not matched below, which is the add row, inflates the add-item
            // layout and gets the click listener.
            if (viewType == TEAM_PLAYER_REQUEST_CODE) {
                BMTeamGroupUserItemView userItemView = new BMTeamGroupUserItemView(BMEditTeamGroupActivity.this);
                vh = new ListViewHolder(userItemView);
                ((ListViewHolder) vh).setOnItemLongClickListener(this);
            }else if(viewType==GROUP){
                BMTeamGroupEditItemView groupView=new BMTeamGroupEditItemView(BMEditTeamGroupActivity.this);
                vh = new ListViewHolder(groupView);
            }else if(viewType==GROUP_HEAD){
                BMTeamGroupHeadView notifyView=new BMTeamGroupHeadView(BMEditTeamGroupActivity.this);
                notifyView.setupView("分组名称", DensityUtil.dp2px(10),R.color.background_gray);
                vh = new ListViewHolder(notifyView);
            }else if(viewType==NOTIFY){
                BMTeamGroupHeadView notifyView=new BMTeamGroupHeadView(BMEditTeamGroupActivity.this);
                vh = new ListViewHolder(notifyView);
            }else {
                View view = getLayoutInflater().inflate(
                        R.layout.list_view_add_item_view_left, viewGroup, false);
                vh = new ListViewHolder(view);
                ((ListViewHolder) vh).setOnItemClickListener(this);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            // Binding is the same for every type: setData branches on the row's viewType.
            ViewData viewData=mList.get(position);
            ((ListViewHolder)holder).setData(viewData);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

}
