/*
 * Lists a team's groups, with each row showing a group name and its member count, followed by one
 * trailing row that starts creating a new group. The rows come from a "groups" list passed in the
 * launching intent or, if none was passed, from a GetBMTeamGroup.json request. handleData turns
 * the group list into ViewData rows and appends the add row. Tapping a row opens the group editor
 * for a result, and onActivityResult either swaps the edited group into place or reloads the list;
 * a long press offers deletion through DeleteBMTeamGroup.json. Each change calls
 * setResult(RESULT_OK) so the caller can tell that the groups were modified.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.user.model.BMGroup;
import cn.solnoto.banma.activity.user.model.BMTeamGroupData;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import util.AnalyticsHelper;
import app.util.BMBaseRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BMTeamGroupListActivity extends BMRefreshRecyclerViewActivity {

    /**
     * Rows backing the adapter, in display order: group rows first, then the single MORE row that
     * each handleData call appends. The list is cleared only in the network success path, just
     * before a rebuild.
     */
    private List<ViewData> mList = new ArrayList<>();
    private BMGroupPlayerRecycleAdapter adapter;
    /**
     * View type of the trailing add row. Group rows use view type 1, and these are the only two
     * types handleData produces.
     */
    private static final int MORE = 4;
    /**
     * Used both for editing an existing group and for creating a new one, so onActivityResult
     * tells them apart by whether the returned group's id matches a row.
     */
    private static final int UPDATE_GROUP_REQUEST_CODE = 0x01;

    private String teamId;
    /**
     * Holds the same BMGroup objects the rows point to, so removals and replacements are applied
     * both to this list and to mList.
     */
    private BMTeamGroupData mData;
    /**
     * Non-null while a group list request is in flight. getGroupList returns early in that case,
     * so a second refresh during loading is dropped rather than queued.
     */
    private ApiRequest mRequest;


    public class BMGroupPlayerRecycleAdapter extends StateRecyclerAdapter
            implements ClickableViewHolder.ItemClickListener,
            ClickableViewHolder.ItemLongClickListener {
        public class ListViewHolder extends ClickableViewHolder {

            public ListViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Only group rows get text; the add row keeps its inflated layout unchanged. For a
             * group named "A" with three users, the title becomes "A( 3 )".
             */
            public void setData(ViewData viewData) {
                if (viewData.viewType == 1) {
                    BMTitleDescView view = (BMTitleDescView) itemView;
                    view.setTitle(((BMGroup) viewData.data).getName()
                            + "( " + ((BMGroup) viewData.data).getUsers().size() + " )"
                    );
                }
            }
        }

        private BMGroupPlayerRecycleAdapter() {
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Both row kinds use ListViewHolder, but only group rows also get the long-click
            // listener, so the add row cannot trigger deletion.
            if (viewType == 1) {
                BMTitleDescView view = new BMTitleDescView(BMTeamGroupListActivity.this);
                view.showListArrow(View.GONE);
                ListViewHolder holder = new ListViewHolder(view);
                holder.setOnItemClickListener(this);
                holder.setOnItemLongClickListener(this);
                return holder;
            } else if (viewType == MORE) {
                View v = getLayoutInflater().inflate(R.layout.list_view_add_item_view, parent, false);
                ((View) v.findViewById(R.id.line)).setVisibility(View.VISIBLE);
                ListViewHolder holder = new ListViewHolder(v);
                holder.setOnItemClickListener(this);
                return holder;
            }
            // Any other view type yields null. mList never holds one, because handleData only sets
            // 1 or MORE.
            return null;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onItemClick(View v, int position) {
            // Group rows hand their existing BMGroup to the editor. Any other row, which can only
            // be the MORE row, creates an empty group whose users list is set to an empty list
            // rather than left unset.
            if (mList.get(position).viewType == 1) {
                BMBaseRouter.BMEditTeamGroupActivityForResult(teamId, (Parcelable) mList.get(position).data, UPDATE_GROUP_REQUEST_CODE);
                TalkingDataSDK.onEvent(BMTeamGroupListActivity.this, "messageshare_editgroup", null);
            } else {
                BMGroup group = new BMGroup();
                group.setUsers(new ArrayList<>());
                BMBaseRouter.BMEditTeamGroupActivityForResult(teamId, group, UPDATE_GROUP_REQUEST_CODE);
                Bundle bundle = new Bundle();
                TalkingDataSDK.onEvent(BMTeamGroupListActivity.this, "messageshare_addgroup", null);
            }
        }

        @Override
        public void onItemLongClick(View v, final int position) {
            // Only group rows respond. The dialog runs deleteTeamGroup from the button labelled
            // "是", which is set as the negative button; "否" is the positive button with no
            // listener and just closes the dialog.
            if (mList.get(position).viewType == 1) {
                Dialog dialog = new AlertDialog.Builder(BMTeamGroupListActivity.this)
                        .setTitle("提示").setMessage("删除分组?")
                        .setPositiveButton("否", null)
                        .setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteTeamGroup(position);
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return mList.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            ListViewHolder target = (ListViewHolder) holder;
            target.setData(mList.get(position));
        }
    }

    /**
     * Builds the delete URL from the session passport and the id of the group in the row read now
     * at the given position. On failure only a toast is shown, and both lists stay as they were.
     */
    private void deleteTeamGroup(final int position) {
        final ViewData row = mList.get(position);
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                .append("DeleteBMTeamGroup.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&").append("groupId=").append(((BMGroup) row.data).getId());
        RequestManager.getInstance().request(url.toString(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object object) {
                // The row taken when the delete was sent is removed, wherever it now stands.
                BMGroup g = (BMGroup) row.data;
                mList.remove(row);
                mData.getGroups().remove(g);
                adapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_refresh);
        init();
    }

    @Override
    public void refresh() {
        getGroupList();
    }

    @Override
    public void init() {
        super.init();
        setTitle("选择分组");
        // Intent extras are optional. Without a "groups" list, mData stays null and the list is
        // fetched from the server below, which also needs teamId from the same extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<BMGroup> groups = bundle.getParcelableArrayList("groups");
            if (groups != null) {
                mData = new BMTeamGroupData();
                mData.setGroups(groups);
            }
            teamId = bundle.getString("teamId");
        }
        // The adapter is attached before any data arrives, so the network path only has to notify
        // it after rebuilding mList.
        adapter = new BMGroupPlayerRecycleAdapter();
        recyclerView.setAdapter(adapter);


        if (mData != null) {
            handleData(mData);
        } else {
            getGroupList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case UPDATE_GROUP_REQUEST_CODE:
                // The editor returns the saved group under "group"; a null group leaves the list
                // untouched.
                BMGroup group = data.getParcelableExtra("group");
                if (group != null) {
                    boolean findOld = false;
                    // An existing row is matched by group id, and its BMGroup is replaced at the
                    // same index in mData and inside the row, which keeps the order. For example,
                    // editing the second of three groups leaves it second.
                    for (ViewData viewData : mList) {
                        if (viewData.data instanceof BMGroup) {
                            if (((BMGroup) viewData.data).getId().equals(group.getId())) {
                                findOld = true;
                                int idx = mData.getGroups().indexOf(viewData.data);
                                mData.getGroups().remove(viewData.data);
                                mData.getGroups().add(idx, group);
                                viewData.data = group;
                                adapter.notifyDataSetChanged();
                                setResult(RESULT_OK);
                                break;
                            }
                        }
                    }
                    // No row matched, so the returned group is new, and the whole list is reloaded
                    // instead of inserting it locally.
                    if (!findOld) {
                        onRefresh();
                        setResult(RESULT_OK);
                    }
                }
                break;
        }
    }

    private void getGroupList() {
        if (mRequest != null) {
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                .append("GetBMTeamGroup.json?")
                .append("teamId=").append(teamId);
        mRequest = RequestManager.getInstance().request(url.toString(), BMTeamGroupData.class, new Response.Listener<BMTeamGroupData>() {
            @Override
            public void onResponse(BMTeamGroupData data) {
                stopRefresh();
                // Cleared here because handleData only appends. Without this, each refresh would
                // duplicate every group row and add a second add row.
                mList.clear();
                handleData(data);
                adapter.notifyDataSetChanged();
                // Reset after the rows are rebuilt so that a later refresh can send a new request;
                // the error path resets it as well.
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopRefresh();
                mRequest = null;
                showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Replaces mData with the given data and appends one row per group plus the add row, so with
     * no groups the list shows only the add row. Because it calls getGroups().size(), the group
     * list must be non-null.
     */
    private void handleData(BMTeamGroupData data) {
        mData = data;
        ViewData viewData;
        if (data.getGroups().size() > 0) {
            for (BMGroup group : data.getGroups()) {
                viewData = new ViewData();
                viewData.data = group;
                viewData.viewType = 1;
                mList.add(viewData);
            }
        }
        viewData = new ViewData();
        viewData.viewType = MORE;
        mList.add(viewData);
        dismissLoadingView();
    }

    /**
     * One list row. data holds the BMGroup for view type 1 and stays null for the MORE row.
     */
    public class ViewData {
        public Object data;
        public int viewType;

        private ViewData() {
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.trackPageStart("game_team_group_edit");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.trackPageEnd("game_team_group_edit");
    }
}
