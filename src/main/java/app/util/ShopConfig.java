/*
 * Holds the addresses of the in-app browser shop's home page and order list, and clears the shop
 * session kept in the WebView cookie store.
 */
package app.util;

import android.webkit.CookieManager;

/**
 * The Youzan shop opened in the in-app browser: its home page and the user's order list, and the
 * shop's login state, which lives in the WebView cookies and is dropped when the user logs out or
 * the session ends.
 */
public class ShopConfig {

    private static final String SHOP_URL = "https://shop.teamhub.example/v2/showcase/homepage?kdt_id=YOUR_SHOP_ID";
    private static final String ORDER_URL = "https://shop.teamhub.example/wsctrade/order/list?kdt_id=YOUR_SHOP_ID&type=all";

    public static String getShopUrl() {
        return SHOP_URL;
    }

    public static String getOrderUrl() {
        return ORDER_URL;
    }

    /**
     * Logs the user out of the shop: the browser cookies holding the shop session are removed.
     */
    public static void clear() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // This removes every WebView cookie, not only the shop's, so sessions of any other
            // page opened in a WebView end as well. flush() then writes the now-empty store to
            // disk.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (RuntimeException e) {
            // no WebView on this device: there is no shop session to clear
        }
    }
}
