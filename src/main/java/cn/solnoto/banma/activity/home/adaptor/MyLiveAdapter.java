/*
 * Binds live-match entries (BMGameInfoModel) into rows of a single layout, using
 * ListRecyclerAdapter's holder pattern: findViews looks the views up and onBindViewHolder fills
 * them. Each row shows the match name, both teams' badges and names, the score or "VS", a start
 * time cut to minutes, and a coloured live status label. A click hands the item and its position
 * to the listener inherited from the base adapter.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class MyLiveAdapter extends ListRecyclerAdapter<BMGameInfoModel> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int argument is ignored, so every row uses the same layout.
        return new MyLiveHolder(parent, R.layout.home_live_item_view);
    }

    public class MyLiveHolder extends BaseViewHolder<BMGameInfoModel> {

        private TextView mLiveName;
        private ImageView mHomeTeamLogo;
        private TextView mHomeTeamName;
        private ImageView mAwayTeamLogo;
        private TextView mAwayTeamName;
        private TextView mScore;
        private TextView mLiveTime;
        private TextView mLiveStatus;

        public MyLiveHolder(ViewGroup parent, int resId) {
            super(parent, resId);
        }

        @Override
        public void findViews() {
            mLiveName = (TextView) itemView.findViewById(R.id.live_name);
            mHomeTeamLogo = (ImageView) itemView.findViewById(R.id.home_team_logo);
            mHomeTeamName = (TextView) itemView.findViewById(R.id.home_team_name);
            mAwayTeamLogo = (ImageView) itemView.findViewById(R.id.away_team_logo);
            mAwayTeamName = (TextView) itemView.findViewById(R.id.away_team_name);
            mScore = (TextView) itemView.findViewById(R.id.score);
            mLiveTime = (TextView) itemView.findViewById(R.id.live_time);
            mLiveStatus = (TextView) itemView.findViewById(R.id.live_status);
        }

        @Override
        public void onBindViewHolder(BMGameInfoModel obj, int position) {
            mLiveName.setText(obj.getMatchName());
            String url = ServerConfig.getSizedImageUrlMode1(obj.getHomeTeamBadge(),0);
            // Both badges are sized with mode 0 and fall back to default_team.
            ImageLoader2.load(url,mHomeTeamLogo, R.drawable.default_team);
            mHomeTeamName.setText(obj.getHomeTeamName());
            ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(obj.getAwayTeamBadge(),0),mAwayTeamLogo, R.drawable.default_team);
            mAwayTeamName.setText(obj.getAwayTeamName());

            // A score of -1 on either side means no score yet, so "VS" is shown; scores 2 and 1
            // give "2 - 1".
            if (obj.getHomeScore() == -1 || obj.getAwayScore() == -1) {
                mScore.setText("VS");
            } else {
                mScore.setText(obj.getHomeScore() + " - " + obj.getAwayScore());
            }

            // An empty begin date leaves the time text as it was, so a recycled row keeps its
            // earlier time.
            if(!StringUtils.isEmpty(obj.getBeginDate())){
                String time = obj.getBeginDate();
                // Taking the first 16 characters of an ISO time keeps minute precision. For
                // example, "2020-05-01T19:30:00" becomes "2020.05.01 19:30". A string shorter than
                // 16 characters is kept whole.
                time = time.substring(0,Math.min(16,time.length()));
                mLiveTime.setText(time.replace("T"," ").replace("-","."));
            }


            if(obj.getLiveStatus()!=null){
                mLiveStatus.setText(obj.getLiveStatus().getStatusLabel());
                // Status 1 is red and 2 is blue. Status 0 is green and also replaces the score
                // with "-", overriding the text set above. Any other value keeps the previous
                // colour.
                switch (obj.getLiveStatus().getStatus()){
                    case 1:
                        mLiveStatus.setTextColor(context.getResources().getColor(R.color.title_left_red));
                        break;
                    case 2:
                        mLiveStatus.setTextColor(context.getResources().getColor(R.color.match_record_blue));
                        break;
                    case 0:
                        mScore.setText("-");
                        mLiveStatus.setTextColor(context.getResources().getColor(R.color.match_win_green));
                        break;
                }
            }

            // The listener is set on every bind so the lambda captures this row's current item and
            // position.
            itemView.setOnClickListener(v -> {
                if(listener!=null){
                    listener.onClick(obj,position);
                }
            });
        }
    }
}
