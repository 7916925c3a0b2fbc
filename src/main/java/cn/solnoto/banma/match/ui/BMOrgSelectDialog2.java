/*
 * Shows a right-positioned organization picker that opens a management page for the tapped
 * organization. The model is given to the constructor and must not be null, because the adapter
 * reads its list directly. myShow(type) opens the dialog, refreshes the list and records the type.
 * The type is passed into each row's render call and, on a tap, chooses which page to open. There
 * is no header row, so list positions map straight to indexes in mData.list.
 */
package cn.solnoto.banma.match.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import util.ToastUtil;
import p.norvaria.tan.widget.DividerItemDecoration;

import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.activity.match.model.GetMyMatchOrganizationSimpleListModel;
import cn.solnoto.banma.home.R;

class BMOrgSelectDialog2 extends PositionDialog implements View.OnClickListener {
    private GetMyMatchOrganizationSimpleListModel mData;

    private RecyclerView mRecyclerView;
    private android.content.Context mActivity;
    private ImageView mClose;
    /**
     * The type is set by myShow. On a tap, 0 opens the team web page, 1 opens the match video web
     * page and any other value opens the sponsor income screen.
     */
    private int mType;

    public BMOrgSelectDialog2(@NonNull android.content.Context context, GetMyMatchOrganizationSimpleListModel data) {
        super(context);
        mData = data;
        mActivity = context;
        this.setupView();
        this.initListener();

        this.setPosition(Gravity.RIGHT, 0f, -1f);
    }

    private void initListener() {
        mClose.setOnClickListener(this);
    }

    /**
     * notifyDataSetChanged only schedules a rebind on the next layout pass, so mType, assigned
     * right after it, is already set when the rows are bound again.
     */
    public final void myShow(int type) {
        super.show();
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mType=type;
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            this.dismiss();
        }
    }

    public final void setupView() {
        android.content.Context context = getContext();
        int px4 = DensityUtil.dp2px(4);
        int px45 = DensityUtil.dp2px(45);
        float radius = px4;
        RelativeLayout container = new RelativeLayout(context);
        container.setBackground(
            DrawableFactory.createRoundedRectDrawable(radius, radius, 0, 0,
                Color.WHITE, 0, 0));
        // The content is 65% of the screen height, with a title row, a 2px line and the list
        // filling the rest.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (DensityUtil.getScreenHeight() * 0.65f));
        setContentView(container, lp);

        //标题
        TextView title = new TextView(context);
        title.setId(View.generateViewId());
        title.setText("选择机构");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        title.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding is 45dp / 3, which is 15dp.
        title.setPadding(px45 / 3, 0, 0, 0);
        RelativeLayout.LayoutParams tLP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, px45);
        container.addView(title, tLP);

        //关闭按钮
        mClose = new ImageView(context);
        mClose.setImageResource(R.drawable.bm_match_close_2);
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        // 12dp of padding on all sides inside the 45dp square leaves roughly 21dp for the close
        // icon.
        mClose.setPadding(px4 * 3, px4 * 3, px4 * 3, px4 * 3);
        RelativeLayout.LayoutParams cLP = new RelativeLayout.LayoutParams(px45, px45);
        cLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(mClose, cLP);

        //横线
        View line = new View(context);
        line.setId(View.generateViewId());
        line.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        RelativeLayout.LayoutParams lLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        lLP.addRule(RelativeLayout.BELOW, title.getId());
        container.addView(line, lLP);

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context,
            RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
            context.getResources().getColor(R.color.background_line_gray),
            RecyclerView.VERTICAL, px4 * 4, px4 * 4, false));
        mRecyclerView.setAdapter(new MyAdapter());

        RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rLP.addRule(RelativeLayout.BELOW, line.getId());
        container.addView(mRecyclerView, rLP);
    }

    public final class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private MyAdapter() {}

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Every row is the same BMSelectOrgItemView at 65dp high, because the list has no
            // header type.
            view = new BMSelectOrgItemView(getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(65)));

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Position equals the list index here. The selected argument is always false, and the
            // current type is passed on for rendering.
            BMCrm item = mData.list.get(position);
            ((BMSelectOrgItemView) holder.itemView).renderData(item, false, true, mType);
        }

        @Override
        public int getItemCount() {
            return mData.list.size();
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is used directly as the list index, matching the binding with no
            // header offset.
            int position = getLayoutPosition();

            BMCrm item = mData.list.get(position);
            // A tap does nothing unless the host context is BMManageMatchListActivity2.
            if(mActivity instanceof BMManageMatchListActivity2){
                // Only a positive isOrgManager opens a page. The routes used are the H5 main page
                // with the team route for type 0 or the match video route for type 1, both with
                // the organization id as orgId, and the sponsor income activity for any other
                // type. After that the dialog closes.
                if(item.isOrgManager > 0) {
                    if(mType == 0){
                        BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/spoMyTeam?orgId=" + item.id, null, null);
                    } else if(mType == 1){
                        BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/matchVideo?orgId=" + item.id, null, null);
                    } else {
                        BMBaseRouter.BMCrmSponsorIncomeActivity(item.id, null);
                    }
                    dismiss();
                } else {
                    // For a non-administrator organization a toast asks the user to have the
                    // organization upgraded to administrator, and the dialog stays open.
                    ToastUtil.showToast("请联系机构升级至管理员查看");
                }
            }
        }
    }
}
