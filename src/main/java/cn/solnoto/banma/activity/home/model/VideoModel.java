/*
 * Declares asynchronous video-page network calls: loading details, comments and like avatars,
 * collecting, liking, publishing and deleting comments, plus a one-way detail request; results
 * come back through listener interfaces nested in VideoModelImp.
 */
package cn.solnoto.banma.activity.home.model;

import java.util.Map;

public interface VideoModel {
    void loadVideo(String param, VideoModelImp.OnLoadVideosListListener loadVideosListener);

    void loadVideoComments(String param, VideoModelImp.OnLoadVideoCommentsListListener loadVideoCommentsListListener);

    void loadCollect(String url, Map<String, String> params, final VideoModelImp.OnClickCollectListener collectListener);

    void clickZan(String url, Map<String, String> params, final VideoModelImp.OnClickZanListener clickZanListener);

    /**
     * The only operation with no listener, so its caller receives no result and no error.
     */
    void encodeVideoDetail(String url);

    void publishBMVideoTopic(String url, Map<String, String> params, VideoModelImp.OnPublishTopicCommentListener onPublishVideoCommentListener);

    void loadVideoZanAvatar(String url, VideoModelImp.OnLoadVideoCommentsListListener loadVideoCommentsListListener);

    void deleteMyComment(String url, Map<String, String> params, VideoModelImp.OnDeleteMyCommentListener onDeleteMyCommentListener);
}
