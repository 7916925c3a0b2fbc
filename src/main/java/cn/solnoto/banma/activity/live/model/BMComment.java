/*
 * Describes one comment with its author, text or image content, creation date, counters and nested
 * reply lists. The type refers to itself through hotReply and myReply, so a comment can carry a
 * tree of replies of any depth. Nothing here limits that depth or stops a list from containing its
 * own parent. All fields default to null, 0 or false until set.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.bmbase.model.BMUser;

import java.util.List;

public class BMComment {

    private BMUser author;
    private String contentImg;
    private String contentTxt;
    /**
     * createDate stays a raw string; no date parsing happens in this class.
     */
    private String createDate;
    private List<BMComment> hotReply;
    /**
     * id is an int, so identifiers above Integer.MAX_VALUE cannot be stored.
     */
    private int id;
    private int likeCount;
    private List<BMComment> myReply;
    /**
     * reply and replyCount are separate ints. No code here keeps them consistent with each other
     * or with the sizes of hotReply and myReply.
     */
    private int reply;
    private int replyCount;
    private String replyToUserNickName;
    private boolean sysComment;
    /**
     * iLiked is an int rather than a boolean. Its accessors are named getiLiked and setiLiked, so
     * renaming the field or the accessors changes the names that reflective mappers pair together.
     */
    private int iLiked;

    public BMUser getAuthor() {
        return author;
    }

    public String getContentImg() {
        return contentImg;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<BMComment> getHotReply() {
        return hotReply;
    }

    public int getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<BMComment> getMyReply() {
        return myReply;
    }

    public int getReply() {
        return reply;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getReplyToUserNickName() {
        return replyToUserNickName;
    }

    public int getiLiked() {
        return iLiked;
    }

    /**
     * The boolean flag uses an is-prefixed getter, unlike the int fields.
     */
    public boolean isSysComment() {
        return sysComment;
    }

    public void setAuthor(BMUser author) {
        this.author = author;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHotReply(List<BMComment> hotReply) {
        this.hotReply = hotReply;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMyReply(List<BMComment> myReply) {
        this.myReply = myReply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyToUserNickName(String replyToUserNickName) {
        this.replyToUserNickName = replyToUserNickName;
    }

    public void setSysComment(boolean sysComment) {
        this.sysComment = sysComment;
    }

    public void setiLiked(int iLiked) {
        this.iLiked = iLiked;
    }
}
