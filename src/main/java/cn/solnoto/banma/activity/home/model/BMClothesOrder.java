package cn.solnoto.banma.activity.home.model;

/**
 * A team clothes order (or, with an empty id, an activity entry) shown on the home page, with the
 * product image, SKU text, team badge and name, and the deeplink opened on click.
 */
public class BMClothesOrder {
    public String id;
    public String productImage;
    public String skuDescription;
    public String teamBadge;
    public String teamInfo;
    public String deeplink;
}
