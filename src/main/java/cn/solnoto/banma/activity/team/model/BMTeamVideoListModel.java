/*
 * Read-only page of a team's videos, holding the page number and the total over all pages; the
 * items themselves are BMTeamVideoModel objects from the bmbase package.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.bmbase.model.BMTeamVideoModel;

import java.util.List;

/**
 * One page of a team's video list: the videos, the page number served and the total count.
 */
public class BMTeamVideoListModel {

    private List<BMTeamVideoModel> videoList;
    private int pageNum;
    private int count;

    public List<BMTeamVideoModel> getVideoList() {
        return videoList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getCount() {
        return count;
    }
}
