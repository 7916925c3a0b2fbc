/*
 * Represents one market entry with its author, team, media, counts and flags, and lets Android
 * pass it between components as a Parcelable. The SerializedName annotation maps the JSON key
 * "public" onto myPublic for Gson binding. writeToParcel and the Parcel constructor form a pair:
 * the first writes every field in a fixed order and the second reads them back in that same order,
 * while CREATOR is the entry point Android calls to rebuild instances. Apart from getFavorCity,
 * every accessor reads or assigns one field directly.
 */
package cn.solnoto.banma.activity.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMUser;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Parcelable obliges the class to supply describeContents, writeToParcel and a public
 * static CREATOR; teamInfo, userInfo, game and the elements of image and topics must themselves be
 * Parcelable for those writes to compile.
 */
public class BMMarketItemModel implements Parcelable {
    private String position;
    /**
     * establishedDate is an int, unlike the string createDate and updateDate; this class does not
     * define how it encodes a date.
     */
    private int establishedDate;
    private String tag;
    private String contactNumber;
    private String favorArea;
    private String favorCity;
    private String type;
    private String sportAge;
    private String teamId;
    private String needStrengthenPosition;
    private String id;
    private String title;
    private BMTeamInfoModel teamInfo;
    private String description;
    private String userId;
    private BMUser userInfo;
    /**
     * image and topics are lists written with writeTypedList and rebuilt with
     * createTypedArrayList, which yields a new ArrayList, or null when a null list was written.
     */
    private ArrayList<BMTeamPhotoModel> image;
    private String createDate;
    private int status;
    private String updateDate;
    private String createUser;
    private String updateUser;
    private int likeCount;
    private int commentCount;
    private String subjectId;
    private String summary;
    private String content;
    private String videoPath;
    private String videoPoster;
    private String forumCategoryId;
    private int pvCount;
    private String objType;
    private List<BMUser> topics;
    private BMGameInfoModel game;
    private boolean alreadyLike;
    private String sportType;
    /**
     * public is a Java keyword and cannot be a field name, so this annotation binds the JSON key
     * "public" to myPublic; renaming the field is harmless, but changing the annotation value
     * breaks the mapping.
     */
    @SerializedName("public")
    private int myPublic;
    private int relationTeam;

    /**
     * Returns 0 because no file descriptors are written into the parcel; Android uses this mask
     * only to flag such special contents.
     */
    public int describeContents() {
        return 0;
    }


    public int getCommentCount() {
        return commentCount;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDescription() {
        return description;
    }

    public int getEstablishedDate() {
        return establishedDate;
    }

    public String getFavorArea() {
        return favorArea;
    }

    /**
     * Removes every "|" from the value; the stored field still has them. Returns null when
     * favorCity is null.
     */
    public String getFavorCity() {
        return favorCity == null ? null : favorCity.replace("|", "");
    }

    public String getForumCategoryId() {
        return forumCategoryId;
    }

    public BMGameInfoModel getGame() {
        return game;
    }

    public String getId() {
        return id;
    }

    public ArrayList<BMTeamPhotoModel> getImage() {
        return image;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getMyPublic() {
        return myPublic;
    }

    public String getNeedStrengthenPosition() {
        return needStrengthenPosition;
    }

    public String getObjType() {
        return objType;
    }

    /**
     * Reads personal, which is declared further down after the setters; Java lets members refer to
     * a field declared later in the class.
     */
    public int getPersonal() {
        return personal;
    }

    public String getPosition() {
        return position;
    }

    public int getPvCount() {
        return pvCount;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public String getSportAge() {
        return sportAge;
    }

    public String getSportType() {
        return sportType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getTeamId() {
        return teamId;
    }

    public BMTeamInfoModel getTeamInfo() {
        return teamInfo;
    }

    public String getTitle() {
        return title;
    }

    public List<BMUser> getTopics() {
        return topics;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUserId() {
        return userId;
    }

    public BMUser getUserInfo() {
        return userInfo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public boolean isAlreadyLike() {
        return alreadyLike;
    }

    public void setAlreadyLike(boolean alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEstablishedDate(int establishedDate) {
        this.establishedDate = establishedDate;
    }

    public void setFavorArea(String favorArea) {
        this.favorArea = favorArea;
    }

    /**
     * Stores the value untouched, pipes included; only getFavorCity strips them, so "a|b" set here
     * reads back as "ab" yet is parcelled as "a|b".
     */
    public void setFavorCity(String favorCity) {
        this.favorCity = favorCity;
    }

    public void setForumCategoryId(String forumCategoryId) {
        this.forumCategoryId = forumCategoryId;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(ArrayList<BMTeamPhotoModel> image) {
        this.image = image;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMyPublic(int myPublic) {
        this.myPublic = myPublic;
    }

    public void setNeedStrengthenPosition(String needStrengthenPosition) {
        this.needStrengthenPosition = needStrengthenPosition;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public void setSportAge(String sportAge) {
        this.sportAge = sportAge;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamInfo(BMTeamInfoModel teamInfo) {
        this.teamInfo = teamInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopics(List<BMUser> topics) {
        this.topics = topics;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(BMUser userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    /**
     * personal is declared last and is also written and read last; its place among the
     * declarations has no effect on the parcel, whose order is fixed only by the write and read
     * calls.
     */
    private int personal;


    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray to allocate arrays of this type; the field must be public static and named CREATOR.
     */
    public static final Creator<BMMarketItemModel> CREATOR = new Creator<BMMarketItemModel>() {
        public BMMarketItemModel createFromParcel(Parcel p) {
            return new BMMarketItemModel(p);
        }

        public BMMarketItemModel[] newArray(int size) {
            return new BMMarketItemModel[size];
        }
    };

    /**
     * Writes each of the 39 fields once, in declaration order with personal last; a Parcel carries
     * no field names, so the Parcel constructor must read the same types in the same sequence.
     * Adding a field means one write here and the matching read at the same position there;
     * swapping only the myPublic and relationTeam writes, for example, would make each come back
     * holding the other's value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.position);
        dest.writeInt(this.establishedDate);
        dest.writeString(this.tag);
        dest.writeString(this.contactNumber);
        dest.writeString(this.favorArea);
        dest.writeString(this.favorCity);
        dest.writeString(this.type);
        dest.writeString(this.sportAge);
        dest.writeString(this.teamId);
        dest.writeString(this.needStrengthenPosition);
        dest.writeString(this.id);
        dest.writeString(this.title);
        // writeParcelable records the object's class name before its contents so the reader can
        // find the matching CREATOR; a null teamInfo, userInfo or game is written as null and read
        // back as null.
        dest.writeParcelable(this.teamInfo, flags);
        dest.writeString(this.description);
        dest.writeString(this.userId);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeTypedList(image);
        dest.writeString(this.createDate);
        dest.writeInt(this.status);
        dest.writeString(this.updateDate);
        dest.writeString(this.createUser);
        dest.writeString(this.updateUser);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.subjectId);
        dest.writeString(this.summary);
        dest.writeString(this.content);
        dest.writeString(this.videoPath);
        dest.writeString(this.videoPoster);
        dest.writeString(this.forumCategoryId);
        dest.writeInt(this.pvCount);
        dest.writeString(this.objType);
        dest.writeTypedList(topics);
        dest.writeParcelable(this.game, flags);
        // alreadyLike is encoded as one byte, 1 for true and 0 for false.
        dest.writeByte(this.alreadyLike ? (byte) 1 : (byte) 0);
        dest.writeString(this.sportType);
        dest.writeInt(this.myPublic);
        dest.writeInt(this.relationTeam);
        dest.writeInt(this.personal);
    }

    /**
     * Leaves every field at its Java default, letting callers build an empty instance and fill it
     * through setters.
     */
    public BMMarketItemModel() {

    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, reading fields in exactly the
     * order they were written; CREATOR.createFromParcel reaches it, and it is public as well.
     */
    public BMMarketItemModel(Parcel in) {
        this.position = in.readString();
        this.establishedDate = in.readInt();
        this.tag = in.readString();
        this.contactNumber = in.readString();
        this.favorArea = in.readString();
        this.favorCity = in.readString();
        this.type = in.readString();
        this.sportAge = in.readString();
        this.teamId = in.readString();
        this.needStrengthenPosition = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        // readParcelable is given the class loader of the expected type so it can resolve the
        // class name that writeParcelable stored.
        this.teamInfo = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        this.description = in.readString();
        this.userId = in.readString();
        this.userInfo = in.readParcelable(BMUser.class.getClassLoader());
        // createTypedArrayList builds each element with the element type's CREATOR, so image and
        // topics come back as fresh lists, not the ones originally set.
        this.image = in.createTypedArrayList(BMTeamPhotoModel.CREATOR);
        this.createDate = in.readString();
        this.status = in.readInt();
        this.updateDate = in.readString();
        this.createUser = in.readString();
        this.updateUser = in.readString();
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.subjectId = in.readString();
        this.summary = in.readString();
        this.content = in.readString();
        this.videoPath = in.readString();
        this.videoPoster = in.readString();
        this.forumCategoryId = in.readString();
        this.pvCount = in.readInt();
        this.objType = in.readString();
        this.topics = in.createTypedArrayList(BMUser.CREATOR);
        this.game = in.readParcelable(BMGameInfoModel.class.getClassLoader());
        // Decodes with != 0, so only the 0 written for false reads back as false.
        this.alreadyLike = in.readByte() != 0;
        this.sportType = in.readString();
        this.myPublic = in.readInt();
        this.relationTeam = in.readInt();
        this.personal = in.readInt();
    }
}
