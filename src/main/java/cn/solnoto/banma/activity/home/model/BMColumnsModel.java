package cn.solnoto.banma.activity.home.model;

/**
 * One column (themed collection of subjects) of the selection page: id, title, subtitle and the
 * background image of its header.
 */
public class BMColumnsModel {

    private String id;
    private String title;
    private String subTitle;
    private String background;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBackground() {
        return background;
    }
}
