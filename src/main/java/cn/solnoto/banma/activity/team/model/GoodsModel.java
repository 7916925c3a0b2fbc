/*
 * Describes one purchasable item (prices, stock counts, SKU details, images and flags) and lets
 * Android pass it between components as a Parcelable. writeToParcel flattens every field in a
 * fixed sequence and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two methods together define one wire format. The no-argument constructor plus
 * setters serve code that builds the object directly; getters and setters do no checking or
 * conversion.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.bmbase.model.BMAdsModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsModel implements Parcelable {

    private String specOptionSignature;
    private String id;
    /**
     * Prices are doubles, so values such as 0.1 are held only approximately; this class does no
     * rounding.
     */
    private double marketPrice;
    private String skuAttr2;
    private String skuAttr1;
    /**
     * itemQuantity is a String while inventory and weeklyInventory are ints; no conversion happens
     * between them here.
     */
    private String itemQuantity;
    private double shopPrice;
    private int status;
    private int inventory;
    private String deliveryActions;
    private int spuId;
    private String skuName;
    private String skuDescription;
    private String skuIcon;
    private int loyaltyPoints;
    private String skuId;
    private List<BMAdsModel> scrollImgs;
    private boolean isVirtual;
    private String redirectUrl;
    private int weeklyInventory;
    private int weeklyRestrictInitValue;
    private boolean hasWeeklyRestrict;
    private boolean isLottery;


    /**
     * Leaves every field at its Java default (null, 0 or false) until setters run; scrollImgs
     * stays null here, unlike the Parcel constructor.
     */
    public GoodsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeliveryActions() {
        return deliveryActions;
    }

    public String getId() {
        return id;
    }

    public int getInventory() {
        return inventory;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<BMAdsModel> getScrollImgs() {
        return scrollImgs;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public String getSkuAttr1() {
        return skuAttr1;
    }

    public String getSkuAttr2() {
        return skuAttr2;
    }

    public String getSkuDescription() {
        return skuDescription;
    }

    public String getSkuIcon() {
        return skuIcon;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSpecOptionSignature() {
        return specOptionSignature;
    }

    public int getSpuId() {
        return spuId;
    }

    public int getStatus() {
        return status;
    }

    public int getWeeklyInventory() {
        return weeklyInventory;
    }

    public int getWeeklyRestrictInitValue() {
        return weeklyRestrictInitValue;
    }

    /**
     * The getter for hasWeeklyRestrict carries an extra "is" prefix, while the isVirtual and
     * isLottery fields get getters of the same name and setters setVirtual and setLottery.
     */
    public boolean isHasWeeklyRestrict() {
        return hasWeeklyRestrict;
    }

    public boolean isLottery() {
        return isLottery;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setDeliveryActions(String deliveryActions) {
        this.deliveryActions = deliveryActions;
    }

    public void setHasWeeklyRestrict(boolean hasWeeklyRestrict) {
        this.hasWeeklyRestrict = hasWeeklyRestrict;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setItemQuantity(String itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public void setLottery(boolean lottery) {
        isLottery = lottery;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setScrollImgs(List<BMAdsModel> scrollImgs) {
        this.scrollImgs = scrollImgs;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setSkuAttr1(String skuAttr1) {
        this.skuAttr1 = skuAttr1;
    }

    public void setSkuAttr2(String skuAttr2) {
        this.skuAttr2 = skuAttr2;
    }

    public void setSkuDescription(String skuDescription) {
        this.skuDescription = skuDescription;
    }

    public void setSkuIcon(String skuIcon) {
        this.skuIcon = skuIcon;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSpecOptionSignature(String specOptionSignature) {
        this.specOptionSignature = specOptionSignature;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }

    public void setWeeklyInventory(int weeklyInventory) {
        this.weeklyInventory = weeklyInventory;
    }

    public void setWeeklyRestrictInitValue(int weeklyRestrictInitValue) {
        this.weeklyRestrictInitValue = weeklyRestrictInitValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.specOptionSignature);
        parcel.writeString(this.id);
        parcel.writeDouble(this.marketPrice);
        parcel.writeString(this.skuAttr2);
        parcel.writeString(this.skuAttr1);
        parcel.writeString(this.itemQuantity);
        parcel.writeDouble(this.shopPrice);
        parcel.writeInt(this.status);
        parcel.writeInt(this.inventory);
        parcel.writeString(this.deliveryActions);
        parcel.writeInt(this.spuId);
        parcel.writeString(this.skuName);
        parcel.writeString(this.skuDescription);
        parcel.writeString(this.skuIcon);
        parcel.writeInt(this.loyaltyPoints);
        parcel.writeString(this.skuId);
        // writeList stores each BMAdsModel with Parcel's generic value encoding, which the reader
        // restores using BMAdsModel's class loader.
        parcel.writeList(this.scrollImgs);
        // Each flag goes out as one byte: true becomes 1 and false becomes 0.
        parcel.writeByte(this.isVirtual ? (byte) 1 : (byte) 0);
        parcel.writeString(this.redirectUrl);
        parcel.writeInt(this.weeklyInventory);
        parcel.writeInt(this.weeklyRestrictInitValue);
        parcel.writeByte(this.hasWeeklyRestrict ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isLottery ? (byte) 1 : (byte) 0);
    }

    public GoodsModel(Parcel parcel) {
        // Must mirror writeToParcel field by field, including skuAttr2 before skuAttr1 and the
        // three flag bytes at their exact positions.
        this.specOptionSignature = parcel.readString();
        this.id = parcel.readString();
        this.marketPrice = parcel.readDouble();
        this.skuAttr2 = parcel.readString();
        this.skuAttr1 = parcel.readString();
        this.itemQuantity = parcel.readString();
        this.shopPrice = parcel.readDouble();
        this.status = parcel.readInt();
        this.inventory = parcel.readInt();
        this.deliveryActions = parcel.readString();
        this.spuId = parcel.readInt();
        this.skuName = parcel.readString();
        this.skuDescription = parcel.readString();
        this.skuIcon = parcel.readString();
        this.loyaltyPoints = parcel.readInt();
        this.skuId = parcel.readString();
        // A fresh ArrayList is created because readList fills a list passed to it rather than
        // returning one; as a result scrollImgs is a non-null list once this constructor returns.
        this.scrollImgs = new ArrayList<BMAdsModel>();
        parcel.readList(this.scrollImgs, BMAdsModel.class.getClassLoader());
        // Any nonzero byte reads as true, so 1 becomes true and 0 becomes false, matching the
        // writer.
        this.isVirtual = parcel.readByte() != 0;
        this.redirectUrl=parcel.readString();
        this.weeklyInventory=parcel.readInt();
        this.weeklyRestrictInitValue=parcel.readInt();
        this.hasWeeklyRestrict=parcel.readByte()!=0;
        this.isLottery=parcel.readByte()!=0;
    }

    /**
     * Android reads this static CREATOR field to rebuild GoodsModel objects from a Parcel;
     * createFromParcel hands the Parcel to the Parcel constructor.
     */
    public static final Creator<GoodsModel> CREATOR = new Creator<GoodsModel>() {
        @Override
        public GoodsModel createFromParcel(Parcel parcel) {
            return new GoodsModel(parcel);
        }

        @Override
        public GoodsModel[] newArray(int i) {
            return new GoodsModel[i];
        }
    };
}
