/*
 * Every field has a getter, and alreadyRead is the only one with a setter, so the read flag is the
 * only value that can change after the object is filled. The counts are primitive ints, so missing
 * values read as 0, while missing strings read as null. type, objId and custom are kept as raw
 * strings and are not interpreted here.
 */
package cn.solnoto.bmbase.model;

/**
 * One system-side message (team, match, market or join message): title and content, its type and
 * the object it is about, a custom link opened on tap, dates, and read state. sendCount and
 * unReadMsgCount are the counts shown as badges.
 */
public class BMSysMsgModel {

    private String id;
    private String title;
    private String content;
    private String type;
    private String objId;
    private String custom;
    private String beginDate;
    private String createDate;
    private boolean alreadyRead;
    private int sendCount;
    private int unReadMsgCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getObjId() {
        return objId;
    }

    public String getCustom() {
        return custom;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isAlreadyRead() {
        return alreadyRead;
    }

    /**
     * Changes only this object; nothing here tells the server the message was read.
     */
    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public int getSendCount() {
        return sendCount;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }
}
