/*
 * Shows each TechnicalData as a title, home and away value texts, and a ProgressBar giving the
 * home side's share. TechnicalStatisticsHolder fills BaseViewHolder's findViews and
 * onBindViewHolder(data, position) hooks, and the adapter builds it on the
 * technical_statistics_item layout. Type "number" shows raw values and type "percent" appends "%".
 */
package cn.solnoto.banma.activity.game.adapter;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.TechnicalData;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;

public class TechnicalStatisticsAdapter extends ListRecyclerAdapter<TechnicalData>{
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TechnicalStatisticsHolder(parent, R.layout.technical_statistics_item);
    }

    public class TechnicalStatisticsHolder extends BaseViewHolder<TechnicalData>{

        private TextView tvTitle;
        private TextView tvHomePercent;
        private TextView tvAwayPercent;
        private ProgressBar myProgress;

        public TechnicalStatisticsHolder(ViewGroup parent, int itemId) {
            super(parent, itemId);
        }

        @Override
        public void findViews() {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvHomePercent = (TextView) itemView.findViewById(R.id.tv_home_percent);
            tvAwayPercent = (TextView) itemView.findViewById(R.id.tv_away_percent);
            myProgress = (ProgressBar) itemView.findViewById(R.id.my_progress);
        }

        @Override
        public void onBindViewHolder(TechnicalData data, int position) {
            tvTitle.setText(data.getTitle());
            // Types other than "number" or "percent" set neither value text, so a recycled holder
            // keeps its previous values.
            if (data.getType().equals("number")){
                tvHomePercent.setText(data.getHome()+"");
                tvAwayPercent.setText(data.getAway()+"");
            }else if (data.getType().equals("percent")){
                tvHomePercent.setText(data.getHome()+"%");
                tvAwayPercent.setText(data.getAway()+"%");
            }
            // Both values zero give 50, an even split. Only home zero gives 0, and only away zero
            // gives 100. These checks keep the division below from running on a zero sum.
            if (data.getHome()==0){
                if (data.getAway()==0){
                    myProgress.setProgress(50);

                }else {
                    myProgress.setProgress(0);
                }
            }else {
                if (data.getAway()==0){
                    myProgress.setProgress(100);
                }else {
                    // Home 30 and away 20 give 30*100/50 = 60. The int cast truncates any
                    // fraction.
                    myProgress.setProgress((int) (data.getHome()*100/(data.getHome()+data.getAway())));
                }
            }
        }
    }

}
