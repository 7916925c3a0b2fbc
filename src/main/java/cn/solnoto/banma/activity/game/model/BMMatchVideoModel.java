package cn.solnoto.banma.activity.game.model;

/**
 * Holds one match video's display data, counters and identifiers. The title and commentCount
 * accessors use lowercase after get/set, and setcommentCount takes a String while the field and
 * getter use int.
 */
public class BMMatchVideoModel {

    private String title;
    private String poster;
    private int pvCount;
    private int likeCount;
    private String url;
    /**
     * alreadyLike is an int, not a boolean, and no values are checked here.
     */
    private int alreadyLike;
    private String objId;
    private String objType;
    private String videoId;
    private int commentCount;

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAlreadyLike() {
        return alreadyLike;
    }

    public void setAlreadyLike(int alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getcommentCount() {
        return commentCount;
    }

    /**
     * Parses the text into the count, for example "12" becomes 12. Because Integer.parseInt throws
     * NumberFormatException for null, "abc" or " 12", each of those leaves the previous value in
     * place, which is 0 for a new object.
     */
    public void setcommentCount(String commentCount) {
        try {
            this.commentCount = Integer.parseInt(commentCount);
        } catch (NumberFormatException e) {
            // not a number: keep the current count
        }
    }
}
