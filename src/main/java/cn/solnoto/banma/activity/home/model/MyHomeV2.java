/*
 * Holds the data of one home view: a team, a card map, hot teams, videos, four lists of deep
 * links, match data, three banner strings, counts, stats, a game, tip objects, an ad and order
 * lists. It has no logic. Each getter returns its field, and each setter stores the given
 * reference without copying. Fields never set stay null or 0, so callers reading nested objects or
 * lists must handle null.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMAdsModel;
import cn.solnoto.bmbase.model.BMDeepLinkModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.CityStats;
import cn.solnoto.bmbase.model.Match;

import java.util.List;
import java.util.Map;

public class MyHomeV2 {
    private BMHomeTeamModel team;
    /**
     * Values are typed as Object, so whoever reads the card must know and cast each value's real
     * type.
     */
    private Map<String, Object> card;
    private List<BMTeamInfoModel> hotTeams;
    private List<BMHomeVideoModel> videos;
    /**
     * sliders, activities, services and spreads all hold BMDeepLinkModel items but are kept as
     * four separate lists.
     */
    private List<BMDeepLinkModel> sliders;
    private List<BMDeepLinkModel> activities;
    private List<BMDeepLinkModel> services;
    private List<BMDeepLinkModel> spreads;

    /**
     * match and matches are independent fields; nothing here makes the single match one of the
     * list entries.
     */
    private Match match;
    private List<Match> matches;
    /**
     * The three banners are separate strings, not a list, so each one has its own getter and
     * setter.
     */
    private String teamBanner1;
    private String teamBanner2;
    private String teamBanner3;
    /**
     * todayLiveGameCount and myTeamAttentionCount are plain ints set from outside; this class does
     * not derive them from matches or team.
     */
    private int todayLiveGameCount;
    private CityStats cityStats;
    private BMGameInfoModel game;
    private BMHomeTipIconsModel tipIcons;
    /**
     * dingzhiTip is a single BMTip object that stays null until set.
     */
    private BMTip dingzhiTip;
    /**
     * shenhe is a plain int; this class gives it no meaning beyond storing it, and it reads as 0
     * when unset.
     */
    private int shenhe;
    private BMAdsModel ad;
    private List<BMClothesOrder> clothesOrders;
    private List<BMInsuranceOrder> insuranceOrders;
    /**
     * insuranceActs holds BMClothesOrder items, the same element type as clothesOrders, while
     * insuranceOrders holds BMInsuranceOrder items.
     */
    private List<BMClothesOrder> insuranceActs;
    private int myTeamAttentionCount;

    public List<BMDeepLinkModel> getActivities() {
        return activities;
    }

    public BMAdsModel getAd() {
        return ad;
    }

    /**
     * Returns the stored map itself, so changes made through it change this object.
     */
    public Map<String, Object> getCard() {
        return card;
    }

    public CityStats getCityStats() {
        return cityStats;
    }

    public List<BMClothesOrder> getClothesOrders() {
        return clothesOrders;
    }

    public BMTip getDingzhiTip() {
        return dingzhiTip;
    }

    public BMGameInfoModel getGame() {
        return game;
    }

    public List<BMTeamInfoModel> getHotTeams() {
        return hotTeams;
    }

    public List<BMClothesOrder> getInsuranceActs() {
        return insuranceActs;
    }

    public List<BMInsuranceOrder> getInsuranceOrders() {
        return insuranceOrders;
    }

    public Match getMatch() {
        return match;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public int getMyTeamAttentionCount() {
        return myTeamAttentionCount;
    }

    public List<BMDeepLinkModel> getServices() {
        return services;
    }

    public int getShenhe() {
        return shenhe;
    }

    public List<BMDeepLinkModel> getSliders() {
        return sliders;
    }

    public List<BMDeepLinkModel> getSpreads() {
        return spreads;
    }

    public BMHomeTeamModel getTeam() {
        return team;
    }

    public String getTeamBanner1() {
        return teamBanner1;
    }

    public String getTeamBanner2() {
        return teamBanner2;
    }

    public String getTeamBanner3() {
        return teamBanner3;
    }

    public BMHomeTipIconsModel getTipIcons() {
        return tipIcons;
    }

    public int getTodayLiveGameCount() {
        return todayLiveGameCount;
    }

    public List<BMHomeVideoModel> getVideos() {
        return videos;
    }

    public void setActivities(List<BMDeepLinkModel> activities) {
        this.activities = activities;
    }

    public void setAd(BMAdsModel ad) {
        this.ad = ad;
    }

    public void setCard(Map<String, Object> card) {
        this.card = card;
    }

    public void setCityStats(CityStats cityStats) {
        this.cityStats = cityStats;
    }

    public void setClothesOrders(List<BMClothesOrder> clothesOrders) {
        this.clothesOrders = clothesOrders;
    }

    public void setDingzhiTip(BMTip dingzhiTip) {
        this.dingzhiTip = dingzhiTip;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public void setHotTeams(List<BMTeamInfoModel> hotTeams) {
        this.hotTeams = hotTeams;
    }

    public void setInsuranceActs(List<BMClothesOrder> insuranceActs) {
        this.insuranceActs = insuranceActs;
    }

    public void setInsuranceOrders(List<BMInsuranceOrder> insuranceOrders) {
        this.insuranceOrders = insuranceOrders;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    public void setMyTeamAttentionCount(int myTeamAttentionCount) {
        this.myTeamAttentionCount = myTeamAttentionCount;
    }

    public void setServices(List<BMDeepLinkModel> services) {
        this.services = services;
    }

    public void setShenhe(int shenhe) {
        this.shenhe = shenhe;
    }

    public void setSliders(List<BMDeepLinkModel> sliders) {
        this.sliders = sliders;
    }

    public void setSpreads(List<BMDeepLinkModel> spreads) {
        this.spreads = spreads;
    }

    public void setTeam(BMHomeTeamModel team) {
        this.team = team;
    }

    public void setTeamBanner1(String teamBanner1) {
        this.teamBanner1 = teamBanner1;
    }

    public void setTeamBanner2(String teamBanner2) {
        this.teamBanner2 = teamBanner2;
    }

    public void setTeamBanner3(String teamBanner3) {
        this.teamBanner3 = teamBanner3;
    }

    public void setTipIcons(BMHomeTipIconsModel tipIcons) {
        this.tipIcons = tipIcons;
    }

    public void setTodayLiveGameCount(int todayLiveGameCount) {
        this.todayLiveGameCount = todayLiveGameCount;
    }

    public void setVideos(List<BMHomeVideoModel> videos) {
        this.videos = videos;
    }
}
