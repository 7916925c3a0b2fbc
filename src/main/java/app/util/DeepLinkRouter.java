/*
 * Turns a link string into an Intent and starts it. buildIntent sorts links by scheme, and open
 * starts the intent, turning a missing handler into false. The ad overloads call open and then
 * reportAdClick, which posts the click without waiting for an answer. The many same-bodied entry
 * points (route, openUrl, openAdLink and the rest) all end in the two-argument open, so a change
 * there reaches every caller. getShareUrl is separate and maps a link to a web address for
 * sharing; no state is kept and every method is static.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.net.RequestManager;
import app.net.ServerConfig;
import cn.solnoto.bmbase.model.BMAdInfoModel;
import cn.solnoto.bmbase.model.BMAdsModel;

/**
 * Opens links from the server (banners, ads, notices): banmabang:// links start the screen
 * registered for them through an ACTION_VIEW intent, with the query parameters of the link as
 * extras (true and false as booleans; the screens read their parameters from the extras), http(s)
 * links open in the app's web view screen (banmabang://web with the "url" extra, as
 * BMBaseRouter.BMWebViewDetailActivity does), other schemes go to the system.
 * Ad clicks are reported to the server (ClickAd.json).
 */
public class DeepLinkRouter {

    /**
     * Compared with the lower-cased scheme in buildIntent and without regard to case in
     * getShareUrl.
     */
    public static final String SCHEME = "banmabang";
    /**
     * Target of http(s) links; the real address travels in the "url" extra, which getShareUrl
     * reads back from links of this form.
     */
    private static final String WEB_LINK = "banmabang://web";

    /**
     * The intent that shows the link, or null for an empty link.
     */
    public static Intent buildIntent(String link, Context context) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        String trimmed = link.trim();
        Uri uri = Uri.parse(trimmed);
        String scheme = uri.getScheme() != null ? uri.getScheme().toLowerCase() : "";
        Intent intent;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LINK));
            intent.putExtra("url", trimmed);
            // setPackage limits resolution to this app, so the web screen is looked up only among
            // the app's own activities.
            intent.setPackage(context.getPackageName());
        } else if (SCHEME.equals(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(context.getPackageName());
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if ("true".equals(value) || "false".equals(value)) {
                    intent.putExtra(name, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
        } else {
            // Other schemes, such as tel: or mailto:, get no package, so the system picks the app
            // that shows them.
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Starting an activity from a non-Activity context, such as the application context, needs
        // a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens the link; returns false when it is empty or nothing can show it.
     */
    public static boolean open(Context context, String link) {
        if (context == null) {
            return false;
        }
        // buildIntent runs only after the null check because it reads the context's package name.
        Intent intent = buildIntent(link, context);
        if (intent == null) {
            return false;
        }
        // When no activity can handle the intent, for example an unknown scheme,
        // ActivityNotFoundException is thrown and reported as false.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean route(Context context, String link) {
        return open(context, link);
    }

    public static boolean openUrl(Context context, String link) {
        return open(context, link);
    }

    public static boolean openDeepLink(Context context, String link) {
        return open(context, link);
    }

    /**
     * Opens an ad's link and reports the click of the ad (adId, objId, objType) at the position.
     */
    public static boolean open(Context context, String link, String adId, String objId, String objType, int position) {
        // The click is reported even when opening failed; the return value reflects only the
        // opening.
        boolean opened = open(context, link);
        reportAdClick(adId, objId, objType, position);
        return opened;
    }

    public static boolean openLink(Context context, String link, String adId, String objId, String objType, int position) {
        return open(context, link, adId, objId, objType, position);
    }

    public static boolean open(Context context, BMAdInfoModel ad, int position) {
        if (ad == null) {
            return false;
        }
        // Ids are turned into text with String.valueOf before being sent.
        return open(context, ad.getUrl(), String.valueOf(ad.getAdId()), String.valueOf(ad.getAdObjId()), ad.getObjType(), position);
    }

    public static boolean openAd(Context context, BMAdInfoModel ad, int position) {
        return open(context, ad, position);
    }

    public static boolean onAdInfoClicked(Context context, BMAdInfoModel ad, int position) {
        return open(context, ad, position);
    }

    public static boolean openAd(Context context, BMAdsModel ad) {
        if (ad == null) {
            return false;
        }
        // Ads of this model carry no list position, so 0 is reported.
        return open(context, ad.getUrl(), ad.getId(), ad.getLinkId(), ad.getType(), 0);
    }

    public static boolean openAdLink(Context context, BMAdsModel ad) {
        return openAd(context, ad);
    }

    public static void reportAdClick(String adId, String objId, Context context) {
        reportAdClick(adId, objId, null, 0);
    }

    private static void reportAdClick(String adId, String objId, String objType, int position) {
        // Without an ad id nothing is sent, so an ad link with an empty id opens without a report.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("adId", adId);
        if (objId != null) {
            params.put("objId", objId);
        }
        if (objType != null) {
            params.put("objType", objType);
        }
        // position is always sent, 0 when the caller had none.
        params.put("position", String.valueOf(position));
        AccountManager account = AccountManager.getInstance();
        if (account.isLoggedIn()) {
            params.put("passport", account.getSessionValue().getId());
        }
        // Posted with no listeners, so the answer and any failure are ignored; the link has
        // already been opened by this point.
        RequestManager.getInstance().post(ServerConfig.getInstance().getContentUrl() + "ClickAd.json", params, Object.class, null, null);
    }

    /**
     * The web address to share for a link: the page of a banmabang://web link, the link itself
     * when it is http(s), else the share page with the link as a parameter. The result always
     * has a query string, so callers can append "&name=value".
     */
    public static String getShareUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            return ServerConfig.getInstance().getShareUrl() + "?";
        }
        String url;
        Uri uri = Uri.parse(link);
        if (SCHEME.equalsIgnoreCase(uri.getScheme()) && "web".equals(uri.getHost()) && uri.getQueryParameter("url") != null) {
            url = uri.getQueryParameter("url");
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            url = link;
        } else {
            try {
                url = ServerConfig.getInstance().getShareUrl() + "?link=" + URLEncoder.encode(link, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                url = ServerConfig.getInstance().getShareUrl() + "?link=" + Uri.encode(link);
            }
        }
        return url.contains("?") ? url : url + "?";
    }

    public static String toShareUrl(String link) {
        return getShareUrl(link);
    }
}
