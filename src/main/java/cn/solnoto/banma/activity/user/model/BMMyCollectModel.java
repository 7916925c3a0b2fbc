/*
 * Holds one bookmark entry and exposes its fields through getters only, with two derived checks:
 * isVideo and isDeleted.
 */
package cn.solnoto.banma.activity.user.model;

/**
 * One bookmark of the user: what kind of content it is ("video", "bm_game_live", "subject",
 * "news", ...), its id and object reference, and the title, summary and poster shown in the list.
 */
public class BMMyCollectModel {
    private String id;
    /**
     * Only contentType decides isVideo; objType is a separate field that is not consulted there.
     */
    private String contentType;
    private String objType;
    private String objId;
    private String title;
    private String summary;
    private String poster;
    private String createDate;
    private String bookmarkDate;
    /** True once the author removed the bookmarked content. */
    private boolean deleted;

    public String getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getObjType() {
        return objType;
    }

    public String getObjId() {
        return objId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPoster() {
        return poster;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBookmarkDate() {
        return bookmarkDate;
    }

    /**
     * Calling equals on the literal makes a null contentType give false rather than throw; every
     * other type, such as "news" or "subject", also gives false.
     */
    public boolean isVideo() {
        return "video".equals(contentType);
    }

    public boolean isDeleted() {
        return deleted;
    }
}
