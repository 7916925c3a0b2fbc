/*
 * Shows the signed-in account's organizations as a pull-to-refresh list and opens a create or edit
 * screen for them. onCreate makes the recycler the whole content view, configures it, adds an
 * action-bar button, wires listeners and then fetches. Every fetch replaces mList with the
 * server's list and tells the adapter to redraw, and both success and failure stop the refresh and
 * loading indicators. A RESULT_OK return to onActivityResult triggers the same fetch again.
 */
package cn.solnoto.banma.match.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.activity.match.model.GetMyMatchOrganizationSimpleListModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.VolleyError;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.DensityUtil;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

public class BMCrmListActivity extends BMNavigationActivity implements SkyRefreshLoadRecyclerTan.RefreshLoadListener, SkyRefreshLoadRecyclerTan.ItemClickListener, View.OnClickListener {

    private SkyRefreshLoadRecyclerTan mRecyclerView;
    private List<BMCrm> mList = new ArrayList<>();
    private TextView mAdd;

    private int mPageNum = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        setContentView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupView();
        // Must run before initListener, because that method registers a click listener on mAdd,
        // which is only created here.
        initActionBar();
        initListener();
        getData();
    }

    private void getData() {
        // The whole list comes from one request keyed by the session account's id. getId() is
        // called on the session directly, so a session must exist.
        BMHomeService.GetMyMatchOrganizationSimpleList(AccountManager.getInstance().getSessionValue().getId(), (model) -> {

            // Clearing before adding makes the list mirror the latest response instead of
            // appending duplicates on each refresh.
            mList.clear();
            mList.addAll(model.list);
            mRecyclerView.getAdapter().notifyDataSetChanged();

            // Both indicators are stopped because this one fetch serves pull-to-refresh as well as
            // the initial load.
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();

        }, (error) -> {
            ToastUtil.show(error.getMessage());
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
        });
    }

    private void initActionBar() {

        // The 15dp horizontal padding widens the tap area of the text-only button.
        int dp = DensityUtil.dp(15);
        mAdd = new TextView(this);
        mAdd.setText("新增");
        mAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAdd.setTextColor(Color.WHITE);
        mAdd.setGravity(Gravity.CENTER);
        mAdd.setPadding(dp, 0, dp, 0);

        mActionBar.addRightView(mAdd, 0, 0, 0, 0, true);
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
        mAdd.setOnClickListener(this);
    }

    private void setupView() {

        setTitle("机构管理");

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bkt_gray_35), DensityUtil.dp(10), 0, 0, false));
        mRecyclerView.setAdapter(new MyAdapter());
        // Load-more is turned off because getData returns the full list at once, which leaves
        // onLoading empty.
        mRecyclerView.setHasMore(false);
        RefreshHeader refreshHeader = new RefreshHeader(this);
        // measure the header up front so its height is known
        ViewUtils.measure(refreshHeader);
        mRecyclerView.setRefreshShower(refreshHeader, refreshHeader.getMeasuredHeight());

        DownShower downShower = new DownShower(this);
        // The footer shower gets a fixed height of 45dp.
        mRecyclerView.setDownShower(downShower, DensityUtil.dp(45));
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onItemClick(int i) {
        // The position indexes mList directly, so it has to match the adapter's current data.
        BMCrm bmCrm = mList.get(i);
        // Only items with a positive isOrgManager open the editor, which receives the item's id
        // and the item itself. A value of 0 shows a hint toast instead.
        if (bmCrm.isOrgManager > 0) {
            BMBaseRouter.BMCreateCrmActivityForResult(bmCrm.id, null, bmCrm);
        } else {
            ToastUtil.show("请联系机构升级至管理员查看");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the list as it is, and only RESULT_OK reloads it.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onClick(View view) {

        if (view == mAdd) {
            // Passing all nulls opens the same editor with no existing organization, for creating
            // a new one.
            BMBaseRouter.BMCreateCrmActivityForResult(null,null,null);
        }

    }

    public final class MyAdapter extends RecyclerView.Adapter {

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BMOrgItemView) holder.itemView).renderData(mList.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is built in code rather than inflated, with its width matching the list and
            // its height wrapping its content.
            BMOrgItemView view = new BMOrgItemView(BMCrmListActivity.this);
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }
    }
}
