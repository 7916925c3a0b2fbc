/*
 * Holds one page of a follow or fan list: the followed and fans lists of BMPlayerInfoModel, a
 * count, and the page number and size, exposed through plain accessors with no logic.
 */
package cn.solnoto.banma.activity.user.model;

import java.util.List;

/**
 * 关注和粉丝列表的数据
 */
public class BMUserFavorModel {
    /**
     * A single count shared by both lists; the class does not record which list it refers to.
     */
    private int count;
    private List<BMPlayerInfoModel> fans;
    private List<BMPlayerInfoModel> followed;
    private int pageNum;
    private int pageSize;

    public int getCount() {
        return count;
    }

    public List<BMPlayerInfoModel> getFans() {
        return fans;
    }

    public List<BMPlayerInfoModel> getFollowed() {
        return followed;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFans(List<BMPlayerInfoModel> fans) {
        this.fans = fans;
    }

    public void setFollowed(List<BMPlayerInfoModel> followed) {
        this.followed = followed;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
