/*
 * Holds one video record as a mutable bean and lets Android pass it between components by
 * flattening it into a Parcel. writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor reads them back in exactly that sequence, so the two lists must stay aligned field
 * for field and type for type. CREATOR is what the framework calls to rebuild an instance, and it
 * hands the parcel straight to that constructor. The nested game object travels as its own
 * Parcelable inside the same parcel.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields left unset keep Java defaults: null for strings and the nested game, 0 for ints, false
 * for booleans. No setter validates, trims or normalises its argument.
 */
public class BMVideoModel implements Parcelable {

    /**
     * Text values such as duration, the dates, gameClockSeconds and fileSize are held as raw
     * strings and never parsed in this class.
     */
    private String summary;
    /**
     * Counters are plain ints defaulting to 0, and their setters accept any int, negatives
     * included.
     */
    private int bookmarkCount;
    private int likeCount;
    private int status;
    private String tag;
    private String url;
    private String id;
    private String subTitle;
    private String duration;
    private String category;
    private String title;
    private String createUser;
    private String objType;
    private String videoId;
    private String name;
    private String poster;
    private int pvCount;
    private String objId;
    private int commentCount;
    private String updateDate;
    private String createDate;
    private String author;
    private String videoPoster;
    private int position;
    private int deletable;
    private String gameClockSeconds;
    private String fileSize;
    /**
     * In the parcel this becomes a single byte, 1 for true and 0 for false, and it is read back as
     * true for any non-zero byte.
     */
    private boolean alreadyBookmarked;
    private String tags;
    /**
     * Written with writeParcelable, so a null game is stored as a null entry and comes back as
     * null after unparcelling rather than causing an error.
     */
    private BMGameInfoModel game;
    private String teamId;
    /**
     * Like alreadyBookmarked, this travels as one byte. Its accessors are isCheck and setCheck,
     * not names built from the field.
     */
    private boolean isCheck;
    /**
     * The capitalised name is used as it stands by getMatchInfoTitle, setMatchInfoTitle,
     * writeToParcel and the Parcel constructor, so a rename has to touch all four.
     */
    private String MatchInfoTitle;
    private String videoPlayerName;
    private String videoPlayerNumber;
    private String describe;
    private String taskId;
    private String taskType;
    private String eventType;
    private int order;
    /**
     * height and width are parcelled as ints in that order, height first, and the constructor
     * reads them in the same order.
     */
    private int height;
    private int width;
    private String teamName;
    private String adIcon;
    private String titleShort;
    private String titleLong;
    private String shareTitle;
    private String type;

    /**
     * filePath is not written by writeToParcel or read by the Parcel constructor, so a copy
     * rebuilt from a parcel has it null whatever the sender held.
     */
    private String filePath;

    /**
     * Likewise outside the parcel layout: after a parcel round trip this is 0.
     */
    private int alreadyLike;

    /**
     * Leaves every field at its default, and callers fill values through the setters.
     */
    public BMVideoModel() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getAlreadyLike() {
        return alreadyLike;
    }

    public void setAlreadyLike(int alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDeletable() {
        return deletable;
    }

    public void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public String getGameClockSeconds() {
        return gameClockSeconds;
    }

    public void setGameClockSeconds(String gameClockSeconds) {
        this.gameClockSeconds = gameClockSeconds;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isAlreadyBookmarked() {
        return alreadyBookmarked;
    }

    public void setAlreadyBookmarked(boolean alreadyBookmarked) {
        this.alreadyBookmarked = alreadyBookmarked;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public BMGameInfoModel getGame() {
        return game;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Assigns the isCheck field directly; the parameter is named check, so no this qualifier is
     * needed.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getMatchInfoTitle() {
        return MatchInfoTitle;
    }

    public void setMatchInfoTitle(String matchInfoTitle) {
        MatchInfoTitle = matchInfoTitle;
    }

    public String getVideoPlayerName() {
        return videoPlayerName;
    }

    public void setVideoPlayerName(String videoPlayerName) {
        this.videoPlayerName = videoPlayerName;
    }

    public String getVideoPlayerNumber() {
        return videoPlayerNumber;
    }

    public void setVideoPlayerNumber(String videoPlayerNumber) {
        this.videoPlayerNumber = videoPlayerNumber;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getTitleShort() {
        return titleShort;
    }

    public void setTitleShort(String titleShort) {
        this.titleShort = titleShort;
    }

    public String getTitleLong() {
        return titleLong;
    }

    public void setTitleLong(String titleLong) {
        this.titleLong = titleLong;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the case this flag would
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: the constructor must read the same types in the same
        // order, or every later value lands in the wrong field.
        dest.writeString(this.summary);
        dest.writeInt(this.bookmarkCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.status);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeString(this.subTitle);
        dest.writeString(this.duration);
        dest.writeString(this.category);
        dest.writeString(this.title);
        dest.writeString(this.createUser);
        dest.writeString(this.objType);
        dest.writeString(this.videoId);
        dest.writeString(this.name);
        dest.writeString(this.poster);
        dest.writeInt(this.pvCount);
        dest.writeString(this.objId);
        dest.writeInt(this.commentCount);
        dest.writeString(this.updateDate);
        dest.writeString(this.createDate);
        dest.writeString(this.author);
        dest.writeString(this.videoPoster);
        dest.writeInt(this.position);
        dest.writeInt(this.deletable);
        dest.writeString(this.gameClockSeconds);
        dest.writeString(this.fileSize);
        // Boolean stored as a byte, true as 1 and false as 0.
        dest.writeByte(this.alreadyBookmarked ? (byte) 1 : (byte) 0);
        dest.writeString(this.tags);
        // flags are passed on so the nested object is written under the same context as this one.
        dest.writeParcelable(this.game, flags);
        dest.writeString(this.teamId);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.MatchInfoTitle);
        dest.writeString(this.videoPlayerName);
        dest.writeString(this.videoPlayerNumber);
        dest.writeString(this.describe);
        dest.writeString(this.taskId);
        dest.writeString(this.taskType);
        dest.writeString(this.eventType);
        dest.writeInt(this.order);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.teamName);
        dest.writeString(this.adIcon);
        dest.writeString(this.titleShort);
        dest.writeString(this.titleLong);
        dest.writeString(this.shareTitle);
        // type is the last value written, and it matches the last read in the constructor. Any new
        // parcelled field belongs at the same position in both lists.
        dest.writeString(this.type);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, reading each value in the
     * order it was written. CREATOR calls it on the receiving side.
     */
    public BMVideoModel(Parcel in) {
        this.summary = in.readString();
        this.bookmarkCount = in.readInt();
        this.likeCount = in.readInt();
        this.status = in.readInt();
        this.tag = in.readString();
        this.url = in.readString();
        this.id = in.readString();
        this.subTitle = in.readString();
        this.duration = in.readString();
        this.category = in.readString();
        this.title = in.readString();
        this.createUser = in.readString();
        this.objType = in.readString();
        this.videoId = in.readString();
        this.name = in.readString();
        this.poster = in.readString();
        this.pvCount = in.readInt();
        this.objId = in.readString();
        this.commentCount = in.readInt();
        this.updateDate = in.readString();
        this.createDate = in.readString();
        this.author = in.readString();
        this.videoPoster = in.readString();
        this.position = in.readInt();
        this.deletable = in.readInt();
        this.gameClockSeconds = in.readString();
        this.fileSize = in.readString();
        // Any non-zero byte counts as true, so the 1 or 0 written above maps back exactly.
        this.alreadyBookmarked = in.readByte() != 0;
        this.tags = in.readString();
        // BMGameInfoModel's class loader is supplied so the nested object's own creator can be
        // resolved while unparcelling.
        this.game = in.readParcelable(BMGameInfoModel.class.getClassLoader());
        this.teamId = in.readString();
        this.isCheck = in.readByte() != 0;
        this.MatchInfoTitle = in.readString();
        this.videoPlayerName = in.readString();
        this.videoPlayerNumber = in.readString();
        this.describe = in.readString();
        this.taskId = in.readString();
        this.taskType = in.readString();
        this.eventType = in.readString();
        this.order = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.teamName = in.readString();
        this.adIcon = in.readString();
        this.titleShort = in.readString();
        this.titleLong = in.readString();
        this.shareTitle = in.readString();
        // The final read pairs with the final write of type. A mismatch in count or order here
        // shifts every value before it is noticed.
        this.type = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR when it needs to unparcel a
     * BMVideoModel.
     */
    public static final Parcelable.Creator<BMVideoModel> CREATOR = new Parcelable.Creator<BMVideoModel>() {
        @Override
        public BMVideoModel createFromParcel(Parcel source) {
            // Delegates entirely to the Parcel constructor, so any change to the read order
            // happens there and not here.
            return new BMVideoModel(source);
        }

        @Override
        public BMVideoModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, which the framework
            // fills when it unparcels arrays of this type.
            return new BMVideoModel[size];
        }
    };
}
