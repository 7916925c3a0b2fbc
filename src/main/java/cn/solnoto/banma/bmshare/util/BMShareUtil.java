/*
 * Builds share content (web links, mini-program cards and images) from app data and passes it to
 * the Umeng ShareAction API. Content goes either straight to one platform or through a share board
 * opened with this instance's ShareBoardConfig. Board click handlers send SHARE_MEDIA.SINA through
 * shareWithShortUrl, which shortens the link over Volley before sharing; other platforms get a
 * UMWeb card, or a UMMin card for WEIXIN when a page path is given. Links are stripped of a
 * passport query parameter by filtrationPassport before they go out, and each board tap records a
 * TalkingData event chosen from the URL. Most instance paths attach umShareListener, which reports
 * success, error or cancel as a local broadcast and a toast, and the short-URL request queue is
 * state shared between calls.
 */
package cn.solnoto.banma.bmshare.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.Toast;

import cn.solnoto.banma.bmshare.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import app.util.AccountManager;
import app.util.BitmapCallback;
import app.util.DateUtils2;
import app.util.ScreenshotObserver;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import app.net.ServerConfig;

import app.common.DensityUtil;
import app.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import broadcast.LocalBroadcastHelper;

import app.AppContext;

public class BMShareUtil {
    /**
     * Account name set on every UMMin card this class builds.
     */
    private static String BM_XBANMA_ORI_ID = "YOUR_MINI_PROGRAM_ID";
    private Activity mContext;
    /**
     * Platforms shown on boards that offer Weibo; the same four entries as displayListWithUrl.
     */
    private static final SHARE_MEDIA displayListWithWeibo[] = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA
    };
    /**
     * Read only by shareMatch.
     */
    private static final SHARE_MEDIA displayListWithUrl[] = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA
    };
    /**
     * The list without SINA, used by the shareContent overloads and by shareGame when no platform
     * is given.
     */
    private static final SHARE_MEDIA displayListWithOutWeibo[] = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ
    };
    /**
     * Created on first use by shareWithShortUrl and set back to null in both of its response
     * handlers, so each call after a finished request gets a new queue.
     */
    private RequestQueue mRequestQueue;

    /**
     * One board config for every board this instance opens, set up once in the constructor.
     */
    private final ShareBoardConfig config;
    /**
     * Target of every SHARE_WEIBO and SHARE_CALLBACK broadcast sent from this class.
     */
    LocalBroadcastHelper localBroadcastManager;

    /**
     * The activity is both the share context and the source of the broadcast helper.
     * umShareListener is already assigned by its field initializer before this body runs, and it
     * reads localBroadcastManager only later, when a callback fires.
     */
    public BMShareUtil(Activity activity) {
        mContext = activity;
        localBroadcastManager = LocalBroadcastHelper.getInstance(mContext);
        config = new ShareBoardConfig();
        // Hides the board title and page indicator and gives each item a circular background.
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
    }

    /**
     * Shares one image straight to the given platform, with no board and no result listener, so no
     * SHARE_CALLBACK broadcast or toast follows. A null bitmap falls back to the icon_144
     * drawable, and both cases are compressed by quality as PNG.
     */
    public static void shareImageLocal(Activity activity, Bitmap bitmap, SHARE_MEDIA media) {
        UMImage image;
        if (null == bitmap) {
            image = new UMImage(activity, R.drawable.icon_144);
        } else {
            image = new UMImage(activity, bitmap);
        }
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        new ShareAction(activity).setPlatform(media).withMedia(image).share();
    }

    /**
     * 图片分享（含新浪微博）
     */
    public void sharePhotoWithWeibo(String bitmap) {
        // The image is built once from the string and reused for whichever platform is tapped.
        ShareAction shareAction = new ShareAction(mContext);
        final UMImage umImage = new UMImage(mContext, bitmap);
        shareAction.setDisplayList(displayListWithWeibo)
                .setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA snsMedia) {
                        // SINA gets a fixed attribution text and no listener, so a Weibo result
                        // sends no broadcast. The other platforms get empty text and
                        // umShareListener.
                        if (snsMedia == SHARE_MEDIA.SINA) {
                            new ShareAction(mContext).setPlatform(snsMedia)
                                    .withText(" 分享自 @示例应用").withMedia(umImage)
                                    .share();
                        } else {
                            new ShareAction(mContext).setPlatform(snsMedia)
                                    .withText("").withMedia(umImage)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                }).open(config);
    }


    /**
     * QQ分享和微信分享：
     * 具备参数：
     * shareTitle            标题
     * shareContent        内容
     * targetUrl            点击分享（分享跳转链接）
     * UMImage                分享图标（分享title前的图片）
     */
    public void shareContent(String shareTitle, String shareContent, String targetUrl, int shareIcon) {
        // This overload and the next three differ only in how the thumbnail UMImage is built. All
        // of them open the board without Weibo, without a mini-program path and without the
        // screenshot button.
        UMImage UMImage = new UMImage(mContext, shareIcon);
        share(shareTitle, shareContent, targetUrl, UMImage, displayListWithOutWeibo, null, false);
    }

    public void shareContent(String shareTitle, String shareContent, String targetUrl, Bitmap bitmap) {
        UMImage UMImage = new UMImage(mContext, bitmap);
        share(shareTitle, shareContent, targetUrl, UMImage, displayListWithOutWeibo, null, false);
    }

    public void shareContent(String shareTitle, String shareContent, String targetUrl, String imageUrl) {
        UMImage UMImage = new UMImage(mContext, imageUrl);
        share(shareTitle, shareContent, targetUrl, UMImage, displayListWithOutWeibo, null, false);
    }

    public void shareContent(String shareTitle, String targetUrl, Bitmap bitmap) {
        UMImage UMImage = new UMImage(mContext, bitmap);
        // Passes null as the content, so the card has no description text.
        share(shareTitle, null, targetUrl, UMImage, displayListWithOutWeibo, null, false);
    }

    /**
     * 微信、QQ、微博系列分享：微信好友，微信朋友圈，QQ，新浪微博
     * 具备参数：
     * shareTitle            标题
     * shareContent        内容
     * targetUrl            点击分享（分享跳转链接）
     * UMImage                分享图标（分享title前的图片）
     * showScreenCapture    是否包含屏幕截图
     */
    public void shareWithWeibo(String shareTitle, String shareContent, String targetUrl, int shareIcon, String probeCode, boolean showScreenCapture) {
        // Icon-resource variant; a non-empty probe code lets a WEIXIN tap become a mini-program
        // card.
        share(shareTitle, shareContent, targetUrl, new UMImage(mContext, shareIcon), displayListWithWeibo, probeCode, showScreenCapture);
    }

    public void shareWithWeibo(String shareTitle, String shareContent, String targetUrl, Bitmap bitmap, boolean showScreenCapture) {
        // Passes a null probe code, so WEIXIN always gets a plain web card here.
        share(shareTitle, shareContent, targetUrl, new UMImage(mContext, bitmap), displayListWithWeibo, null, showScreenCapture);
    }

    public void shareWithWeibo(String shareTitle, String shareContent, String targetUrl, String imageUrl, String probeCode, boolean showScreenCapture, String... type) {
        // type is forwarded as the varargs list. Only its first entry is read, and only on the
        // board without the screenshot button.
        share(shareTitle, shareContent, targetUrl, new UMImage(mContext, imageUrl), displayListWithWeibo, probeCode, showScreenCapture, type);
    }

    /**
     * Opens a share board and, on a tap, builds the content for the chosen platform. In both
     * branches SINA broadcasts SHARE_WEIBO and goes through the short-URL path with the title and
     * image. WEIXIN with a non-empty probeCode gets a UMMin card whose path is probeCode, and
     * every other platform gets a UMWeb card of the passport-stripped URL. The branches differ
     * only in the extra screenshot button and in whether the type tag is applied.
     */
    private void share(final String shareTitle, final String shareContent, final String targetUrl, final UMImage image, SHARE_MEDIA[] displayList, final String probeCode, final boolean showScreenCapture, final String... type) {
        final ShareAction shareAction = new ShareAction(mContext);
        if (showScreenCapture) {//包含屏幕截图
            shareAction.setDisplayList(displayList)
                    .addButton("screen_capture", "screen_capture", "screenshot", "screenshot")
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA snsMedia) {
                            // The analytics event is recorded on every tap, including the
                            // screenshot button, before any routing.
                            screenShotTcAgent(targetUrl);
                            if (snsMedia == SHARE_MEDIA.SINA) {
                                // Sent before the short-URL request starts, so receivers learn of
                                // a Weibo share before its result arrives.
                                localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.SHARE_WEIBO"));//微博分享监听
                                shareWithShortUrl(targetUrl, shareTitle, image);
                            } else {
                                // The extra button is recognised by its show word; tapping it
                                // triggers the screenshot observer instead of sharing.
                                if (snsPlatform.mShowWord.equals("screen_capture")) {
                                    ScreenshotObserver.getInstance(mContext).onChange(false);
                                } else {
                                    String shareTargetUrl = filtrationPassport(targetUrl);
                                    if (snsMedia == SHARE_MEDIA.WEIXIN && !StringUtils.isEmpty(probeCode)) {
                                        UMMin umMin = new UMMin(shareTargetUrl);
                                        // 兼容低版本的网页链接
                                        umMin.setUserName(BM_XBANMA_ORI_ID);
                                        // The probe code becomes the mini-program page path, and
                                        // the passport-stripped URL stays as the web fallback.
                                        umMin.setPath(probeCode);
                                        umMin.setTitle(shareTitle);
                                        // mContext is declared as Activity, so this test holds
                                        // whenever it is non-null, and the thumbnail is then a
                                        // fresh capture of the current window rather than the
                                        // passed image. With scaledDensity 3.0 the two numeric
                                        // arguments come to about 166.7 and (int) 2.4 = 2.
                                        if (mContext instanceof Activity) {
                                            float scaledDensity = DensityUtil.getScaledDensity();
                                            Bitmap bitmap = ScreenshotUtils.captureWindow(mContext, 500.0f / scaledDensity, (int) (0.8f * scaledDensity), false);
                                            //获取当前Activity屏幕截图
                                            UMImage bitmapImage = new UMImage(mContext, bitmap);
                                            bitmapImage.compressStyle = UMImage.CompressStyle.QUALITY;
                                            umMin.setThumb(bitmapImage);
                                        } else {
                                            umMin.setThumb(image);
                                        }
                                        umMin.setDescription(shareContent);
                                        new ShareAction(mContext).setPlatform(snsMedia).withMedia(umMin).setCallback(umShareListener).share();
                                    } else {
                                        UMWeb umWeb = new UMWeb(shareTargetUrl);
                                        umWeb.setTitle(shareTitle);
                                        umWeb.setThumb(image);
                                        umWeb.setDescription(shareContent);
                                        new ShareAction(mContext).setPlatform(snsMedia).withMedia(umWeb).setCallback(umShareListener).share();
                                    }
                                }
                            }
                        }
                    }).open(config);
        } else {//不包含屏幕截图
            shareAction.setDisplayList(displayList)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA snsMedia) {
                            screenShotTcAgent(targetUrl);
                            if (snsMedia == SHARE_MEDIA.SINA) {
                                localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.SHARE_WEIBO"));//微博分享监听
                                shareWithShortUrl(targetUrl, shareTitle, image);
                            } else {

                                // The tag from specialForWeixinCircle is applied only when a type
                                // was passed, and it reaches only the UMWeb title; the UMMin card
                                // below still uses the plain shareTitle.
                                String title = type != null && type.length != 0 ? specialForWeixinCircle(shareTitle, shareContent, snsMedia, type[0]) : shareTitle;
                                String shareTargetUrl = filtrationPassport(targetUrl);
                                if (snsMedia == SHARE_MEDIA.WEIXIN && !StringUtils.isEmpty(probeCode)) {
                                    UMMin umMin = new UMMin(shareTargetUrl);
                                    umMin.setUserName(BM_XBANMA_ORI_ID);
                                    umMin.setPath(probeCode);
                                    umMin.setTitle(shareTitle);
                                    if (mContext instanceof Activity) {
                                        float scaledDensity = DensityUtil.getScaledDensity();
                                        Bitmap bitmap = ScreenshotUtils.captureWindow(mContext, 500.0f / scaledDensity, (int) (0.8f * scaledDensity), false);
                                        //获取当前Activity屏幕截图
                                        UMImage bitmapImage = new UMImage(mContext, bitmap);
                                        bitmapImage.compressStyle = UMImage.CompressStyle.QUALITY;
                                        umMin.setThumb(bitmapImage);
                                    } else {
                                        umMin.setThumb(image);
                                    }
                                    umMin.setDescription(shareContent);
                                    new ShareAction(mContext).setPlatform(snsMedia).withMedia(umMin).setCallback(umShareListener).share();
                                } else {
                                    UMWeb umWeb = new UMWeb(shareTargetUrl);
                                    umWeb.setTitle(title);
                                    umWeb.setDescription(shareContent);
                                    umWeb.setThumb(image);
                                    new ShareAction(mContext).setPlatform(snsMedia).withMedia(umWeb).setCallback(umShareListener).share();
                                }
                            }
                        }
                    }).open(config);
        }
    }

    /**
     * Instance variant of the static method. Only a real bitmap gets the title, description and
     * quality compression; the icon fallback is used as is, and umShareListener is attached.
     */
    public void shareImageLocal(Bitmap bitmap, SHARE_MEDIA media) {
        UMImage image;
        if (null == bitmap) {
            image = new UMImage(mContext, R.drawable.icon_144);
        } else {
            image = new UMImage(mContext, bitmap);
            image.setDescription("球员卡");
            image.setTitle("球员卡");
            image.compressStyle = UMImage.CompressStyle.QUALITY;
        }
        new ShareAction(mContext).setPlatform(media).withMedia(image).setCallback(umShareListener).share();
    }

    /**
     * Shares a link card straight to one platform, with no board and no listener; the thumbnail is
     * loaded from imageUrl.
     */
    public void directShare(SHARE_MEDIA snsMedia, String shareTitle, String shareContent, String targetUrl, String imageUrl) {
        String shareTargetUrl = filtrationPassport(targetUrl);
        UMWeb umWeb = new UMWeb(shareTargetUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setDescription(shareContent);
        umWeb.setThumb(new UMImage(mContext, imageUrl));
        new ShareAction(mContext)
                .setPlatform(snsMedia)
                .withMedia(umWeb)
                .share();
    }

    /**
     * 向指定平台分享：
     * 具备参数：
     * shareTitle            描述
     * shareContent        标题
     * targetUrl            点击分享（分享跳转链接）
     * imageUrl                分享图标（分享title前的图片）
     * type                 分享类型（朋友圈分享时按类型在标题后加 #标签）
     */
    public void shareSubjectWithCertenMedia(String shareTitle, String shareContent, String targetUrl, String imageUrl, SHARE_MEDIA media, String... type) {
        UMImage UMImage;
        // An empty imageUrl falls back to icon_144.
        if (StringUtils.isEmpty(imageUrl)) {
            UMImage = new UMImage(mContext, R.drawable.icon_144);
        } else {
            UMImage = new UMImage(mContext, imageUrl);
        }
        // Only WEIXIN, WEIXIN_CIRCLE, QQ and SINA are handled; any other platform does nothing.
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case QQ:
                // The shareContent parameter becomes the card title, tagged for WEIXIN_CIRCLE by
                // type[0], and shareTitle becomes the description.
                String shareContentStr = type.length > 0 ? specialForWeixinCircle(shareContent, shareTitle, media, type[0]) : shareContent;
                String shareTargetUrl = filtrationPassport(targetUrl);
                UMWeb umWeb = new UMWeb(shareTargetUrl);
                umWeb.setTitle(shareContentStr);
                umWeb.setDescription(shareTitle);
                umWeb.setThumb(UMImage);
                new ShareAction(mContext)
                        .setPlatform(media)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
                break;
            case SINA:
                // Weibo uses shareTitle as the text in front of the attribution.
                shareWithShortUrl(targetUrl, shareTitle, UMImage);
                break;
        }
    }

    /**
     * Appends " #" and contentText to text, but only for WEIXIN_CIRCLE combined with one of the
     * five listed types. For example, "Home vs Away" with "Cup Round 1" and "match_detail" gives
     * "Home vs Away #Cup Round 1". Any other platform or type returns text unchanged.
     */
    private String specialForWeixinCircle(String text, String contentText, SHARE_MEDIA media, String type) {
        String shareContent = text;
        if (media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            switch (type) {
                case "game_detail":
                case "match_detail":
                case "game_live_video":
                case "match_short_video":
                case "match_live_video":
                    shareContent += " #" + contentText;
                    break;
            }
        }
        return shareContent;
    }

    /**
     * Listener whose callbacks are all empty, so a caller can override only the ones it needs.
     */
    public static class SimpleUMShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA snsMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA snsMedia) {

        }

        @Override
        public void onError(SHARE_MEDIA snsMedia, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA snsMedia) {

        }
    }

    /**
     * Shared result listener. Each outcome sends SHARE_CALLBACK with the extra status set to 1 on
     * success, -1 on error or 0 on cancel, then shows a long toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA snsMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA snsMedia) {
            Intent intent = new Intent("cn.solnoto.banma.SHARE_CALLBACK");
            intent.putExtra("status", 1);
            localBroadcastManager.sendBroadcast(intent);
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA snsMedia, Throwable throwable) {
            Intent intent = new Intent("cn.solnoto.banma.SHARE_CALLBACK");
            intent.putExtra("status", -1);
            localBroadcastManager.sendBroadcast(intent);
            // An error message containing the not-installed text picks a toast by platform name,
            // and platforms not listed get no toast in that case. Any other error shows the
            // generic failure toast.
            if (throwable.getMessage().contains("没有安装应用")) {
                switch (snsMedia.toString()) {
                    case "QQ":
                        Toast.makeText(mContext, "未安装QQ", Toast.LENGTH_LONG).show();
                        break;
                    case "WEIXIN":
                    case "WEIXIN_CIRCLE":
                        Toast.makeText(mContext, "未安装微信", Toast.LENGTH_LONG).show();
                        break;
                    case "SINA":
                        Toast.makeText(mContext, "未安装微博", Toast.LENGTH_LONG).show();
                        break;
                }
            } else {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA snsMedia) {
            Intent intent = new Intent("cn.solnoto.banma.SHARE_CALLBACK");
            intent.putExtra("status", 0);
            localBroadcastManager.sendBroadcast(intent);
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    public void shareMini(String shareTitle, String targetUrl, String imageUrl) {
        String webUrl = targetUrl.startsWith("http://") ? targetUrl.replace("http://", "https://") : targetUrl;
        UMMin umMin = new UMMin(webUrl);
        umMin.setUserName(BM_XBANMA_ORI_ID);
        umMin.setPath(targetUrl);
        umMin.setTitle(shareTitle);
        umMin.setThumb(new UMImage(mContext, imageUrl));
        // No listener is attached, so no result broadcast follows.
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umMin).share();
    }

    public void shareInviteTeamMini(String shareTitle, String targetUrl, String teamId, String uid, String imageUrl, Bitmap bitmap) {
        // The caller's targetUrl is upgraded to https for the web fallback.
        targetUrl = targetUrl.startsWith("http://") ? targetUrl.replace("http://", "https://") : targetUrl;
        UMMin umMin = new UMMin(targetUrl);
        umMin.setUserName(BM_XBANMA_ORI_ID);
        // For example, teamId "7" and uid "9" give
        // "pages/team/invitationFriend/main?teamId=7&sharer=9".
        umMin.setPath(String.format("pages/team/invitationFriend/main?teamId=%s&sharer=%s", teamId, uid));
        umMin.setTitle(shareTitle);
        // A bitmap thumbnail takes precedence; without one the thumbnail is loaded from imageUrl.
        if (bitmap != null) {
            UMImage image = new UMImage(mContext, bitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            umMin.setThumb(image);
        } else {
            umMin.setThumb(new UMImage(mContext, imageUrl));
        }
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umMin).share();
    }

    public void shareGameMini(String shareTitle, String game, String teamId, Bitmap bitmap, String gameType) {
        // WEIXIN-only mini-program card for an event, carrying its web link and a thumbnail from
        // the bitmap.
        String targetUrl = ServerConfig.getInstance(mContext).getBMH5BaseUrl() + "/index.html?redirect=activity-detail&gameId=" + game;
        String teamIdParam = "";
        // teamIdParam stays empty when there is no team, so the page path ends in "teamId=" with
        // no value.
        if (!StringUtils.isEmpty(teamId)) {
            teamIdParam = teamId;
            targetUrl += ("&teamId=" + teamId);
        }
        // The sharer id is appended only when there is a user, a session and a non-empty user id.
        // For example, game "g1", team "t2" and user "u3" give
        // "...index.html?redirect=activity-detail&gameId=g1&teamId=t2&sharer=u3".
        targetUrl += (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getSessionValue() != null && !StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getId()) ? "&sharer=" + AccountManager.getInstance().getUserValue().getId() : "");
        UMMin umMin = new UMMin(targetUrl);
        umMin.setUserName(BM_XBANMA_ORI_ID);
        // "game" picks the game-detail page; every other type uses the activity page.
        if ("game".equals(gameType)) {
            umMin.setPath(String.format("/pages/newTeam/gameDetailActivity/main?gameId=%s&teamId=%s", game, teamIdParam));
        } else {
            umMin.setPath(String.format("/pages/team/activity/main?gameId=%s&teamId=%s", game, teamIdParam));
        }
        umMin.setTitle(shareTitle);
        UMImage image = new UMImage(mContext, bitmap);
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        umMin.setThumb(image);
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umMin).setCallback(umShareListener).share();
    }

    public void shareMatchMini(String shareTitle, String match, String url, Bitmap bitmap) {
        // The url is used as given, with no https upgrade and no passport stripping.
        UMMin umMin = new UMMin(url);
        umMin.setUserName(BM_XBANMA_ORI_ID);
        umMin.setPath("pages/team/matchHome/main?matchId=" + match);
        umMin.setTitle(shareTitle);
        UMImage image = new UMImage(mContext, bitmap);
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        umMin.setThumb(image);
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umMin).setCallback(umShareListener).share();
    }

    /**
     * Builds the title, description, link and thumbnail from a game model. It then shares straight
     * to media, or opens the board without Weibo when media is null. The link and its team and
     * sharer parameters are built the same way as in shareGameMini.
     */
    public void shareGame(BMGameInfoModel game, String teamId, String type, SHARE_MEDIA media) {
        String shareContent, shareTitle;
        UMImage image;
        String targetUrl = ServerConfig.getInstance(mContext).getBMH5BaseUrl() + "/index.html?redirect=activity-detail&gameId=" + game.getId();
        // The begin date's getDay() value plus one is handed to dayLabel to get the weekday text.
        String weekStr = DateUtils2.dayLabel(DateUtils2.parseIsoTime(game.getBeginDate()).getDay() + 1, null);
        if (!StringUtils.isEmpty(teamId)) {
            targetUrl += ("&teamId=" + teamId);
        } else {
            // A null or empty teamId is normalised to "", so the later mini-program check and path
            // formatting see a plain empty string.
            teamId = "";
        }
        targetUrl += (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getSessionValue() != null && !StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getId()) ? "&sharer=" + AccountManager.getInstance().getUserValue().getId() : "");
        switch (game.getType()) {
            case "game":
                // A game with no match id gets a live-status prefix on its title. Its content
                // shows the date, weekday, start time and venue, and the title is suffixed
                // according to whether it has started or finished.
                if (StringUtils.isEmpty(game.getMatchId())) {
                    String status = "";
                    if (game.getLiveStatus() != null) {
                        // Status -3 and 0 give the upcoming label, 1 the live label and 2 the
                        // replay label; any other value leaves no prefix.
                        switch (game.getLiveStatus().getStatus()) {
                            case -3:
                            case 0:
                                status = "[即将开始]";
                                break;
                            case 1:
                                status = "[直播中]";
                                break;
                            case 2:
                                status = "[全场录播]";
                                break;
                        }
                    }
                    shareTitle = status + game.getHomeTeamName() + " vs " + game.getAwayTeamName();
                    // The date part comes from the end date but the time from the begin date. The
                    // venue name is used when present, otherwise the location.
                    shareContent = DateUtils2.formatIsoTime(game.getEndDate(), "yyyy-MM-dd ") + " " + weekStr + " " + DateUtils2.formatIsoTime(game.getBeginDate(), "HH:mm") + " \n" + (StringUtils.isEmpty(game.getVenueName()) ? game.getLocation() : game.getVenueName());
                    // A started and finished game gets no suffix.
                    if (!game.isStarted()) {
                        shareTitle += "，快来报名";
                    } else if (!game.isFinished()) {
                        shareTitle += "，正在进行";
                    }
                } else {
                    // A game inside a match shows the match name plus the round description as
                    // content instead.
                    shareTitle = game.getHomeTeamName() + " vs " + game.getAwayTeamName();
                    shareContent = game.getMatchName() + game.getRoundDescription();
                }
                // When both scores are zero or more, "vs" becomes the score, so home 2 and away 1
                // turn "A vs B" into "A 2:1 B".
                if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
                    shareTitle = shareTitle.replace("vs", game.getHomeScore() + ":" + game.getAwayScore());
                }
                break;
            case "training":
                if (game.isFinished()) {
                    shareTitle = game.getHomeTeam().getName() + " 队内训练已经结束";
                } else {
                    shareTitle = game.getHomeTeam().getName() + " 队内训练，快来报名";
                }
                // The quoted part of the pattern is printed literally, and the newline puts the
                // venue on its own line.
                shareContent = DateUtils2.formatIsoTime(game.getBeginDate(), "yyyy-MM-dd 'XX' HH:mm\n") + (StringUtils.isEmpty(game.getVenueName()) ? game.getLocation() : game.getVenueName());
                break;
            case "activity":
                if (game.isFinished()) {
                    shareTitle = game.getHomeTeam().getName() + " " + game.getCatalog() + "，活动已经结束。";
                } else {
                    shareTitle = game.getHomeTeam().getName() + " " + game.getCatalog() + "，快来报名";
                }
                shareContent = DateUtils2.formatIsoTime(game.getBeginDate(), "yyyy-MM-dd 'XX' HH:mm\n") + (StringUtils.isEmpty(game.getVenueName()) ? game.getLocation() : game.getVenueName());
                break;
            default:
                // Unknown types share an empty title and content.
                shareTitle = shareContent = "";
                break;
        }
        // Game and training use a remote icon: the match icon when there is one, otherwise the
        // home team badge, both sized by getSizedImageUrlMode1 with 2. An empty result falls back
        // to icon_144.
        if ("game".equals(game.getType()) || "training".equals(game.getType())) {
            String gameIcon;
            if (StringUtils.isEmpty(game.getMatchIcon())) {
                gameIcon = ServerConfig.getSizedImageUrlMode1(game.getHomeTeam().getBadge(), 2);
            } else {
                gameIcon = ServerConfig.getSizedImageUrlMode1(game.getMatchIcon(), 2);
            }
            if (StringUtils.isEmpty(gameIcon)) {
                image = new UMImage(mContext, R.drawable.icon_144);
            } else {
                image = new UMImage(mContext, gameIcon);
            }

        } else {
            // Other types pick a drawable by catalog name, defaulting to icon_hd_def.
            int resId = R.drawable.icon_hd_def;
            switch (game.getCatalog()) {
                case "K歌":
                    resId = R.drawable.icon_hd_ktv;
                    break;
                case "足疗按摩":
                    resId = R.drawable.icon_hd_zlam;
                    break;
                case "打牌":
                    resId = R.drawable.icon_hd_dp;
                    break;
                case "周边游":
                    resId = R.drawable.icon_hd_zby;
                    break;
                case "聚餐":
                    resId = R.drawable.icon_hd_jc;
                    break;
            }
            image = new UMImage(mContext, resId);
        }
        if (media != null) {
            // WEIXIN with a team gets a mini-program card with a title and description but no
            // thumbnail. WEIXIN without a team falls through to the web card below.
            if (media == SHARE_MEDIA.WEIXIN && !StringUtils.isEmpty(teamId)) {
                UMMin umMin = new UMMin(targetUrl);
                umMin.setUserName(BM_XBANMA_ORI_ID);
                if ("game".equals(game.getType())) {
                    umMin.setPath(String.format("/pages/newTeam/gameDetailActivity/main?gameId=%s&teamId=%s", game.getId(), teamId));
                } else {
                    umMin.setPath(String.format("/pages/team/activity/main?gameId=%s&teamId=%s", game.getId(), teamId));
                }
                umMin.setTitle(shareTitle);
                umMin.setDescription(shareContent);
                new ShareAction(mContext).setPlatform(media).withMedia(umMin).setCallback(umShareListener).share();
            } else if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE || media == SHARE_MEDIA.QQ) {
                String shareTargetUrl = filtrationPassport(targetUrl);
                UMWeb umWeb = new UMWeb(shareTargetUrl);
                // The title is tagged for WEIXIN_CIRCLE according to type.
                umWeb.setTitle(specialForWeixinCircle(shareTitle, shareContent, media, type));
                umWeb.setDescription(shareContent);
                umWeb.setThumb(image);
                new ShareAction(mContext).setPlatform(media).withMedia(umWeb).setCallback(umShareListener).share();
            } else if (media == SHARE_MEDIA.SINA) {
                // Weibo receives the content, not the title, as its text.
                shareWithShortUrl(targetUrl, shareContent, image);
            }
        } else {
            // type travels as a single varargs entry, so the board can tag the title when a
            // platform is tapped.
            share(shareTitle, shareContent, targetUrl, image, displayListWithOutWeibo, null, false, type);
        }
    }

    /**
     * Asks the short-URL service to shorten targetUrl, then shares to SINA a UMWeb card whose
     * description is shareTitle plus the attribution. The share happens inside a Volley callback,
     * so it runs once the request finishes, not when this method returns. On any failure the long
     * URL is used.
     */
    private void shareWithShortUrl(final String targetUrl, final String shareTitle, final UMImage image) {
        StringBuilder api = new StringBuilder();
        api.append("http://api.t.sina.com.cn/short_url/shorten.json?");
        try {
            api.append("source=");
            api.append("YOUR_WEIBO_APP_KEY");
            api.append("&");
            api.append("url_long=");
            // The long URL is percent-encoded. UTF-8 support is required on every Java platform,
            // so the catch is not reached in practice.
            api.append(URLEncoder.encode(targetUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (mRequestQueue == null) {
            // Created lazily from mContext, and reused if an earlier request has not finished yet.
            mRequestQueue = Volley.newRequestQueue(mContext);
        }

        JsonArrayRequest postJsonArrayRequest = new JsonArrayRequest(api.toString(),
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {//response就是返回的json数组，下面对此数组进行解析
                        // Starts from the long URL, so a JSON error or an empty url_short leaves
                        // it in place.
                        String weiboUrl = targetUrl;
                        try {
                            // The reply is read as an array whose first element holds url_short.
                            JSONObject object = response.getJSONObject(0);
                            weiboUrl = object.getString("url_short");
                            if (StringUtils.isEmpty(weiboUrl)) {
                                weiboUrl = targetUrl;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The passport parameter is stripped after shortening, from whichever URL
                        // will be shared.
                        weiboUrl = filtrationPassport(weiboUrl);
                        UMWeb umWeb = new UMWeb(weiboUrl);
                        umWeb.setDescription(shareTitle + " 分享自 @示例应用");
                        umWeb.setThumb(image);
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).withMedia(umWeb).setCallback(umShareListener).share();
                        // Dropping the queue makes the next call build a new one.
                        mRequestQueue = null;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the card simply uses the long URL.
                        String weiboUrl = filtrationPassport(targetUrl);
                        UMWeb umWeb = new UMWeb(weiboUrl);
                        umWeb.setThumb(image);
                        umWeb.setDescription(shareTitle + " 分享自 @示例应用");
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).withMedia(umWeb).setCallback(umShareListener).share();
                        mRequestQueue = null;
                    }
                });
        mRequestQueue.add(postJsonArrayRequest);
    }

    /**
     * Same board as sharePhotoWithWeibo, but built from a bitmap. Only the SINA path scales the
     * bitmap down through compressBitmap, and as there it gets no listener.
     */
    public void shareScreenShotWithWeibo(final Bitmap bitmap) {
        ShareAction shareAction = new ShareAction(mContext);
        final UMImage umImage = new UMImage(mContext, bitmap);
        shareAction.setDisplayList(displayListWithWeibo)
                .setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA snsMedia) {
                        if (snsMedia == SHARE_MEDIA.SINA) {
                            Bitmap compress = compressBitmap(bitmap);
                            new ShareAction(mContext).setPlatform(snsMedia)
                                    .withText(" 分享自 @示例应用").withMedia(new UMImage(mContext, compress))
                                    .share();
                        } else {
                            new ShareAction(mContext).setPlatform(snsMedia)
                                    .withText("").withMedia(umImage)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                }).open(config);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 only to measure its size. If the kilobyte count,
     * taken by integer division, is above 400, both sides are divided by the square root of
     * KB/400, so the area shrinks by that ratio. For example, 1600 KB on a 1000x800 bitmap gives
     * rate 4.0 and root 2, for a 500x400 result; at 400 KB or less the same bitmap comes back.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // 超过400KB时按面积比例缩小一次
        if (bytes.length / 1024 > 400) {
            double compressRate = bytes.length / 1024 / 400.0;
            double sqrt = Math.sqrt(compressRate);
            bitmap = zoomImage(bitmap, bitmap.getWidth() / sqrt, bitmap.getHeight() / sqrt);
        }
        return bitmap;
    }


    /**
     * Opens the link the screenshot button hands over in the app's own web view.
     */
    public interface ClientWebViewListener {
        void onClientWebView(String link);
    }

    public final void shareMatch(String shareTitle, String shareContent, String targetUrl, UMImage image, Bitmap bitmap, String probeCode, String filePath, ClientWebViewListener listener) {
        // Adapts the listener to a BitmapCallback whose data is cast to String and passed on as
        // the link. A null listener becomes a null callback, so the screenshot button then does
        // nothing.
        shareMatch(shareTitle, shareContent, targetUrl, image, bitmap, probeCode, filePath, listener == null ? (BitmapCallback) null : (BitmapCallback) data -> listener.onClientWebView((String) data));
    }

    /**
     * 分享面板，附带复制链接和（有截图地址时）屏幕截图按钮
     */
    public final void shareMatch(String shareTitle, String shareContent, String targetUrl, UMImage image, Bitmap bitmap, String probeCode, String filePath, BitmapCallback callback) {
        // Board from displayListWithUrl plus a copy-link button; the screenshot button is added
        // only when filePath is non-empty.
        final ShareAction shareAction = new ShareAction(mContext);
        shareAction.setDisplayList(displayListWithUrl)
                .addButton("复制链接", "复制链接", "ic_copy_link", "ic_copy_link");
        if (!StringUtils.isEmpty(filePath)) {
            shareAction.addButton("屏幕截图", "屏幕截图", "screenshot", "screenshot");
        }
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA snsMedia) {
                screenShotTcAgent(targetUrl);
                if (snsMedia == SHARE_MEDIA.SINA) {
                    localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.SHARE_WEIBO"));//微博分享监听
                    shareWithShortUrl(targetUrl, shareTitle, image);
                } else {
                    // The copy button is matched by keyword and the screenshot button by show
                    // word. The screenshot button hands filePath to the callback instead of
                    // sharing.
                    if (snsPlatform.mKeyword.equals("复制链接")) {
                        copy(targetUrl);
                    } else if (snsPlatform.mShowWord.equals("屏幕截图")) {
                        if (null != callback) {
                            callback.doWork(filePath);
                        }
                    } else {
                        String shareTargetUrl = filtrationPassport(targetUrl);
                        if (snsMedia == SHARE_MEDIA.WEIXIN && !StringUtils.isEmpty(probeCode)) {
                            UMMin umMin = new UMMin(shareTargetUrl);
                            // 兼容低版本的网页链接
                            umMin.setUserName(BM_XBANMA_ORI_ID);
                            umMin.setPath(probeCode);
                            umMin.setTitle(shareTitle);
                            // Thumbnail order for the mini-program card is the passed bitmap, then
                            // a capture of the current window, then the passed image.
                            if (null != bitmap) {
                                UMImage bitmapImage = new UMImage(mContext, bitmap);
                                bitmapImage.compressStyle = UMImage.CompressStyle.QUALITY;
                                umMin.setThumb(bitmapImage);
                            } else if (mContext instanceof Activity) {
                                float scaledDensity = DensityUtil.getScaledDensity();
                                Bitmap bitmap = ScreenshotUtils.captureWindow(mContext, 500.0f / scaledDensity, (int) (0.8f * scaledDensity), false);
                                //获取当前Activity屏幕截图
                                UMImage bitmapImage = new UMImage(mContext, bitmap);
                                bitmapImage.compressStyle = UMImage.CompressStyle.QUALITY;
                                umMin.setThumb(bitmapImage);
                            } else {
                                umMin.setThumb(image);
                            }
                            umMin.setDescription(shareContent);
                            new ShareAction(mContext).setPlatform(snsMedia).withMedia(umMin).setCallback(umShareListener).share();
                        } else {
                            UMWeb umWeb = new UMWeb(shareTargetUrl);
                            umWeb.setTitle(shareTitle);
                            umWeb.setThumb(image);
                            umWeb.setDescription(shareContent);
                            new ShareAction(mContext).setPlatform(snsMedia).withMedia(umWeb).setCallback(umShareListener).share();
                        }
                    }
                }
            }
        }).open(config);
    }

    /**
     * 复制文本到剪切板
     *
     * @param content
     * @return
     */
    private boolean copy(String content) {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) AppContext.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData label = ClipData.newPlainText("Label", content);
            cmb.setPrimaryClip(label);
            ToastUtil.showToast("复制成功");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 过滤链接中的passport参数
     *
     * @param targetUrl
     * @return
     */
    private String filtrationPassport(String targetUrl) {
        // Removes the first "&passport=..." pair, from that marker up to but not including the
        // next "&", or to the end. For example, "x?a=1&passport=p&b=2" becomes "x?a=1&b=2" and
        // "x?a=1&passport=p" becomes "x?a=1". A passport placed right after "?" is not matched,
        // and the URL is returned as is.
        String shareTargetUrl = targetUrl;
        if (targetUrl.contains("&passport=")) {
            int beginIndex = targetUrl.indexOf("&passport=");
            int endIndex = targetUrl.indexOf("&", beginIndex + 1);
            if (endIndex == -1) {
                shareTargetUrl = targetUrl.substring(0, beginIndex);
            } else {
                shareTargetUrl = targetUrl.substring(0, beginIndex) + targetUrl.substring(endIndex, targetUrl.length());
            }
        }
        return shareTargetUrl;
    }

    /**
     * 记录统计信息
     *
     * @param targetUrl
     */
    private void screenShotTcAgent(String targetUrl) {
        // The checks run in order and only the first match records an event, so a URL containing
        // "standings" never logs the schedule event. Income and expense details both log
        // account_bill, and a URL matching nothing logs nothing.
        if (targetUrl.contains("standings")) {
            TalkingDataSDK.onEvent(mContext, "scoreboard_screencapture", null, null);
        } else if (targetUrl.contains("schedule")) {
            TalkingDataSDK.onEvent(mContext, "schedule_screencapture", null, null);
        } else if (targetUrl.contains("cards")) {
            TalkingDataSDK.onEvent(mContext, "cards_screencapture", null, null);
        } else if (targetUrl.contains("assist-list")) {
            TalkingDataSDK.onEvent(mContext, "assist_screencapture", null, null);
        } else if (targetUrl.contains("rank-list")) {
            TalkingDataSDK.onEvent(mContext, "shooter_screencapture", null, null);
        } else if (targetUrl.contains("match-stats")) {
            TalkingDataSDK.onEvent(mContext, "leaguedata_screencapture", null, null);
        } else if (targetUrl.contains("balance-detail")) {
            TalkingDataSDK.onEvent(mContext, "account_balance_share", null, null);
        } else if (targetUrl.contains("income-detail")) {
            TalkingDataSDK.onEvent(mContext, "account_bill", null, null);
        } else if (targetUrl.contains("expense-detail")) {
            TalkingDataSDK.onEvent(mContext, "account_bill", null, null);
        }
    }

    /**
     * 图片的缩放方法
     *
     * @param bgimage   ：源图片资源
     * @param newWidth  ：缩放后宽度
     * @param newHeight ：缩放后高度
     * @return
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Scale factors are the target size over the current size, so 500 over 1000 gives 0.5.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The whole source area is drawn through the matrix with filtering on, so a 1000x800
        // bitmap at 0.5 on both axes comes out as 500x400.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
