/*
 * Carries a goods detail, made of a GoodsModel and a list of ValueKeyModel entries, and implements
 * Parcelable so it can cross an Android Parcel. writeToParcel writes the model and then the list,
 * and the Parcel constructor reads them back in that same order. CREATOR is the hook the platform
 * uses to rebuild instances and arrays.
 */
package cn.solnoto.banma.activity.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.team.model.GoodsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 商品详情
 */

public class GoodInfoDetail implements Parcelable {

    private GoodsModel skuInfo;

    private List<ValueKeyModel> descriptionMeta;

    public List<ValueKeyModel> getDescriptionMeta() {
        return descriptionMeta;
    }

    public GoodsModel getSkuInfo() {
        return skuInfo;
    }

    public void setDescriptionMeta(List<ValueKeyModel> descriptionMeta) {
        this.descriptionMeta = descriptionMeta;
    }

    public void setSkuInfo(GoodsModel skuInfo) {
        this.skuInfo = skuInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are declared.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable needs GoodsModel to implement Parcelable. This write order has to match
        // the read order in GoodInfoDetail(Parcel), or the fields would be read from the wrong
        // positions.
        dest.writeParcelable(this.skuInfo, flags);
        // writeList writes each element through Parcel's generic value writing, so ValueKeyModel
        // items must be a type that Parcel can write.
        dest.writeList(this.descriptionMeta);
    }

    public GoodInfoDetail() {
    }

    public GoodInfoDetail(Parcel in) {
        this.skuInfo = in.readParcelable(GoodsModel.class.getClassLoader());
        // readList fills an existing list, so a new ArrayList is made first. After unparceling,
        // descriptionMeta is therefore a fresh list, not the object that was written.
        this.descriptionMeta = new ArrayList<ValueKeyModel>();
        in.readList(this.descriptionMeta, ValueKeyModel.class.getClassLoader());
    }

    /**
     * Rebuilds an instance by handing the Parcel to the reading constructor; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<GoodInfoDetail> CREATOR = new Parcelable.Creator<GoodInfoDetail>() {
        @Override
        public GoodInfoDetail createFromParcel(Parcel source) {
            return new GoodInfoDetail(source);
        }

        @Override
        public GoodInfoDetail[] newArray(int size) {
            return new GoodInfoDetail[size];
        }
    };
}
