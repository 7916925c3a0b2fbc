/*
 * Carries a team's fund figures and four player and sponsor lists between Android components by
 * way of a Parcel. writeToParcel flattens the fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two methods
 * share one unnamed layout. The getters hand back the stored list objects themselves, so a caller
 * that edits a returned list edits this model. Nothing here computes or checks the totals; the
 * amounts and counts hold only what a setter or the Parcel put in.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

/**
 * Parcelable holder for a team's account view. All of its state is parcelled, so a copy
 * passed through a Parcel carries the same values as the original.
 */
public class BMTeamAccountUserModel implements Parcelable {
    private double balance;//资金余额
    private double otherAmount;//其他赞助累计
    private double sponsorAmount;//商业赞助累计
    private int otherCount;//其他赞助数量
    private int sponsorCount;//商业赞助数量
    /**
     * Written with writeParcelable, so what is carried for the team is whatever BMTeamInfoModel's
     * own writeToParcel emits.
     */
    private BMTeamInfoModel team;
    private List<BMSponsor> sponsorList;
    private List<BMPlayerInfoModel> userList;
    private List<BMPlayerInfoModel> playerList;
    private List<BMSponsor> otherList;

    public double getBalance() {
        return balance;
    }

    public double getOtherAmount() {
        return otherAmount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public List<BMSponsor> getOtherList() {
        return otherList;
    }

    public List<BMPlayerInfoModel> getPlayerList() {
        return playerList;
    }

    public double getSponsorAmount() {
        return sponsorAmount;
    }

    public int getSponsorCount() {
        return sponsorCount;
    }

    public List<BMSponsor> getSponsorList() {
        return sponsorList;
    }

    public BMTeamInfoModel getTeam() {
        return team;
    }

    public List<BMPlayerInfoModel> getUserList() {
        return userList;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setOtherAmount(double otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
    }

    public void setOtherList(List<BMSponsor> otherList) {
        this.otherList = otherList;
    }

    public void setPlayerList(List<BMPlayerInfoModel> playerList) {
        this.playerList = playerList;
    }

    public void setSponsorAmount(double sponsorAmount) {
        this.sponsorAmount = sponsorAmount;
    }

    public void setSponsorCount(int sponsorCount) {
        this.sponsorCount = sponsorCount;
    }

    public void setSponsorList(List<BMSponsor> sponsorList) {
        this.sponsorList = sponsorList;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public void setUserList(List<BMPlayerInfoModel> userList) {
        this.userList = userList;
    }

    public BMTeamAccountUserModel() {
    }

    /**
     * 0 means no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes balance, the amounts, counts, team and the four lists. The order here must match
     * the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.balance);
        dest.writeDouble(this.otherAmount);
        dest.writeDouble(this.sponsorAmount);
        dest.writeInt(this.otherCount);
        dest.writeInt(this.sponsorCount);
        dest.writeParcelable(this.team, flags);
        dest.writeTypedList(this.sponsorList);
        dest.writeTypedList(this.userList);
        dest.writeTypedList(this.playerList);
        dest.writeTypedList(this.otherList);
    }

    /**
     * Parcel values carry no names, so a mismatch with writeToParcel goes undetected: swapping
     * otherAmount and sponsorAmount on one side only would still read two doubles and silently
     * exchange the values.
     */
    public BMTeamAccountUserModel(Parcel in) {
        this.balance = in.readDouble();
        this.otherAmount = in.readDouble();
        this.sponsorAmount = in.readDouble();
        this.otherCount = in.readInt();
        this.sponsorCount = in.readInt();
        this.team = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        // A list written as null comes back null, and an empty list comes back as an empty
        // ArrayList, so callers of getSponsorList must still handle null.
        this.sponsorList = in.createTypedArrayList(BMSponsor.CREATOR);
        // userList and playerList share the BMPlayerInfoModel element type, so reading them in the
        // wrong order would compile and run but put each list into the other field.
        this.userList = in.createTypedArrayList(BMPlayerInfoModel.CREATOR);
        this.playerList = in.createTypedArrayList(BMPlayerInfoModel.CREATOR);
        this.otherList = in.createTypedArrayList(BMSponsor.CREATOR);
    }

    /**
     * Android finds this static field by name when rebuilding the object from a Parcel, so it must
     * stay public static final and named CREATOR.
     */
    public static final Creator<BMTeamAccountUserModel> CREATOR = new Creator<BMTeamAccountUserModel>() {
        @Override
        public BMTeamAccountUserModel createFromParcel(Parcel source) {
            return new BMTeamAccountUserModel(source);
        }

        @Override
        public BMTeamAccountUserModel[] newArray(int size) {
            return new BMTeamAccountUserModel[size];
        }
    };
}
