/*
 * Advertisement entry that can travel between Android components as a Parcelable. writeToParcel
 * writes adId, adObjId, width, objType, poster, url and then height. The Parcel constructor and
 * readFromParcel both read them back in exactly that order. Adding or moving a field means
 * changing all three together, or values land in the wrong fields.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMAdInfoModel implements Parcelable {

    private int adId;
    private int adObjId;
    private int width;
    private int height;
    private String objType;// 广告的类型
    private String poster;
    private String url;

    public BMAdInfoModel() {

    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(adId);
        parcel.writeInt(adObjId);
        parcel.writeInt(width);
        parcel.writeString(objType);
        parcel.writeString(poster);
        parcel.writeString(url);
        // Height is written last, after the strings rather than next to width, and both readers
        // depend on that position.
        parcel.writeInt(height);
    }


    /**
     * Rebuilds objects through the Parcel constructor; newArray allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<BMAdInfoModel> CREATOR = new Creator<BMAdInfoModel>() {
        @Override
        public BMAdInfoModel createFromParcel(Parcel parcel) {

            return new BMAdInfoModel(parcel);
        }

        @Override
        public BMAdInfoModel[] newArray(int i) {
            return new BMAdInfoModel[i];
        }
    };

    public BMAdInfoModel(Parcel in) {
        adId = in.readInt();
        adObjId = in.readInt();
        width = in.readInt();
        objType = in.readString();
        poster = in.readString();
        url = in.readString();
        height = in.readInt();
    }

    /**
     * Refills an existing instance from a parcel in the same order as the Parcel constructor,
     * overwriting every field.
     */
    public void readFromParcel(Parcel in) {
        adId = in.readInt();
        adObjId = in.readInt();
        width = in.readInt();
        objType = in.readString();
        poster = in.readString();
        url = in.readString();
        height = in.readInt();
    }

    public int getAdId() {
        return adId;
    }

    public int getAdObjId() {
        return adObjId;
    }

    public int getHeight() {
        return height;
    }

    public String getObjType() {
        return objType;
    }

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdObjId(int adObjId) {
        this.adObjId = adObjId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
