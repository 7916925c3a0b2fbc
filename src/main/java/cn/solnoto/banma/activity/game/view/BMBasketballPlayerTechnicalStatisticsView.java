/*
 * Shows a team's per-player basketball stats as two vertical lists side by side, one of player
 * names and one of stat columns. Both lists are fed the same event list, so their rows line up by
 * index. The constructor inflates the layout, sizes the stat header columns and creates both
 * adapters. setData then sets the title and hands the list to each adapter.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.adapter.BMPlayerNameAdapter;
import cn.solnoto.banma.activity.game.adapter.BMPlayerTechnicalAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import java.util.List;

import app.common.DensityUtil;

/**
 * 球员数据
 */
public class BMBasketballPlayerTechnicalStatisticsView extends RelativeLayout {
    private RecyclerView nRecyclerView;
    private RecyclerView tRecyclerView;

    private BMPlayerNameAdapter nAdapter;
    private BMPlayerTechnicalAdapter tAdapter;

    private TextView title;
    private RelativeLayout titleLayout;
    private LinearLayout technicalLayout;

    public BMBasketballPlayerTechnicalStatisticsView(Context context) {
        this(context, null);
    }

    private void findViews() {
        nRecyclerView = findViewById(R.id.name_recycler_view);
        tRecyclerView = findViewById(R.id.technical_recycler_view);

        title = findViewById(R.id.title);
        titleLayout = findViewById(R.id.rl_title);
        technicalLayout = findViewById(R.id.ll_technical);

        // Hides the title bar's more-link and rounds label, which this view does not use.
        findViewById(R.id.top_line_check_more).setVisibility(GONE);
        findViewById(R.id.rounds).setVisibility(GONE);

        // Five stat columns share the screen width left after 101dp. On a 1080px screen at density
        // 3 that leaves 777px, or 155px per column after integer division.
        int w = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(101.0F)) / 5;

        // Only the width of each header child is replaced; its height and other layout values are
        // kept.
        for (int i = 0; i < technicalLayout.getChildCount(); i++) {
            View child = technicalLayout.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = w;
            child.setLayoutParams(params);
        }
    }

    private void initRecyclerView() {
        // Vertical scrolling is turned off on both managers, so neither list scrolls by itself.
        LinearLayoutManager nLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        nLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        nLayoutManager.setReverseLayout(false);
        nRecyclerView.setLayoutManager(nLayoutManager);
        // Adapters are created once; these null checks keep existing adapters if this method runs
        // again.
        if (nAdapter == null) {
            nAdapter = new BMPlayerNameAdapter();
        }
        nRecyclerView.setAdapter(nAdapter);


        LinearLayoutManager tLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        tLayoutManager.setReverseLayout(false);
        tRecyclerView.setLayoutManager(tLayoutManager);
        if (tAdapter == null) {
            tAdapter = new BMPlayerTechnicalAdapter();
        }
        tRecyclerView.setAdapter(tAdapter);
    }

    /**
     * Relies on the constructor having run initRecyclerView, because both adapters are used
     * directly. Each adapter is fully notified after it receives the list.
     */
    public void setData(String teamName, List<BMGameEventModel> list) {
        title.setText("球员数据-" + teamName);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.very_light_dark));

        nAdapter.addData(list);
        nAdapter.notifyDataSetChanged();
        tAdapter.addData(list);
        tAdapter.notifyDataSetChanged();
    }

    public BMBasketballPlayerTechnicalStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMBasketballPlayerTechnicalStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.basketball_player_technical_statistics_view, this);

        findViews();
        initRecyclerView();
    }
}
