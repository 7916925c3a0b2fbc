package cn.solnoto.banma.activity.home.model;

/**
 * A campaign in the campaign list: poster, title and subtitle, the site it comes from and its
 * begin date (ISO time).
 */
public class BMCampaignModelV2 {
    private String title;
    private String subTitle;
    private String poster;
    private String fromSite;
    private String beginDate;
    // banmabang:// or web link the campaign row opens
    private String deepLink;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPoster() {
        return poster;
    }

    public String getFromSite() {
        return fromSite;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
