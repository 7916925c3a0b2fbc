/*
 * Has the same shape as BMSysMsgModel, with summary and url in place of content and custom. Only
 * alreadyRead has a setter; unReadMsgCount reads 0 and the strings read null when not filled. url
 * stays raw text, and this class doesn't tell a deeplink from a web page.
 */
package cn.solnoto.bmbase.model;

/**
 * A system message, or the summary entry of the system message box: its title, summary, type,
 * link (a banmabang:// deeplink or a web page), creation date, read flag and unread count.
 */
public class BMSystemMessageModel {
  private String id;
  private String title;
  private String summary;
  private String type;
  private String url;
  private String createDate;
  private boolean alreadyRead;
  private int unReadMsgCount;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getSummary() {
    return summary;
  }

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public String getCreateDate() {
    return createDate;
  }

  public boolean isAlreadyRead() {
    return alreadyRead;
  }

  public void setAlreadyRead(boolean alreadyRead) {
    this.alreadyRead = alreadyRead;
  }

  public int getUnReadMsgCount() {
    return unReadMsgCount;
  }
}
