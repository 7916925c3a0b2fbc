/*
 * Carries one advertising record: string metadata such as title, URLs and dates, two int fields,
 * six single BMAdInfoModel slots and a banner list of them. It implements Parcelable, so an
 * instance can cross a Parcel. writeToParcel writes every field in a fixed sequence, and both the
 * Parcel constructor and readFromParcel read that same sequence back. CREATOR rebuilds instances
 * by delegating to the Parcel constructor. The rest is getters and setters with no checks.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMAdsModel implements Parcelable {
    private String aoId;
    private String createDate;
    private String createUser;
    private String endDate;
    private String beginDate;
    private String url;
    private String id;
    private String updateDate;
    private String updateUser;
    /**
     * status and seq are the only primitive fields, so on a fresh instance they hold 0 until set,
     * while every reference field starts as null.
     */
    private int status;
    private String imgUrl;
    private String title;
    private String type;

    private int seq;
    private String position;

    private String poster;
    private String linkId;

    /**
     * The slot getters and setters store and return the reference itself, with no copy and no null
     * check.
     */
    public BMAdInfoModel getPop() {
        return this.pop;
    }

    public BMAdInfoModel getRowOneColumnOne() {
        return this.rowOneColumnOne;
    }

    public BMAdInfoModel getRowOneColumnTwo() {
        return this.rowOneColumnTwo;
    }

    public BMAdInfoModel getRowThree() {
        return this.rowThree;
    }

    public BMAdInfoModel getRowTwo() {
        return this.rowTwo;
    }

    public BMAdInfoModel getRowZero() {
        return this.rowZero;
    }

    public void setPop(BMAdInfoModel pop) {
        this.pop = pop;
    }

    public void setRowOneColumnOne(BMAdInfoModel rowOneColumnOne) {
        this.rowOneColumnOne = rowOneColumnOne;
    }

    public void setRowOneColumnTwo(BMAdInfoModel rowOneColumnTwo) {
        this.rowOneColumnTwo = rowOneColumnTwo;
    }

    public void setRowThree(BMAdInfoModel rowThree) {
        this.rowThree = rowThree;
    }

    public void setRowTwo(BMAdInfoModel rowTwo) {
        this.rowTwo = rowTwo;
    }

    public void setRowZero(BMAdInfoModel rowZero) {
        this.rowZero = rowZero;
    }

    /**
     * Each slot is written as its own Parcelable entry, so BMAdInfoModel has to implement
     * Parcelable and expose a CREATOR for this class to compile.
     */
    private BMAdInfoModel rowZero;
    private BMAdInfoModel rowOneColumnOne;
    private BMAdInfoModel rowOneColumnTwo;
    private BMAdInfoModel rowTwo;
    private BMAdInfoModel rowThree;
    private BMAdInfoModel pop;

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * The banner list travels last in the Parcel, after the six slots.
     */
    private List<BMAdInfoModel> banner;

    public String getAoId() {
        return aoId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public int getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getSeq() {
        return seq;
    }

    public String getPosition() {
        return position;
    }

    public String getPoster() {
        return poster;
    }

    public List<BMAdInfoModel> getBanner() {
        return banner;
    }

    public void setAoId(String aoId) {
        this.aoId = aoId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setBanner(List<BMAdInfoModel> banner) {
        this.banner = banner;
    }



    @Override
    public int describeContents() {
        // Returning 0 reports no special contents such as file descriptors.
        return 0;
    }

    /**
     * The Parcel stores no field names, so readers match values by position alone; swapping two
     * writeString calls would silently move one field's value into another.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status goes first and seq sits between poster and createDate; their int reads must stay
        // at those exact positions or every read after them is misaligned.
        dest.writeInt(this.status);
        dest.writeString(this.position);
        dest.writeString(this.endDate);
        dest.writeString(this.aoId);
        dest.writeString(this.type);
        dest.writeString(this.beginDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.linkId);
        dest.writeString(this.createUser);
        dest.writeString(this.poster);
        dest.writeInt(this.seq);
        dest.writeString(this.createDate);
        dest.writeString(this.updateUser);
        dest.writeString(this.imgUrl);
        // writeParcelable records a null slot as null, so an absent slot comes back as null from
        // readParcelable instead of failing.
        dest.writeParcelable(this.rowZero, flags);
        dest.writeParcelable(this.rowOneColumnOne, flags);
        dest.writeParcelable(this.rowOneColumnTwo, flags);
        dest.writeParcelable(this.rowTwo, flags);
        dest.writeParcelable(this.rowThree, flags);
        dest.writeParcelable(this.pop, flags);
        // writeTypedList writes the element count and then each element: a banner of two entries
        // becomes the count 2 followed by both entries, and a null list is written as -1.
        dest.writeTypedList(this.banner);
    }

    /**
     * Reads the fields in the same order as {@link #writeToParcel(Parcel, int)} writes them.
     */
    public void readFromParcel(Parcel in) {
        // This overwrites an existing instance in place, so the Parcel must be positioned at the
        // start of data written by writeToParcel.
        this.status = in.readInt();
        this.position = in.readString();
        this.endDate = in.readString();
        this.aoId = in.readString();
        this.type = in.readString();
        this.beginDate = in.readString();
        this.updateDate = in.readString();
        this.url = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.linkId = in.readString();
        this.createUser = in.readString();
        this.poster = in.readString();
        this.seq = in.readInt();
        this.createDate = in.readString();
        this.updateUser = in.readString();
        this.imgUrl = in.readString();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored; BMAdInfoModel's own loader is passed so that type can be found.
        this.rowZero = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowOneColumnOne = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowOneColumnTwo = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowTwo = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowThree = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.pop = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        // Reads the count written by writeTypedList and builds a new ArrayList through
        // BMAdInfoModel.CREATOR, or yields null for the -1 marker.
        this.banner = in.createTypedArrayList(BMAdInfoModel.CREATOR);
    }

    public BMAdsModel() {
    }

    /**
     * Reads the same sequence as readFromParcel, so any change to the write order has to be made
     * here, in readFromParcel and in writeToParcel together.
     */
    public BMAdsModel(Parcel in) {
        this.status = in.readInt();
        this.position = in.readString();
        this.endDate = in.readString();
        this.aoId = in.readString();
        this.type = in.readString();
        this.beginDate = in.readString();
        this.updateDate = in.readString();
        this.url = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.linkId = in.readString();
        this.createUser = in.readString();
        this.poster = in.readString();
        this.seq = in.readInt();
        this.createDate = in.readString();
        this.updateUser = in.readString();
        this.imgUrl = in.readString();
        this.rowZero = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowOneColumnOne = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowOneColumnTwo = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowTwo = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.rowThree = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.pop = in.readParcelable(BMAdInfoModel.class.getClassLoader());
        this.banner = in.createTypedArrayList(BMAdInfoModel.CREATOR);
    }

    /**
     * Android calls this to rebuild BMAdsModel instances, and arrays of them, when they are read
     * from a Parcel.
     */
    public static final Creator<BMAdsModel> CREATOR = new Creator<BMAdsModel>() {
        @Override
        public BMAdsModel createFromParcel(Parcel source) {
            return new BMAdsModel(source);
        }

        @Override
        public BMAdsModel[] newArray(int size) {
            // Returns an array of the given size whose entries are all null, for the caller to
            // fill.
            return new BMAdsModel[size];
        }
    };
}
