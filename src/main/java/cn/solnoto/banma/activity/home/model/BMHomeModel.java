package cn.solnoto.banma.activity.home.model;

import java.util.List;

import cn.solnoto.banma.activity.user.model.BMMyCollectModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMHomeArticleModel;

/**
 * One page of a paged article list (topics, search results), of found teams, or of the user's bookmarks, with the
 * server's total count and the page number.
 */
public class BMHomeModel {
    private int count;
    private int pageNum;
    private List<BMHomeArticleModel> articles;
    private List<BMMyCollectModel> bookmarkList;
    private List<BMTeamInfoModel> teams;

    public int getCount() {
        return count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<BMHomeArticleModel> getArticles() {
        return articles;
    }

    public List<BMMyCollectModel> getBookmarkList() {
        return bookmarkList;
    }

    public List<BMTeamInfoModel> getTeams() {
        return teams;
    }
}
