/*
 * Holds the app's server endpoints, web page addresses and feature flags in one shared instance,
 * and builds image URLs with size and crop parameters. The constructor loads every value from the
 * "urls" preference file, falling back to the built-in constants, and then pointAtServer redirects
 * http(s) URLs when the banma.server system property is set. A version-check request
 * (checkVersionFromStore or switchEnvironment) replaces the values with the server's answer
 * through applyVersionData, which redirects again and then persists, so the next launch starts
 * from the last answer. A metadata JSON document and navigation tab descriptions are cached in
 * their own preference files. The static image helpers pick a base host and a parameter suffix
 * from the URL's prefix and a size-type code.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solnoto.bmbase.model.BMVersionCheckData;
import cn.solnoto.bmbase.model.HomeTabInfoModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContext;

import app.common.JsonUtil;
import app.common.Logger;
import app.common.StringUtils;

/**
 * getInstance creates one instance and keeps it in INSTANCE. The public fields can also be read
 * and written directly, and code that assigns them skips pointAtServer until the next loadUrls or
 * applyVersionData.
 */
public class ServerConfig {
    /**
     * Built-in defaults used by loadUrls when no stored value exists, and by the version-check and
     * image helpers. Changing one affects only installs that have not yet stored a value under the
     * matching key, because stored values win.
     */
    public static final String ACCOUNT_BOOK_INDEX_URL = "http://www.clubhub.example/accountbook/index.html";
    public static final String ACCOUNT_BOOK_BASE_URL = "http://www.clubhub.example/accountbook/";
    public static final String API_HOST_PREFIX = "api";
    public static final String API_CONTENT_URL = "http://api.clubhub.example/api/content/phone/";
    public static final String ARTICLE_DETAIL_URL = "http://www.clubhub.example/m/articleDetail.html";
    public static final String BK_H5_MAIN_URL = "https://www.clubhub.example/webapp-bmb/index/index.html";
    public static final String BM_MATCH_H5_URL = "https://www.clubhub.example/match-h5/index.html";
    public static final String CAMPAIGN_API_URL = "http://campaign.clubhub.example/api/";
    public static final String GAME_DETAIL_URL = "http://www.clubhub.example/m/game3-detail.html";
    public static final String GAME_MASTER_BMMATCH_URL = "https://game-master-api.clubhub.example/bmmatch/";
    public static final String GAME_MASTER_HOST_PREFIX = "game-master-api";
    public static final String GAME_MASTER_URL = "https://game-master-api.clubhub.example/";
    public static final boolean ENABLE_DEBUG_LOG = false;
    public static final boolean ENABLE_STAGING = false;
    public static final boolean USE_TEST_SERVER = false;
    public static final boolean DEBUG_MODE = false;
    public static final String IMAGES_CDN_URL = "http://images.clubhub.example/";
    public static final String INVITATION_URL = "http://www.clubhub.example/m/invitation.html";
    public static final String LIVE_API_HOST_PREFIX = "live.api";
    public static final String LIVE_API_URL = "http://live.api.clubhub.example/api/content/phone/";
    public static final String LIVE_PUBLISH_RTMP_URL = "rtmp://pili-publish.streamhub.example/applive/";
    public static final String NEWS_URL = "http://www.clubhub.example/m/news.html";
    public static final String PASSPORT_PROXY_URL = "http://api.clubhub.example/api_passport/";
    public static final String PASSPORT_URL = "http://api.clubhub.example/api_passport/";
    public static final String SHARE_URL = "http://www.clubhub.example/m/share.html";
    public static final String STATIC_CDN_URL = "http://static.clubhub.example/";
    public static final String STATIC_URL_BASE = "http://www.clubhub.example/static";
    public static final String TACTICS_BOARD_BASE_URL = "http://www.clubhub.example/tacticsboard";
    public static final String TACTICS_BOARD_INDEX_URL = "http://www.clubhub.example/tacticsboard/index.html";
    public static final String TEST_LIVE_RTMP_URL = "rtmp://test.pili-live-rtmp.streamhub.example/test-applive/";
    public static final String TEST_LIVE_URL = "http://test.live.streamhub.example/";
    public static final String UPLOAD_URL = "http://s.filehost.example:8080/";
    public static final String WEBAPP_BASE_URL = "http://www.clubhub.example/webapp/";
    public static final String WEBAPP_MAIN_URL = "http://www.clubhub.example/webapp/main-5fc31e064a.html";
    public static final String WEBAPP_LT_INDEX_URL = "http://www.clubhub.example/webapplt/index/index.html";

    // Size modes passed to the image URL builders
    public static final int IMAGE_SIZE_720 = 0;
    /**
     * These codes, starting at 0 on the line above, are the sizeType values branched on in
     * getThumbnailUrl and buildImageProcessUrl. The two methods size them differently: 1 gives a
     * 300x300 bound in buildImageProcessUrl but a 250x250 name in getThumbnailUrl.
     */
    public static final int IMAGE_SIZE_300 = 1;
    public static final int IMAGE_SIZE_102 = 2;
    public static final int IMAGE_SIZE_250 = 3;
    public static final int IMAGE_SIZE_250_PNG = 4;
    public static final int IMAGE_SIZE_PLAIN = 5;
    public static final int IMAGE_SIZE_ORIGINAL = 6;
    public static final int IMAGE_SIZE_360 = 7;
    /**
     * Code 8 asks only for auto-orient and JPEG output, with no resizing, in every branch of
     * buildImageProcessUrl.
     */
    public static final int IMAGE_AUTO_ORIENT = 8;
    /**
     * Code 9 scales to fit the caller's width x height without cropping. The exception is mode 1
     * with no crop size, where it falls through to the 576 box.
     */
    public static final int IMAGE_THUMBNAIL = 9;
    /**
     * In buildImageProcessUrl, code 10 gives a 1920 box only in mode 1 without a crop size, or
     * outside mode 1 when width is not greater than height. Elsewhere it falls to the 576 default.
     */
    public static final int IMAGE_SIZE_1920 = 10;

    /**
     * Set lazily by getInstance. The static image helpers read it without creating it and use the
     * built-in image host while it is null.
     */
    public static ServerConfig INSTANCE;

    /**
     * Filled by loadUrls, replaced by applyVersionData and rewritten by pointAtServer. Most of
     * these fields have a matching preference key in saveUrls and loadUrls.
     */
    public String uploadUrl;
    public String newsUrl;
    public String passportUrl;
    public String contentUrl;
    public String bmGameMasterUrl;
    /**
     * When this is empty, getBMGameMasterUrl2 substitutes the built-in game-master URL, passed
     * through toServer.
     */
    public String bmGameMasterUrl2;
    public String matchAdminApiUrl;
    public String articleUrl;
    public String gameUrl;
    public String shareUrl;
    public String imageServerUrl;
    /**
     * Semicolon-separated image URLs that are split into logoUrls. Because this initializer is
     * non-empty, loadUrls and applyVersionData keep it unless setDefaultTeamLogos has emptied it
     * first.
     */
    public String defaultTeamLogos = "http://images.clubhub.example/Fm82qgJq3OWU2IgNGw9EzfCwlhLe;http://images.clubhub.example/FvDWAwF5pKKUb8DlCEdm7nN-iYWe;http://images.clubhub.example/FtcREtNMMNcx8xX6LM8IZm6S5iYx;http://images.clubhub.example/Fpjw0LWY7742-zQbiF6kZkPCrhP3;http://images.clubhub.example/FkeuMc88OLzP4rvQAYKhi35z8yC6;http://images.clubhub.example/Fri2o_Q6ug96rXH2QDBDbjuSEL2v;http://images.clubhub.example/Fkpr9TngqRJcAsP3qik-A0aSQjmk;http://images.clubhub.example/FhzKFcRgUrq8qgAwqABzT-7rITX3";
    public String passportProxy;
    public String imageServerCdnUrl;
    public String invitationUrl;
    public String imageServerQnUrl;
    public String bmH5BaseUrl;
    public String bmTacticsBoardBaseUrl;
    public String bmAccountBookBaseUrl;
    public String bmTacticsBoardMainPageUrl;
    public String bmAccountBookMainPageUrl;
    public String bmH5MainPageUrl;
    public String bkH5MainPageUrl;
    public String bmBangSaiShiUrl;
    public String bmH5MainPage2Url;
    /**
     * Neither loaded from preferences nor written by saveUrls, so it stays null until
     * applyVersionData sets it. toServer passes a null through unchanged.
     */
    public String bmBannerAdBaseUrl;
    public boolean showHot;
    public boolean showBill;
    public boolean showAccountBook;
    public String appRecommendUrl;
    public boolean enableAppRecommend;
    /**
     * saveUrls writes these splash, icon and shop values, but loadUrls does not read them back.
     * After a restart they stay null until the next version check.
     */
    public String bmSplashUrl;
    public String bmSplashUrl2;
    public String bmSplashUrl3;
    public String loyaltyPointsRuleImageUrl;
    public String youzanQiuDuiTuanGouUrl;
    public String bmSplashLink;
    public String bmH5ActivityUrl;
    /**
     * Of these three live URLs, pointAtServer redirects only liveRecordBaseUrl.
     */
    public String liveRtmpBaseUrl;
    public String liveRecordBaseUrl;
    public String livePushStreamBaseUrl;
    public String vipClubChargeDate;
    public String vipClubOpen;
    public String yzKillPrice;
    public String bmShopIcon;
    public String shopContentUrl;
    public String youzanIgnoredUrls;
    public String bmShopTabIcon;
    public String activityAlterHibernateSeconds;
    /**
     * Integer flag stored under the key ShenHe, with a default of 1 both here and in loadUrls.
     * applyVersionData overwrites it with the server's value.
     */
    public int shenHe = 1;
    public String reservedUrl;
    public String reservedLink;
    public String reservedValue;
    /**
     * Returned by getDeviceType. The version-check URLs below write their device or channel into
     * the query themselves rather than reading this field.
     */
    public String deviceType = "androidphone";
    /**
     * Derived from defaultTeamLogos by splitting on ';'. It is rebuilt in loadUrls and
     * applyVersionData but not in setDefaultTeamLogos, so a direct set only takes effect at the
     * next of those calls.
     */
    public String[] logoUrls;
    /**
     * Cache for getVersionName. Null means the value has not yet been read from the versionInfo
     * preferences.
     */
    public String versionName;

    public interface Tier {
        public static final int TIER_HIGH = 3;
        public static final int TIER_LOW = 1;
        public static final int TIER_MID = 2;
    }

    // Rewrites an "_0_0" style image URL into its sized variant for non-CDN hosts
    public static String getThumbnailUrl(String str, int mode, int sizeType) {
        String extension;
        // Empty input is returned as given. Only URLs containing _0_0 are rewritten; everything
        // else comes back untouched.
        if (!StringUtils.isEmpty(str)) {
            // The extension runs from the last dot in the whole string and keeps the dot, for
            // example .png.
            int lastIndexOf = str.lastIndexOf(".");
            if (lastIndexOf >= 0) {
                extension = str.substring(lastIndexOf);
            } else {
                extension = "";
            }
            if (str.indexOf("_0_0") >= 0) {
                // split[0] is everything before the first underscore, and the new name is that
                // prefix, then the mode, then a size token. With mode 2 and sizeType 2, a_0_0.png
                // becomes a_2_102x102.png.
                String[] split = str.split("_");
                // Mode 0 uses the size token 0, so a name of the form a_0_0.ext is rebuilt as it
                // was.
                if (mode == 0) {
                    return split[0] + "_" + mode + "_0" + extension;
                } else if (sizeType != 1) {
                    if (sizeType != 2) {
                        if (sizeType != 3) {
                            if (sizeType != 4) {
                                // With mode 1 and sizeType 0, a_0_0.png becomes a_1_720x720.jpg.
                                return sizeType != 6 ? split[0] + "_" + mode + "_720x720" + extension.replace("png", "jpg") : str;
                            }
                            return split[0] + "_" + mode + "_250x250" + extension;
                        }
                        return split[0] + "_" + mode + "_250x180" + extension.replace("png", "jpg");
                    }
                    return split[0] + "_" + mode + "_102x102" + extension;
                } else {
                    return split[0] + "_" + mode + "_250x250" + extension.replace("png", "jpg");
                }
            }
            return str;
        }
        return str;
    }

    /**
     * Reads every endpoint and flag from the urls preference file, falling back to the constants,
     * and then redirects through pointAtServer. The constructor calls this, so AppContext.instance
     * must already exist when the first instance is created.
     */
    public final void loadUrls() {
        SharedPreferences sharedPreferences = AppContext.instance.getSharedPreferences("urls", Context.MODE_PRIVATE);
        // fetchAppMetadata appends a file name straight onto this value, so both the default and
        // any stored value end with a slash.
        this.contentUrl = sharedPreferences.getString("contentUrl", "http://api.clubhub.example/api/content/phone/");
        this.bmGameMasterUrl = sharedPreferences.getString("BMGameMasterUrl", GAME_MASTER_BMMATCH_URL);
        this.bmGameMasterUrl2 = sharedPreferences.getString("BMGameMasterUrl2", GAME_MASTER_URL);
        this.matchAdminApiUrl = sharedPreferences.getString("matchAdminApiUrl", LIVE_API_URL);
        this.imageServerUrl = sharedPreferences.getString("imageServerUrl", "http://www.clubhub.example/static");
        this.passportUrl = sharedPreferences.getString("passportUrl", "http://api.clubhub.example/api_passport/");
        this.passportProxy = sharedPreferences.getString("passportProxy", "http://api.clubhub.example/api_passport/");
        this.uploadUrl = sharedPreferences.getString("uploadUrl", "http://s.filehost.example:8080/");
        this.articleUrl = sharedPreferences.getString("articleUrl", ARTICLE_DETAIL_URL);
        this.gameUrl = sharedPreferences.getString("gameUrl", GAME_DETAIL_URL);
        this.newsUrl = sharedPreferences.getString("newsUrl", NEWS_URL);
        this.shareUrl = sharedPreferences.getString("shareUrl", SHARE_URL);
        this.invitationUrl = sharedPreferences.getString("invitationUrl", INVITATION_URL);
        // At construction defaultTeamLogos already holds the initializer's list, so the stored
        // value is read only after the list has been emptied.
        if (StringUtils.isEmpty(this.defaultTeamLogos)) {
            this.defaultTeamLogos = sharedPreferences.getString("defaultTeamLogos", "");
        }
        this.imageServerCdnUrl = sharedPreferences.getString("imageServerCDNUrl", STATIC_CDN_URL);
        this.imageServerQnUrl = sharedPreferences.getString("imageServerQNUrl", IMAGES_CDN_URL);
        this.bmH5BaseUrl = sharedPreferences.getString("BMH5BaseUrl", WEBAPP_BASE_URL);
        this.bmTacticsBoardBaseUrl = sharedPreferences.getString("BMTacticsBoardBaseUrl", TACTICS_BOARD_BASE_URL);
        this.bmAccountBookBaseUrl = sharedPreferences.getString("BMAccountBookBaseUrl", ACCOUNT_BOOK_BASE_URL);
        this.bmTacticsBoardMainPageUrl = sharedPreferences.getString("BMTacticsBoardMainPageUrl", TACTICS_BOARD_INDEX_URL);
        this.bmAccountBookMainPageUrl = sharedPreferences.getString("BMAccountBookMainPageUrl", ACCOUNT_BOOK_INDEX_URL);
        this.bmH5MainPageUrl = sharedPreferences.getString("BMH5MainPageUrl", WEBAPP_MAIN_URL);
        this.bkH5MainPageUrl = sharedPreferences.getString("BKH5MainPageUrl", BK_H5_MAIN_URL);
        this.bmBangSaiShiUrl = sharedPreferences.getString("BMBangSaiShiUrl", BM_MATCH_H5_URL);
        this.bmH5MainPage2Url = sharedPreferences.getString("BMH5MainPage2Url", WEBAPP_LT_INDEX_URL);
        this.showHot = sharedPreferences.getBoolean("showHot", false);
        this.showBill = sharedPreferences.getBoolean("showBill", false);
        this.showAccountBook = sharedPreferences.getBoolean("showAccountBook", false);
        this.appRecommendUrl = sharedPreferences.getString("appRecommendUrl", "");
        this.enableAppRecommend = sharedPreferences.getBoolean("isEnableAppRecommend", false);
        this.shopContentUrl = sharedPreferences.getString("shopContentUrl", CAMPAIGN_API_URL);
        // The RTMP and record defaults use the TEST_ constants; the push default does not.
        this.liveRtmpBaseUrl = sharedPreferences.getString("liveRtmpBaseUrl", TEST_LIVE_RTMP_URL);
        this.liveRecordBaseUrl = sharedPreferences.getString("liveRecordBaseUrl", TEST_LIVE_URL);
        this.livePushStreamBaseUrl = sharedPreferences.getString("livePushStreamBaseUrl", LIVE_PUBLISH_RTMP_URL);
        this.vipClubChargeDate = sharedPreferences.getString("vipClubChargeDate", "");
        this.vipClubOpen = sharedPreferences.getString("vipClubOpen", "");
        this.yzKillPrice = sharedPreferences.getString("yzKillPrice", "");
        // Key spelled ShenHe, which must match the key saveUrls writes.
        this.shenHe = sharedPreferences.getInt("ShenHe", 1);
        // The split runs after the load so that logoUrls matches whichever list survived. With the
        // default list this gives eight entries, so getTeamLogo accepts indexes 0 to 7.
        this.logoUrls = this.defaultTeamLogos.split(";");
        // Redirection runs last so stored and default values are rewritten alike. Redirecting a
        // URL that already points at the server returns the same URL, so values saved after an
        // earlier redirection stay stable.
        pointAtServer();
    }

    // With the system property banma.server set (e.g. "http://127.0.0.1:8080/"), an http(s) URL keeps
    // its path but goes to that server instead of its own scheme and host; unset, URLs stay as they are
    public static String toServer(String url) {
        // The property is read on every call. Setting or clearing it affects only URLs rewritten
        // afterwards; fields already assigned keep their values until pointAtServer runs again.
        String server = System.getProperty("banma.server");
        if (StringUtils.isEmpty(server) || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        // Trailing slashes are trimmed from the server so the joined URL has exactly one slash
        // before the path. Any query string is carried along with the path.
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    // Points every API and page base URL at the server named by banma.server (see toServer)
    public final void pointAtServer() {
        this.contentUrl = toServer(this.contentUrl);
        this.bmGameMasterUrl = toServer(this.bmGameMasterUrl);
        this.bmGameMasterUrl2 = toServer(this.bmGameMasterUrl2);
        this.matchAdminApiUrl = toServer(this.matchAdminApiUrl);
        this.passportUrl = toServer(this.passportUrl);
        this.passportProxy = toServer(this.passportProxy);
        this.uploadUrl = toServer(this.uploadUrl);
        this.shopContentUrl = toServer(this.shopContentUrl);
        this.imageServerUrl = toServer(this.imageServerUrl);
        this.imageServerCdnUrl = toServer(this.imageServerCdnUrl);
        this.imageServerQnUrl = toServer(this.imageServerQnUrl);
        this.articleUrl = toServer(this.articleUrl);
        this.gameUrl = toServer(this.gameUrl);
        this.newsUrl = toServer(this.newsUrl);
        this.shareUrl = toServer(this.shareUrl);
        this.invitationUrl = toServer(this.invitationUrl);
        this.bmH5BaseUrl = toServer(this.bmH5BaseUrl);
        this.bmH5MainPageUrl = toServer(this.bmH5MainPageUrl);
        this.bmH5MainPage2Url = toServer(this.bmH5MainPage2Url);
        this.bkH5MainPageUrl = toServer(this.bkH5MainPageUrl);
        this.bmBangSaiShiUrl = toServer(this.bmBangSaiShiUrl);
        this.bmH5ActivityUrl = toServer(this.bmH5ActivityUrl);
        this.bmBannerAdBaseUrl = toServer(this.bmBannerAdBaseUrl);
        this.bmTacticsBoardBaseUrl = toServer(this.bmTacticsBoardBaseUrl);
        this.bmTacticsBoardMainPageUrl = toServer(this.bmTacticsBoardMainPageUrl);
        this.bmAccountBookBaseUrl = toServer(this.bmAccountBookBaseUrl);
        this.bmAccountBookMainPageUrl = toServer(this.bmAccountBookMainPageUrl);
        this.liveRecordBaseUrl = toServer(this.liveRecordBaseUrl);
    }

    /**
     * Writes the current fields back under the keys loadUrls reads, plus several keys loadUrls
     * does not read. commit writes synchronously on the calling thread, and its boolean result is
     * not checked.
     */
    public final void saveUrls() {
        SharedPreferences.Editor edit = AppContext.instance.getSharedPreferences("urls", Context.MODE_PRIVATE).edit();
        edit.putString("contentUrl", this.contentUrl);
        edit.putString("BMGameMasterUrl", this.bmGameMasterUrl);
        edit.putString("BMGameMasterUrl2", this.bmGameMasterUrl2);
        edit.putString("matchAdminApiUrl", this.matchAdminApiUrl);
        edit.putString("imageServerUrl", this.imageServerUrl);
        edit.putString("passportUrl", this.passportUrl);
        edit.putString("passportProxy", this.passportProxy);
        edit.putString("uploadUrl", this.uploadUrl);
        edit.putString("articleUrl", this.articleUrl);
        edit.putString("newsUrl", this.newsUrl);
        edit.putString("gameUrl", this.gameUrl);
        edit.putString("shareUrl", this.shareUrl);
        edit.putString("invitationUrl", this.invitationUrl);
        // Storing the logo list means loadUrls can restore it, but only once the in-memory list
        // has been emptied.
        edit.putString("defaultTeamLogos", this.defaultTeamLogos);
        edit.putString("imageServerCDNUrl", this.imageServerCdnUrl);
        edit.putString("imageServerQNUrl", this.imageServerQnUrl);
        edit.putString("BMH5BaseUrl", this.bmH5BaseUrl);
        edit.putString("BMTacticsBoardBaseUrl", this.bmTacticsBoardBaseUrl);
        edit.putString("BMAccountBookBaseUrl", this.bmAccountBookBaseUrl);
        edit.putString("BMTacticsBoardMainPageUrl", this.bmTacticsBoardMainPageUrl);
        edit.putString("BMAccountBookMainPageUrl", this.bmAccountBookMainPageUrl);
        edit.putString("BMH5MainPageUrl", this.bmH5MainPageUrl);
        edit.putString("BKH5MainPageUrl", this.bkH5MainPageUrl);
        edit.putString("BMBangSaiShiUrl", this.bmBangSaiShiUrl);
        edit.putString("BMH5MainPage2Url", this.bmH5MainPage2Url);
        edit.putBoolean("showHot", this.showHot);
        edit.putBoolean("showBill", this.showBill);
        edit.putBoolean("showAccountBook", this.showAccountBook);
        edit.putString("appRecommendUrl", this.appRecommendUrl);
        edit.putString("bmSplashUrl", this.bmSplashUrl);
        edit.putString("bmSplashUrl2", this.bmSplashUrl2);
        edit.putString("bmSplashUrl3", this.bmSplashUrl3);
        edit.putString("loyaltyPointsRuleImageUrl", this.loyaltyPointsRuleImageUrl);
        edit.putString("youZanQiuDuiTuanGouUrl", this.youzanQiuDuiTuanGouUrl);
        edit.putString("bmSplashLink", this.bmSplashLink);
        edit.putString("BMH5ActivityUrl", this.bmH5ActivityUrl);
        edit.putString("YouzanIgnoredURLs", this.youzanIgnoredUrls);
        edit.putString("bmShopIcon", this.bmShopIcon);
        edit.putBoolean("isEnableAppRecommend", false);
        edit.putString("shopContentUrl", this.shopContentUrl);
        edit.putString("bmShopTabIcon", this.bmShopTabIcon);
        edit.putString("activityAlterHibernateSeconds", this.activityAlterHibernateSeconds);
        edit.putString("liveRtmpBaseUrl", this.liveRtmpBaseUrl);
        edit.putString("liveRecordBaseUrl", this.liveRecordBaseUrl);
        edit.putString("livePushStreamBaseUrl", this.livePushStreamBaseUrl);
        edit.putString("vipClubChargeDate", this.vipClubChargeDate);
        edit.putString("vipClubOpen", this.vipClubOpen);
        edit.putString("yzKillPrice", this.yzKillPrice);
        edit.putInt("ShenHe", this.shenHe);
        edit.commit();
    }

    public final void switchEnvironment(boolean useTestServer) {
        if (useTestServer) {
            this.contentUrl = this.contentUrl.replace("http://api", "http://test.api");
            this.passportProxy = this.passportProxy.replace("http://api", "http://test.api");
        } else {
            this.contentUrl = this.contentUrl.replace("http://dev", "http://api");
            this.passportProxy = this.passportProxy.replace("http://dev", "http://api");
        }
        // The request URL also passes through toServer. With banma.server set, it goes to that
        // server's /api/content/phone/VersionCheck.do and keeps the device query.
        String str = toServer("http://" + (useTestServer ? "test.api" : "api") + ".clubhub.example/api/content/phone/VersionCheck.do?device=androidphone");
        RequestManager.getInstance().get(str, BMVersionCheckData.class, new Response.Listener<BMVersionCheckData>() {
            @Override
            public void onResponse(BMVersionCheckData data) {
                // A successful answer replaces every field, including the two just rewritten, with
                // the server's values and persists them.
                ServerConfig.this.applyVersionData(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * Stores the two store-version strings in versionInfo, the same file getVersionName reads,
     * under keys of their own.
     */
    public final void saveVersionInfo(String hwVersion, String vvVersion) {
        SharedPreferences.Editor edit = AppContext.instance.getSharedPreferences("versionInfo", Context.MODE_PRIVATE).edit();
        edit.putString("hwVersion", hwVersion);
        edit.putString("vvVersion", vvVersion);
        edit.commit();
    }

    /**
     * Copies each value from the version-check answer into the fields, then redirects and persists
     * them. Whatever the answer's getters return, including null or empty, replaces the current
     * value; only getBMGameMasterUrl2 falls back when its field is empty.
     */
    public final void applyVersionData(BMVersionCheckData data) {
        this.bmH5MainPageUrl = data.getBMH5MainPageUrl();
        this.bkH5MainPageUrl = data.getBKH5MainPageUrl();
        this.bmBangSaiShiUrl = data.getBMBangSaiShiUrl();
        this.bmH5MainPage2Url = data.getBMH5MainPage2Url();
        this.contentUrl = data.getContentUrl();
        this.bmGameMasterUrl = data.getBMGameMasterUrl();
        this.bmGameMasterUrl2 = data.getBMGameMasterUrl2();
        this.matchAdminApiUrl = data.getMatchAdminApiUrl();
        this.imageServerUrl = data.getImageServerUrl();
        this.passportUrl = data.getPassportUrl();
        this.passportProxy = data.getPassportProxy();
        this.uploadUrl = data.getUploadUrl();
        this.articleUrl = data.getArticleUrl();
        this.gameUrl = data.getGameUrl();
        this.newsUrl = data.getNewsUrl();
        this.shareUrl = data.getShareUrl();
        this.invitationUrl = data.getInvitationUrl();
        // The answer's logo list is used only when the in-memory list is empty. Because of the
        // field initializer, that happens only after the list has been cleared.
        if (StringUtils.isEmpty(this.defaultTeamLogos)) {
            this.defaultTeamLogos = data.getDefaultTeamLogos();
        }
        this.imageServerCdnUrl = data.getImageServerCDNUrl();
        this.imageServerQnUrl = data.getImageServerQNUrl();
        this.bmH5BaseUrl = data.getBMH5BaseUrl();
        this.bmTacticsBoardBaseUrl = data.getBMTacticsBoardBaseUrl();
        this.bmAccountBookBaseUrl = data.getBMAccountBookBaseUrl();
        this.bmTacticsBoardMainPageUrl = data.getBMTacticsBoardMainPageUrl();
        this.bmAccountBookMainPageUrl = data.getBMAccountBookMainPageUrl();
        this.bmBannerAdBaseUrl = data.getBMBannerAdBaseUrl();
        this.showHot = data.isShowHot();
        this.showBill = data.isShowBill();
        this.showAccountBook = data.isShowAccountBook();
        // Re-split here so that getTeamLogo follows whatever list is now current.
        this.logoUrls = this.defaultTeamLogos.split(";");
        this.appRecommendUrl = data.getBMAppRecommendationUrl();
        this.bmSplashUrl = data.getBMSplashUrl();
        this.bmSplashUrl2 = data.getBMSplashUrl2();
        this.bmSplashUrl3 = data.getBMSplashUrl3();
        this.loyaltyPointsRuleImageUrl = data.getLoyaltyPointsRuleImageUrl();
        this.youzanQiuDuiTuanGouUrl = data.getYouzanQiuDuiTuanGouUrl();
        this.bmSplashLink = data.getBmSplashLink();
        this.bmH5ActivityUrl = data.getBMH5ActivityUrl();
        this.youzanIgnoredUrls = data.getYouzanIgnoredURLs();
        this.bmShopIcon = data.getBMShopIcon();
        this.enableAppRecommend = data.isEnableAppRecommend();
        this.shopContentUrl = data.getBMGetShopContentUrl();
        this.bmShopTabIcon = data.getBMShopTabIcon();
        this.activityAlterHibernateSeconds = data.getActivityAlterHibernateSeconds();
        this.liveRtmpBaseUrl = data.getLiveRtmpBaseUrl();
        this.liveRecordBaseUrl = data.getLiveRecordBaseUrl();
        this.livePushStreamBaseUrl = data.getLivePushStreamBaseUrl();
        this.vipClubChargeDate = data.getVipClubChargeDate();
        this.vipClubOpen = data.getVipClubOpen();
        this.yzKillPrice = data.getYzKillPrice();
        this.shenHe = data.getShenHe();
        // Redirection runs before saving, so the persisted values are the redirected ones and the
        // next loadUrls starts from them.
        pointAtServer();
        saveUrls();
    }

    /**
     * Stores the JSON of each navigation button whose id is homepage, discover, shop or mine under
     * its own key in the tabinfos file. Other ids are skipped, a repeated id keeps the last
     * button, and a null or empty list writes nothing.
     */
    public final void saveNavigationButtons(BMVersionCheckData data) {
        if (data.getNavigationButtons() != null && data.getNavigationButtons().size() > 0) {
            // Any exception, such as a button with a null id, ends the loop before commit, so none
            // of this batch is written.
            try {
                SharedPreferences.Editor edit = AppContext.instance.getSharedPreferences("tabinfos", Context.MODE_PRIVATE).edit();
                for (int i = 0; i < data.getNavigationButtons().size(); i++) {
                    HomeTabInfoModel homeTabInfoModel = data.getNavigationButtons().get(i);
                    if (homeTabInfoModel.id.equals("homepage")) {
                        edit.putString("homepagetab", JsonUtil.toJson(homeTabInfoModel));
                    } else if (homeTabInfoModel.id.equals("discover")) {
                        edit.putString("discovertab", JsonUtil.toJson(homeTabInfoModel));
                    } else if (homeTabInfoModel.id.equals("shop")) {
                        edit.putString("shoptab", JsonUtil.toJson(homeTabInfoModel));
                    } else if (homeTabInfoModel.id.equals("mine")) {
                        edit.putString("minetab", JsonUtil.toJson(homeTabInfoModel));
                    }
                }
                edit.commit();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Issues fetchAppMetadata from a newly started thread instead of the caller's thread.
     */
    public static void refreshAppMetadata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAppMetadata();
            }
        }).start();
    }

    /**
     * Refetches when nothing is cached or when the cached version differs from the answer's
     * metadata version. A null version in the answer also counts as different from any cached
     * string.
     */
    public static void checkMetadataVersion(BMVersionCheckData data) {
        // getMetadata returns null both when nothing is cached and when the cache has no version
        // key, and either case leads to a refetch.
        String str = getMetadata("version");
        if (StringUtils.isEmpty(str)) {
            refreshAppMetadata();
        } else if (!str.equals(data.getAppMetadataVersion())) {
            refreshAppMetadata();
        }
    }

    /**
     * Chooses how to size an image URL from its prefix. Relative paths get the image base and then
     * processing parameters, and URLs on the first host checked go to getThumbnailUrl. URLs on the
     * four processing hosts get parameters unless they already carry them; any other absolute URL
     * goes to getThumbnailUrl, which returns it unchanged unless it contains _0_0.
     */
    public static String getProcessedImageUrl(String str, int mode, int sizeType, int width, int height) {
        // Null or empty input becomes an empty path. After prefixing, that is the bare image base
        // URL with parameters appended.
        if (StringUtils.isEmpty(str)) {
            str = "";
        } else {
            str = str.trim();
        }
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
            StringBuilder sb = new StringBuilder();
            ServerConfig serverConfig = INSTANCE;
            // Reading INSTANCE directly avoids creating the shared instance, and running its
            // preference load, just to build an image URL.
            sb.append(serverConfig == null ? IMAGES_CDN_URL : serverConfig.getImageServerQNUrl());
            sb.append(str);
            return buildImageProcessUrl(sb.toString(), mode, sizeType, width, height);
        } else if (str.startsWith("http://www.filehost.example")) {
            return getThumbnailUrl(str, mode, sizeType);
        } else {
            if (!str.startsWith("http://images.clubhub.example") && !str.startsWith("http://bucket.imagecdn.example") && !str.startsWith("http://live") && !str.startsWith("http://test.live")) {
                return getThumbnailUrl(str, mode, sizeType);
            }
            // URLs that already carry imageMogr2 or imageView2 parameters are returned as they
            // are, so a second set of parameters is never appended.
            if (str.indexOf("?imageMogr2") >= 0 || str.indexOf("?imageView2") >= 0) {
                return str;
            }
            return buildImageProcessUrl(str, mode, sizeType, width, height);
        }
    }

    // Appends imageMogr2/imageView2 processing parameters for the given size mode and crop size
    public static String buildImageProcessUrl(String str, int mode, int sizeType, int width, int height) {
        // Mode 1 with a positive width and height crops exactly that size around the centre, then
        // bounds the result by the size type.
        if (mode == 1) {
            if (width > 0 && height > 0) {
                if (sizeType == 0) {
                    return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + width + "x" + height + "/thumbnail/720x720/format/jpeg";
                } else if (sizeType != 1) {
                    if (sizeType != 2) {
                        if (sizeType != 3) {
                            // Size type 4 is the only code that asks for PNG output. Codes 5 and 6
                            // return the URL without parameters.
                            if (sizeType == 4) {
                                return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + width + "x" + height + "/thumbnail/250x250/format/png";
                            } else if (sizeType == 5 || sizeType == 6) {
                                return str;
                            } else {
                                if (sizeType == 7) {
                                    return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + width + "x" + height + "/thumbnail/360x360/format/jpeg";
                                } else if (sizeType == 8) {
                                    return str + "?imageMogr2/auto-orient/format/jpeg";
                                } else if (sizeType != 9) {
                                    return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + width + "x" + height + "/thumbnail/576x576/format/jpeg";
                                } else {
                                    return str + "?imageMogr2/auto-orient/thumbnail/" + width + "x" + height + "/format/jpeg";
                                }
                            }
                        }
                        return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + width + "x" + height + "/thumbnail/250x250/format/jpeg";
                    }
                    return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + width + "x" + height + "/thumbnail/102x102/format/jpeg";
                } else {
                    return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + width + "x" + height + "/thumbnail/300x300/format/jpeg";
                }
            } else if (sizeType == 0) {
                return str + "?imageView2/2/w/720/h/720/format/jpeg";
            } else if (sizeType != 1) {
                if (sizeType != 2) {
                    if (sizeType != 3) {
                        if (sizeType == 4) {
                            return str + "?imageView2/2/w/250/h/250/format/png";
                        } else if (sizeType == 5 || sizeType == 6) {
                            return str;
                        } else {
                            if (sizeType == 7) {
                                return str + "?imageView2/2/w/360/h/360/format/jpeg";
                            } else if (sizeType == 8) {
                                return str + "?imageMogr2/auto-orient/format/jpeg";
                            } else if (sizeType == 10) {
                                return str + "?imageView2/2/w/1920/h/1920/format/jpeg";
                            } else {
                                return str + "?imageView2/2/w/576/h/576/format/jpeg";
                            }
                        }
                    }
                    return str + "?imageView2/2/w/250/h/250/format/jpeg";
                }
                return str + "?imageView2/2/w/102/h/102/format/jpeg";
            } else {
                return str + "?imageView2/2/w/300/h/300/format/jpeg";
            }
        } else if (width > height) {
            if (sizeType == 0) {
                return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + (height * 2) + "x" + height + "/thumbnail/720x720/format/jpeg";
            } else if (sizeType != 1) {
                if (sizeType != 2) {
                    if (sizeType != 3) {
                        if (sizeType == 4) {
                            return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + (height * 2) + "x" + height + "/thumbnail/250x250/format/png";
                        } else if (sizeType == 5 || sizeType == 6) {
                            return str;
                        } else {
                            if (sizeType == 7) {
                                return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + (height * 2) + "x" + height + "/thumbnail/360x360/format/jpeg";
                            } else if (sizeType == 8) {
                                return str + "?imageMogr2/auto-orient/format/jpeg";
                            } else if (sizeType != 9) {
                                return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + (height * 2) + "x" + height + "/thumbnail/576x576/format/jpeg";
                            } else {
                                return str + "?imageMogr2/auto-orient/thumbnail/" + width + "x" + height + "/format/jpeg";
                            }
                        }
                    }
                    return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + (height * 2) + "x" + height + "/thumbnail/250x250/format/jpeg";
                }
                return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + (height * 2) + "x" + height + "/thumbnail/102x102/format/jpeg";
            } else {
                return str + "?imageMogr2/auto-orient/gravity/Center/crop/" + (height * 2) + "x" + height + "/thumbnail/300x300/format/jpeg";
            }
        } else if (sizeType == 0) {
            return str + "?imageMogr2/auto-orient/gravity/North/crop/" + width + "x" + (width * 2) + "/thumbnail/720x720/format/jpeg";
        } else {
            if (sizeType != 1) {
                if (sizeType != 2) {
                    if (sizeType != 3) {
                        if (sizeType == 4) {
                            return str + "?imageMogr2/auto-orient/gravity/North/crop/" + width + "x" + (width * 2) + "/thumbnail/250x250/format/png";
                        } else if (sizeType == 5 || sizeType == 6) {
                            return str;
                        } else {
                            if (sizeType == 7) {
                                return str + "?imageMogr2/auto-orient/gravity/North/crop/" + width + "x" + (width * 2) + "/thumbnail/360x360/format/jpeg";
                            } else if (sizeType == 8) {
                                return str + "?imageMogr2/auto-orient/format/jpeg";
                            } else if (sizeType == 9) {
                                return str + "?imageMogr2/auto-orient/thumbnail/" + width + "x" + height + "/format/jpeg";
                            } else if (sizeType != 10) {
                                return str + "?imageMogr2/auto-orient/gravity/North/crop/" + width + "x" + (height * 2) + "/thumbnail/576x576/format/jpeg";
                            } else {
                                return str + "?imageView2/2/w/1920/h/1920/format/jpeg";
                            }
                        }
                    }
                    return str + "?imageMogr2/auto-orient/gravity/North/crop/" + width + "x" + (width * 2) + "/thumbnail/250x250/format/jpeg";
                }
                return str + "?imageMogr2/auto-orient/gravity/North/crop/" + width + "x" + (width * 2) + "/thumbnail/102x102/format/jpeg";
            }
            return str + "?imageMogr2/auto-orient/gravity/North/crop/" + width + "x" + (width * 2) + "/thumbnail/300x300/format/jpeg";
        }
    }

    /**
     * Resolves relative paths against the image base and adds no parameters. Every absolute URL,
     * whatever its host, comes back trimmed and otherwise unchanged.
     */
    public static String getPlainImageUrl(String str) {
        if (StringUtils.isEmpty(str)) {
            str = "";
        } else {
            str = str.trim();
        }
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
            StringBuilder sb = new StringBuilder();
            ServerConfig serverConfig = INSTANCE;
            sb.append(serverConfig == null ? IMAGES_CDN_URL : serverConfig.getImageServerQNUrl());
            sb.append(str);
            return sb.toString();
        } else if (str.startsWith("http://www.filehost.example")) {
            return str;
        } else {
            str.startsWith("http://images.clubhub.example");
            str.startsWith("http://bucket.imagecdn.example");
            str.startsWith("http://live");
            str.startsWith("http://test.live");
            return str;
        }
    }

    /**
     * Mode 2 with no crop size. Since width equals height at 0, buildImageProcessUrl takes the
     * top-anchored branch.
     */
    public static String getSizedImageUrl(String str, int sizeType) {
        return getProcessedImageUrl(str, 2, sizeType, 0, 0);
    }

    /**
     * Mode 2 with a crop size. The branch used depends only on whether width exceeds height.
     */
    public static String getCroppedImageUrl(String str, int sizeType, int width, int height) {
        return getProcessedImageUrl(str, 2, sizeType, width, height);
    }

    /**
     * Mode 1 with 0 and 0, which falls into the imageView2 box-scaling branch.
     */
    public static String getSizedImageUrlMode1(String str, int sizeType) {
        return getProcessedImageUrl(str, 1, sizeType, 0, 0);
    }

    /**
     * Mode 1 crops exactly width x height when both are positive, and otherwise box-scales.
     */
    public static String getCroppedImageUrlMode1(String str, int sizeType, int width, int height) {
        return getProcessedImageUrl(str, 1, sizeType, width, height);
    }

    /**
     * Looks up one top-level value in the cached metadata JSON. Returns null when nothing is
     * cached, when the text is not a JSON object or when the key is missing, because JSONObject
     * throws JSONException in the last two cases.
     */
    public static String getMetadata(String key) {
        String string = AppContext.instance.getSharedPreferences("sports", Context.MODE_PRIVATE).getString("sportsMetadata", "");
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        try {
            return new JSONObject(string).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the whole cached document. getMetadata parses the text afresh on every call.
     */
    public static void saveSportsMetadata(String str) {
        SharedPreferences.Editor edit = AppContext.instance.getSharedPreferences("sports", Context.MODE_PRIVATE).edit();
        edit.putString("sportsMetadata", str);
        edit.commit();
    }

    /**
     * Loads stored values straight away, so creating an instance reads the preference file on the
     * calling thread.
     */
    public ServerConfig() {
        loadUrls();
    }

    public String getActivityAlterHibernateSeconds() {
        return this.activityAlterHibernateSeconds;
    }

    public String getBMAccountBookBaseUrl() {
        return this.bmAccountBookBaseUrl;
    }

    public String getBMAccountBookMainPageUrl() {
        return this.bmAccountBookMainPageUrl;
    }

    public String getBMBangSaiShiUrl() {
        return this.bmBangSaiShiUrl;
    }

    public String getBMBannerAdBaseUrl() {
        return this.bmBannerAdBaseUrl;
    }

    public String getBMGameMasterUrl() {
        return this.bmGameMasterUrl;
    }

    public String getBMGameMasterUrl2() {
        // An empty value falls back to the built-in game-master URL, passed through toServer the
        // same way loaded values are redirected.
        return StringUtils.isEmpty(this.bmGameMasterUrl2) ? toServer(GAME_MASTER_URL) : this.bmGameMasterUrl2;
    }

    public String getBMH5ActivityUrl() {
        return this.bmH5ActivityUrl;
    }

    public String getBMH5BaseUrl() {
        return this.bmH5BaseUrl;
    }

    public String getBMH5MainPage2Url() {
        return this.bmH5MainPage2Url;
    }

    public String getBMH5MainPageUrl() {
        return this.bmH5MainPageUrl;
    }

    public String getBMShopIcon() {
        return this.bmShopIcon;
    }

    public String getBMTacticsBoardBaseUrl() {
        return this.bmTacticsBoardBaseUrl;
    }

    public String getBMTacticsBoardMainPageUrl() {
        return this.bmTacticsBoardMainPageUrl;
    }

    public String getBkH5MainPageUrl() {
        return this.bkH5MainPageUrl;
    }

    public String getBmSplashLink() {
        return this.bmSplashLink;
    }

    public String getBmSplashUrl() {
        return this.bmSplashUrl;
    }

    public String getAppRecommendUrl() {
        return this.appRecommendUrl;
    }

    public String getArticleUrl() {
        return this.articleUrl;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public String getDefaultTeamLogos() {
        return this.defaultTeamLogos;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getGameUrl() {
        return this.gameUrl;
    }

    public String getImageServerCDNUrl() {
        return this.imageServerCdnUrl;
    }

    public String getImageServerQNUrl() {
        return this.imageServerQnUrl;
    }

    public String getImageServerUrl() {
        return this.imageServerUrl;
    }

    public String getInvitationUrl() {
        return this.invitationUrl;
    }

    public String getLivePushStreamBaseUrl() {
        return this.livePushStreamBaseUrl;
    }

    public String getLiveRecordBaseUrl() {
        return this.liveRecordBaseUrl;
    }

    public String getLiveRtmpBaseUrl() {
        return this.liveRtmpBaseUrl;
    }

    public String getLoyaltyPointsRuleImageUrl() {
        return this.loyaltyPointsRuleImageUrl;
    }

    public String getMatchAdminApiUrl() {
        return this.matchAdminApiUrl;
    }

    public String getNewsUrl() {
        return this.newsUrl;
    }

    public String getPassportProxy() {
        return this.passportProxy;
    }

    public String getPassportUrl() {
        return this.passportUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public int getShenHe() {
        return this.shenHe;
    }

    public String getShopContentUrl() {
        return this.shopContentUrl;
    }

    public String getYzKillPrice() {
        return this.yzKillPrice;
    }

    public String getShopTabIcon() {
        return this.bmShopTabIcon;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }

    public String getVersionName() {
        // Read once and then cached, with "0" as the default. saveVersionName updates both the
        // cache and the file, so later calls see a new name without reading the file again.
        if (this.versionName == null) {
            this.versionName = AppContext.instance.getSharedPreferences("versionInfo", Context.MODE_PRIVATE).getString("versionName", "0");
        }
        return this.versionName;
    }

    public String getVipClubChargeDate() {
        return this.vipClubChargeDate;
    }

    public String getVipClubOpen() {
        return this.vipClubOpen;
    }

    public String getYouzanIgnoredUrls() {
        return this.youzanIgnoredUrls;
    }

    public String getYouzanQiuDuiTuanGouUrl() {
        return this.youzanQiuDuiTuanGouUrl;
    }

    public boolean isEnableAppRecommend() {
        return this.enableAppRecommend;
    }

    public boolean isShowAccountBook() {
        return this.showAccountBook;
    }

    public boolean isShowBill() {
        return this.showBill;
    }

    public boolean isShowHot() {
        return this.showHot;
    }

    public void setActivityAlterHibernateSeconds(String activityAlterHibernateSeconds) {
        this.activityAlterHibernateSeconds = activityAlterHibernateSeconds;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setBKH5MainPageUrl(String bkH5MainPageUrl) {
        this.bkH5MainPageUrl = bkH5MainPageUrl;
    }

    public void setBMAccountBookBaseUrl(String bmAccountBookBaseUrl) {
        this.bmAccountBookBaseUrl = bmAccountBookBaseUrl;
    }

    public void setBMAccountBookMainPageUrl(String bmAccountBookMainPageUrl) {
        this.bmAccountBookMainPageUrl = bmAccountBookMainPageUrl;
    }

    public void setBMBangSaiShiUrl(String bmBangSaiShiUrl) {
        this.bmBangSaiShiUrl = bmBangSaiShiUrl;
    }

    public void setBMBannerAdBaseUrl(String bmBannerAdBaseUrl) {
        this.bmBannerAdBaseUrl = bmBannerAdBaseUrl;
    }

    public void setBMH5ActivityUrl(String bmH5ActivityUrl) {
        this.bmH5ActivityUrl = bmH5ActivityUrl;
    }

    public void setBMH5BaseUrl(String bmH5BaseUrl) {
        this.bmH5BaseUrl = bmH5BaseUrl;
    }

    public void setBMH5MainPage2Url(String bmH5MainPage2Url) {
        this.bmH5MainPage2Url = bmH5MainPage2Url;
    }

    public void setBMH5MainPageUrl(String bmH5MainPageUrl) {
        this.bmH5MainPageUrl = bmH5MainPageUrl;
    }

    public void setBMTacticsBoardBaseUrl(String bmTacticsBoardBaseUrl) {
        this.bmTacticsBoardBaseUrl = bmTacticsBoardBaseUrl;
    }

    public void setBMTacticsBoardMainPageUrl(String bmTacticsBoardMainPageUrl) {
        this.bmTacticsBoardMainPageUrl = bmTacticsBoardMainPageUrl;
    }

    public void setBmShopIcon(String bmShopIcon) {
        this.bmShopIcon = bmShopIcon;
    }

    public void setBmShopTabIcon(String bmShopTabIcon) {
        this.bmShopTabIcon = bmShopTabIcon;
    }

    public void setBmSplashLink(String bmSplashLink) {
        this.bmSplashLink = bmSplashLink;
    }

    public void setBmSplashUrl(String bmSplashUrl) {
        this.bmSplashUrl = bmSplashUrl;
    }

    public void setDefaultTeamLogos(String defaultTeamLogos) {
        this.defaultTeamLogos = defaultTeamLogos;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnableAppRecommend(boolean enableAppRecommend) {
        this.enableAppRecommend = enableAppRecommend;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setImageServerCDNUrl(String imageServerCdnUrl) {
        this.imageServerCdnUrl = imageServerCdnUrl;
    }

    public void setImageServerQNUrl(String imageServerQnUrl) {
        this.imageServerQnUrl = imageServerQnUrl;
    }

    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    public void setLivePushStreamBaseUrl(String livePushStreamBaseUrl) {
        this.livePushStreamBaseUrl = livePushStreamBaseUrl;
    }

    public void setLiveRecordBaseUrl(String liveRecordBaseUrl) {
        this.liveRecordBaseUrl = liveRecordBaseUrl;
    }

    public void setLiveRtmpBaseUrl(String liveRtmpBaseUrl) {
        this.liveRtmpBaseUrl = liveRtmpBaseUrl;
    }

    public void setLoyaltyPointsRuleImageUrl(String loyaltyPointsRuleImageUrl) {
        this.loyaltyPointsRuleImageUrl = loyaltyPointsRuleImageUrl;
    }

    public void setMatchAdminApiUrl(String matchAdminApiUrl) {
        this.matchAdminApiUrl = matchAdminApiUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShenHe(int shenHe) {
        this.shenHe = shenHe;
    }

    public void setShopContentUrl(String shopContentUrl) {
        this.shopContentUrl = shopContentUrl;
    }

    public void setShowAccountBook(boolean showAccountBook) {
        this.showAccountBook = showAccountBook;
    }

    public void setShowBill(boolean showBill) {
        this.showBill = showBill;
    }

    public void setShowHot(boolean showHot) {
        this.showHot = showHot;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setYouzanIgnoredUrls(String youzanIgnoredUrls) {
        this.youzanIgnoredUrls = youzanIgnoredUrls;
    }

    public void setYouzanQiuDuiTuanGouUrl(String youzanQiuDuiTuanGouUrl) {
        this.youzanQiuDuiTuanGouUrl = youzanQiuDuiTuanGouUrl;
    }

    public void setYzKillPrice(String yzKillPrice) {
        this.yzKillPrice = yzKillPrice;
    }

    public String getTeamLogo(int index) {
        String[] urls = this.logoUrls;
        // index must lie within logoUrls, or an ArrayIndexOutOfBoundsException is thrown. When no
        // list exists yet, the result is an empty string.
        return urls != null ? urls[index] : "";
    }

    public void saveVersionName(String versionName, int i) {
        SharedPreferences.Editor edit = AppContext.instance.getSharedPreferences("versionInfo", Context.MODE_PRIVATE).edit();
        // The cache is set before writing, so getVersionName returns the new name even if commit
        // fails.
        this.versionName = versionName;
        edit.putString("versionName", versionName);
        edit.commit();
    }

    /**
     * Empty handler. A failed metadata fetch leaves the old cache in place until a later
     * checkMetadataVersion starts another fetch.
     */
    public static void onMetadataError(VolleyError volleyError) {
    }

    public String getYzKillPriceOrEmpty() {
        // Values that StringUtils judges empty come back as "", so callers can use the result
        // without a null check.
        return StringUtils.isEmpty(this.yzKillPrice) ? "" : this.yzKillPrice;
    }

    public static ServerConfig getInstance() {
        // The first call creates the instance, which runs loadUrls and therefore needs
        // AppContext.instance.
        if (INSTANCE == null) {
            INSTANCE = new ServerConfig();
        }
        return INSTANCE;
    }

    public static ServerConfig getInstance(Context context) {
        // Returns the same shared instance as getInstance(), which reads its preferences through
        // AppContext.instance.
        if (INSTANCE == null) {
            INSTANCE = new ServerConfig();
        }
        return INSTANCE;
    }

    /**
     * Fetches the version-check document for a fixed channel and, on success, runs four steps in
     * order. The metadata version check runs first, then applyVersionData, then the navigation
     * tabs, then the store versions. The caller's listener receives null rather than the data;
     * errors are logged and forwarded.
     */
    public void checkVersionFromStore(final Response.Listener listener, final Response.ErrorListener errorListener) {
        String str = toServer("http://" + API_HOST_PREFIX + ".clubhub.example/api/content/phone/VersionCheck.do?channel=yingyongbao");
        RequestManager.getInstance().get(str, BMVersionCheckData.class, new Response.Listener<BMVersionCheckData>() {
            @Override
            public void onResponse(BMVersionCheckData data) {
                // Compares against the cached metadata version and may start a background refetch.
                ServerConfig.checkMetadataVersion(data);
                ServerConfig.this.applyVersionData(data);
                ServerConfig.this.saveNavigationButtons(data);
                ServerConfig.this.saveVersionInfo(data.getHW_STORE_VERSION(), data.getVV_STORE_VERSION());
                Response.Listener listener2 = listener;
                if (listener2 != null) {
                    listener2.onResponse(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logError("onErrorResponse  ", volleyError.getMessage());
                Response.ErrorListener errorListener2 = errorListener;
                if (errorListener2 != null) {
                    errorListener2.onErrorResponse(volleyError);
                }
            }
        });
    }

    /**
     * Always false, whatever ENABLE_DEBUG_LOG and DEBUG_MODE hold.
     */
    public static boolean isDebugEnabled() {
        return false;
    }

    /**
     * Builds the address by appending GetAppMetadata.json to the current contentUrl, so it follows
     * redirection and any server-supplied value for that field. A successful JSON object is stored
     * whole as text.
     */
    public static void fetchAppMetadata() {
        String str = getInstance().getContentUrl() + "GetAppMetadata.json";
        RequestManager.getInstance().get(str, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                ServerConfig.saveMetadataJson(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ServerConfig.onMetadataError(volleyError);
            }
        });
    }

    public static void saveMetadataJson(Object obj) {
        // Stores obj.toString(). For the Gson JsonObject that fetchAppMetadata passes, that text
        // is the object's JSON serialization.
        saveSportsMetadata(obj.toString());
    }

    public String getBKH5MainPageUrl() {
        return getBkH5MainPageUrl();
    }

    /**
     * Returns the value of bkH5MainPageUrl, the same value as getBKH5MainPageUrl.
     */
    public String getWebUrl() {
        return getBkH5MainPageUrl();
    }

    /**
     * getApiUrl and getApiBaseUrl both return contentUrl.
     */
    public String getApiUrl() {
        return getContentUrl();
    }

    public String getApiBaseUrl() {
        return getContentUrl();
    }

    /**
     * getH5BaseUrl and getBKH5BaseUrl both return bmH5BaseUrl; no separate field stands behind
     * getBKH5BaseUrl.
     */
    public String getH5BaseUrl() {
        return getBMH5BaseUrl();
    }

    public String getBKH5BaseUrl() {
        return getBMH5BaseUrl();
    }

    /**
     * getImageUrl and getThumbUrl both use mode 2 with no crop size, exactly like
     * getSizedImageUrl.
     */
    public static String getImageUrl(String str, int i) {
        return getSizedImageUrl(str, i);
    }

    public static String getThumbUrl(String str, int i) {
        return getSizedImageUrl(str, i);
    }

    /**
     * Both of these names return the same lazily created shared instance as getInstance.
     */
    public static ServerConfig getDefaultInstance() {
        return getInstance();
    }

    public static ServerConfig getDefault() {
        return getInstance();
    }
}
