/*
 * Sends analytics events to TalkingData through static helpers that share one mutable map,
 * commonParams, holding device and app details plus the current and previous page.
 * initCommonParams must run first, because it fills the static device fields and the map, and
 * trackEvent copies those fields into caller maps (they are null before it runs). beginPage moves
 * currentPage into referPage and stores the new page. Later page, scene and custom events read
 * currentPage to build their event names and send the shared map. The many short public methods at
 * the end only forward to the deprecated helpers above them.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;
import app.common.AppUtils;
import app.common.StringUtils;

/**
 * talkingData
 *
 */
public class AnalyticsTracker {

    /**
     * One map is shared by every call. Keys put here by trackPageViewWith, trackSceneDoneWith or
     * withReferPage stay in it and go out with every later event that sends this map.
     */
    public static Map<String,Object> commonParams = new HashMap<>();

    public static String deviceBrand;

    public static String osVersion;

    public static String appVersion;

    public static String trackingVersion;

    /**
     * Returns the shared map itself rather than a copy, so a caller that changes it changes later
     * events too. A null or empty refer page leaves the previous referPage in place.
     */
    @Deprecated
    public static Map withReferPage(String referPageString) {
        if (!StringUtils.isEmpty(referPageString)) {
            commonParams.put("referPage", referPageString);
        }
        return commonParams;
    }

    public static void initCommonParams() {
        deviceBrand = Build.BRAND;
        osVersion = "Android " + Build.VERSION.RELEASE;
        appVersion = AppUtils.getAppVersion();
        trackingVersion = "1.0.4";
        commonParams.put("osType", deviceBrand);
        commonParams.put("osVerison", osVersion);
        commonParams.put("appVersion", appVersion);
        commonParams.put("trackingVersion", trackingVersion);
        // currentPage starts blank until beginPage or setCurrentPage sets it, and page and scene
        // event names are built from it.
        commonParams.put("currentPage", "");
    }

    @Deprecated
    public static void trackAdPosition(String eventId, String position) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_position", position);
        TalkingDataSDK.onEvent(AppContext.instance, eventId, params);
    }

    @Deprecated
    public static void trackEvent(Context context, String scene, String eventId, Map<String, Object> params) {

        if(null!=params) {
            params.put("osType", deviceBrand);
            params.put("osVerison", osVersion);
            params.put("appVersion", appVersion);
            params.put("trackingVersion", trackingVersion);
        }
        TalkingDataSDK.onEvent(context, scene, params);
    }

    @Deprecated
    public static void trackPageView(String pageId) {
        // The event name comes from the stored currentPage, so after beginPage("home") it is
        // "page_home", sent with the whole shared map.
        TalkingDataSDK.onEvent(AppContext.instance, "page_" + commonParams.get("currentPage"), commonParams);
    }

    @Deprecated
    public static void trackPageViewWith(String pageId, String pageParamKey, String pageParamValue) {
        // The extra key stays in the shared map after this call and is sent with all later events
        // that use commonParams.
        commonParams.put(pageParamKey, pageParamValue);
        TalkingDataSDK.onEvent(AppContext.instance, "page_" + commonParams.get("currentPage"), commonParams);
    }

    @Deprecated
    public static void trackEventWithParam(Context context, String eventId, String eventParamName, String eventParamValue) {
        // paramMap stays null when no parameter name is given, and trackEvent then adds no device
        // fields.
        Map<String, Object> paramMap = null;
        if(null!=eventParamName) {
            paramMap = new HashMap<>();
            paramMap.put(eventParamName, eventParamValue);
        }
        // The arguments shift here: eventId goes in as trackEvent's scene, which becomes the SDK
        // event name.
        trackEvent(context,eventId, null, paramMap);
    }

    @Deprecated
    public static void trackSceneDone(String eventId) {
        // For example, currentPage "match" gives the event "scene_match_done".
        TalkingDataSDK.onEvent(AppContext.instance, "scene_" + commonParams.get("currentPage") + "_done",commonParams);
    }

    @Deprecated
    public static void trackSceneDoneWith(String eventId, String pageParamKey, String pageParamValue) {
        commonParams.put(pageParamKey, pageParamValue);
        TalkingDataSDK.onEvent(AppContext.instance, "scene_" + commonParams.get("currentPage") + "_done",commonParams);
    }

    @Deprecated
    public static void beginPage(String pageId) {
        TalkingDataSDK.onPageBegin(AppContext.instance, pageId);
        // This must run before currentPage is overwritten below. With currentPage "home",
        // beginPage("detail") leaves referPage "home" and currentPage "detail".
        commonParams.put("referPage",commonParams.get("currentPage"));
        commonParams.put("currentPage",pageId);
    }


    @Deprecated
    public static void trackClick(String eventId, String click_position) {
        Map<String, Object> params = new HashMap<>();
        // Throws NullPointerException for a null eventId. Only "page_home_click" uses the key
        // clickPosition, and every other event gets click_position.
        if(eventId.equals("page_home_click")) {
            params.put("clickPosition", click_position);
        }else{
            params.put("click_position", click_position);
        }
        TalkingDataSDK.onEvent(AppContext.instance, eventId, params);
    }

    @Deprecated
    public static void trackFlag(String eventId, String flag) {
        // Copies the shared map so the flag key, set to "1", goes out with this event only and
        // never sticks to commonParams.
        Map<String, Object> params = new HashMap<>(commonParams);
        params.put(flag, "1");
        TalkingDataSDK.onEvent(AppContext.instance,eventId, params);
    }

    @Deprecated
    public static void endPage(String pageId) {
        TalkingDataSDK.onPageEnd(AppContext.instance,pageId);
    }

    @Deprecated
    public static void trackCustomEvent(String eventLabel) {
        TalkingDataSDK.onEvent(AppContext.instance, eventLabel, commonParams);
    }

    @Deprecated
    public static void setCurrentPage(String currentPage) {
        // Null or empty values are ignored, keeping the previous page.
        if (!StringUtils.isEmpty(currentPage)) {
            commonParams.put("currentPage",currentPage);
        }
    }

    /**
     * Each of these seven aliases returns the shared map from withReferPage, with the same side
     * effect on referPage.
     */
    public static Map pageParams(String referPageString) {
        return withReferPage(referPageString);
    }

    public static Map buildParams(String referPageString) {
        return withReferPage(referPageString);
    }

    public static Map getEventParams(String referPageString) {
        return withReferPage(referPageString);
    }

    public static Map eventParams(String referPageString) {
        return withReferPage(referPageString);
    }

    public static Map eventLabel(String referPageString) {
        return withReferPage(referPageString);
    }

    public static Map formatLabel(String referPageString) {
        return withReferPage(referPageString);
    }

    public static Map getEventLabel(String referPageString) {
        return withReferPage(referPageString);
    }

    /**
     * Call once at startup, before any tracking, so the device and version fields are set.
     */
    public static void init() {
        initCommonParams();
    }

    public static void onPageStart(String pageId) {
        beginPage(pageId);
    }

    public static void trackPageStart(String pageId) {
        beginPage(pageId);
    }

    public static void pageStart(String pageId) {
        beginPage(pageId);
    }

    public static void onPageEnd(String pageId) {
        endPage(pageId);
    }

    public static void trackPageEnd(String pageId) {
        endPage(pageId);
    }

    public static void pageEnd(String pageId) {
        endPage(pageId);
    }

    public static void onEvent(String eventLabel) {
        trackCustomEvent(eventLabel);
    }

    public static void logEvent(String eventLabel) {
        trackCustomEvent(eventLabel);
    }

    public static void event(String eventLabel) {
        trackCustomEvent(eventLabel);
    }

    public static void track(String eventLabel) {
        trackCustomEvent(eventLabel);
    }

    public static void trackSuccess(String eventId) {
        trackSceneDone(eventId);
    }

    /**
     * For onEvent, track and trackEvent, the one-argument forms send a custom event with the
     * shared map, and the two-argument forms send a click event with its own small map.
     */
    public static void onEvent(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    public static void trackPageEvent(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    public static void trackPageClick(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    public static void trackAction(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    public static void onClickEvent(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    public static void trackEventLabel(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    public static void track(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    /**
     * Both forms add the key to the shared map for good and then send the current page event.
     */
    public static void trackEventStart(String pageId, String pageParamKey, String pageParamValue) {
        trackPageViewWith(pageId, pageParamKey, pageParamValue);
    }

    public static void onEventBegin(String pageId, String pageParamKey, String pageParamValue) {
        trackPageViewWith(pageId, pageParamKey, pageParamValue);
    }

    /**
     * Both forms add the key to the shared map for good and then send the scene done event for the
     * current page.
     */
    public static void trackEventSuccess(String eventId, String pageParamKey, String pageParamValue) {
        trackSceneDoneWith(eventId, pageParamKey, pageParamValue);
    }

    public static void onEventSuccess(String eventId, String pageParamKey, String pageParamValue) {
        trackSceneDoneWith(eventId, pageParamKey, pageParamValue);
    }

    public static void trackEventWithValue(Context context, String eventId, String eventParamName, String eventParamValue) {
        trackEventWithParam(context, eventId, eventParamName, eventParamValue);
    }

    public static void trackEvent(String eventLabel) {
        trackCustomEvent(eventLabel);
    }

    public static void trackEvent(String eventId, String click_position) {
        trackClick(eventId, click_position);
    }

    /**
     * Unlike the two-argument trackClick, this sends a custom event named eventLabel with the
     * shared map and no click position.
     */
    public static void trackClick(String eventLabel) {
        trackCustomEvent(eventLabel);
    }
}
