package cn.solnoto.banma.activity.home.model;

import java.util.List;

import cn.solnoto.bmbase.model.News;

/**
 * One page of same-city news or campaign posts, with the server's total count.
 */
public class BMCampaignListModel {
    private int count;
    private List<News> news;

    public int getCount() {
        return count;
    }

    public List<News> getNews() {
        return news;
    }
}
