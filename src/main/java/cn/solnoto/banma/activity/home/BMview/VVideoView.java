/*
 * Callbacks that a video detail screen supplies to the presenter. Data arrives as
 * BMVideoDetailModel, load failures come with a cached model parsed from the error, and action
 * results arrive as status updates with no arguments.
 */
package cn.solnoto.banma.activity.home.BMview;

import cn.solnoto.banma.activity.home.model.BMVideoDetailModel;

import com.android.volley.VolleyError;

public interface VVideoView {
    void hideProgress();

    void addVideos(BMVideoDetailModel videoModel, boolean refresh);

    void addVideoComments(BMVideoDetailModel videoModel, boolean refresh, boolean addHead);

    void addLoadVideoZanAvatar(BMVideoDetailModel videoModel);

    void reLoadVideoComments();

    void showLoadVideoFailMsg(BMVideoDetailModel resultCache, boolean refresh);

    void showLoadCommentsFailMsg(BMVideoDetailModel resultCache, boolean refresh);

    void publishCommentErrorMsg(VolleyError error);

    void setCollectMarkStatus();

    void setZanStatus();

    void setDeleteMyComment();
}
