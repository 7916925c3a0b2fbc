/*
 * Adds bookmark and comment counts to the game information inherited from BMGameInfoModel.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;

public class BMBKRoundGame extends BMGameInfoModel {
    /**
     * Both counters are plain ints that default to 0 when unset; nothing here rejects negative
     * values.
     */
    private int bookmarked;
    private int commentCount;

    public int getBookmarked() {
        return this.bookmarked;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
