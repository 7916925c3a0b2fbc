package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.activity.match.view.matchdetail.BMMatchVideoItemView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchBadmintonTableTennisPodiumView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchBasketballChampionItemView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchBasketballTechnicalView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchChampionItemView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchIceHockeyChampionItemView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchLiveShufflingItemView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchShooterItemView;
import cn.solnoto.banma.activity.match.view.matchdetail.MatchSoccerTechnicalView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.ChampionsByGroups;
import cn.solnoto.bmbase.model.ShootersByGroups;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.AnalyticsTracker;

import java.util.List;

import app.common.EventStats;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchDetailPage0 extends ScrollView implements View.OnClickListener {
    /**
     * mMatchId is stored before setupView because the videos section is constructed with it there.
     */
    public BMMatchDetailPage0(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        initListener();
    }

    /**
     * The one vertical column that holds every section; it is the only child this ScrollView gets.
     */
    private LinearLayout mLayout;
    /**
     * Orange official-entry notice bar, built once in setupView and re-added by renderData only
     * while it should still be shown.
     */
    private LinearLayout mOfficialNotice;
    private ImageView mOfficialNoticeBtn;
    private BMMatchNewsView mNews;
    private BMMatchSponsorsView mSponsors;
    private BMMatchInfoView mMatchInfo;
    private BMMatchRelativeMatchesView mRelativeMatches;
    private BMMatchVideoItemView mVideos;
    /**
     * Model from the latest renderData call; onClick and every add...View helper read it.
     */
    private BMMatchDetailModel2 mData;
    private String mMatchId;
    /**
     * Live games section, filled and added only when the model has round games.
     */
    private MatchLiveShufflingItemView mLiveShufflingItemView;

    //初始化 视图对象。
    private void setupView() {
        Resources res = getResources();
        // All spacing derives from 10dp. If dp2px(10) returns 30 px, the small space is 15, the
        // horizontal space is 45 and the notice bar is 120 px tall.
        int verticalSpace = DensityUtil.dp2px(10);
        int verticalSpaceSmall = verticalSpace >> 1;
        int horizontalSpace = verticalSpace + verticalSpaceSmall;
        int officialNoticeHeight = verticalSpace << 2;
        int margin = DensityUtil.dp2px(13);
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // Leaves 99dp of empty space below the last section inside the scrolling column.
        mLayout.setPadding(0, 0, 0, DensityUtil.dp2px(99));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(mLayout, lp);
        //官方录入提示
        mOfficialNotice = new LinearLayout(getContext());
        mOfficialNotice.setBackgroundColor(getResources().getColor(R.color.bkt_orange_01));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, officialNoticeHeight);
        mOfficialNotice.setLayoutParams(lp2);
        TextView tv = new TextView(getContext());
        tv.setPadding(horizontalSpace, verticalSpace, 0, verticalSpace);
        tv.setText( "本届赛事由赛事组委会录入!");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(res.getColor(R.color.bkt_orange_95));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_match_notice, 0, 0, 0);
        tv.setCompoundDrawablePadding(verticalSpaceSmall);
        // Zero width with weight 1 lets the notice text take all the width left over after the
        // close button.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 1);
        mOfficialNotice.addView(tv, lp3);
        mOfficialNoticeBtn = new ImageView(getContext());
        mOfficialNoticeBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mOfficialNoticeBtn.setImageResource(R.drawable.bm_match_notice_close);
        // The close button is a square whose side equals the bar height, so it fills the bar's
        // right end.
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(officialNoticeHeight, officialNoticeHeight);
        mOfficialNotice.addView(mOfficialNoticeBtn, lp4);
        //新闻
        mNews = new BMMatchNewsView(getContext());
        // The news banner's height is 22% of the screen width minus both horizontal spaces. For
        // example, a 1080 px screen with a 45 px space gives w = 990 and a height of 217 px after
        // truncation.
        int w = DensityUtil.getScreenWidth() - (horizontalSpace << 1);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (w * 0.22f));
        lp5.topMargin = margin;
        lp5.rightMargin = margin;
        lp5.leftMargin = margin;
        mNews.setLayoutParams(lp5);
        mLiveShufflingItemView = new MatchLiveShufflingItemView(getContext());
        LinearLayout.LayoutParams lp_liveItem = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLiveShufflingItemView.setLayoutParams(lp_liveItem);
        //赛事集锦\视频回放
        mVideos = new BMMatchVideoItemView(getContext(), mMatchId);
        //协办方
        mSponsors = new BMMatchSponsorsView(getContext());
        LinearLayout.LayoutParams spLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mSponsors.setLayoutParams(spLp);
        //赛事资料和制度
        mMatchInfo = new BMMatchInfoView(getContext());
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mMatchInfo.setLayoutParams(lp6);
    }

    /**
     * Only the news section, the notice close button and the match-info section react to taps;
     * this view is their shared listener, and onClick tells them apart by identity.
     */
    private void initListener() {
        mNews.setOnClickListener(this);
        mOfficialNoticeBtn.setOnClickListener(this);
        mMatchInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mNews) {
            // The news list URL is the H5 main page URL followed by a hash route that carries the
            // current match id.
            String href =ServerConfig.getInstance(getContext()).getBMH5MainPageUrl();
            href += "#/news-list?matchId=" + mData.getMatch().getId();
            Bundle bundle = new Bundle();
            bundle.putString("url", href);
            bundle.putString("matchdetail", "matchdetail");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web"));
            intent.putExtras(bundle);
            getContext().startActivity(intent);
            TalkingDataSDK.onEvent(getContext(), "leaguedetail_newsmore", null);
            AnalyticsTracker.onEvent("news_more");
        } else if (v == mOfficialNoticeBtn) {
            // Once the bar is detached it has no parent, so further taps on its close button
            // change nothing and each showing is counted at most once.
            if (mOfficialNotice.getParent() != null) {
                ((ViewGroup) mOfficialNotice.getParent()).removeView(mOfficialNotice);
                // Dismissals are kept as a decimal string under the match_notice category, keyed
                // by match id. An absent or empty value becomes "1", and a stored "2" becomes "3".
                String count = EventStats.getValue("match_notice", mData.getMatch().getId(), null);
                if (StringUtils.isEmpty(count)) {
                    EventStats.putValue("match_notice", mData.getMatch().getId(), "1");
                } else {
                    int num = Integer.parseInt(count);
                    num++;
                    EventStats.putValue("match_notice", mData.getMatch().getId(), String.valueOf(num));
                }
            }
        } else if (v == mMatchInfo) {
            String href = ServerConfig.getInstance(getContext()).getBMH5MainPageUrl();
            // Same launch pattern as the news link, but routed to the match-info page with objType
            // bm_match and the match id.
            href += "#/match-info?objType=bm_match&matchId=" + mData.getMatch().getId();
            Bundle bundle = new Bundle();
            bundle.putString("url", href);
            bundle.putString("matchdetail", "matchdetail");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web"));
            intent.putExtras(bundle);
            getContext().startActivity(intent, bundle);
            TalkingDataSDK.onEvent(getContext(), "leaguedetail_info", null);
        }
    }

    public final void renderData(BMMatchDetailModel2 data) {
        mData = data;
        // Each call starts from an empty column, so the order of the addView calls below is the
        // top-to-bottom order of the page: notice, news, live games, videos, sport sections,
        // sponsors, match info, related matches.
        mLayout.removeAllViews();
        String count = EventStats.getValue("match_notice", mData.getMatch().getId(), null);
        // The notice appears only for matches whose bmbrecord is zero or less, and only while it
        // has been dismissed fewer than 3 times for this match. A stored count of "2" still shows
        // it; "3" hides it for good.
        if (mData.getMatch().getBmbrecord()<=0&&(StringUtils.isEmpty(count)||Integer.parseInt(count)<3)) {
            mLayout.addView(mOfficialNotice);
        }
        // The news, live and video sections are reused view instances, so renderData fills each
        // one with the new data before adding it.
        if (StringUtils.isEmptyList(data.getNews())) {
            mLayout.removeView(mNews);
        } else {
            mNews.renderData(data.getNews());
            mLayout.addView(mNews);
        }
        // The live games section needs a non-null round-games object with at least one game in it.
        if (null != mData.getRoundGames() && mData.getRoundGames().getGames().size() > 0) {
            mLiveShufflingItemView.setupView(mData, getContext());
            mLayout.addView(mLiveShufflingItemView);
        } else
            mLayout.removeView(mLiveShufflingItemView);
        if (StringUtils.isEmptyList(data.getVideos())) {
            mLayout.removeView(mVideos);
        } else {
            mVideos.renderData(data.getVideos());
            mLayout.addView(mVideos);
        }
        // Basketball and football each get a champion section plus a technical section. Badminton
        // and table tennis share the podium view, ice hockey gets only its champion view, and any
        // other sport type falls back to the football sections.
        switch (mData.getMatch().getSportType()) {
            case "篮球":
                addBasketballChampionView();
                addBasketballTechnicalView();
                break;
            case "足球":
                addSoccerChampionView();
                addSoccerTechnicalView();
                break;
            case "羽毛球":
                addBadmintonTableTennisChampionView();
                break;
            case "乒乓球":
                addBadmintonTableTennisChampionView();
                break;
            case "冰球":
                addIceHockeyChampionView();
                break;
            default:
                addSoccerChampionView();
                addSoccerTechnicalView();
                break;
        }
        // The sponsors section is added only when the sponsor list is non-empty.
        if (!StringUtils.isEmptyList(data.getSponsors())) {
            mSponsors.renderData(data.getSponsors());
            mLayout.addView(mSponsors);
        }
        // The match-info section is added on every render, whatever the data contains.
        mMatchInfo.renderData(data.getMatch());
        mLayout.addView(mMatchInfo);
        if (!StringUtils.isEmptyList(data.getMatches())) {
            // The related-matches view is created on the first render that has related matches and
            // reused on later renders.
            if (mRelativeMatches == null) {
                mRelativeMatches = new BMMatchRelativeMatchesView(getContext());
                mRelativeMatches.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            mRelativeMatches.renderData(data.getMatches());
            mLayout.addView(mRelativeMatches);
        }
    }

    /**
     * 篮球冠军
     */
    private void addBasketballChampionView() {
        // Without a result object, no champion or shooter section is added.
        if (null == mData.getResult()) {
            return;
        }
        List<ChampionsByGroups> groupsChampion = mData.getResult().getChampionsByGroups();
        List<ShootersByGroups> shootersByGroups = mData.getResult().getShootersByGroups();
        // With neither grouped list present, one ungrouped champion card is shown and the shooter
        // is attached to that same card. A shooter with no champion is therefore not shown.
        if (groupsChampion == null && shootersByGroups == null) {

            if (null != mData.getResult().getChampion()) {
                MatchBasketballChampionItemView championItemView = new MatchBasketballChampionItemView(getContext());
                championItemView.setupView(mData.getResult().getChampion());
                mLayout.addView(championItemView);
                if (null != mData.getResult().getShooter()) {
                    championItemView.setupShooter(mData.getResult().getShooter());
                }
            }
        } else {

            // Reaching this branch means at least one of the lists is non-null; a missing list is
            // treated as empty.
            int groupCount = groupsChampion == null ? 0 : groupsChampion.size();
            for (int x = 0; x < groupCount; x++) {
                if (x >= groupsChampion.size()) {
                    continue;
                }
                MatchBasketballChampionItemView itemView = new MatchBasketballChampionItemView(getContext());
                itemView.setupView(groupsChampion.get(x).getChampion());
                itemView.setupGroupName(groupsChampion.get(x).getGroupName());
                mLayout.addView(itemView);
                // Shooters are paired with a group by equal id. With champion groups A and B and
                // one shooter group B, only B's card gets the shooter; several matching shooter
                // groups would each call setupShooter on the same card.
                for (int i = 0; shootersByGroups != null && i < shootersByGroups.size(); i++) {
                    if (shootersByGroups.get(i).getId().equals(groupsChampion.get(x).getId())) {
                        itemView.setupShooter(shootersByGroups.get(i).getShooter());
                    }
                }
            }

        }
    }

    /**
     * 篮球技术分析
     */
    private void addBasketballTechnicalView() {
        // Added only when there is at least one top player; the match id is passed along with the
        // player list.
        if (null != mData && null != mData.getTopPlayers() && (mData.getTopPlayers().size() > 0)) {
            MatchBasketballTechnicalView itemView = new MatchBasketballTechnicalView(getContext());
            itemView.setupView(mData.getTopPlayers(), mData.getMatch().getId());
            mLayout.addView(itemView);
        }
    }

    /**
     * 足球冠军
     */
    private void addSoccerChampionView() {
        if (null == mData.getResult()) {
            return;
        }
        List<ChampionsByGroups> groupsChampion = mData.getResult().getChampionsByGroups();
        List<ShootersByGroups> shootersByGroups = mData.getResult().getShootersByGroups();
        // Ungrouped case: the champion and the shooter each get their own card, and either one can
        // appear without the other.
        if (groupsChampion == null && shootersByGroups == null) {
            if (null != mData.getResult().getChampion()) {
                MatchChampionItemView soccerChampionItemView = new MatchChampionItemView(getContext());
                soccerChampionItemView.setupView(mData.getResult().getChampion());
                mLayout.addView(soccerChampionItemView);
            }
            if (null != mData.getResult().getShooter()) {
                MatchShooterItemView matchShooterItemView = new MatchShooterItemView(getContext());
                matchShooterItemView.setupView(mData.getResult().getShooter());
                mLayout.addView(matchShooterItemView);
            }
        } else {
            int groupCount = groupsChampion == null ? 0 : groupsChampion.size();
            for (int x = 0; x < groupCount; x++) {
                if (x >= groupsChampion.size()) {
                    continue;
                }
                MatchChampionItemView soccerChampionItemView = new MatchChampionItemView(getContext());
                soccerChampionItemView.setupView(groupsChampion.get(x).getChampion());
                soccerChampionItemView.setupGroupName(groupsChampion.get(x).getGroupName());
                mLayout.addView(soccerChampionItemView);

                // Each shooter group whose id equals this champion group's id adds a separate
                // shooter card, labelled with the shooter group's name, right below this group's
                // champion card.
                for (int i = 0; shootersByGroups != null && i < shootersByGroups.size(); i++) {
                    if (shootersByGroups.get(i).getId().equals(groupsChampion.get(x).getId())) {
                        MatchShooterItemView matchShooterItemView = new MatchShooterItemView(getContext());
                        matchShooterItemView.setupView(shootersByGroups.get(i).getShooter());
                        matchShooterItemView.setupGroupName(shootersByGroups.get(i).getGroupName());
                        mLayout.addView(matchShooterItemView);
                    }
                }
            }

        }
    }

    /**
     * 羽毛球、乒乓球冠军
     */
    private void addBadmintonTableTennisChampionView() {
        if (null == mData.getResult()) {
            return;
        }
        // The podium view takes the whole model, not only the result, although only the result was
        // checked for null here.
        MatchBadmintonTableTennisPodiumView championItemView = new MatchBadmintonTableTennisPodiumView(getContext());
        championItemView.setupView(mData);
        mLayout.addView(championItemView);
    }

    /**
     * 足球技术分析
     */
    private void addSoccerTechnicalView() {
        // The football technical section depends on the model's data object, not on the result, so
        // it can appear even when no champion section does.
        if (null == mData || null == mData.getData()) {
            return;
        }

        MatchSoccerTechnicalView technicalView = new MatchSoccerTechnicalView(getContext());
        technicalView.renderData(mData);
        mLayout.addView(technicalView);
    }

    /**
     * 冰球冠军
     */
    private void addIceHockeyChampionView() {
        if (null == mData.getResult()) {
            return;
        }
        List<ChampionsByGroups> groupsChampion = mData.getResult().getChampionsByGroups();
        List<ShootersByGroups> shootersByGroups = mData.getResult().getShootersByGroups();
        if (groupsChampion == null && shootersByGroups == null) {
            // The card is created even when there is no champion; the shooter branch below uses it
            // only when a champion was shown.
            MatchIceHockeyChampionItemView championItemView = new MatchIceHockeyChampionItemView(getContext());
            if (null != mData.getResult().getChampion()) {
                championItemView.setupView(mData.getResult().getChampion());
                mLayout.addView(championItemView);
            }
            // Without a shooter the ungrouped case ends after the champion card.
            if (mData.getResult().getShooter() == null) {
                return;
            } else if (null != mData.getResult().getChampion() && mData.getResult().getChampion().getId().equals(mData.getResult().getShooter().getTeamId())) {
                championItemView.setupMvpName(mData.getResult().getShooter().getTrueName());
            } else {
                MatchShooterItemView matchShooterItemView = new MatchShooterItemView(getContext());
                matchShooterItemView.setupView(mData.getResult().getShooter());
                mLayout.addView(matchShooterItemView);
            }
        } else {
            int groupCount = groupsChampion == null ? 0 : groupsChampion.size();
            for (int x = 0; x < groupCount; x++) {
                if (x >= groupsChampion.size()) {
                    continue;
                }
                MatchIceHockeyChampionItemView soccerChampionItemView = new MatchIceHockeyChampionItemView(getContext());
                soccerChampionItemView.setupView(groupsChampion.get(x).getChampion());
                soccerChampionItemView.setupGroupName(groupsChampion.get(x).getGroupName());
                mLayout.addView(soccerChampionItemView);

                for (int i = 0; shootersByGroups != null && i < shootersByGroups.size(); i++) {
                    if (shootersByGroups.get(i).getId().equals(groupsChampion.get(x).getId())) {
                        // Grouped case, same rule per group: a matching shooter from this group's
                        // champion team becomes the MVP on its card, and any other matching
                        // shooter gets a separate card with the shooter group's name.
                        if (shootersByGroups.get(i).getShooter().getTeamId().equals(groupsChampion.get(x).getChampion().getId())) {
                            soccerChampionItemView.setupMvpName(shootersByGroups.get(i).getShooter().getTrueName());
                        } else {
                            MatchShooterItemView matchShooterItemView = new MatchShooterItemView(getContext());
                            matchShooterItemView.setupView(shootersByGroups.get(i).getShooter());
                            matchShooterItemView.setupGroupName(shootersByGroups.get(i).getGroupName());
                            mLayout.addView(matchShooterItemView);
                        }
                    }
                }

            }

        }
    }
}
