/*
 * Runs each VideoModel call as one request through the shared RequestManager instance and passes
 * the outcome to the caller's listener; GET calls use the given string as the URL, and POST calls
 * send the params map with it. The three GET loads keep their pending ApiRequest in a field and
 * reset it to null from either callback, while the POST calls and encodeVideoDetail keep no
 * reference. Several failure callbacks are named onFailureCollect although they serve liking and
 * deleting.
 */
package cn.solnoto.banma.activity.home.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import app.net.ApiRequest;
import app.net.RequestManager;

import java.util.Map;

public class VideoModelImp implements VideoModel {
    /**
     * These three fields each hold the request of one kind of load from its start until its
     * callback runs, then return to null; a second call of the same kind overwrites the field with
     * the newer request.
     */
    private ApiRequest mRequest;
    private ApiRequest mRequestVideoComments;
    private ApiRequest mRequestVideoZanAvatar;

    public interface OnLoadVideosListListener {
        void onSuccess(BMVideoDetailModel model);

        void onFailure(VolleyError error);
    }

    @Override
    public void loadVideo(String param, final OnLoadVideosListListener loadVideosListener) {
        // param is used as the whole request URL; a null param throws NullPointerException at
        // toString() before any request is created.
        mRequest = RequestManager.getInstance().get(param.toString(), BMVideoDetailModel.class, new Response.Listener<BMVideoDetailModel>() {
            @Override
            public void onResponse(BMVideoDetailModel param) {
                loadVideosListener.onSuccess(param);
                mRequest = null;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadVideosListener.onFailure(error);
                mRequest = null;

            }
        });
    }

    /**
     * Returns the text after the first '&' in the error message, for example "busy&{...}" gives
     * "{...}" and "a&b&c" gives "b&c". A null message, or one without '&', returns null, so
     * callers must handle null.
     */
    public final String onGetCacheFromError(VolleyError error) {
        String split = error.getMessage();
        if (split == null) {
            return null;
        }
        // The limit of 2 keeps any later '&' characters inside the second part instead of
        // splitting further.
        String[] substring = split.split("&", 2);
        if (substring.length > 1) {
            return substring[1];
        }
        return null;
    }

    /**
     * Shared by loadVideoComments and loadVideoZanAvatar; each load calls only its own pair of
     * methods, so one listener object can serve both.
     */
    public interface OnLoadVideoCommentsListListener {
        void onSuccessLoadComments(BMVideoDetailModel model);

        void onSuccessLoadVideoZanAvatar(BMVideoDetailModel model);

        void onFailureLoadComments(VolleyError error);

        void onFailureLoadVideoZanAvatar(VolleyError error);
    }

    @Override
    public void loadVideoComments(String param, final OnLoadVideoCommentsListListener loadVideoCommentsListListener) {
        mRequestVideoComments = RequestManager.getInstance().get(param.toString(), BMVideoDetailModel.class, new Response.Listener<BMVideoDetailModel>() {
            @Override
            public void onResponse(BMVideoDetailModel param) {
                // Clearing the field before calling the listener means a load started from inside
                // the callback keeps its request in the field.
                mRequestVideoComments = null;
                loadVideoCommentsListListener.onSuccessLoadComments(param);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadVideoCommentsListListener.onFailureLoadComments(error);
                mRequestVideoComments = null;
            }
        });
    }

    @Override
    public void loadCollect(String url, final Map<String, String> params, final OnClickCollectListener collectListener) {
        // The response is typed as a Gson JsonObject but never read; any success response triggers
        // onSuccessCollect with no data.
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                collectListener.onSuccessCollect();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                collectListener.onFailureCollect(error);
            }
        });
    }
    public static interface OnClickCollectListener {
        void onSuccessCollect();
        void onFailureCollect(VolleyError error);
    }

    @Override
    public void clickZan(final String url,final Map<String, String> params, final OnClickZanListener clickZanListener) {
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                clickZanListener.onSuccessZan();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is reported through onFailureCollect, the only failure method that
                // OnClickZanListener declares.
                clickZanListener.onFailureCollect(error);
            }
        });
    }

    public interface OnClickZanListener {
        void onSuccessZan();

        void onFailureCollect(VolleyError error);
    }

    @Override
    public void encodeVideoDetail(String url) {
        // Fire-and-forget request; the response is ignored
        RequestManager.getInstance().get(url, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object param) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void publishBMVideoTopic(String url, final Map<String, String> params, final OnPublishTopicCommentListener listener) {
        // The response is typed as Object and not inspected; reaching onResponse alone counts as a
        // successful publish.
        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccessPublishComments();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailurePublishComments(error);
            }
        });
    }

    @Override
    public void loadVideoZanAvatar(final String url, final OnLoadVideoCommentsListListener listener) {
        // The response uses the same BMVideoDetailModel type as loadVideo and loadVideoComments.
        mRequestVideoZanAvatar = RequestManager.getInstance().get(url.toString(), BMVideoDetailModel.class, new Response.Listener<BMVideoDetailModel>() {
            @Override
            public void onResponse(BMVideoDetailModel param) {
                // Both callbacks clear the field before notifying, so a reload started from the
                // listener keeps its own request.
                mRequestVideoZanAvatar = null;
                listener.onSuccessLoadVideoZanAvatar(param);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestVideoZanAvatar = null;
                listener.onFailureLoadVideoZanAvatar(error);
            }
        });
    }

    public interface OnPublishTopicCommentListener {
        void onSuccessPublishComments();

        void onFailurePublishComments(VolleyError error);
    }

    @Override
    public void deleteMyComment(String url, Map<String, String> params, final OnDeleteMyCommentListener listener ) {
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Success needs only a response; the returned JsonObject is not checked for any
                // result field.
                listener.onSuccessDeleteMyComment();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailureCollect(error);
            }
        });
    }
    /**
     * The failure method is named onFailureCollect here too, so a class implementing this and
     * OnClickCollectListener or OnClickZanListener has one method serving all of them.
     */
    public interface OnDeleteMyCommentListener {
        void onSuccessDeleteMyComment();
        void onFailureCollect(VolleyError error);
    }
}
