/*
 * Pairs a list of slider ads with a list of home videos. Both lists are stored and returned by
 * reference, and each stays null until its setter runs.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMAdsModel;

import java.util.List;

/**
 * Description : 视频列表model
 */

public class BMVideoListModel {
    private List<BMAdsModel> sliders;
    private List<BMHomeVideoModel> videos;

    public List<BMAdsModel> getSliders() {
        return sliders;
    }

    public List<BMHomeVideoModel> getVideos() {
        return videos;
    }

    public void setSliders(List<BMAdsModel> sliders) {
        this.sliders = sliders;
    }

    public void setVideos(List<BMHomeVideoModel> videos) {
        this.videos = videos;
    }
}
