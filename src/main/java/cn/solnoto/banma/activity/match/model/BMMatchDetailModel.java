/*
 * Holds the pieces of a match detail view in one object. These are the match item, news, videos,
 * top players, result, round games, teams, regulations, related matches, sponsors, two Data1
 * blocks, and int relation, invite and bookmark values. There is no logic beyond getters and
 * setters, each returning or replacing the stored reference, so lists are shared with whoever
 * supplied or reads them. A field that is never set stays null, or 0 for the ints, and readers
 * must handle that.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMTeamVideoModel;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.model.News;
import cn.solnoto.bmbase.model.Regulation;
import cn.solnoto.bmbase.model.RelateMatch;
import cn.solnoto.bmbase.model.Result;

import java.util.List;

public class BMMatchDetailModel {
    private MatchItem match;
    private List<News> newsList;
    private List<BMTeamVideoModel> videoList;
    private List<BMMatchPlayerScoreInfoModel> topPlayers;
    private Result result;
    private BMMatchRoundGameModel roundGames;
    private List<BMTeamInfoModel> teamList;
    private Regulation regulations;
    private List<RelateMatch> matchList;

    /**
     * userRelation and matchRelation are raw int codes. No range check is done here, so any value
     * is stored as given.
     */
    private int userRelation;
    private int matchRelation;
    private List<BMSponsor> sponsors;
    /**
     * data1 and data2 share the Data1 type but are separate slots. setData1 never touches data2,
     * and setData2 never touches data1.
     */
    private Data1 data2;
    private Data1 data1;
    private int inviteTeamCount;
    /**
     * This is an int, not a boolean, so callers compare it to a value. If it is never set, it
     * reads 0.
     */
    private int alreadyBookmarked;


    /**
     * Returns the stored list itself, so modifying it changes this model's contents.
     */
    public List<RelateMatch> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<RelateMatch> matchList) {
        this.matchList = matchList;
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

    public MatchItem getMatch() {
        return match;
    }

    public void setMatch(MatchItem match) {
        this.match = match;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public List<BMTeamVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<BMTeamVideoModel> videoList) {
        this.videoList = videoList;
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

    public List<BMTeamInfoModel> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<BMTeamInfoModel> teamList) {
        this.teamList = teamList;
    }

    public Regulation getRegulations() {
        return regulations;
    }

    public void setRegulations(Regulation regulations) {
        this.regulations = regulations;
    }

    public List<BMSponsor> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<BMSponsor> sponsors) {
        this.sponsors = sponsors;
    }

    public Data1 getData2() {
        return data2;
    }

    public void setData2(Data1 data2) {
        this.data2 = data2;
    }

    public Data1 getData1() {
        return data1;
    }

    public void setData1(Data1 data1) {
        this.data1 = data1;
    }

    public int getInviteTeamCount() {
        return inviteTeamCount;
    }

    /**
     * Stored without validation, so a negative count passes through unchanged.
     */
    public void setInviteTeamCount(int inviteTeamCount) {
        this.inviteTeamCount = inviteTeamCount;
    }

    public int getAlreadyBookmarked() {
        return alreadyBookmarked;
    }

    public void setAlreadyBookmarked(int alreadyBookmarked) {
        this.alreadyBookmarked = alreadyBookmarked;
    }
}
