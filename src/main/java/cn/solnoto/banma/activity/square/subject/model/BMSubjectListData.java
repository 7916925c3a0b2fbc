/*
 * Read-only holder with no setters: count is the total over all pages, while subjectList holds
 * only the posts of page pageNum, so comparing the loaded posts with count tells whether more
 * remain.
 */
package cn.solnoto.banma.activity.square.subject.model;

import java.util.List;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;

/**
 * One page of a user's posts, with the server's total count and the page number it returned.
 */
public class BMSubjectListData {
    private int count;
    private int pageNum;
    private List<BMMarketItemModel> subjectList;

    public int getCount() {
        return count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<BMMarketItemModel> getSubjectList() {
        return subjectList;
    }
}
