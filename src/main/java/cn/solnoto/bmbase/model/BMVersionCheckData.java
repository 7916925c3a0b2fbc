/*
 * Holds the app's server-supplied settings: page and API base addresses, image and upload hosts,
 * store version strings, feature switches, a navigation button list and live-stream addresses.
 * There is no logic linking the fields, and no call order is needed. Each setter stores its
 * argument unchanged with no checks. Many getters for address fields check the stored value with
 * StringUtils.isEmpty and return a hard-coded default address when it is rejected, so callers get
 * a usable address before any setter has run. The other getters, including every boolean and the
 * int, return the stored value as is, so an unset String field comes back null.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

import app.common.StringUtils;

/**
 * Plain mutable bean with a getter/setter pair per setting. Nothing is synchronized, so an
 * instance shared between threads needs outside coordination.
 */
public class BMVersionCheckData {


    /**
     * None of the splash getters has a fallback, so each of these stays null until its setter is
     * called.
     */
    private String BMSplashUrl;
    private String BMSplashLink;
    private String BMSplashUrl2;
    private String BMSplashUrl3;

    /**
     * The base and main-page getters for this group fall back to built-in addresses.
     * BMH5MainPage2Url and BMHttpsH5MainPage have no fallback.
     */
    private String BMH5BaseUrl;
    private String BMH5MainPageUrl;
    private String BMH5MainPage2Url;

    private String BMHttpsH5MainPage;


    /**
     * Both account-book getters fall back to addresses on the same host, and the main-page default
     * sits under the base default. Setting only one of the two can leave the pair pointing at
     * different hosts.
     */
    private String BMAccountBookMainPageUrl;
    private String BMAccountBookBaseUrl;
    private String BMBangSaiShiUrl;

    private String BKH5MainPageUrl;


    private String BMH5ActivityUrl;

    private String BMGetShopContentUrl;


    private String BMTacticsBoardMainPageUrl;
    private String BMTacticsBoardBaseUrl;

    /**
     * Of this group, only defaultTeamLogos lacks a fallback in its getter. The other four return a
     * built-in host when empty.
     */
    private String uploadUrl;
    private String imageServerUrl;
    private String imageServerQNUrl;
    private String imageServerCDNUrl;
    private String defaultTeamLogos;

    /**
     * Kept as raw strings. The class does no parsing or comparison of these versions.
     */
    private String HW_STORE_VERSION;

    private String VV_STORE_VERSION;

    /**
     * Every boolean switch in this class starts as false, so a feature stays off until its setter
     * is called with true.
     */
    private boolean showAccountBook;

    private boolean showBill;
    private String passportProxy;

    private boolean showHot;
    private String passportUrl;

    private String loyaltyPointsRuleImageUrl;

    private String BMGameMasterUrl;

    private String BMGameMasterUrl2;
    private String matchAdminApiUrl;
    private String BMAppRecommendationUrl;
    private boolean enableAppRecommend;

    private String appMetadataVersion;
    private String BMBannerAdBaseUrl;
    /**
     * Both vipClub values are plain strings read through getters with no fallback. Callers must
     * handle null and do any date or flag parsing themselves.
     */
    private String vipClubOpen;
    private String vipClubChargeDate;
    private String gameUrl;
    private String newsUrl;
    private String shareUrl;//app分享页
    private String contentUrl;
    private String articleUrl;//文章内容H5地址
    private String invitationUrl;//邀请码分享页


    private String YouzanQiuDuiTuanGouUrl;

    private String BMShopIcon;
    private String BMShopTabIcon;

    /**
     * Stored as a single string. Any splitting into separate addresses happens outside this class.
     */
    private String YouzanIgnoredURLs;

    private String shopContentUrl;

    /**
     * A duration in seconds kept as text, so callers must parse it and handle null or non-numeric
     * input.
     */
    private String activityAlterHibernateSeconds;

    public String getActivityAlterHibernateSeconds() {
        return activityAlterHibernateSeconds;
    }

    public void setActivityAlterHibernateSeconds(String activityAlterHibernateSeconds) {
        this.activityAlterHibernateSeconds = activityAlterHibernateSeconds;
    }

    public String getAppMetadataVersion() {
        return appMetadataVersion;
    }

    public void setAppMetadataVersion(String appMetadataVersion) {
        this.appMetadataVersion = appMetadataVersion;
    }

    public String getMatchAdminApiUrl() {
        return matchAdminApiUrl;
    }

    public void setMatchAdminApiUrl(String matchAdminApiUrl) {
        this.matchAdminApiUrl = matchAdminApiUrl;
    }

    /**
     * A non-empty stored value always wins. For example, after setBMGameMasterUrl with a real
     * address, this returns that address; if the setter was never called or was given a value that
     * isEmpty rejects, it returns the built-in game-master address with its extra path segment.
     */
    public String getBMGameMasterUrl() {
        if (StringUtils.isEmpty(this.BMGameMasterUrl)) return "https://game-master-api.teamhub.example/bmmatch/";
        return BMGameMasterUrl;
    }

    public void setBMGameMasterUrl(String BMGameMasterUrl) {
        this.BMGameMasterUrl = BMGameMasterUrl;
    }


    public String getLoyaltyPointsRuleImageUrl() {
        return loyaltyPointsRuleImageUrl;
    }

    public void setLoyaltyPointsRuleImageUrl(String loyaltyPointsRuleImageUrl) {
        this.loyaltyPointsRuleImageUrl = loyaltyPointsRuleImageUrl;
    }


    /**
     * Server-provided home tab entries. Both the getter and the setter hand over the same list
     * reference, so changes made through either are seen by the other.
     */
    private List<HomeTabInfoModel> navigationButtons;


    public String getBMAppRecommendationUrl() {
        return BMAppRecommendationUrl;
    }

    public void setBMAppRecommendationUrl(String BMAppRecommendationUrl) {
        this.BMAppRecommendationUrl = BMAppRecommendationUrl;
    }

    public boolean isEnableAppRecommend() {
        return enableAppRecommend;
    }

    public void setEnableAppRecommend(boolean enableAppRecommend) {
        this.enableAppRecommend = enableAppRecommend;
    }


    public String getBMBangSaiShiUrl() {
        return BMBangSaiShiUrl;
    }

    public void setBMBangSaiShiUrl(String BMBangSaiShiUrl) {
        this.BMBangSaiShiUrl = BMBangSaiShiUrl;
    }


    public String getBMSplashLink() {
        return BMSplashLink;
    }

    /**
     * Both this setter and setBmSplashLink below write the same field. Whichever is called last
     * decides the value, and both getBMSplashLink and getBmSplashLink read it back.
     */
    public void setBMSplashLink(String BMSplashLink) {
        this.BMSplashLink = BMSplashLink;
    }

    public void setBmSplashLink(String bmSplashLink) {
        BMSplashLink = bmSplashLink;
    }

    public boolean isShowBill() {
        return showBill;
    }

    /**
     * The parameter name differs from the field, but it stores straight into showBill.
     */
    public void setShowBill(boolean show_bill) {
        this.showBill = show_bill;
    }


    public String getHW_STORE_VERSION() {
        return HW_STORE_VERSION;
    }

    public void setHW_STORE_VERSION(String HW_STORE_VERSION) {
        this.HW_STORE_VERSION = HW_STORE_VERSION;
    }

    public String getVV_STORE_VERSION() {
        return VV_STORE_VERSION;
    }

    public void setVV_STORE_VERSION(String VV_STORE_VERSION) {
        this.VV_STORE_VERSION = VV_STORE_VERSION;
    }


    public boolean isShowAccountBook() {
        return showAccountBook;
    }

    public void setShowAccountBook(boolean showAccountBook) {
        this.showAccountBook = showAccountBook;
    }

    public String getDefaultTeamLogos() {
        return defaultTeamLogos;
    }

    public void setDefaultTeamLogos(String defaultTeamLogos) {
        this.defaultTeamLogos = defaultTeamLogos;
    }

    /**
     * The CDN, QN and plain image-server getters each fall back to a different host. A caller that
     * mixes them must not assume they share a base.
     */
    public String getImageServerCDNUrl() {
        if (StringUtils.isEmpty(this.imageServerCDNUrl)) return "http://static.teamhub.example/";
        return imageServerCDNUrl;
    }

    public void setImageServerCDNUrl(String imageServerCDNUrl) {
        this.imageServerCDNUrl = imageServerCDNUrl;
    }

    public String getImageServerQNUrl() {
        if (StringUtils.isEmpty(this.imageServerQNUrl)) return "http://images.teamhub.example/";
        return imageServerQNUrl;
    }

    public void setImageServerQNUrl(String imageServerQNUrl) {
        this.imageServerQNUrl = imageServerQNUrl;
    }

    public String getBMH5MainPage2Url() {
        return BMH5MainPage2Url;
    }

    public void setBMH5MainPage2Url(String BMH5MainPage2Url) {
        this.BMH5MainPage2Url = BMH5MainPage2Url;
    }

    /**
     * The default has no trailing slash, unlike the other two image defaults, so callers that
     * append paths must add the separator themselves.
     */
    public String getImageServerUrl() {
        if (StringUtils.isEmpty(this.imageServerUrl)) return "http://www.teamhub.example/static";
        return imageServerUrl;
    }


    public void setImageServerUrl(String imageServerUrl) {
        this.imageServerUrl = imageServerUrl;
    }

    /**
     * Returns the same default as getPassportUrl when empty. The two fields are set independently,
     * so they only agree while both are unset or set alike.
     */
    public String getPassportProxy() {
        if (StringUtils.isEmpty(this.passportProxy)) return "http://api.teamhub.example/api_passport/";
        return passportProxy;
    }

    public void setPassportProxy(String passportProxy) {
        this.passportProxy = passportProxy;
    }

    public String getUploadUrl() {
        // The default includes an explicit port, so replacing it with a value from the server also
        // replaces the port.
        if (StringUtils.isEmpty(this.uploadUrl)) return "http://s.uploadhost.example:8080/";
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getBMAccountBookMainPageUrl() {
        if (StringUtils.isEmpty(this.BMAccountBookMainPageUrl))
            return "http://www.teamhub.example/accountbook/index.html";
        return BMAccountBookMainPageUrl;
    }

    public void setBMAccountBookMainPageUrl(String BMAccountBookMainPageUrl) {
        this.BMAccountBookMainPageUrl = BMAccountBookMainPageUrl;
    }

    public String getBMAccountBookBaseUrl() {
        if (StringUtils.isEmpty(this.BMAccountBookBaseUrl))
            return "http://www.teamhub.example/accountbook/";
        return BMAccountBookBaseUrl;
    }

    public void setBMAccountBookBaseUrl(String BMAccountBookBaseUrl) {
        this.BMAccountBookBaseUrl = BMAccountBookBaseUrl;
    }

    public boolean isShowHot() {
        return showHot;
    }

    public void setShowHot(boolean showHot) {
        this.showHot = showHot;
    }

    public String getPassportUrl() {
        if (StringUtils.isEmpty(this.passportUrl)) return "http://api.teamhub.example/api_passport/";
        return passportUrl;
    }

    public void setPassportUrl(String passportUrl) {
        this.passportUrl = passportUrl;
    }

    public String getBMSplashUrl() {
        return BMSplashUrl;
    }

    public void setBMSplashUrl(String BMSplashUrl) {
        this.BMSplashUrl = BMSplashUrl;
    }

    public String getBMH5BaseUrl() {
        if (StringUtils.isEmpty(this.BMH5BaseUrl)) return "http://www.teamhub.example/webapp/";
        return BMH5BaseUrl;
    }

    public void setBMH5BaseUrl(String BMH5BaseUrl) {
        this.BMH5BaseUrl = BMH5BaseUrl;
    }

    /**
     * The fallback is a specific page file under the base default returned by getBMH5BaseUrl.
     */
    public String getBMH5MainPageUrl() {
        if (StringUtils.isEmpty(this.BMH5MainPageUrl))
            return "http://www.teamhub.example/webapp/main-5fc31e064a.html";

        return BMH5MainPageUrl;
    }

    public void setBMH5MainPageUrl(String BMH5MainPageUrl) {
        this.BMH5MainPageUrl = BMH5MainPageUrl;
    }

    /**
     * No fallback. The getter returns exactly what was set here, or null.
     */
    public void setBMHttpsH5MainPage(String mainPage) {
        BMHttpsH5MainPage = mainPage;
    }

    public String getBMHttpsH5MainPage() {
        return BMHttpsH5MainPage;
    }

    /**
     * Unlike most defaults in this class, this fallback uses https.
     */
    public String getBKH5MainPageUrl() {
        if (StringUtils.isEmpty(this.BKH5MainPageUrl))
            return "https://www.teamhub.example/webapp-bmb/index/index.html";
        return BKH5MainPageUrl;
    }

    public void setBKH5MainPageUrl(String BKH5MainPageUrl) {
        this.BKH5MainPageUrl = BKH5MainPageUrl;
    }

    public String getBMTacticsBoardMainPageUrl() {
        if (StringUtils.isEmpty(this.BMTacticsBoardMainPageUrl))
            return "http://www.teamhub.example/tacticsboard/index.html";
        return BMTacticsBoardMainPageUrl;
    }

    public void setBMTacticsBoardMainPageUrl(String BMTacticsBoardMainPageUrl) {
        this.BMTacticsBoardMainPageUrl = BMTacticsBoardMainPageUrl;
    }

    /**
     * The default has no trailing slash, while the main-page default above sits under this path
     * with one. Joining code must add the separator.
     */
    public String getBMTacticsBoardBaseUrl() {
        if (StringUtils.isEmpty(this.BMTacticsBoardBaseUrl))
            return "http://www.teamhub.example/tacticsboard";
        return BMTacticsBoardBaseUrl;
    }

    public void setBMTacticsBoardBaseUrl(String BMTacticsBoardBaseUrl) {
        this.BMTacticsBoardBaseUrl = BMTacticsBoardBaseUrl;
    }

    public String getBMBannerAdBaseUrl() {
        return BMBannerAdBaseUrl;
    }

    public void setBMBannerAdBaseUrl(String baseUrl) {
        this.BMBannerAdBaseUrl = baseUrl;
    }

    /**
     * The backing field is declared just below these accessors. Its placement has no effect on
     * behaviour.
     */
    public String getYzKillPrice() {
        return yzKillPrice;
    }

    public void setYzKillPrice(String yzKillPrice) {
        this.yzKillPrice = yzKillPrice;
    }

    private String yzKillPrice;

    public String getVipClubOpen() {
        return vipClubOpen;
    }

    public String getVipClubChargeDate() {
        return vipClubChargeDate;
    }

    /**
     * The game, news, share, article and invitation getters all return a built-in mobile page
     * address when the stored value is rejected by isEmpty. Otherwise they return the stored
     * value.
     */
    public String getGameUrl() {
        if (StringUtils.isEmpty(gameUrl)) return "http://www.teamhub.example/m/game3-detail.html";
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getNewsUrl() {
        if (StringUtils.isEmpty(newsUrl)) return "http://www.teamhub.example/m/news.html";
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getShareUrl() {
        if (StringUtils.isEmpty(shareUrl)) return "http://www.teamhub.example/m/share.html";
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The default ends in a path segment with a trailing slash, so callers can append an id
     * directly.
     */
    public String getContentUrl() {
        if (StringUtils.isEmpty(contentUrl)) return "http://api.teamhub.example/api/content/phone/";
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getArticleUrl() {
        if (StringUtils.isEmpty(articleUrl)) return "http://www.teamhub.example/m/articleDetail.html";
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getInvitationUrl() {
        if (StringUtils.isEmpty(invitationUrl)) return "http://www.teamhub.example/m/invitation.html";
        return invitationUrl;
    }

    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    /**
     * Both record and RTMP defaults point at test hosts. Production values must arrive through the
     * setters to override them.
     */
    public String getLiveRecordBaseUrl() {
        if (StringUtils.isEmpty(liveRecordBaseUrl)) return "http://test.live.streamhub.example/";
        return liveRecordBaseUrl;
    }

    public void setLiveRecordBaseUrl(String liveRecordBaseUrl) {
        this.liveRecordBaseUrl = liveRecordBaseUrl;
    }

    /**
     * The default uses the rtmp scheme rather than http, so it must go to a streaming client, not
     * an HTTP loader.
     */
    public String getLiveRtmpBaseUrl() {
        if (StringUtils.isEmpty(liveRtmpBaseUrl))
            return "rtmp://test.pili-live-rtmp.streamhub.example/test-live/";
        return liveRtmpBaseUrl;
    }

    public void setLiveRtmpBaseUrl(String liveRtmpBaseUrl) {
        this.liveRtmpBaseUrl = liveRtmpBaseUrl;
    }

    /**
     * Unlike its two live neighbours, this getter has no fallback and can return null.
     */
    public String getLivePushStreamBaseUrl() {
        return livePushStreamBaseUrl;
    }

    public void setLivePushStreamBaseUrl(String livePushStreamBaseUrl) {
        this.livePushStreamBaseUrl = livePushStreamBaseUrl;
    }

    private String livePushStreamBaseUrl;
    private String liveRecordBaseUrl;
    private String liveRtmpBaseUrl;

    /**
     * Plain int that starts at 0 until setShenHe is called. The class gives no meaning to
     * particular values.
     */
    private int ShenHe;

    public int getShenHe() {
        return ShenHe;
    }

    public void setShenHe(int shenHe) {
        ShenHe = shenHe;
    }


    /**
     * No fallback. Stays null until set.
     */
    public String getYouzanQiuDuiTuanGouUrl() {
        return YouzanQiuDuiTuanGouUrl;
    }

    public void setYouzanQiuDuiTuanGouUrl(String youzanQiuDuiTuanGouUrl) {
        YouzanQiuDuiTuanGouUrl = youzanQiuDuiTuanGouUrl;
    }

    public String getBMShopIcon() {
        return BMShopIcon;
    }

    public void setBMShopIcon(String BMShopIcon) {
        this.BMShopIcon = BMShopIcon;
    }

    public String getBMShopTabIcon() {
        return BMShopTabIcon;
    }

    public void setBMShopTabIcon(String BMShopTabIcon) {
        this.BMShopTabIcon = BMShopTabIcon;
    }

    public String getYouzanIgnoredURLs() {
        return YouzanIgnoredURLs;
    }

    public void setYouzanIgnoredURLs(String youzanIgnoredURLs) {
        YouzanIgnoredURLs = youzanIgnoredURLs;
    }

    /**
     * Falls back to a built-in campaign API base. The similarly named BMGetShopContentUrl has its
     * own field and no fallback, so the two are not interchangeable.
     */
    public String getShopContentUrl() {
        if (StringUtils.isEmpty(shopContentUrl))
            return "http://campaign.teamhub.example/api/";
        return shopContentUrl;
    }

    public void setShopContentUrl(String shopContentUrl) {
        this.shopContentUrl = shopContentUrl;
    }


    /**
     * Returns the stored reference itself, which is null until setNavigationButtons runs.
     */
    public List<HomeTabInfoModel> getNavigationButtons() {
        return navigationButtons;
    }

    public void setNavigationButtons(List<HomeTabInfoModel> navigationButtons) {
        this.navigationButtons = navigationButtons;
    }

    /**
     * No fallback for either extra splash address. Each stays null until set.
     */
    public String getBMSplashUrl2() {
        return BMSplashUrl2;
    }

    public void setBMSplashUrl2(String BMSplashUrl2) {
        this.BMSplashUrl2 = BMSplashUrl2;
    }

    public String getBMSplashUrl3() {
        return BMSplashUrl3;
    }

    public void setBMSplashUrl3(String BMSplashUrl3) {
        this.BMSplashUrl3 = BMSplashUrl3;
    }

    /**
     * The default is the bare host root, while getBMGameMasterUrl's default adds a path, so the
     * two getters return different addresses even when both fields are unset.
     */
    public String getBMGameMasterUrl2() {
        if (StringUtils.isEmpty(BMGameMasterUrl2))
            return "https://game-master-api.teamhub.example/";
        return BMGameMasterUrl2;
    }

    public void setBMGameMasterUrl2(String BMGameMasterUrl2) {
        this.BMGameMasterUrl2 = BMGameMasterUrl2;
    }

    /**
     * No fallback. Returns the stored value or null.
     */
    public String getBMH5ActivityUrl() {
        return BMH5ActivityUrl;
    }

    public void setBMH5ActivityUrl(String BMH5ActivityUrl) {
        this.BMH5ActivityUrl = BMH5ActivityUrl;
    }


    /**
     * Independent of shopContentUrl. Returns only what setBMGetShopContentUrl stored.
     */
    public String getBMGetShopContentUrl() {
        return BMGetShopContentUrl;
    }

    public void setBMGetShopContentUrl(String BMGetShopContentUrl) {
        this.BMGetShopContentUrl = BMGetShopContentUrl;
    }

    /**
     * Reads the same field as getBMSplashLink, so both getters always return the same value.
     */
    public String getBmSplashLink() {
        return BMSplashLink;
    }
}
