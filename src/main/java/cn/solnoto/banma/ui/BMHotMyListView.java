/*
 * Panel showing the user's own teams, in a collapsed and an expanded state. Collapsed, it shows
 * the first team as a BMHotItemView row with a small label and an expand button. Expanded, it
 * shows a heading with a collapse button and a RecyclerView of every team. renderData copies the
 * list, sizes the RecyclerView and always returns to the collapsed state. onClick switches states
 * by flipping the visibility of the same six views, and the inner adapter reads mList directly.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMRankTeam;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

class BMHotMyListView extends RelativeLayout implements View.OnClickListener {
    private BMHotItemView mTop;
    private TextView mMe;
    private TextView mToggleDown;
    private TextView mToggleUp;
    private TextView mMe2;
    private RecyclerView mRecyclerView;

    /**
     * Backing list for MyAdapter; renderData refills it in place and then notifies the adapter, so
     * the adapter never holds a separate copy.
     */
    private List<BMRankTeam> mList = new ArrayList<>();

    /**
     * setupView must run first because initListener attaches to the toggle views it creates.
     */
    public BMHotMyListView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mToggleDown.setOnClickListener(this);
        mToggleUp.setOnClickListener(this);
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);

        mTop = new BMHotItemView(getContext());
        mTop.setId(View.generateViewId());
        // Lifts the movement texts of this row before it is added and laid out.
        mTop.setTopTeamUI();
        LayoutParams topParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.bottomMargin = DensityUtil.dp(15);
        addView(mTop, topParams);

        mMe = new TextView(getContext());
        mMe.setText("我的");
        mMe.setTextColor(Color.WHITE);
        mMe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mMe.setGravity(Gravity.CENTER);
        mMe.setBackgroundColor(0xff959595);
        LayoutParams meParams = new LayoutParams(DensityUtil.dp(32), DensityUtil.dp(12));
        meParams.addRule(ALIGN_BOTTOM, mTop.getId());
        // With ALIGN_BOTTOM, the bottom margin places the label's bottom 15dp above the top row's
        // bottom edge.
        meParams.bottomMargin = DensityUtil.dp(15);
        meParams.leftMargin = DensityUtil.dp(6);
        addView(mMe, meParams);

        mToggleDown = new TextView(getContext());
        mToggleDown.setText("展开");
        mToggleDown.setTextColor(0xff999999);
        mToggleDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_hot_team_arrow, 0);
        mToggleDown.setCompoundDrawablePadding(DensityUtil.dp(2));
        mToggleDown.setPadding(DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(4), DensityUtil.dp(8));
        LayoutParams toggleDownParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toggleDownParams.addRule(ALIGN_PARENT_RIGHT);
        toggleDownParams.addRule(ALIGN_BOTTOM, mTop.getId());
        // The toggle's bottom edge sits 6dp above the top row's bottom edge, at the right side.
        toggleDownParams.bottomMargin = DensityUtil.dp(6);
        addView(mToggleDown, toggleDownParams);

        mMe2 = new TextView(getContext());
        mMe2.setId(View.generateViewId());
        mMe2.setText("我的球队排名");
        mMe2.setTextColor(0xff3d3d3d);
        mMe2.getPaint().setFakeBoldText(true);
        mMe2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mMe2.setGravity(Gravity.CENTER_VERTICAL);
        mMe2.setPadding(DensityUtil.dp(15), 0, 0, 0);
        // mMe2 has no vertical rule, so it sits at the parent's top like mTop; the visibility
        // states in onClick and renderData show only one of the two at a time.
        LayoutParams me2Params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(62));
        addView(mMe2, me2Params);

        mToggleUp = new TextView(getContext());
        mToggleUp.setText("收起");
        mToggleUp.setTextColor(0xff999999);
        mToggleUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_hot_team_arrow, 0);
        mToggleUp.setCompoundDrawablePadding(DensityUtil.dp(2));
        mToggleUp.setPadding(DensityUtil.dp(8), 0, DensityUtil.dp(10), 0);
        mToggleUp.setGravity(Gravity.CENTER_VERTICAL);
        // Height 0 is overridden by aligning both top and bottom to the 62dp heading, so the
        // collapse button takes the heading's full height.
        LayoutParams upParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        upParams.addRule(ALIGN_PARENT_RIGHT);
        upParams.addRule(ALIGN_TOP, mMe2.getId());
        upParams.addRule(ALIGN_BOTTOM, mMe2.getId());
        addView(mToggleUp, upParams);

        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(0xfff2f2f2, 1, false));
        mRecyclerView.setAdapter(new MyAdapter());
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list starts below the heading, and the two are only visible together in the expanded
        // state.
        listParams.addRule(BELOW, mMe2.getId());
        addView(mRecyclerView, listParams);
    }


    @Override
    public void onClick(View v) {
        // Expanding hides the single row, its label and the expand button, and shows the heading,
        // collapse button and full list; the other branch is its exact inverse.
        if (v == mToggleDown) {
            mTop.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            mToggleDown.setVisibility(GONE);
            mToggleUp.setVisibility(VISIBLE);
            mMe.setVisibility(GONE);
            mMe2.setVisibility(VISIBLE);
        } else if (v == mToggleUp) {
            mTop.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
            mToggleDown.setVisibility(VISIBLE);
            mToggleUp.setVisibility(GONE);
            mMe.setVisibility(VISIBLE);
            mMe2.setVisibility(GONE);
        }
    }

    /**
     * data must hold at least one team, because get(0) fills the collapsed row. Up to 5 teams the
     * list wraps its content; more are capped at 385dp and scroll inside it, so 3 teams wrap and 8
     * get 385dp. Every call ends collapsed, whatever state the user had left it in.
     */
    public final void renderData(List<BMRankTeam> data) {
        mTop.renderData(data.get(0));
        mList.clear();
        mList.addAll(data);
        if (mList.size() <= 5) {
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mRecyclerView.getLayoutParams().height = DensityUtil.dp(385);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();

        mTop.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mToggleDown.setVisibility(VISIBLE);
        mToggleUp.setVisibility(GONE);
        mMe.setVisibility(VISIBLE);
        mMe2.setVisibility(GONE);
    }

    /**
     * Non-static inner class, so it reads the enclosing view's mList and context; the private
     * constructor limits creation to this view.
     */
    public class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private MyAdapter() {}

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            ((BMHotItemView) holder.itemView).renderData(mList.get(position));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a fresh row; rebinding relies on BMHotItemView.renderData resetting
            // all the state it shows.
            return new ItemViewHolder(new BMHotItemView(getContext()));
        }
    }
}
