/*
 * Bundles a team's detail data, meaning current team info, game record counts, feeds, games,
 * history, and deep-link, ad and activity objects, and lets it cross Android components through a
 * Parcel. writeToParcel, the Parcel constructor and readFromParcel share one fixed field layout
 * that must be kept identical in all three, since Parcel values carry no names. Only part of the
 * state is written: unscoredCount, focus, newCount, unscoredBadge, photoList, spread and spread2
 * are never parcelled, so a rebuilt copy has them at 0 or null. getAbsentGameCount is the one
 * derived value, read through newCount.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.live.model.BMImage;
import cn.solnoto.bmbase.model.BMAdsModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BMTeamDetailModel implements Parcelable {
    private BMTeamInfoModel currentTeamInfo;
    private int hasMessage;
    private int hasApply;
    private int unscoredCount;
    private int winCount;
    private int drawCount;
    private int loseCount;
    private int gameCount;
    private int photoNVideoCount;
    private int relationTeam;
    private int focus;
    /**
     * Not parcelled, so an instance rebuilt from a Parcel has it null, and getAbsentGameCount then
     * reports 0.
     */
    private NewCount newCount;
    private double oweMoney;

    //管理日程需要的参数
    private BMFeedModel lastFeed;
    /**
     * Not parcelled, unlike games and historyList, so it is null after a Parcel round trip.
     */
    private List<BMTeamBadge> unscoredBadge;
    private BMGameInfoModel nextGame;
    private List<BMGameInfoModel> games;

    public NewPlayerActivity getNewPlayerActivity() {
        return newPlayerActivity;
    }

    public void setNewPlayerActivity(NewPlayerActivity newPlayerActivity) {
        this.newPlayerActivity = newPlayerActivity;
    }

    private NewPlayerActivity newPlayerActivity;
    //赛事档案
    private List<BMTeamHistoryModel> historyList;

    public BMAdsModel getAd() {
        return ad;
    }

    public void setAd(BMAdsModel ad) {
        this.ad = ad;
    }

    private BMAdsModel ad;

    public TeamDeepLinkModel getSpread() {
        return spread;
    }

    public void setSpread(TeamDeepLinkModel spread) {
        this.spread = spread;
    }

    private TeamDeepLinkModel spread;

    public TeamDeepLinkModel getSpread2() {
        return spread2;
    }

    public void setSpread2(TeamDeepLinkModel spread2) {
        this.spread2 = spread2;
    }

    private TeamDeepLinkModel spread2;

    public BMNewActivity getNewActivity() {
        return newActivity;
    }

    public void setNewActivity(BMNewActivity newActivity) {
        this.newActivity = newActivity;
    }

    private BMNewActivity newActivity;

    public int getNewFeed() {
        return newFeed;
    }

    public void setNewFeed(int newFeed) {
        this.newFeed = newFeed;
    }

    public int getNewMedia() {
        return newMedia;
    }

    public void setNewMedia(int newMedia) {
        this.newMedia = newMedia;
    }

    private int newFeed;
    private int newMedia;

    public int getPhotoNVideoCount() {
        return photoNVideoCount;
    }

    public void setPhotoNVideoCount(int photoNVideoCount) {
        this.photoNVideoCount = photoNVideoCount;
    }

    public List<BMImage> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<BMImage> photoList) {
        this.photoList = photoList;
    }

    /**
     * Not parcelled while photoNVideoCount is. A Parcel copy of a model with photoNVideoCount 5
     * and three photos keeps the 5 but has photoList null.
     */
    private List<BMImage> photoList;

    public BMFeedModel getLastFeed() {
        return lastFeed;
    }

    public void setLastFeed(BMFeedModel lastFeed) {
        this.lastFeed = lastFeed;
    }

    /**
     * The team's activities the user has not signed up for, as counted in newCount.
     */
    public int getAbsentGameCount() {
        // Returns 0 rather than throwing when newCount is null, which covers both a model never
        // given one and any model rebuilt from a Parcel.
        return newCount == null ? 0 : newCount.getAbsentGameCount();
    }

    public NewCount getNewCount() {
        return newCount;
    }

    public void setNewCount(NewCount newCount) {
        this.newCount = newCount;
    }

    public List<BMTeamBadge> getUnscoredBadge() {
        return unscoredBadge;
    }

    public void setUnscoredBadge(List<BMTeamBadge> unscoredBadge) {
        this.unscoredBadge = unscoredBadge;
    }

    public List<BMTeamHistoryModel> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<BMTeamHistoryModel> historyList) {
        this.historyList = historyList;
    }

    public BMGameInfoModel getNextGame() {
        return nextGame;
    }

    public void setNextGame(BMGameInfoModel nextGame) {
        this.nextGame = nextGame;
    }

    public List<BMGameInfoModel> getGames() {
        return games;
    }

    public void setGames(List<BMGameInfoModel> games) {
        this.games = games;
    }


    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    private String shopDesc;

    public double getOweMoney() {
        return oweMoney;
    }

    public void setOweMoney(double oweMoney) {
        this.oweMoney = oweMoney;
    }

    /**
     * Travels through the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean showTeamSponsorNotice;

    public boolean isShowTeamSponsorNotice() {
        return showTeamSponsorNotice;
    }

    public void setShowTeamSponsorNotice(boolean showTeamSponsorNotice) {
        this.showTeamSponsorNotice = showTeamSponsorNotice;
    }

    public BMTeamDetailModel() {

    }

    public BMTeamInfoModel getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    public void setCurrentTeamInfo(BMTeamInfoModel currentTeamInfo) {
        this.currentTeamInfo = currentTeamInfo;
    }

    public int getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(int hasMessage) {
        this.hasMessage = hasMessage;
    }

    public int getHasApply() {
        return hasApply;
    }

    public void setHasApply(int hasApply) {
        this.hasApply = hasApply;
    }

    public int getUnscoredCount() {
        return unscoredCount;
    }

    public void setUnscoredCount(int unscoredCount) {
        this.unscoredCount = unscoredCount;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public int getLoseCount() {
        return loseCount;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }

    public int getGameCount() {
        return gameCount;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills this existing instance in place, in the same sequence as the Parcel constructor.
     * Both readers must track writeToParcel exactly, so a field added to one of the three must be
     * added to the other two at the same position.
     */
    public void readFromParcel(Parcel in) {
        this.currentTeamInfo = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        this.hasMessage = in.readInt();
        this.hasApply = in.readInt();
        this.winCount = in.readInt();
        this.loseCount = in.readInt();
        this.drawCount = in.readInt();
        this.gameCount = in.readInt();
        this.photoNVideoCount = in.readInt();
        this.relationTeam = in.readInt();
        this.lastFeed = in.readParcelable(BMFeedModel.class.getClassLoader());
        this.nextGame = in.readParcelable(BMGameInfoModel.class.getClassLoader());
        this.games = in.createTypedArrayList(BMGameInfoModel.CREATOR);
        // readList appends to the list it is given, so a fresh list keeps earlier contents out. A
        // historyList written as null arrives as this empty list rather than null, unlike games,
        // which comes back null.
        this.historyList = new ArrayList<BMTeamHistoryModel>();
        in.readList(this.historyList, BMTeamHistoryModel.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 or 0 written for the flag.
        this.showTeamSponsorNotice = in.readByte() != 0;
        this.oweMoney = in.readDouble();
        this.shopDesc = in.readString();
        this.newFeed = in.readInt();
        this.newMedia = in.readInt();
        this.newPlayerActivity = in.readParcelable(NewPlayerActivity.class.getClassLoader());
        this.newActivity = in.readParcelable(BMNewActivity.class.getClassLoader());
        this.ad = in.readParcelable(BMAdsModel.class.getClassLoader());
    }

    /**
     * Defines the layout both readers follow. games goes through writeTypedList and
     * BMGameInfoModel.CREATOR, while historyList goes through writeList, which writes each element
     * with a type tag and needs the class loader supplied on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.currentTeamInfo, flags);
        dest.writeInt(this.hasMessage);
        dest.writeInt(this.hasApply);
        // The three counts go in as win, lose, draw, which is not their declaration order of win,
        // draw, lose; the readers follow this write side.
        dest.writeInt(this.winCount);
        dest.writeInt(this.loseCount);
        dest.writeInt(this.drawCount);
        dest.writeInt(this.gameCount);
        dest.writeInt(this.photoNVideoCount);
        dest.writeInt(this.relationTeam);
        dest.writeParcelable(this.lastFeed, flags);
        dest.writeParcelable(this.nextGame, flags);
        dest.writeTypedList(this.games);
        dest.writeList(this.historyList);
        dest.writeByte(this.showTeamSponsorNotice ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.oweMoney);
        dest.writeString(this.shopDesc);
        dest.writeInt(this.newFeed);
        dest.writeInt(this.newMedia);
        dest.writeParcelable(this.newPlayerActivity, flags);
        dest.writeParcelable(this.newActivity, flags);
        dest.writeParcelable(this.ad, flags);
    }

    /**
     * Same body as readFromParcel, kept as a separate copy. CREATOR calls this constructor, not
     * readFromParcel.
     */
    public BMTeamDetailModel(Parcel in) {
        this.currentTeamInfo = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        this.hasMessage = in.readInt();
        this.hasApply = in.readInt();
        this.winCount = in.readInt();
        this.loseCount = in.readInt();
        this.drawCount = in.readInt();
        this.gameCount = in.readInt();
        this.photoNVideoCount = in.readInt();
        this.relationTeam = in.readInt();
        this.lastFeed = in.readParcelable(BMFeedModel.class.getClassLoader());
        this.nextGame = in.readParcelable(BMGameInfoModel.class.getClassLoader());
        this.games = in.createTypedArrayList(BMGameInfoModel.CREATOR);
        this.historyList = new ArrayList<BMTeamHistoryModel>();
        in.readList(this.historyList, BMTeamHistoryModel.class.getClassLoader());
        this.showTeamSponsorNotice = in.readByte() != 0;
        this.oweMoney = in.readDouble();
        this.shopDesc = in.readString();
        this.newFeed = in.readInt();
        this.newMedia = in.readInt();
        this.newPlayerActivity = in.readParcelable(NewPlayerActivity.class.getClassLoader());

        this.newActivity = in.readParcelable(BMNewActivity.class.getClassLoader());
        this.ad = in.readParcelable(BMAdsModel.class.getClassLoader());
    }

    /**
     * newArray only allocates the array; its slots start null.
     */
    public static final Creator<BMTeamDetailModel> CREATOR = new Creator<BMTeamDetailModel>() {
        @Override
        public BMTeamDetailModel createFromParcel(Parcel source) {
            return new BMTeamDetailModel(source);
        }

        @Override
        public BMTeamDetailModel[] newArray(int size) {
            return new BMTeamDetailModel[size];
        }
    };

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * BMTeamDetailModel, and outside code must create it as outer.new BMTeamBadge(). It is not
     * Parcelable, which matches unscoredBadge being left out of the Parcel.
     */
    public class BMTeamBadge {
        public String badge;
    }
}
