/*
 * Binds a list of TechnicalData rows to a RecyclerView. Each row shows a title, the home and away
 * values as text, and two bar views whose pixel widths are set from those values. addDate replaces
 * the whole list, onCreateViewHolder inflates the row layout, and ViewHolder.setupView computes
 * both bar widths against a container that is half the screen width after margins.
 */
package cn.solnoto.banma.activity.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.TechnicalData;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.Logger;

public class BMBasketballTeamTechnicalAdapter extends RecyclerView.Adapter{
    private List<TechnicalData> technicalData = new ArrayList<>();

    /**
     * Clears and refills the backing list without calling any notify method, so the caller has to
     * trigger the refresh.
     */
    public void addDate(List<TechnicalData> data) {
        technicalData.clear();
        technicalData.addAll(data);
    }

    @Override
    public int getItemCount() {
        return technicalData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setupView(technicalData.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basketball_team_technical_statistics_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private RelativeLayout homeLayout;
        private RelativeLayout awayLayout;
        private TextView tvHomeRate;
        private View homeRate;
        private TextView tvAwayRate;
        private View awayRate;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            homeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_home);
            awayLayout = (RelativeLayout) itemView.findViewById(R.id.rl_away);
            tvHomeRate = (TextView) itemView.findViewById(R.id.tv_home_rate);
            homeRate = (View) itemView.findViewById(R.id.home_rate);
            tvAwayRate = (TextView) itemView.findViewById(R.id.tv_away_rate);
            awayRate = (View) itemView.findViewById(R.id.away_rate);

        }

        public void setupView(TechnicalData data) {
            title.setText(data.getTitle());
            double homeWidth;
            double awayWidth;
            // Each bar can span at most half the screen after 34dp of margins. For example, on a
            // 1080px screen where 34dp is 102px, the container is (1080-102)/2 = 489px.
            int contanierWidth = (DensityUtil.getScreenWidth()-DensityUtil.dp2px(34f))/2;
            // Rows of type "percent" treat home and away as percentages already. Any other type
            // treats them as raw counts and turns them into shares of their sum.
            if ("percent".equals(data.getType())){
                tvHomeRate.setText(data.getHome()+"%");
                tvAwayRate.setText(data.getAway()+"%");
                // With home 60 and a 489px container, the width is 489*60/100 = 293.4px, which is
                // truncated to 293 when applied.
                homeWidth = (double) contanierWidth * data.getHome()/100;
                awayWidth = (double) contanierWidth * data.getAway()/100;
                Logger.logInfo("rateLine","percent  homeWidth="+homeWidth+"    awayWidth="+awayWidth);
            }else {
                // With home 30 and away 20, percent1 = 3000/50 = 60 and percent2 = 40. Both shares
                // are truncated to ints, so together they can fall short of 100.
                int percent1 = (int) ( (double)data.getHome() * 100 / (data.getHome() + data.getAway()));
                tvHomeRate.setText(""+data.getHome().intValue());
                int percent2 = (int) ((double)data.getAway() * 100 / (data.getHome() + data.getAway()));
                tvAwayRate.setText(""+data.getAway().intValue());
                // This arithmetic is all int before widening to double, so 489*60/100 gives 293
                // directly.
                homeWidth = contanierWidth * percent1/100;
                awayWidth = contanierWidth * percent2/100;
                Logger.logInfo("rateLine","number  homeWidth="+homeWidth+"    awayWidth="+awayWidth);
            }
            // Widths are written into the existing RelativeLayout params, so both bar views must
            // sit inside a RelativeLayout in the row layout for the cast to hold. Calling
            // setLayoutParams again makes the new width take effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeRate.getLayoutParams();
            layoutParams.width = (int) homeWidth;
            homeRate.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) awayRate.getLayoutParams();
            layoutParams1.width = (int) awayWidth;
            awayRate.setLayoutParams(layoutParams1);
            Logger.logInfo("rateLine","set  homeWidth="+homeWidth+"    awayWidth="+awayWidth);

        }
    }
}
