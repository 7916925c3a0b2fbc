/*
 * Holds the content for a match detail view. This covers the match item, two ad slots of different
 * types, one Data1 block, news, top players, result, round games, related matches, tip icons,
 * relation codes, sponsors, videos, and invite and bookmark values. Every accessor just stores or
 * returns a reference, so no field is derived from another, and unset fields read as null or 0.
 * Compared with BMMatchDetailModel, it keeps a single Data1 under the name data and adds ad, ad2,
 * tipIcons and gw.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.banma.activity.home.model.BMMatchTipIconsModel;
import cn.solnoto.bmbase.model.BMDeepLinkModel;
import cn.solnoto.bmbase.model.BMLiveAdsModel;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.model.BMTeamVideoModel;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.model.News;
import cn.solnoto.bmbase.model.RelateMatch;
import cn.solnoto.bmbase.model.Result;

import java.util.List;

public class BMMatchDetailModel2 {
    private MatchItem match;
    /**
     * ad and ad2 are unrelated types, BMLiveAdsModel and BMDeepLinkModel, and each is set and read
     * independently.
     */
    private BMLiveAdsModel ad;
    private Data1 data;
    private List<News> news;
    private List<BMMatchPlayerScoreInfoModel> topPlayers;
    private Result result;
    private BMMatchRoundGameModel roundGames;
    private List<RelateMatch> matches;
    private BMMatchTipIconsModel tipIcons;
    /**
     * The relation values are ints kept as given, with no range check.
     */
    private int userRelation;
    private int matchRelation;
    private List<BMSponsor> sponsors;
    private List<BMTeamVideoModel> videos;
    private int inviteTeamCount;
    /**
     * An int, not a boolean, that reads 0 when never set.
     */
    private int alreadyBookmarked;
    /**
     * A plain string stored as given. Nothing here checks or parses it.
     */
    private String gw;
    private BMDeepLinkModel ad2;

    public BMLiveAdsModel getAd() {
        return ad;
    }

    public void setAd(BMLiveAdsModel ad) {
        this.ad = ad;
    }

    public MatchItem getMatch() {
        return match;
    }

    public void setMatch(MatchItem match) {
        this.match = match;
    }

    public Data1 getData() {
        return data;
    }

    public void setData(Data1 data) {
        this.data = data;
    }

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public List<BMMatchPlayerScoreInfoModel> getTopPlayers() {
        return topPlayers;
    }

    public void setTopPlayers(List<BMMatchPlayerScoreInfoModel> topPlayers) {
        this.topPlayers = topPlayers;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public BMMatchRoundGameModel getRoundGames() {
        return roundGames;
    }

    public void setRoundGames(BMMatchRoundGameModel roundGames) {
        this.roundGames = roundGames;
    }

    public List<RelateMatch> getMatches() {
        // Returns the stored list itself, so edits through it change this model.
        return matches;
    }

    public void setMatches(List<RelateMatch> matches) {
        this.matches = matches;
    }

    public BMMatchTipIconsModel getTipIcons() {
        return tipIcons;
    }

    public void setTipIcons(BMMatchTipIconsModel tipIcons) {
        this.tipIcons = tipIcons;
    }

    public int getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(int userRelation) {
        this.userRelation = userRelation;
    }

    public int getMatchRelation() {
        return matchRelation;
    }

    public void setMatchRelation(int matchRelation) {
        this.matchRelation = matchRelation;
    }

    public List<BMSponsor> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<BMSponsor> sponsors) {
        this.sponsors = sponsors;
    }

    public List<BMTeamVideoModel> getVideos() {
        return videos;
    }

    public void setVideos(List<BMTeamVideoModel> videos) {
        this.videos = videos;
    }

    public int getInviteTeamCount() {
        return inviteTeamCount;
    }

    public void setInviteTeamCount(int inviteTeamCount) {
        this.inviteTeamCount = inviteTeamCount;
    }

    public int getAlreadyBookmarked() {
        return alreadyBookmarked;
    }

    public void setAlreadyBookmarked(int alreadyBookmarked) {
        this.alreadyBookmarked = alreadyBookmarked;
    }

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public BMDeepLinkModel getAd2() {
        return ad2;
    }

    public void setAd2(BMDeepLinkModel ad2) {
        this.ad2 = ad2;
    }
}
