/*
 * A page of news results that holds two separate News lists, news and recommendNews, alongside the
 * paging ints and the total count; the accessors read and write fields directly, so the lists stay
 * null until set and the ints start at 0.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

/**
 * 资讯数据
 */
public class NewsData {

    /**
     * 资讯信息
     */
    private List<News> news;
    /**
     * 推荐资讯
     */
    private List<News> recommendNews;
    /**
     * 页号
     */
    private int pageNum;
    /**
     * 页大小
     */
    private int pageSize;
    /**
     * 满足条件的资讯总数
     */
    private int count;

    public int getCount() {
        return count;
    }

    public List<News> getNews() {
        return news;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<News> getRecommendNews() {
        return recommendNews;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Stores the given list reference; recommendNews is independent of news, and nothing here
     * removes duplicates between the two lists.
     */
    public void setRecommendNews(List<News> recommendNews) {
        this.recommendNews = recommendNews;
    }
}
