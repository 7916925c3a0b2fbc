/*
 * Shows a paged list of PK subjects for one user: the "userId" intent extra, or the logged-in
 * account when that extra is empty. Pages of 20 are fetched from GetBMPKSubjectList.json through
 * Volley. While more items remain, the adapter appends a loading row, and drawing that row calls
 * loadMorePage to fetch the next page. A tap opens a web detail page, adding edit extras when the
 * viewer created the subject and it has no applicants. On the viewer's own list, a long press
 * confirms and deletes the subject, then broadcasts PKSUBJECT_LIST_UPDATE. A local
 * MY_PKSUBJECT_LIST_UPDATE broadcast triggers refresh; its receiver is registered in init and
 * removed in onDestroy.
 */
package cn.solnoto.banma.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.pk.model.BMPKSubject;
import cn.solnoto.banma.activity.pk.model.BMPKSubjectData;
import cn.solnoto.banma.activity.pk.view.BMPKSubjectListItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMMyPKSubjectListFragment extends BMRefreshListFragment {

    MyAdapter myAdapter;
    /**
     * 1-based number of the next page to fetch; refresh resets it to 1, and each response sets it
     * to the server's pageNum + 1.
     */
    int nextPageNum = 1;
    /**
     * Non-null while a list request is pending; getBMBMSquareItemModeles returns early in that
     * case, so only one list fetch runs at a time.
     */
    ApiRequest mRequest;
    /**
     * True while the loaded item count is below the server's total; it makes the adapter add the
     * loading row.
     */
    boolean hasMore;
    boolean isEmpty = false;
    List<BMPKSubject> subjectList = new ArrayList<>();
    public Area curCity;
    public String userId = null;
    LocalBroadcastHelper localBroadcastManager;
    private View.OnClickListener leftBtnClickListener;
    private View.OnClickListener rightBtnClickListenr;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the list-update action is handled; any other action is ignored.
            switch (action) {
                case "cn.solnoto.banma.MY_PKSUBJECT_LIST_UPDATE":
                    refresh();
                    break;
            }
        }
    };
    boolean canEdit = false;//是只有本人能编辑(删除)
    private TextView otherInfo;
    /**
     * Server-reported total item count from the last response; starts at 100 until the first
     * response arrives.
     */
    private int pageDataCount = 100;

    @Override
    public void init() {
        super.init();
        userId = getActivity().getIntent().getStringExtra("userId");
        if (StringUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getUserValue().getId();
        }
        // Computed once in init: true only when a user is logged in and the shown userId is that
        // user's own id.
        canEdit = isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId);

        int margin = DensityUtil.dp2px(10);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bkt_gray_85)));
        // Rows are separated by a 10 dp gray gap.
        listView.setDividerHeight(margin);
        listView.setBackgroundResource(android.R.color.white);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check skips the trailing loading row, whose position equals
                // subjectList.size().
                if (subjectList.size() > 0 && position < subjectList.size()) {
                    BMPKSubject pkSubject = subjectList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl() + "#/pk-detail?id=" + pkSubject.getId());

                    // Edit extras are added only on the viewer's own list, for a subject the
                    // viewer created that has no applicants (applyCount <= 0).
                    if (canEdit && AccountManager.getInstance().getUserValue().getId().equals(pkSubject.getCreateUser())
                            && pkSubject.getApplyCount() <= 0) {
                        bundle.putString("updateActivity", "banmabang://createpksubject");
                        Map<String, String> exParam = new HashMap<>();
                        exParam.put("subjectId", pkSubject.getId());
                        bundle.putSerializable("exParam", (Serializable) exParam);
                    }

                    gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);

                }
            }
        });
        // Long-press deletion is wired only for a logged-in user; the listener also checks
        // canEdit.
        if (isUserLogin()) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns false for the loading row or a list the viewer cannot edit, so the
                    // long press is not consumed.
                    if (canEdit && position < subjectList.size()) {
                        onShowDeleteDialog(subjectList.get(position).getId(), position);
                        return true;
                    }
                    return false;
                }
            });
        }
        leftBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view's left button is expected to carry its BMPKSubject as the view
                // tag.
                BMPKSubject subject = (BMPKSubject) v.getTag();
                BMBaseRouter.BMCompleteAcceptInviteActivityForResult(BMMyPKSubjectListFragment.this, null, subject.getHomeTeamId(),
                        null, null, subject.getBeginDate(), subject.getId(), 0);
            }
        };

        rightBtnClickListenr = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The right button's tag is expected to be a URL string; nothing happens when it
                // is empty.
                String url = (String) v.getTag();
                if (!StringUtils.isEmpty(url)) {
                    BMBaseRouter.BMTeamDynamicDetailActivity(url, 0, null, false, null, null, false);
                }

            }
        };
        // The first load uses isRefresh true with nextPageNum still 1, so it replaces any list
        // contents.
        getBMBMSquareItemModeles(true, null);
        localBroadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.MY_PKSUBJECT_LIST_UPDATE");
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }


    private void getBMBMSquareItemModeles(final boolean isRefresh, String TeamId) {
        // A call made while another list request is pending is dropped rather than queued.
        if (mRequest != null) return;
        final StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "GetBMPKSubjectList.json?");
        // The page size of 20 is fixed here and assumed by the arithmetic in loadMorePage.
        urlBuilder.append("pageSize=20");
        urlBuilder.append("&pageNum=").append(nextPageNum);
        urlBuilder.append("&userId=" + userId);

        mRequest = RequestManager.getInstance().request(urlBuilder.toString(),
                BMPKSubjectData.class, new Response.Listener<BMPKSubjectData>() {

                    @Override
                    public void onResponse(BMPKSubjectData response) {
                        stopRefresh();
                        if (isRefresh) {
                            // On refresh the old items are cleared only once the response arrives,
                            // so the old list stays visible while loading.
                            subjectList.clear();
                        }
                        subjectList.addAll(response.getSubjects());
                        pageDataCount = response.getCount();
                        // For example, with a total of 45, after pages 1 and 2 there are 40 items,
                        // so hasMore is true; after page 3 there are 45, so it becomes false and
                        // the loading row disappears.
                        hasMore = subjectList.size() < response.getCount();
                        nextPageNum = response.getPageNum() + 1;
                        isEmpty = (subjectList.size() == 0);
                        // The empty-state text is created lazily on the first empty result, then
                        // only shown or hidden on later responses.
                        if(subjectList.size() == 0){
                            if(otherInfo == null){
                                initOtherInfo();
                            }
                            otherInfo.setVisibility(View.VISIBLE);
                        }else{
                            if(otherInfo != null){
                                otherInfo.setVisibility(View.GONE);
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                        // The guard is cleared last, so a load triggered by notifyDataSetChanged
                        // above is still skipped during this response.
                        mRequest = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                        stopRefresh();
                        // Clearing the guard lets a later refresh or scroll retry; the list and
                        // paging state stay unchanged.
                        mRequest = null;
                    }
                });
    }

    /**
     * 初始化其他信息
     */
    private void initOtherInfo() {
        otherInfo = new TextView(getActivity());
        otherInfo.setText("暂无数据");
        otherInfo.setTextSize(16);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setBackgroundDrawable(new ColorDrawable(0));
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
        // Added to contentView at full size, covering the list area while visible.
        contentView.addView(otherInfo,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // Fetches only while nextPageNum * 20 exceeds the total by less than 40; for example,
            // with a total of 45, page 3 gives 60 - 45 = 15, so it loads, while page 5 would give
            // 55 and be skipped.
            if ((nextPageNum * 20 - pageDataCount) < 40) {
                getBMBMSquareItemModeles(false, null);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because it needs the host activity's intent and the listView from the
        // inflated layout.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view_with_refresh, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of init.
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void refresh() {
        // Resets paging so the next fetch requests page 1 and replaces the list.
        nextPageNum = 1;
        getBMBMSquareItemModeles(true, null);
    }

    private void onDelete(final String subjectId, final int location) {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerConfig.getInstance(getActivity()).getContentUrl()).append("DeleteBMPKSubject.json?");
        // The delete call is authorised by the current session id sent as passport.
        builder.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        builder.append("&subjectId=").append(subjectId);

        RequestManager.getInstance().request(builder.toString(),
                Object.class, new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        // Removes the row at the position captured when the dialog opened; the
                        // paging counters are left as they were.
                        subjectList.remove(location);
                        myAdapter.notifyDataSetChanged();
                        // Sends the general PK subject update rather than this list's own action,
                        // so this fragment does not refresh itself.
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.PKSUBJECT_LIST_UPDATE"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
    }


    private void onShowDeleteDialog(final String subjectId, final int location) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("确认删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除
                        onDelete(subjectId, location);
                    }
                }).setNegativeButton("取消", null)
                .create();
        // A tap outside the dialog dismisses it like the cancel button, whose null listener only
        // closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {}

        @Override
        public int getCount() {
            // One extra row is reported for the loading indicator while more pages remain.
            return hasMore ? subjectList.size() + 1 : subjectList.size();
        }

        @Override
        public Object getItem(int position) {
            // Any position past the loaded items maps to the base adapter's LOADING marker.
            return (position < subjectList.size()) ? subjectList.get(position) : LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = getItem(position);
            if (obj instanceof BMPKSubject) {
                BMPKSubject subject = (BMPKSubject) obj;
                BMPKSubjectListItemView reView = null;
                // A recycled view is reused only if it is a subject item view; a loading view is
                // replaced with a new item view.
                if (convertView instanceof BMPKSubjectListItemView) {
                    reView = (BMPKSubjectListItemView) convertView;
                }

                if (reView == null) {
                    reView = new BMPKSubjectListItemView(getActivity());

                }
                reView.setupView(subject);
                // Both listeners are set again on every bind because item views are recycled
                // between rows.
                reView.onSetLeftBtnClickListener(leftBtnClickListener);
                reView.onSetRightBtnClickListener(rightBtnClickListenr);
                return reView;
            } else if (obj == LOADING) {
                // Drawing the loading row is what triggers the next page fetch, subject to the
                // checks in loadMorePage.
                loadMorePage();
                return getLoadingView(parent, convertView);
            }
            return null;
        }

    }
}
