/*
 * Renders one row of per-player statistics for each BMGameEventModel. A row holds the score,
 * made/total pairs for two-pointers, three-pointers and free throws, and single counts for
 * rebounds, assists, blocks, turnovers, steals and fouls. addData replaces the list. Each
 * ViewHolder sizes every child of its row layout to a fixed column width once, when it is created.
 * setupView then fills the texts and alternates the row background by position. mContext is
 * captured in onCreateViewHolder and read in setupView.
 */
package cn.solnoto.banma.activity.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMPlayerTechnicalAdapter extends RecyclerView.Adapter {
    private List<BMGameEventModel> players = new ArrayList<>();
    private Context mContext;

    /**
     * Clears and refills the list without calling any notify method.
     */
    public void addData(List<BMGameEventModel> data) {
        players.clear();
        players.addAll(data);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setupView(players.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored so the inner ViewHolder can resolve colour resources. It is set before any holder
        // created here is bound.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basketball_player_technical_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView score;
        private TextView twoPoint;
        private TextView threePoint;
        private TextView penalty;
        private TextView backboard;
        private TextView assist;
        private TextView block;
        private TextView fault;
        private TextView steal;
        private TextView foul;
        private LinearLayout parentLayout;
        private BMGameInfoModel gameInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            score = (TextView) itemView.findViewById(R.id.score);
            twoPoint = (TextView) itemView.findViewById(R.id.two_point);
            threePoint = (TextView) itemView.findViewById(R.id.three_point);
            penalty = (TextView) itemView.findViewById(R.id.penalty);
            backboard = (TextView) itemView.findViewById(R.id.backboard);
            assist = (TextView) itemView.findViewById(R.id.assist);
            block = (TextView) itemView.findViewById(R.id.block);
            fault = (TextView) itemView.findViewById(R.id.fault);
            steal = (TextView) itemView.findViewById(R.id.steal);
            foul = (TextView) itemView.findViewById(R.id.foul);

            // The column width is the screen width minus 101dp, shared by five columns. For
            // example, on a 1080px screen where 101dp is 303px, each column is (1080-303)/5 =
            // 155px. BasketballScoreAdapter uses the same formula when it has more than four
            // stages.
            int itemLength = (DensityUtil.getScreenWidth()-DensityUtil.dp2px(101f))/5;
            // Every direct child of ll_parent gets that width, so each child must carry
            // LinearLayout.LayoutParams. This runs once per holder, not on every bind.
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                View child = parentLayout.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = itemLength;
                child.setLayoutParams(params);
            }

        }

        public void setupView(BMGameEventModel model) {
            // Even positions get history_line_color and odd positions get white, the same
            // alternation BMPlayerNameAdapter uses.
            if (getAdapterPosition() % 2 == 0) {
                parentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.history_line_color));
            } else {
                parentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            score.setText(model.getScore());
            // Shooting stats are shown as "made/total"; for example, 4 made out of 9 gives "4/9".
            twoPoint.setText(model.getTwoPointCount() + "/" + model.getTwoPointTotal());
            threePoint.setText(model.getThreePointCount() + "/" + model.getThreePointTotal());
            penalty.setText(model.getFreeThrowCount() + "/" + model.getFreeThrowTotal());
            // The rebound column shows only getFrontReboundCount. Concatenating with "" turns each
            // count into a String before setText.
            backboard.setText(model.getFrontReboundCount() + "");
            assist.setText(model.getAssistCount() + "");
            block.setText(model.getBlockCount() + "");
            fault.setText(model.getTurnoverCount() + "");
            steal.setText(model.getStealCount() + "");
            foul.setText(model.getFoulCount() + "");
        }
    }
}
