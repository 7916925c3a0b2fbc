/*
 * Holds the data for one video detail view: the main video, related videos, topics, ads, users, a
 * daily sign-in status object and paging numbers, plus the bookmark and like state. There is no
 * logic here. Each getter returns its field and each setter stores the given value as is, so list
 * fields share the caller's list rather than a copy. Fields never set keep Java defaults: null for
 * objects, 0 for ints and false for booleans.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMAdsModel;
import cn.solnoto.bmbase.model.BMHomeArticleModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

/**
 * Description : 视频详情model
 */
public class BMVideoDetailModel {
    private List<BMUser> users;

    /**
     * A nested object that stays null until set, so reading its counts through this getter needs a
     * null check first.
     */
    private DailySignInStatus dailySignInStatus;

    private BMVideoModel video;

    private List<BMVideoModel> relativeVideos;

    private List<BMHomeArticleModel> topics;

    private List<BMAdsModel> ads;

    /**
     * pageNum, pageSize and count are independent ints; nothing here relates them, so any paging
     * arithmetic has to happen in callers.
     */
    private int pageNum;

    private int pageSize;

    private int count;

    /**
     * relationTeam and updateNameFlag are ints rather than booleans, so their meaning comes from
     * the values callers compare them against.
     */
    private int relationTeam;

    /**
     * alreadyBookmarked and alreadyLike both read as false until their setters run.
     */
    private boolean alreadyBookmarked;

    private boolean alreadyLike;

    private int updateNameFlag;

    public List<BMAdsModel> getAds() {
        return ads;
    }

    public int getCount() {
        return count;
    }

    public DailySignInStatus getDailySignInStatus() {
        return dailySignInStatus;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public List<BMVideoModel> getRelativeVideos() {
        return relativeVideos;
    }

    public List<BMHomeArticleModel> getTopics() {
        return topics;
    }

    public int getUpdateNameFlag() {
        return updateNameFlag;
    }

    public List<BMUser> getUsers() {
        return users;
    }

    public BMVideoModel getVideo() {
        return video;
    }

    public boolean isAlreadyBookmarked() {
        return alreadyBookmarked;
    }

    public boolean isAlreadyLike() {
        return alreadyLike;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getAds.
     */
    public void setAds(List<BMAdsModel> ads) {
        this.ads = ads;
    }

    public void setAlreadyBookmarked(boolean alreadyBookmarked) {
        this.alreadyBookmarked = alreadyBookmarked;
    }

    public void setAlreadyLike(boolean alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDailySignInStatus(DailySignInStatus dailySignInStatus) {
        this.dailySignInStatus = dailySignInStatus;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public void setRelativeVideos(List<BMVideoModel> relativeVideos) {
        this.relativeVideos = relativeVideos;
    }

    public void setTopics(List<BMHomeArticleModel> topics) {
        this.topics = topics;
    }

    public void setUpdateNameFlag(int updateNameFlag) {
        this.updateNameFlag = updateNameFlag;
    }

    public void setUsers(List<BMUser> users) {
        this.users = users;
    }

    public void setVideo(BMVideoModel video) {
        this.video = video;
    }
}
