/*
 * Plain data holder for one topic group: its name, tag, creator, creation date, image addresses
 * and like, comment and subject counts. Each field has one getter and one setter with no checks or
 * conversion. SearchTopic groups these objects into history, hot and topic lists.
 */
package cn.solnoto.banma.activity.square.subject.model;

public class HotTopic {

    /**
     * Background and poster are kept as Strings, not loaded images.
     */
    private String background;
    private int commentCount;
    /**
     * The date is a String and is never parsed here, so its format is whatever the setter
     * received.
     */
    private String createDate;
    private String createUser;
    private int likeCount;
    private String name;
    private String poster;
    private int subjectCount;
    private String tag;
    /**
     * The group id is a String, so ids compare as text rather than as numbers.
     */
    private String topicGroupId;

    public String getBackground() {
        return background;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public String getTag() {
        return tag;
    }

    public String getTopicGroupId() {
        return topicGroupId;
    }

    public void setBackground(String background) {
        this.background = background;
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

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTopicGroupId(String topicGroupId) {
        this.topicGroupId = topicGroupId;
    }
}
