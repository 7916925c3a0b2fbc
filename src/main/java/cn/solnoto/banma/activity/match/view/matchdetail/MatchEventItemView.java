package cn.solnoto.banma.activity.match.view.matchdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.match.model.BMMatchDetailModel;
import cn.solnoto.banma.home.R;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.AnalyticsTracker;

public class MatchEventItemView extends RelativeLayout {

    public MatchEventItemView(Context context) {
        this(context, null);
    }

    public MatchEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchEventItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.match_detail_event_item_view, this);
    }

    /**
     * The listeners read model.getMatch() when clicked, not when wired, so the model must still
     * hold a match at click time. getSportType is read immediately and must be non-null, because a
     * switch on a null String throws NullPointerException.
     */
    public void setupView(final Activity activity, final BMMatchDetailModel model) {
        findViewById(R.id.score_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match id goes into the query of the hash route, for example
                // "#/standings?matchId=" followed by the id.
                String urlStr = ServerConfig.getInstance(activity).getBMH5MainPageUrl() + "#/standings?matchId=" + model.getMatch().getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", urlStr);
                bundle.putString("title","积分榜");
                // The "matchdetail" key is sent alongside the url. The news_title, news_sub_title
                // and icon_url extras carry the match name, a fixed subtitle and the match icon
                // for the page that is opened.
                bundle.putString("matchdetail", "matchdetail");
                bundle.putString("news_title", model.getMatch().getChineseName() + "-积分榜");
                bundle.putString("news_sub_title", "群雄逐鹿, 谁人称雄");
                bundle.putString("icon_url", model.getMatch().getIcon());
                // This is resolved through the custom scheme, so some activity must declare it.
                // Otherwise startActivity throws ActivityNotFoundException before the analytics
                // calls run.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web"));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // Logging runs only after startActivity returns, recording one TalkingData event
                // and one event in the app's own tracker.
                TalkingDataSDK.onEvent(activity, "leaguedetail_scoreboard", null);
                AnalyticsTracker.trackEvent("top_score");
            }
        });
        findViewById(R.id.schedule_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as standings, with the schedule route, schedule title and schedule
                // event names.
                String urlStr = ServerConfig.getInstance(activity).getBMH5MainPageUrl() + "#/schedule?matchId=" + model.getMatch().getId();

                Bundle bundle = new Bundle();
                bundle.putString("url", urlStr);
                bundle.putString("title","赛程表");
                bundle.putString("matchdetail", "matchdetail");
                bundle.putString("news_title", model.getMatch().getChineseName() + "-赛程表");
                bundle.putString("news_sub_title", "群雄逐鹿, 谁人称雄");
                bundle.putString("icon_url", model.getMatch().getIcon());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web"));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                TalkingDataSDK.onEvent(activity, "leaguedetail_schedule", null);
                AnalyticsTracker.trackEvent("schedule");
            }
        });
        findViewById(R.id.play_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again, pointing at the player-list route.
                String urlStr = ServerConfig.getInstance(activity).getBMH5MainPageUrl() + "#/player-list?matchId=" + model.getMatch().getId();

                Bundle bundle = new Bundle();
                bundle.putString("url",urlStr);
                bundle.putString("title","球员榜");
                bundle.putString("matchdetail", "matchdetail");
                bundle.putString("news_title", model.getMatch().getChineseName() + "-赛程表");
                bundle.putString("news_sub_title", "群雄逐鹿, 谁人称雄");
                bundle.putString("icon_url", model.getMatch().getIcon());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web"));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                TalkingDataSDK.onEvent(activity, "leaguedetail_schedule", null);
                AnalyticsTracker.trackEvent("schedule");
            }
        });

        findViewById(R.id.match_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This route also passes objType=bm_match. Only the url and matchdetail extras are
                // sent, without title or share fields, and the same Bundle is also given to
                // startActivity as its options argument.
                String urlStr = ServerConfig.getInstance(activity).getBMH5MainPageUrl()+ "#/match-info?objType=bm_match&matchId=" + model.getMatch().getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", urlStr);
                bundle.putString("matchdetail", "matchdetail");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web"));
                intent.putExtras(bundle);
                activity.startActivity(intent, bundle);
                TalkingDataSDK.onEvent(activity, "leaguedetail_info", null);
            }
        });
        // Table tennis and badminton hide the player-list entry. Every other sport type leaves all
        // four entries as inflated.
        switch (model.getMatch().getSportType()){
            case "乒乓球":
            case "羽毛球":
                findViewById(R.id.play_list).setVisibility(GONE);
                break;
            default:
                break;
        }


    }
}
