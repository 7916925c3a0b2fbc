/*
 * Pairs a list of tech items with a list of video selection items; the two lists are set
 * independently, are shared by reference, and are null until their setters run.
 */
package cn.solnoto.banma.activity.home.model;

import java.util.List;

 public class BMTechCategoryList {

     private List<BMTechModel> techList;

     private List<SelectionItem> videoList;

     public List<BMTechModel> getTechList() {
        return techList;
    }

    public List<SelectionItem> getVideoList() {
        return videoList;
    }

    public void setTechList(List<BMTechModel> techList) {
        this.techList = techList;
    }

    public void setVideoList(List<SelectionItem> videoList) {
        this.videoList = videoList;
    }
}
