/*
 * Fills a compact single-game card with the match name, both team badges and names, a score line,
 * and a status label whose colour depends on the status code. The constructor inflates the layout
 * and caches the child views once. setLiveData then writes a model into those views and can be
 * called again with another model.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import androidx.annotation.Nullable;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMHomeLiveView extends LinearLayout {
    private TextView liveName;
    private ImageView homeLogo;
    private TextView homeName;
    private ImageView awayLogo;
    private TextView awayName;
    private TextView score;
    private TextView status;

    public BMHomeLiveView(Context context) {
        this(context, null);
    }

    public BMHomeLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMHomeLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.home_live_item_view, this);
        findViews();
    }

    private void findViews() {
        liveName = findViewById(R.id.live_name);
        homeLogo = findViewById(R.id.home_team_logo);
        homeName = findViewById(R.id.home_team_name);
        awayLogo = findViewById(R.id.away_team_logo);
        awayName = findViewById(R.id.away_team_name);
        score = findViewById(R.id.score);
        status = findViewById(R.id.live_status);
    }

    public void setLiveData(BMGameInfoModel liveModel) {
        liveName.setText(liveModel.getMatchName());
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(liveModel.getHomeTeamBadge(), 0), homeLogo);
        homeName.setText(liveModel.getHomeTeamName());
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(liveModel.getAwayTeamBadge(), 0), awayLogo);
        awayName.setText(liveModel.getAwayTeamName());
        // -1 on either side means there is no score, so the card shows "VS". For example, home 2
        // and away -1 give "VS", while 2 and 1 give "2 - 1".
        if(liveModel.getHomeScore() != -1 && liveModel.getAwayScore() != -1) {
            score.setText(liveModel.getHomeScore() + " - " + liveModel.getAwayScore());

        }else{
            score.setText("VS");
        }

        // With a null live status, the score or "VS" stays as set above, and the status label
        // keeps its earlier text and colour.
        if (liveModel.getLiveStatus() != null) {
            status.setText(liveModel.getLiveStatus().getStatusLabel());
            // Status codes other than 0, 1 and 2 set the label text but leave its colour
            // unchanged.
            switch (liveModel.getLiveStatus().getStatus()) {
                case 0://未开始
                    // For a game that has not started, the score is replaced by characters 11 to
                    // 15 of the begin date string. For a string laid out as "yyyy-MM-dd HH:mm…",
                    // this is the "HH:mm" part. The string must be at least 16 characters long, or
                    // substring throws StringIndexOutOfBoundsException.
                    score.setText(liveModel.getBeginDate().substring(11,16));
                    status.setTextColor(getContext().getResources().getColor(R.color.match_win_green));
                    break;
                case 1://进行中
                    status.setTextColor(getContext().getResources().getColor(R.color.title_left_red));
                    break;
                case 2://已结束
                    status.setTextColor(getContext().getResources().getColor(R.color.match_record_blue));
                    break;
            }
        }
    }
}
