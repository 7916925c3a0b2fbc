/*
 * A model for the update check's answer. Its fields are private with getters only, so a fresh
 * instance holds 0 and nulls, and nothing in this class ever sets them.
 */
package cn.solnoto.banma.update.model;

/**
 * Newest app version offered by the update check: version code and name, what changed, the poster
 * image of the update dialog and the apk download url.
 */
public class BMUpdate {

    private int versionCode;
    private String versionName;
    private String updateContent;
    private String poster;
    private String updateUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getPoster() {
        return poster;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
