/*
 * A news item that Android can pass between components as a Parcelable; its fields are filled
 * through setters or restored from a Parcel. writeToParcel writes all twenty-two fields in one
 * fixed order, and the Parcel constructor reads them back in exactly that order, using readString
 * for String fields and readInt for int fields. CREATOR is the entry point the platform uses to
 * rebuild single instances and arrays.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {
    /**
     * 资讯ID
     */
    private String id;
    /**
     * 资讯标题
     */
    private String title;
    /**
     * 资讯封面地址
     */
    private String poster;
    /**
     * 是否推荐
     */
    private int isRecommend;
    /**
     * 发布时间
     */
    private String publishDate;
    /**
     * 资讯来源
     */
    private String source;
    /**
     * 赛事编号
     */
    private String matchId;
    /**
     * 资讯网址
     */
    private String fromUrl;
    /**
     * 标签
     */
    private String tags;
    /**
     * 原网址
     */
    private String sourceUrl;
    /**
     * 来源网站
     */
    private String fromSite;
    /**
     * 资讯内容
     */
    private String content;
    /**
     * 创建用户ID
     */
    private String createUser;
    /**
     * 资讯二级标题
     */
    private String subTitle;
    /**
     * 创建日期
     */
    private String createDate;

    /**
     * status and reason are plain fields with no link enforced between them; both travel through
     * the Parcel, status as an int and reason as a String.
     */
    private int status;

    private String reason;



    /**
     * The Parcelable contract requires this to be a public static field named CREATOR; the
     * platform calls createFromParcel with a Parcel positioned at the start of this object's data.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new News[size];
        }
    };

    /**
     * 资讯摘要
     */
    private String summary;

    /**
     * summary, image, contribute, auditStatus and topicCount are declared after CREATOR but are
     * still part of the Parcel layout, at its end.
     */
    private String image;

    private int contribute ;

    private int auditStatus;

    private int topicCount;


    public int getAuditStatus() {
        return auditStatus;
    }

    public String getContent() {
        return content;
    }

    public int getContribute() {
        return contribute;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getFromSite() {
        return fromSite;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPoster() {
        return poster;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getReason() {
        return reason;
    }

    public String getSource() {
        return source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setAuditStatus( int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setContent( String content) {
        this.content = content;
    }

    public void setContribute( int contribute) {
        this.contribute = contribute;
    }

    public void setCreateDate( String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser( String createUser) {
        this.createUser = createUser;
    }

    public void setFromSite( String fromSite) {
        this.fromSite = fromSite;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public void setId( String id) {
        this.id = id;
    }

    public void setImage( String image) {
        this.image = image;
    }

    public void setIsRecommend( int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPoster( String poster) {
        this.poster = poster;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setReason( String reason) {
        this.reason = reason;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl( String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStatus( int status) {
        this.status = status;
    }

    public void setSubTitle( String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary( String summary) {
        this.summary = summary;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle( String title) {
        this.title = title;
    }

    public void setTopicCount( int topicCount) {
        this.topicCount = topicCount;
    }

    /**
     * A no-argument constructor for callers that fill the object through setters; all String
     * fields start null and all int fields start at 0.
     */
    public News(){

    }
    /**
     * Reads fields in the same order that writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on one side but not the other shifts every
     * later value into the wrong field or the wrong type.
     */
    public News(Parcel in){
        id = in.readString();
        title = in.readString();
        poster = in.readString();
        isRecommend = in.readInt();
        publishDate = in.readString();
        source = in.readString();
        matchId = in.readString();
        fromUrl = in.readString();
        tags = in.readString();
        sourceUrl = in.readString();
        fromSite = in.readString();
        content = in.readString();
        createUser = in.readString();
        subTitle = in.readString();
        createDate = in.readString();
        // After createDate, the run of Strings ends and the next value is an int, so this must be
        // readInt to match dest.writeInt(status).
        status = in.readInt();
        reason = in.readString();
        summary = in.readString();
        image = in.readString();
        contribute = in.readInt();
        auditStatus = in.readInt();
        topicCount = in.readInt();
    }
    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    /**
     * flags is not used. Each field is written as a String or an int, and writeString accepts
     * null, so String fields that were never set come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(poster);
        dest.writeInt(isRecommend);
        dest.writeString(publishDate);
        dest.writeString(source);
        dest.writeString(matchId);
        dest.writeString(fromUrl);
        dest.writeString(tags);
        dest.writeString(sourceUrl);
        dest.writeString(fromSite);
        dest.writeString(content);
        dest.writeString(createUser);
        dest.writeString(subTitle);
        dest.writeString(createDate);
        dest.writeInt(status);
        dest.writeString(reason);
        dest.writeString(summary);
        dest.writeString(image);
        dest.writeInt(contribute);
        dest.writeInt(auditStatus);
        // topicCount is the last value written; a new field goes after it here and must be read
        // after topicCount in the Parcel constructor.
        dest.writeInt(topicCount);
    }
}
