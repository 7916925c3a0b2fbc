/*
 * Static shortcuts onto AnalyticsTracker for the message and list screens. Each call forwards its
 * arguments unchanged, and the trackPage methods are aliases of the onPage ones. eventParams only
 * builds the map that a caller then passes on.
 */
package util;

import java.util.HashMap;
import java.util.Map;

import app.util.AnalyticsTracker;

/**
 * Short forms of the analytics calls of the message and list screens: a plain event, a click
 * event with its position, page start/end, and the parameters of a message-type event.
 */
public class AnalyticsHelper {

    /**
     * Reports the event with the common parameters (current and referring page, app version).
     */
    public static void onEvent(String eventId) {
        AnalyticsTracker.trackCustomEvent(eventId);
    }

    /**
     * Reports a click event with the clicked position.
     */
    public static void trackEvent(String eventId, String clickPosition) {
        AnalyticsTracker.trackClick(eventId, clickPosition);
    }

    public static void onPageStart(String pageId) {
        AnalyticsTracker.beginPage(pageId);
    }

    public static void onPageEnd(String pageId) {
        AnalyticsTracker.endPage(pageId);
    }

    public static void trackPageStart(String pageId) {
        onPageStart(pageId);
    }

    public static void trackPageEnd(String pageId) {
        onPageEnd(pageId);
    }

    /**
     * @return the parameters of an event about one kind of message, e.g. {type=BMMessageTypeMatch}
     */
    public static Map<String, Object> eventParams(String type) {
        // A new mutable map on each call, so callers can add more keys; a null type is stored as a
        // null value.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return params;
    }
}
