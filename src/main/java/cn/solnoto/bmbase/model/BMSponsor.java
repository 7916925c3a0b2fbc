/*
 * Holds one sponsor record (logo image, content and title texts, amount, income, ids, sequence,
 * type and a checked flag) as a mutable bean that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor must walk the fields in the same order,
 * because a Parcel stores values by position and not by name. CREATOR hands that constructor to
 * the Parcelable framework. An instance built with the no-arg constructor starts with Java
 * defaults: null strings, zero numbers and false.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMSponsor implements Parcelable {
    private String logoImg;
    private String id;
    private String content;
    private String title;
    private double amount;
    private double inCome;
    private String name;
    private String sponsorId;
    private int seq;
    private int type;
    private boolean isChecked;

    public BMSponsor() {}

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Widens an int to double and stores it, so a call with an int argument picks this overload
     * and ends with the same value as the double setter.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getInCome() {
        return inCome;
    }

    public void setInCome(double inCome) {
        this.inCome = inCome;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns 0 because no field here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is id, content, title, seq, logoImg, isChecked, amount, inCome, sponsorId,
        // name, type, which is not the declaration order; the Parcel constructor must read this
        // exact list, so a field added or moved here must change there in step.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeInt(this.seq);
        dest.writeString(this.logoImg);
        // The boolean goes out as one byte, 1 for true and 0 for false, and the constructor turns
        // it back with != 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.inCome);
        dest.writeString(this.sponsorId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    /**
     * Reads values in the order writeToParcel wrote them; a skipped or swapped read would shift
     * every later field onto the wrong value.
     */
    public BMSponsor(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.seq = in.readInt();
        this.logoImg = in.readString();
        this.isChecked = in.readByte() != 0;
        this.amount = in.readDouble();
        this.inCome = in.readDouble();
        this.sponsorId = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
    }

    /**
     * Static factory the Parcelable framework looks up to rebuild single BMSponsor objects and
     * arrays of them.
     */
    public static final Parcelable.Creator<BMSponsor> CREATOR = new Parcelable.Creator<BMSponsor>() {
        @Override
        public BMSponsor createFromParcel(Parcel source) {
            return new BMSponsor(source);
        }

        @Override
        public BMSponsor[] newArray(int size) {
            return new BMSponsor[size];
        }
    };
}
