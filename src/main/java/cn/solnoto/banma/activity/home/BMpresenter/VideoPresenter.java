/*
 * Declares the operations a video detail screen can ask for: loading the video, its paged comments
 * and liker avatars, toggling bookmark and like, deleting a comment and posting one to a
 * caller-given URL.
 */
package cn.solnoto.banma.activity.home.BMpresenter;

import java.util.Map;

public interface VideoPresenter {
    void loadVideoDetail(String publishTime,String resourceType,String userId,boolean refresh,boolean isPassport);

    void loadVideoComments(String publishTime, String resourceType, String userId, boolean refresh, boolean publishTopic,int pageNum);

    void loadVideoZanAvatar(String publishTime, String resourceType, String userId);

    void loadCollect(String id, String resourceType, String userId);

    void deleteMyComment(String deleteId);

    void clickZan(String zanId, String zanUserId, String resourceType);

    void publishBMVideoTopic(String url, Map<String, String> mapParams);
}
