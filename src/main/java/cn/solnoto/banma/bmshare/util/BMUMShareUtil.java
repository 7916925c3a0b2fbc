/*
 * Both methods build a Umeng ShareAction on the activity from AppUtils.getTopActivity, attach one
 * media object and call share. With no such activity they return without sharing and without
 * calling the listener. shareWithPlatform chooses between a UMMin card and a UMWeb link, while
 * shareWechatMiniH5 always builds a UMMin. Both cards point at the same mini program through
 * MINI_PROGRAM_ORI_ID.
 */
package cn.solnoto.banma.bmshare.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import app.common.AppUtils;

/**
 * One-call shares from the share dialogs, started from the activity in front: a web link (with
 * title, text and icon) to one platform, or a WeChat mini-program card.
 */
public class BMUMShareUtil {

    /** Original id of the BM mini program that opens shared mini-program cards. */
    private static final String MINI_PROGRAM_ORI_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * Shares a link to the platform. For WeChat with a mini-program path the link goes out as a
     * mini-program card (url stays the link for older clients).
     *
     * @param imageUrl icon of the link, may be null
     * @param miniPath page of the mini program, null for a plain link
     * @param listener share result, may be null
     */
    public static void shareWithPlatform(String title, String text, String url, String imageUrl, String miniPath,
                                         SHARE_MEDIA media, UMShareListener listener) {
        Activity activity = AppUtils.getTopActivity();
        // An empty url also ends here silently, since both media kinds are built from it.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // An empty imageUrl leaves the media without a thumbnail instead of building an image from
        // nothing.
        UMImage thumb = TextUtils.isEmpty(imageUrl) ? null : new UMImage(activity, imageUrl);
        ShareAction action = new ShareAction(activity).setPlatform(media);
        // Only the WEIXIN platform gets the card; every other platform, including other WeChat
        // targets, gets the plain UMWeb link even when miniPath is set.
        if (media == SHARE_MEDIA.WEIXIN && !TextUtils.isEmpty(miniPath)) {
            UMMin min = new UMMin(url);
            min.setUserName(MINI_PROGRAM_ORI_ID);
            min.setPath(miniPath);
            min.setTitle(title);
            min.setDescription(text);
            if (thumb != null) {
                min.setThumb(thumb);
            }
            action.withMedia(min);
        } else {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(text);
            if (thumb != null) {
                web.setThumb(thumb);
            }
            action.withMedia(web);
        }
        // Without a listener the share result is not reported to anyone.
        if (listener != null) {
            action.setCallback(listener);
        }
        action.share();
    }

    /**
     * Shares a WeChat mini-program card with a picture.
     *
     * @param url link for WeChat versions without mini programs
     * @param thumb picture of the card
     * @param miniPath page of the mini program
     * @param listener share result, may be null
     */
    public static void shareWechatMiniH5(String title, String url, Bitmap thumb, String miniPath, UMShareListener listener) {
        // Unlike shareWithPlatform, url and miniPath are not checked here, only the activity.
        Activity activity = AppUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        UMMin min = new UMMin(url);
        min.setUserName(MINI_PROGRAM_ORI_ID);
        min.setPath(miniPath);
        min.setTitle(title);
        if (thumb != null) {
            UMImage image = new UMImage(activity, thumb);
            // Only this bitmap thumbnail gets the QUALITY compress style; the link thumbnail in
            // shareWithPlatform keeps the SDK default.
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            min.setThumb(image);
        }
        ShareAction action = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(min);
        if (listener != null) {
            action.setCallback(listener);
        }
        action.share();
    }
}
