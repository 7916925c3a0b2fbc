/*
 * Sends fire-and-forget "view" marks to the content server for a circle subject or a video. Each
 * method builds a GET URL from the content base URL and issues it through RequestManager. It
 * ignores the response body, typed as Object. Successes are only logged; a video-mark failure
 * shows its message as a toast, while a subject-mark failure is only logged.
 */
package cn.solnoto.banma.util;

import app.net.ServerConfig;
import app.net.RequestManager;

import util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.common.Logger;

public class VideoMarkUtil {


    /**
     * 球友圈MARK
     */
    public static void markBMVideoDetail(final String subjectId) {
        final String TAG = "SubjectDetail";
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // subjectId is appended without URL encoding, unlike the video methods below.
        sb.append("ViewBMMarketSubjectDetail.json?").append("subjectId=").append(subjectId);
        RequestManager.getInstance().request(sb.toString(), Object.class, (response) -> {
            Logger.logDebug(TAG, "球友圈视频Mark成功");
        }, (error) -> {
            Logger.logDebug(TAG, "球友圈视频Mark失败");
        });
    }

    /**
     * 视频详情MARK
     */
    public static void viewViewDetail(String videoId, String videoSmr, String teamId) {
        final String TAG = "ViewVideoDetail";
        final StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("ViewVideoDetail.json?").append("id=");

        try {
            // The three values are joined with "&" before encoding, so they travel as a single id
            // parameter. For example, "v1", "s", "t9" become id=v1%26s%26t9.
            sb.append(URLEncoder.encode(videoId + "&" + videoSmr + "&" + teamId, "UTF-8"));
            RequestManager.getInstance().request(sb.toString(), Object.class, (response) -> {
                Logger.logDebug(TAG, "videoId:" + videoId + " objType:" + videoSmr + " objId:" + teamId);
            }, (error) -> {
                ToastUtil.show(error.getMessage());
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the same endpoint with one opaque id, encoded on its own. The success log prints the
     * encoded form.
     */
    public static void viewViewDetail(String id) {
        final String TAG = "ViewVideoDetail";
        final StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("ViewVideoDetail.json?").append("id=");

        try {
            String encodedId = URLEncoder.encode(id, "UTF-8");
            sb.append(encodedId);
            RequestManager.getInstance().request(sb.toString(), Object.class, (response) -> {
                Logger.logDebug(TAG, "id:" + encodedId);
            }, (error) -> {
                ToastUtil.show(error.getMessage());

            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
