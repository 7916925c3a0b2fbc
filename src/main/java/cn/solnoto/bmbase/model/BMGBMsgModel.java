/*
 * Read-only holder: every field has only a getter, so alreadyRead can't be changed through this
 * class. createDate stays as text, and nothing here parses it.
 */
package cn.solnoto.bmbase.model;

/**
 * A system (official) message in the user's message list: title, summary, icon image, send time
 * (ISO text) and whether it was read.
 */
public class BMGBMsgModel {

    private String title;
    private String summary;
    private String icon;
    private String createDate;
    private boolean alreadyRead;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isAlreadyRead() {
        return alreadyRead;
    }
}
