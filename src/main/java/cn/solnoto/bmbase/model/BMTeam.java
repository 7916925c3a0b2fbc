/*
 * Describes a team and parcels itself on top of the fields handled by BMBaseData. It holds the
 * leader, contact, location, area, creator, name, badge, signature, status and the user relation.
 * Each parcel path first lets the superclass read or write its own part, then handles this class's
 * fields in one fixed order. writeToParcel, readFromParcel and the Parcel constructor must all
 * keep that order. readFromParcel refills an existing object, while the constructor, reached
 * through CREATOR, builds a new one.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMTeam extends BMBaseData {

    private String id;
    private String areaId;
    private String teamLeaderId; // 队长ID
    private String summary;
    private String contactNumber;// 联系电话
    private String teamLeaderName; //队长名字
    private String location;
    private String createUserName;
    private String createUser;
    private String name;
    private String badge;
    private String createDate;
    private String contactPerson; // 联系人
    private String signature;
    // relation车队和用户之间的关系
    private int relation = -2;
    private int status;

    public BMTeam() {
    }

    /**
     * Returns 0, so no file descriptors are reported as held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public String getBadge() {
        return this.badge;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public String getContactPerson() {
        return this.contactPerson;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getCreateUser() {
        return this.createUser;
    }

    public String getCreateUserName() {
        return this.createUserName;
    }

    public String getId() {
        return this.id;
    }

    public String getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public int getRelation() {
        return relation;
    }

    public String getSignature() {
        return this.signature;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTeamLeaderId() {
        return this.teamLeaderId;
    }

    public String getTeamLeaderName() {
        return this.teamLeaderName;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // The base class part comes first on the wire, so it must be read before any of these
        // fields or every later value would be misaligned.
        super.readFromParcel(parcel);
        this.id = parcel.readString();
        this.teamLeaderId = parcel.readString();
        this.summary = parcel.readString();
        this.contactNumber = parcel.readString();
        this.teamLeaderName = parcel.readString();
        this.location = parcel.readString();
        // areaId is read after location, not in declaration order; what must match is its position
        // in writeToParcel, which uses the same slot.
        this.areaId = parcel.readString();
        this.createUserName = parcel.readString();
        this.createUser = parcel.readString();
        this.name = parcel.readString();
        this.badge = parcel.readString();
        this.createDate = parcel.readString();
        this.contactPerson = parcel.readString();
        this.signature = parcel.readString();
        // The two ints close the record, after all fourteen strings.
        this.relation = parcel.readInt();
        this.status = parcel.readInt();
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTeamLeaderId(String teamLeaderId) {
        this.teamLeaderId = teamLeaderId;
    }

    public void setTeamLeaderName(String teamLeaderName) {
        this.teamLeaderName = teamLeaderName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the superclass part before this class's fields, mirroring the order
        // readFromParcel and the Parcel constructor expect.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.id);
        parcel.writeString(this.teamLeaderId);
        parcel.writeString(this.summary);
        parcel.writeString(this.contactNumber);
        parcel.writeString(this.teamLeaderName);
        parcel.writeString(this.location);
        parcel.writeString(this.areaId);
        parcel.writeString(this.createUserName);
        parcel.writeString(this.createUser);
        parcel.writeString(this.name);
        parcel.writeString(this.badge);
        parcel.writeString(this.createDate);
        parcel.writeString(this.contactPerson);
        parcel.writeString(this.signature);
        parcel.writeInt(this.relation);
        parcel.writeInt(this.status);
    }

    /**
     * The framework uses this to rebuild BMTeam objects through the Parcel constructor;
     * readFromParcel is not involved in that path.
     */
    public static final Parcelable.Creator<BMTeam> CREATOR = new Parcelable.Creator<BMTeam>() {
        @Override
        public BMTeam createFromParcel(Parcel parcel) {
            return new BMTeam(parcel);
        }

        @Override
        public BMTeam[] newArray(int size) {
            return new BMTeam[size];
        }
    };

    public BMTeam(Parcel parcel) {
        // super(parcel) consumes the base class fields first; the reads below repeat
        // readFromParcel's sequence, so a change to one must be copied to the other.
        super(parcel);
        this.id = parcel.readString();
        this.teamLeaderId = parcel.readString();
        this.summary = parcel.readString();
        this.contactNumber = parcel.readString();
        this.teamLeaderName = parcel.readString();
        this.location = parcel.readString();
        this.areaId = parcel.readString();
        this.createUserName = parcel.readString();
        this.createUser = parcel.readString();
        this.name = parcel.readString();
        this.badge = parcel.readString();
        this.createDate = parcel.readString();
        this.contactPerson = parcel.readString();
        this.signature = parcel.readString();
        this.relation = parcel.readInt();
        this.status = parcel.readInt();
    }
}
