/*
 * Groups a list of BMMatchDescriptionMetaModel entries, one BMMatchSkuInfoModel and an untyped
 * specInfo list behind plain accessors. Unlike the models beside it, it is not Parcelable.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMMatchSKUModel {
    private List<BMMatchDescriptionMetaModel> descriptionMeta;
    private BMMatchSkuInfoModel skuInfo;
    /**
     * Elements are typed Object, so callers must cast each one; nothing in this class says what
     * they hold.
     */
    private List<Object> specInfo;

    public List<BMMatchDescriptionMetaModel> getDescriptionMeta() {
        return descriptionMeta;
    }

    public void setDescriptionMeta(List<BMMatchDescriptionMetaModel> descriptionMeta) {
        this.descriptionMeta = descriptionMeta;
    }

    public BMMatchSkuInfoModel getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(BMMatchSkuInfoModel skuInfo) {
        this.skuInfo = skuInfo;
    }

    public List<Object> getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(List<Object> specInfo) {
        this.specInfo = specInfo;
    }

}
