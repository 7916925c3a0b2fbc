/*
 * Shows per-stage home and away scores from BMStagesModel as columns, followed by one extra column
 * for the totals. setData replaces the stages and records their count in listSize, which
 * onCreateViewHolder uses to size each column. setTotalScore can supply the totals. If either
 * total is still -1, setupTotal sums the stage scores instead. Column width is fixed when a holder
 * is created, so setData has to run before holders are created for the widths to match the stage
 * count.
 */
package cn.solnoto.banma.activity.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMStagesModel;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BasketballScoreAdapter extends RecyclerView.Adapter {
    private List<BMStagesModel> stages = new ArrayList<>();
    /**
     * The stage count recorded by setData and read only when sizing new columns.
     */
    private int listSize;
    /**
     * -1 marks a total that was not supplied, which makes setupTotal compute it.
     */
    private int homeTotalScore = -1;
    private int awayTotalScore = -1;

    @Override
    public int getItemCount() {
        // One more than the stage count, because the last position is the total column. With no
        // stages there is still a single total column showing 0 and 0.
        return stages.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only position stages.size(), the last one, binds the total.
        if (position >= stages.size()) {
            ((ViewHolder) holder).setupTotal();
        } else {
            ((ViewHolder) holder).setupView(stages.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basketball_score_item_view, parent, false);
        int screenWidth = DensityUtil.getScreenWidth();
        int itemLength;
        // Available width is the screen minus 101dp, 777px on a 1080px screen where 101dp is
        // 303px. With more than four stages it is split five ways (155px). With 1 to 4 stages, the
        // stages plus the total share it (2 stages give 777/3 = 259px). With no stages, the total
        // column takes all 777px.
        if (listSize > 0) {
            if (listSize > 4) {
                itemLength = (screenWidth - DensityUtil.dp2px(101f)) / 5;
            } else {
                itemLength = (screenWidth - DensityUtil.dp2px(101f)) / (listSize + 1);
            }
        } else {
            itemLength = screenWidth - DensityUtil.dp2px(101f);
        }

        // The cast holds because inflating with the RecyclerView as parent gives the root
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemLength;
        view.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Replaces the stages and updates listSize, but does not notify the adapter.
     */
    public void setData(List<BMStagesModel> data) {
        stages.clear();
        stages.addAll(data);
        listSize = stages.size();
    }

    /**
     * Supplied totals take precedence over summing. Passing -1 for either one makes setupTotal
     * fall back to the sum.
     */
    public void setTotalScore(int score1, int score2) {
        homeTotalScore = score1;
        awayTotalScore = score2;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView homeScore;
        private TextView awayScore;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            homeScore = (TextView) itemView.findViewById(R.id.home_score);
            awayScore = (TextView) itemView.findViewById(R.id.away_score);

        }

        public void setupTotal() {
            title.setText("总分");
            // The sums are stored back into the fields. Later binds then reuse them rather than
            // summing again, until setTotalScore resets them.
            if (homeTotalScore == -1 || awayTotalScore == -1) {
                //如果没传递总分，自己计算总分
                homeTotalScore = 0;
                awayTotalScore = 0;
                for (int i = 0; i < stages.size(); i++) {
                    homeTotalScore += stages.get(i).getHomeScore();
                    awayTotalScore += stages.get(i).getAwayScore();
                }
            }
            homeScore.setText(homeTotalScore + "");
            awayScore.setText(awayTotalScore + "");
        }

        public void setupView(BMStagesModel model) {
            // The label comes from the 1-based position: 0 gives "1st", 1 gives "2nd", 2 gives
            // "3rd", and 4 gives "5th".
            switch (getAdapterPosition() + 1) {
                case 1:
                    title.setText("1st");
                    break;
                case 2:
                    title.setText("2nd");
                    break;
                case 3:
                    title.setText("3rd");
                    break;
                default:
                    title.setText(getAdapterPosition() + 1 + "th");
                    break;

            }
            homeScore.setText(model.getHomeScore() + "");
            awayScore.setText(model.getAwayScore() + "");
        }
    }
}
