/*
 * Supplies share links by delegating to LiveUrlUtil, so a shared page is always the page the app
 * opens.
 */
package app.core.common.util;

/**
 * Links put into share messages.
 */
public class ShareUrlUtil {

    /**
     * Shared link of a live broadcast: the same page {@link LiveUrlUtil} opens.
     */
    public static String getLiveShareUrl(String liveId, String videoId) {
        return LiveUrlUtil.getLiveUrl(liveId, videoId);
    }
}
