/*
 * Carries one feed entry, with its ids, text, dates, counts, poster, game, tagged users, photos
 * and video, and can be moved between Android components as a Parcelable. Gson can fill it from
 * JSON through the field names, with one field renamed by annotation. Moving it across a Parcel
 * runs writeToParcel on one side and the Parcel constructor, through CREATOR, on the other. Both
 * walk the same fixed sequence of fields, and that sequence is not the order the fields are
 * declared in. Any field that is added, removed or reordered must be changed in both methods in
 * the same position.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMUser;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BMFeedModel implements Parcelable {
    /**
     * Android uses this to rebuild instances: createFromParcel hands the Parcel to the Parcel
     * constructor, and newArray sizes typed arrays.
     */
    public static final Creator<BMFeedModel> CREATOR = new Creator<BMFeedModel>() {
        public BMFeedModel createFromParcel(Parcel source) {
            return new BMFeedModel(source);
        }

        public BMFeedModel[] newArray(int size) {
            return new BMFeedModel[size];
        }
    };
    private int album;
    private boolean alreadyLike;
    private String avatar;
    private String beginDate;
    private int commentCount;
    private String createDate;
    private String createUser;
    private String description;
    private String endDate;
    private BMGameInfoModel game;
    private String id;
    private ArrayList<BMTeamPhotoModel> image;
    private int likeCount;
    private String location;
    /**
     * "public" is a Java keyword and cannot be a field name, so the annotation lets Gson map the
     * JSON key "public" onto this field.
     */
    @SerializedName("public")
    private int myPublic;
    private String name;
    private String objId;
    private String objType;
    private int personal;
    private String tag;
    private String teamId;
    private List<BMUser> topics;
    private String type;
    private BMUser userInfo;
    private String venueName;
    private String videoPath;
    private String videoPoster;

    public BMFeedModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A read that is out of
     * step takes the wrong bytes for every field after it, with no error raised.
     */
    public BMFeedModel(Parcel in) {
        this.id = in.readString();
        this.likeCount = in.readInt();
        this.location = in.readString();
        this.commentCount = in.readInt();
        this.type = in.readString();
        this.beginDate = in.readString();
        this.teamId = in.readString();
        this.createUser = in.readString();
        this.objType = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.objId = in.readString();
        this.createDate = in.readString();
        // The class loader of BMUser lets the nested parcelable be found. A null userInfo written
        // by writeParcelable is read back as null.
        this.userInfo = (BMUser) in.readParcelable(BMUser.class.getClassLoader());
        this.venueName = in.readString();
        this.videoPath = in.readString();
        this.videoPoster = in.readString();
        // The boolean was stored as one byte, 1 or 0, so any non-zero byte is read back as true.
        this.alreadyLike = in.readByte() != (byte) 0;
        this.game = (BMGameInfoModel) in.readParcelable(BMGameInfoModel.class.getClassLoader());
        // This reads the list that writeTypedList wrote in the same position, using BMUser.CREATOR
        // for each element. A null list written there comes back as null, not as an empty list.
        this.topics = in.createTypedArrayList(BMUser.CREATOR);
        this.endDate = in.readString();
        this.myPublic = in.readInt();
        this.avatar = in.readString();
        this.tag = in.readString();
        this.album = in.readInt();
        this.personal = in.readInt();
        // This is the last read and matches the last write. It returns an ArrayList, which is the
        // declared type of the image field.
        this.image = in.createTypedArrayList(BMTeamPhotoModel.CREATOR);
    }

    public int getAlbum() {
        return this.album;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getCreateUser() {
        return this.createUser;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public BMGameInfoModel getGame() {
        return this.game;
    }

    public String getId() {
        return this.id;
    }

    public ArrayList<BMTeamPhotoModel> getImage() {
        return this.image;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getLocation() {
        return this.location;
    }

    public int getMyPublic() {
        return this.myPublic;
    }

    public String getName() {
        return this.name;
    }

    public String getObjId() {
        return this.objId;
    }

    public String getObjType() {
        return this.objType;
    }

    public int getPersonal() {
        return this.personal;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public List<BMUser> getTopics() {
        return this.topics;
    }

    public String getType() {
        return this.type;
    }

    public BMUser getUserInfo() {
        return this.userInfo;
    }

    public String getVenueName() {
        return this.venueName;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public String getVideoPoster() {
        return this.videoPoster;
    }

    public boolean isAlreadyLike() {
        return this.alreadyLike;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public void setAlreadyLike(boolean alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMyPublic(int myPublic) {
        this.myPublic = myPublic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTopics(List<BMUser> topics) {
        this.topics = topics;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserInfo(BMUser userInfo) {
        this.userInfo = userInfo;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object that a Parcel
     * must treat apart.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the format that the Parcel constructor reads. It starts with
     * id, likeCount and location and ends with personal and image, and it must stay in step with
     * that constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.likeCount);
        dest.writeString(this.location);
        dest.writeInt(this.commentCount);
        dest.writeString(this.type);
        dest.writeString(this.beginDate);
        dest.writeString(this.teamId);
        dest.writeString(this.createUser);
        dest.writeString(this.objType);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.objId);
        dest.writeString(this.createDate);
        // The flags are passed on to each nested parcelable, so userInfo and game are written
        // under the same flags as this object.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.venueName);
        dest.writeString(this.videoPath);
        dest.writeString(this.videoPoster);
        // Parcel has no boolean write here, so true is stored as byte 1 and false as byte 0. For
        // example, alreadyLike true writes 1, and the constructor then reads 1 != 0 as true.
        dest.writeByte((byte) (this.alreadyLike ? 1 : 0));
        dest.writeParcelable(this.game, flags);
        dest.writeTypedList(this.topics);
        dest.writeString(this.endDate);
        dest.writeInt(this.myPublic);
        dest.writeString(this.avatar);
        dest.writeString(this.tag);
        dest.writeInt(this.album);
        dest.writeInt(this.personal);
        dest.writeTypedList(this.image);
    }
}
