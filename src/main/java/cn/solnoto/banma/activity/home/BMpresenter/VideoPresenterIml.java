/*
 * Turns video screen actions into network requests and sends the answers back to the screen. Each
 * action method builds a content-server URL or a parameter map and hands it to a VideoModelImp,
 * passing itself as the listener, and each callback forwards the result to the VVideoView given at
 * construction. Read requests put their parameters in the query string, while write requests put a
 * passport from the current session into a form map. The refresh and publishTopic fields carry the
 * flags of the latest load call over to the callbacks. When a detail or comment load fails, JSON
 * carried in the error message after the first "&" is parsed as a cached result.
 */
package cn.solnoto.banma.activity.home.BMpresenter;

import app.common.JsonUtil;
import app.net.ServerConfig;
import app.util.AccountManager;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.home.BMview.VVideoView;
import cn.solnoto.banma.activity.home.model.BMVideoDetailModel;
import cn.solnoto.banma.activity.home.model.VideoModel;
import cn.solnoto.banma.activity.home.model.VideoModelImp;
import cn.solnoto.banma.util.VideoMarkUtil;

import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * It implements each model listener itself, so all responses for its view come back through this
 * one object.
 */
public class VideoPresenterIml implements VideoPresenter, VideoModelImp.OnLoadVideosListListener, VideoModelImp.OnLoadVideoCommentsListListener, VideoModelImp.OnPublishTopicCommentListener, VideoModelImp.OnClickCollectListener, VideoModelImp.OnClickZanListener, VideoModelImp.OnDeleteMyCommentListener {
    private VVideoView mVideoView;
    private final VideoModel mVideoModel;
    /**
     * Both loadVideoDetail and loadVideoComments write this, and it is read only when a response
     * arrives, so a callback sees the flag of whichever of those two calls ran last.
     */
    private boolean refresh;
    /**
     * Only loadVideoComments sets this, and it is passed to the view as the addHead argument when
     * comments arrive.
     */
    private boolean publishTopic;

    public VideoPresenterIml(VVideoView videoView) {
        this.mVideoView = videoView;
        // The model is created here and never replaced, while the view reference comes from the
        // caller.
        this.mVideoModel = new VideoModelImp();
    }
    @Override
    public void loadVideoDetail(String publishTime,String resourceType,String userId,boolean refresh,boolean isPassport) {
        this.refresh=refresh;
        // The base URL ends in "?" and every parameter, the first included, is appended with a
        // leading "&", e.g. videoId 123 and objType video give
        // "GetBMVideoDetail.json?&videoId=123&objType=video&objId=...".
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(BMApplication.getInstance()).getContentUrl() + "GetBMVideoDetail.json?");
        // The passport id is added only when isPassport is true and comes from the current
        // session, so this branch relies on getSessionValue() returning a session.
        if (isPassport){
            stringBuilder.append("&passport=");
            stringBuilder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        stringBuilder.append("&videoId=");
        // The publishTime argument is sent as videoId; only objId is URL-encoded, and the other
        // values go in as given.
        stringBuilder.append(publishTime);
        stringBuilder.append("&objType=");
        stringBuilder.append(resourceType);
        stringBuilder.append("&objId=");
        try {
            stringBuilder.append(URLEncoder.encode(userId,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mVideoModel.loadVideo(stringBuilder.toString(),this);
        // The view mark is recorded on every call, once the URL has been handed to the model, and
        // not inside the response callbacks.
        VideoMarkUtil.viewViewDetail(publishTime, resourceType,userId);
    }

    @Override
    public void loadVideoComments(String publishTime, String resourceType, String userId, boolean refresh, boolean publishTopic,int page) {
        this.refresh=refresh;
        this.publishTopic=publishTopic;
        //视频评论列表
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(BMApplication.getInstance()).getContentUrl() + "GetBMVideoTopicList.json?");
        stringBuilder.append("&videoId=");
        stringBuilder.append(publishTime);
        stringBuilder.append("&objType=");
        stringBuilder.append(resourceType);
        stringBuilder.append("&objId=");

        try {
            stringBuilder.append(URLEncoder.encode(userId,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Comments are requested in pages of 20, with page passed through unchanged as pageNum.
        stringBuilder.append("&pageSize=20");
        stringBuilder.append("&pageNum=");
        stringBuilder.append(page);
        mVideoModel.loadVideoComments(stringBuilder.toString(),this);
    }

    @Override
    public void loadVideoZanAvatar(String publishTime, String resourceType, String userId) {
        //视频点赞列表
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(BMApplication.getInstance()).getContentUrl() + "GetVideoLikeList.json?");
        stringBuilder.append("&videoId=");
        stringBuilder.append(publishTime);
        stringBuilder.append("&objType=");
        stringBuilder.append(resourceType);
        stringBuilder.append("&objId=");

        try {
            stringBuilder.append(URLEncoder.encode(userId,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        stringBuilder.append("&pageSize=20");
        stringBuilder.append("&pageNum=");
        // This method only ever requests the first page of 20 likers.
        stringBuilder.append(1);
        mVideoModel.loadVideoZanAvatar(stringBuilder.toString(),this);
    }

    /**
     * Takes the text after the first "&" of the error message as cached JSON, e.g. "err&{...}"
     * gives "{...}". With no "&" or a null message it returns null.
     */
    private static String onGetCacheFromError(VolleyError error) {
        String message = error.getMessage();
        if (message == null) {
            return null;
        }
        // The limit of 2 keeps any later "&" inside the JSON, e.g. "e&{"a":"x&y"}" yields
        // {"a":"x&y"}.
        String[] errors = message.split("&", 2);
        return errors.length > 1 ? errors[1] : null;
    }

    @Override
    public void onSuccess(BMVideoDetailModel result) {
        // On both success and failure of the detail load, progress is hidden before the view gets
        // the data.
        mVideoView.hideProgress();
        mVideoView.addVideos(result,refresh);
    }

    @Override
    public void onFailure(VolleyError error) {
        // The extracted text goes to JsonUtil.fromJson and is null when the message has no "&".
        // The view gets whatever fromJson returns, together with the refresh flag.
        BMVideoDetailModel resultCache = JsonUtil.fromJson(onGetCacheFromError(error), BMVideoDetailModel.class);
        mVideoView.hideProgress();
        mVideoView.showLoadVideoFailMsg(resultCache,refresh);
    }

    @Override
    public void publishBMVideoTopic(String url, Map<String, String> mapParams) {
        mVideoModel.publishBMVideoTopic(url,mapParams,this);
    }

    @Override
    public void onSuccessPublishComments() {
        // A successful post makes the view reload its comments rather than insert the new one
        // itself.
        mVideoView.reLoadVideoComments();
    }

    @Override
    public void onFailurePublishComments(VolleyError error) {
        // Failures of posting, of liker loading and of bookmarking all go to this same view
        // method.
        mVideoView.publishCommentErrorMsg(error);
    }

    @Override
    public void onSuccessLoadComments(BMVideoDetailModel videoCommentDetailModel) {
        // The stored publishTopic flag becomes the view's addHead argument.
        mVideoView.addVideoComments(videoCommentDetailModel,refresh,publishTopic);
    }

    @Override
    public void onSuccessLoadVideoZanAvatar(BMVideoDetailModel videoCommentDetailModel) {
        mVideoView.addLoadVideoZanAvatar(videoCommentDetailModel);
    }

    @Override
    public void onFailureLoadVideoZanAvatar(VolleyError error) {
        mVideoView.publishCommentErrorMsg(error);
    }

    @Override
    public void onFailureLoadComments(VolleyError error) {
        BMVideoDetailModel resultCache = JsonUtil.fromJson(onGetCacheFromError(error), BMVideoDetailModel.class);
        // Unlike the detail failure path, this one does not hide progress. The cached comments, as
        // parsed, go to the view with refresh.
        mVideoView.showLoadCommentsFailMsg(resultCache,refresh);
    }

    @Override
    public void onSuccessCollect() {
        mVideoView.setCollectMarkStatus();
    }

    @Override
    public void onFailureCollect(VolleyError error) {
        mVideoView.publishCommentErrorMsg(error);
    }

    @Override
    public void clickZan(String publishTime,String userId, String resourceType) {
        //帖子赞
        String url = ServerConfig.getInstance(BMApplication.getInstance()).getContentUrl() + "LikePost.json?";
        Map<String, String> mapParams = new HashMap<>();
        // The like is sent as a form map with contentType fixed to "video"; the first argument
        // becomes targetId and the second becomes objId.
        mapParams.put("passport", AccountManager.getInstance().getSessionValue().getId());
        mapParams.put("contentType", "video");
        mapParams.put("targetId", publishTime);
        mapParams.put("objId", userId);
        mapParams.put("objType", resourceType);
        mVideoModel.clickZan(url,mapParams,this);
    }

    @Override
    public void deleteMyComment(String deleteId) {
        String url = ServerConfig.getInstance(BMApplication.getInstance()).getContentUrl() + "DeleteTopic.json?";
        Map<String, String> deleteMap = new HashMap<>();
        // Deletion names the comment by topicId and the user by the session passport.
        deleteMap.put("passport", AccountManager.getInstance().getSessionValue().getId());
        deleteMap.put("topicId", deleteId);
        mVideoModel.deleteMyComment(url,deleteMap,this);

    }

    @Override
    public void loadCollect(String id, String resourceType, String userId) {
        //视频收藏
        String url = ServerConfig.getInstance(BMApplication.getInstance()).getContentUrl() + "ToggleContentBookmark.json?";
        Map<String, String> collectMap = new HashMap<>();
        collectMap.put("passport", AccountManager.getInstance().getSessionValue().getId());
        collectMap.put("contentType", "video");
        collectMap.put("contentId", id);
        collectMap.put("objType", resourceType);
        collectMap.put("objId", userId);
        mVideoModel.loadCollect(url,collectMap,this);
    }

    @Override
    public void onSuccessZan() {
        // These success callbacks pass no data, so the view updates from its own state.
        mVideoView.setZanStatus();
    }

    @Override
    public void onSuccessDeleteMyComment() {
        mVideoView.setDeleteMyComment();
    }
}
