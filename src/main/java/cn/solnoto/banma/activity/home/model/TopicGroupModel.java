/*
 * Holds one topic group as flat values with unchecked getters and setters: image strings, name and
 * subtitle, creator and creation date, and comment, like and subject counts. It has the same
 * fields as SelectionTopicItemModel in this package, except that type is a String.
 */
package cn.solnoto.banma.activity.home.model;

public class TopicGroupModel {

    private String background;
    /**
     * Counts are ints that read 0 until set, so zero and never-assigned look the same.
     */
    private int commentCount;
    /**
     * createDate is plain text; callers must parse it themselves if they need a date.
     */
    private String createDate;
    private String createUser;
    private int likeCount;
    private String name;
    private String poster;
    private String subTitle;
    private int subjectCount;
    private String topicGroupId;
    /**
     * type is a String here, unlike the int in SelectionTopicItemModel, so moving values between
     * the two needs a conversion, and comparisons must use equals rather than ==.
     */
    private String type;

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

    public String getSubTitle() {
        return subTitle;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public String getTopicGroupId() {
        return topicGroupId;
    }

    public String getType() {
        return type;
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

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setTopicGroupId(String topicGroupId) {
        this.topicGroupId = topicGroupId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
