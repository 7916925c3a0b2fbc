/*
 * Describes a team video, its creator and its counters, as private fields behind getters and
 * setters. Alongside the creator it keeps dates, titles, summary, poster, url and duration. It
 * does no parceling and no checking. Dates and duration are kept as strings exactly as set. Counts
 * such as pvCount and commentCount are plain ints that nothing here increments.
 */
package cn.solnoto.bmbase.model;

public class BMTeamVideoModel {

  private int commentCount;
  private String createDate;
  private String createUser;
  /**
   * The creator appears twice, as the createUser string and as the createUserInfo BMUser object;
   * nothing here keeps the two in step.
   */
  private BMUser createUserInfo;
  private String duration;
  /**
   * id and videoId are separate fields; setting one leaves the other untouched.
   */
  private String id;
  /**
   * objId and objType are independent strings, with no check that they agree.
   */
  private String objId;
  private String objType;
  private String poster;
  private int pvCount;
  private int status;
  private String subTitle;
  private String summary;
  private String title;
  private String updateDate;
  private String updateUser;
  private String url;
  private String videoId;
  /**
   * videoModel and status are ints stored as given; this class defines no allowed values for them.
   */
  private int videoModel;

  public int getCommentCount() {
    return commentCount;
  }

  public String getCreateDate() {
    return createDate;
  }

  public String getCreateUser() {
    return createUser;
  }

  public BMUser getCreateUserInfo() {
    return createUserInfo;
  }

  public String getDuration() {
    return duration;
  }

  public String getId() {
    return id;
  }

  public String getObjId() {
    return objId;
  }

  public String getObjType() {
    return objType;
  }

  public String getPoster() {
    return poster;
  }

  public int getPvCount() {
    return pvCount;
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

  public String getTitle() {
    return title;
  }

  public String getUpdateDate() {
    return updateDate;
  }

  public String getUpdateUser() {
    return updateUser;
  }

  public String getUrl() {
    return url;
  }

  public String getVideoId() {
    return videoId;
  }

  public int getVideoModel() {
    return videoModel;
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

  public void setCreateUserInfo(BMUser createUserInfo) {
    this.createUserInfo = createUserInfo;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setObjId(String objId) {
    this.objId = objId;
  }

  public void setObjType(String objType) {
    this.objType = objType;
  }

  public void setPoster(String poster) {
    this.poster = poster;
  }

  public void setPvCount(int pvCount) {
    this.pvCount = pvCount;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUpdateDate(String updateDate) {
    this.updateDate = updateDate;
  }

  public void setUpdateUser(String updateUser) {
    this.updateUser = updateUser;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public void setVideoModel(int videoModel) {
    this.videoModel = videoModel;
  }
}
