package cn.solnoto.banma.activity.home.model;

/**
 * A campaign shown as a banner card: its image and its end time (ISO text, empty when open-ended).
 */
public class BMCampaignModel {

    private String icon;
    private String endDate;

    public String getIcon() {
        return icon;
    }

    public String getEndDate() {
        return endDate;
    }
}
