/*
 * Wraps a single list of BMComment objects; the list is stored and returned by reference and is
 * null until set.
 */
package cn.solnoto.banma.activity.live.model;

import java.util.List;

public class BMCommentModel {
    private List<BMComment> commentList;

    public List<BMComment> getCommentList() {
        return this.commentList;
    }

    public void setCommentList(List<BMComment> commentList) {
        this.commentList = commentList;
    }
}
