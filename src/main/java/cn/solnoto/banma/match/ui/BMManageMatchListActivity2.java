/*
 * Shows a paged list of the matches the signed-in account manages, with a header row for the
 * organization that is currently selected. onCreate builds the views, registers a local broadcast
 * receiver, and starts two requests together: the first page of matches and the organization list.
 * mOrgData.current is the selected organization, and its id filters every match request.
 * getOrganizations reconciles that selection with a pending id in mFirstOrgId. mPageNum is shared
 * by onRefresh, onLoading, getData and the header view. Action-bar taps and popup items all arrive
 * in onClick.
 */
package cn.solnoto.banma.match.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.live.widget.BMEmptyView;
import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.activity.match.model.GetMyMatchOrganizationSimpleListModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMManageMatch;
import cn.solnoto.banma.match.model.BMManageUnionMatchModel;
import cn.solnoto.banma.match.model.BMUnionMatch;
import cn.solnoto.banma.match.widget.BMDeleteUnionMatchDialog;
import cn.solnoto.banma.match.widget.BMMatchManageItemView;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.net.ServerConfig;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

/**
 * The activity is its own refresh/load, item-click and click listener, so onClick tells its
 * sources apart by comparing view identity.
 */
public class BMManageMatchListActivity2 extends BMNavigationActivity implements SkyRefreshLoadRecyclerTan.RefreshLoadListener, SkyRefreshLoadRecyclerTan.ItemClickListener, View.OnClickListener {
    /**
     * Matches below the header: adapter position p maps to index p - 1, because position 0 is
     * always the header.
     */
    private List<BMUnionMatch> mList = new ArrayList<>();
    /**
     * Latest organization response; current is the selected entry whose id goes into getData. It
     * stays null until a response is kept.
     */
    private GetMyMatchOrganizationSimpleListModel mOrgData;
    /**
     * One-based page number: onRefresh resets it to 1, onLoading increments it, and error handling
     * may step it back.
     */
    private int mPageNum = 1;
    /**
     * Pending organization id to select. It is set from the launch extras, an activity result or a
     * broadcast, and consumed by the next organization response.
     */
    private String mFirstOrgId;
    private BMDeleteUnionMatchDialog mDeleteDialog;
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    private ImageView mBack, mKf, mQuick;
    /**
     * Created lazily on the first tap of mQuick; the five menu TextViews exist only after that.
     */
    private PopupWindow popupWindow;
    private TextView mApplyManage, mInviteManage, mApplyMatch, mHelp,mManage;
    /**
     * Local broadcast actions handled by mReciever.
     */
    public static final String UPDATE_ORG_LIST = "cn.solnoto.cn.UPDATE_ORG_LIST";
    public static final String UPDATE_CURRENT_ORG = "cn.solnoto.cn.UPDATE_CURRENT_ORG";
    public static final String UPDATE_MANAGE_MATCH_LIST = "cn.solnoto.cn.UPDATE_MANAGE_MATCH_LIST";

    /**
     * Dispatches on action: a list update restarts at page 1, and an organization update refetches
     * the organization list. A current-organization update only records the id.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UPDATE_MANAGE_MATCH_LIST.equals(intent.getAction())) {
                onRefresh();
            } else if (UPDATE_ORG_LIST.equals(intent.getAction())) {
                getOrganizations();
            } else if(UPDATE_CURRENT_ORG.equals(intent.getAction()))
            {
                // Recording the id does not switch anything by itself; getOrganizations applies it
                // on its next response.
                mFirstOrgId = intent.getStringExtra("orgId");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout mainPanel = new LinearLayout(this);
        mainPanel.setOrientation(LinearLayout.VERTICAL);
        setContentView(mainPanel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Window setup happens after setContentView and before any child views are built.
        setFullScreen(2);
        showActionBar(false);
        setStatusBarTextColor(true);
        // Extras are read before the requests start, so mFirstOrgId is already set when the first
        // organization response arrives.
        initBundle();
        // Must come before initListener, which attaches listeners to mRecyclerView and the
        // action-bar images created here.
        setupView(mainPanel);
        initListener();
        // mOrgData is still null here, so the first page is requested with a null organization id.
        // The two requests can finish in either order.
        getData(false);
        getOrganizations();

    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves mFirstOrgId null, so no organization is forced.
            mFirstOrgId = bundle.getString("orgId");
        }
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
        mQuick.setOnClickListener(this);
        mKf.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // The filter lists the actions this receiver is registered for; onDestroy unregisters it.
        IntentFilter ift = new IntentFilter(UPDATE_MANAGE_MATCH_LIST);
        ift.addAction(UPDATE_ORG_LIST);
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReciever, ift);
    }

    private void getOrganizations() {
        // Fetches the account's organizations and updates the selection in three steps. The three
        // steps must run in order, because each one reads the mOrgData that the step before it may
        // have replaced.
        BMHomeService.GetMyMatchOrganizationList(AccountManager.getInstance().getSessionValue().getId(),
                new Response.Listener<GetMyMatchOrganizationSimpleListModel>() {
                    @Override
                    public void onResponse(GetMyMatchOrganizationSimpleListModel model) {
                        //只有一个机构
                        if (mOrgData == null && model.list.size() == 1) {
                            // Auto-selection happens only before any response has been kept.
                            // Example: with mOrgData null and list [A], A becomes current without
                            // a match reload.
                            mOrgData = model;
                            mOrgData.current = model.list.get(0);
                        }

                        //当前机构和firstOrgId不同，刷新界面
                        if (!StringUtils.isEmpty(mFirstOrgId)) {
                            // Example: current is A, mFirstOrgId is B, list is [A, B]. B becomes
                            // current and onRefresh reloads page 1 for B. If B is already current,
                            // nothing reloads.
                            for (BMCrm crm : model.list) {
                                if (!crm.id.equals(mFirstOrgId)) {
                                    continue;
                                }
                                if (mOrgData == null || mOrgData.current == null || !mOrgData.current.id.equals(mFirstOrgId)) {
                                    mOrgData = model;
                                    mOrgData.current = crm;
                                    onRefresh();
                                }
                                break;
                            }
                            // Cleared whether or not the id was found, so a stale id cannot
                            // redirect a later response.
                            mFirstOrgId = null;
                        }

                        // Keeps the selection across reloads. The old current is remembered, the
                        // new model is adopted, and current is re-pointed at the entry in the new
                        // list with the same id. If that id is gone, current keeps whatever the
                        // model carried.
                        BMCrm selected = mOrgData == null ? null : mOrgData.current;
                        mOrgData = model;
                        if (null != selected) { //找到和之前一样的对象
                            for (BMCrm crm : mOrgData.list) {
                                if (crm.id.equals(selected.id)) {
                                    mOrgData.current = crm;
                                    break;
                                }
                            }
                        }
                        // Redraws the whole list so the header shows the new organization data.
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure mOrgData is left untouched and only the error message is
                        // shown.
                        ToastUtil.show(error.getMessage());
                    }
                }
        );
    }

    private void setupView(LinearLayout mainPanel) {
        initMyActionBar(mainPanel);
        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        mainPanel.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //下拉提示view
        RefreshHeader header = new RefreshHeader(this);
        // Measured up front because the refresh shower needs the header's height when it is
        // attached.
        ViewUtils.measureView(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        //底部跟多提示view
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        //空view
        mRecyclerView.setEmptyView(new BMEmptyView(this, R.drawable.bm_empty_manage, "暂无管理赛事"));
        //下拉view
        mRecyclerView.setDownShower(new DownShower(this), DensityUtil.dp2px(45));
        // The adapter reads the activity's fields directly, so each notify call re-renders from
        // mList and mOrgData.
        MyAdapter mAdapter = new MyAdapter();
        //添加adapter
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Puts one header row before mList. Three matches give four rows, and an empty list still
     * gives one row, so the header always shows.
     */
    public final class MyAdapter extends RecyclerView.Adapter {
        public static final int HEAD = 0;
        public static final int ITEM = 1;

        /**
         * The constructor is private, so only the enclosing activity creates it.
         */
        private MyAdapter() {}

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every later position is a match row.
            if (position == 0) {
                return HEAD;
            } else {
                return ITEM;
            }
        }

        @Override
        public int getItemCount() {
            return mList.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEAD) {
                BMOrgInfoView itemView = new BMOrgInfoView(BMManageMatchListActivity2.this);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
                return itemViewHolder;
            } else {
                BMMatchManageItemView itemView = new BMMatchManageItemView(BMManageMatchListActivity2.this);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
                return itemViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type comes from the holder rather than the position, matching the class
            // created in onCreateViewHolder.
            int viewType = holder.getItemViewType();
            if (viewType == HEAD) {
                ((BMOrgInfoView) holder.itemView).renderData(mOrgData, mList.size() <= 0, mPageNum);
            } else {
                ((BMMatchManageItemView) holder.itemView).renderData(mList.get(position - 1), mOrgData != null && mOrgData.current != null, mOrgData == null ? null : mOrgData.current);
            }
        }
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        getData(true);
    }

    @Override
    public void onLoading() {
        // The page number is advanced before the request and rolled back on error, so the next
        // load-more asks for the same page again.
        mPageNum++;
        getData(false);
    }

    /**
     * Requests 20 matches for page mPageNum, filtered by the current organization id, or by null
     * when none is selected. When refresh is true the list is replaced; otherwise the page is
     * appended.
     */
    private void getData(final boolean refresh) {
        String id = null;
        if (mOrgData != null && mOrgData.current != null) {
            id = mOrgData.current.id;
        }
        BMHomeService.GetUnionManageMatchList(this, id, mPageNum, 20, 0,
                new Response.Listener<BMManageUnionMatchModel>() {
                    @Override
                    public void onResponse(BMManageUnionMatchModel model) {
                        if (refresh) {
                            mList.clear();
                        }
                        mList.addAll(model.getList());
                        // Has-more turns off only when a page comes back empty. Example: 45
                        // matches arrive as 20, 20 and 5. The 5-item page still leaves has-more
                        // on, and page 4 returns 0, which turns it off.
                        mRecyclerView.setHasMore(model.getList().size() > 0);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // Both indicators are stopped whichever one started the request.
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                        // Refresh failures keep page 1. The guard also stops a failed first load
                        // from taking the page below 1.
                        if (!refresh && mPageNum > 1) {
                            mPageNum--;
                        }
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        if (position != 0) {
            BMUnionMatch match = mList.get(position - 1);
            String idIds = match.getId();
            // An id containing "match_" opens the first nested match, cast to BMManageMatch.
            // Otherwise a positive getIsBangSaiShi opens a web page with the match id in its
            // fragment, and anything else opens the union match screen.
            if (idIds.contains("match_")) {
                BMBaseRouter.BMMatchManageDetail4Activity(((BMManageMatch) match.getMatches().get(0)).getId());
            } else if (match.getIsBangSaiShi() > 0) {
                BMBaseRouter.BMWebViewDetailActivity(String.format("%s#/match-manage/match-detail/%s",
                        ServerConfig.getInstance().getBMBangSaiShiUrl(), match.getId())
                        , match.getChineseName(), null);
            } else {
                BMBaseRouter.BMUnionMatchActivity(null, match.getId());
            }
        }
    }

    private void initMyActionBar(LinearLayout root) {
        final int pixel45 = DensityUtil.dp2px(45);
        final int pixel8 = DensityUtil.dp2px(8);
        int pixel30 = DensityUtil.dp2px(30);
        // The top padding comes from DensityUtil.getStatusBarHeight, seeded with 30dp.
        pixel30 = DensityUtil.getStatusBarHeight(pixel30);
        LinearLayout actionBar = new LinearLayout(this);
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setPadding(0, pixel30, 0, 0);
        actionBar.setBackgroundColor(0xFFF5FAFD);
        root.addView(actionBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        mBack = new ImageView(this);
        mBack.setImageResource(R.drawable.bm_crm_back);
        mBack.setBackground(DrawableFactory.createTransparentPressState());
        actionBar.addView(mBack, new LinearLayout.LayoutParams(pixel45, pixel45));
        // A zero-size Space with weight 1 takes all spare width, pushing mKf and mQuick to the
        // right edge.
        actionBar.addView(new Space(this), new LinearLayout.LayoutParams(0, 0, 1));
        mKf = new ImageView(this);
        mKf.setImageResource(R.drawable.bm_crm_kf);
        mKf.setBackground(DrawableFactory.createTransparentPressState());
        mKf.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        actionBar.addView(mKf, new LinearLayout.LayoutParams(pixel45, pixel45));
        mQuick = new ImageView(this);
        mQuick.setImageResource(R.drawable.bm_crm_add);
        mQuick.setBackground(DrawableFactory.createTransparentPressState());
        mQuick.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams quickParams = new LinearLayout.LayoutParams(pixel45, pixel45);
        quickParams.rightMargin = pixel8;
        actionBar.addView(mQuick, quickParams);
    }

    @Override
    public void onClick(View v) {
        // Popup items also dismiss the popup, which exists by then because those views are only
        // created with it.
        if (v == mQuick) {
            showActionView();
        } else if (v == mKf) {
            BMBaseRouter.BMWebViewDetailActivity("http://www.matchapp.example/webapplt/index/index.html#/customer-service/bd-agent2?showWho=1", null, null);
        } else if (v == mBack) {
            onBackPressed();
        } else if (v == mManage) {
            BMBaseRouter.BMCrmListActivity();
            popupWindow.dismiss();
        } else if (v == mInviteManage) {
            BMBaseRouter.BMWebViewDetailActivity(String.format("%s#/union-match/manage-match-list", ServerConfig.getInstance().getBMBangSaiShiUrl())
                    , null, null);
            popupWindow.dismiss();
        } else if (v == mApplyMatch) {
            // Request code 111 opens quick apply with the current organization; onActivityResult
            // reacts to any RESULT_OK, whatever the code.
            BMBaseRouter.BMMatchQuickApplyActivityForResult(true, mOrgData != null ? mOrgData.current : null, 111);
            popupWindow.dismiss();
        } else if (v == mApplyManage) {
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(this).getBMH5MainPageUrl() + "#/apply-manager", null, null);
            popupWindow.dismiss();
        } else if (v == mHelp) {
            BMBaseRouter.BMWebViewDetailActivity("http://www.matchapp.example/m/app/illustration/match-apply.html", null, null);
            popupWindow.dismiss();
        } else {
            // Any other view reaches this branch. It reads the match the dialog holds and deletes
            // it on the server.
            mDeleteDialog.dismiss();
            final BMUnionMatch match = mDeleteDialog.mData;
            BMHomeService.DeleteBMUnionMatch(this, match.getId(), new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // The item is removed locally only after the server reports success. On
                    // failure the list is unchanged and a toast is shown.
                    removeItem(match);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(error.getMessage());
                }
            });
        }
    }

    private void removeItem(BMUnionMatch match) {
        // List.remove(Object) drops the first element that equals the given match.
        mList.remove(match);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public final void showDeleteDialog(BMUnionMatch data) {
        // A single dialog is created once and reused; show(data) stores the match that onClick
        // later reads from mData.
        if (mDeleteDialog == null) {
            mDeleteDialog = new BMDeleteUnionMatchDialog(this, this);
        }
        mDeleteDialog.show(data);
    }

    /**
     * Redraws only the header, then reloads page 1 for whatever mOrgData.current holds at call
     * time.
     */
    public final void changeCurrentCrm() {
        mRecyclerView.getAdapter().notifyItemChanged(0);
        mPageNum = 1;
        getData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK refreshes both matches and organizations. An orgId extra becomes the
        // pending selection. onRefresh runs before the new list arrives, so it uses the old
        // organization. If the pending id then switches the selection, getOrganizations triggers a
        // second refresh.
        if (resultCode == RESULT_OK) {
            if(data!=null) {
                mFirstOrgId = data.getStringExtra("orgId");
            }
            onRefresh();
            getOrganizations();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so broadcasts cannot reach an activity that has been destroyed.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReciever);
    }

    private View createActionView() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.drawable.drop_down_bg);
        final int pixel20 = DensityUtil.dp2px(20);
        // Item height is pixel20 / 4 * 10, about 50dp. Example: 20dp = 60px at 3x density; 60 >> 2
        // = 15, and 15 * 10 = 150px. The integer shift rounds down first.
        int height = pixel20 >> 2;
        height = height * 10; // 计算一个item应该的高度（等比例缩放系数）
        final int color = getResources().getColor(R.color.text_color_dark);
        // All five rows share one style and this activity as their click listener. From top to
        // bottom they are: create match, organization management, management invitations, apply
        // for management, and feature introduction.
        mApplyMatch = new TextView(this);
        mApplyMatch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mApplyMatch.setTextColor(color);
        mApplyMatch.setText("创建新赛事");
        mApplyMatch.setOnClickListener(this);
        mApplyMatch.setGravity(Gravity.CENTER);
        mApplyMatch.setBackground(DrawableFactory.createTransparentPressState());
        panel.addView(mApplyMatch, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height
        ));
        mManage = new TextView(this);
        mManage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mManage.setTextColor(color);
        mManage.setText("机构管理");
        mManage.setOnClickListener(this);
        mManage.setGravity(Gravity.CENTER);
        mManage.setBackground(DrawableFactory.createTransparentPressState());
        panel.addView(mManage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height
        ));
        mInviteManage = new TextView(this);
        mInviteManage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mInviteManage.setTextColor(color);
        mInviteManage.setText("赛事管理邀请");
        mInviteManage.setOnClickListener(this);
        mInviteManage.setGravity(Gravity.CENTER);
        mInviteManage.setBackground(DrawableFactory.createTransparentPressState());
        panel.addView(mInviteManage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height
        ));
        mApplyManage = new TextView(this);
        mApplyManage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mApplyManage.setTextColor(color);
        mApplyManage.setText("申请赛事管理");
        mApplyManage.setOnClickListener(this);
        mApplyManage.setGravity(Gravity.CENTER);
        mApplyManage.setBackground(DrawableFactory.createTransparentPressState());
        panel.addView(mApplyManage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height
        ));
        mHelp = new TextView(this);
        mHelp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHelp.setTextColor(color);
        mHelp.setText("功能介绍");
        mHelp.setOnClickListener(this);
        mHelp.setGravity(Gravity.CENTER);
        mHelp.setBackground(DrawableFactory.createTransparentPressState());
        panel.addView(mHelp, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height
        ));
        return panel;
    }

    /**
     * 显示快捷操作view
     */
    private void showActionView() {
        // Built once and then reused, so the popup's views and listeners are created a single
        // time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createActionView(), DensityUtil.dp2px(150), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable and focusable lets a tap
            // outside, or Back, dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss, 1.0f is passed back, undoing the 0.4f applied before each show.
                    setPopupWindowBackground(popupWindow, null, 1.0f);
                }
            });
        }
        // Applied on every show, because dismissing the popup resets it.
        setPopupWindowBackground(popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
        // The popup drops from mQuick, shifted right by screen width minus 110dp and down by 6dp.
        popupWindow.showAsDropDown(mQuick, DensityUtil.getScreenWidth() - DensityUtil.dp2px(110), DensityUtil.dp2px(6));
    }
}
