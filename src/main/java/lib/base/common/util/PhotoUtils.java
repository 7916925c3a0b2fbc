/*
 * Opens ImageUploadUtil's image-source dialog with a fixed label; the picked photo comes back
 * asynchronously, not as a return value.
 */
package lib.base.common.util;

import app.util.ImageUploadUtil;

/**
 * Picking a picture for upload.
 */
public class PhotoUtils {

    /**
     * Lets the user take a photo or pick one from the album, from the current activity. The result
     * reaches that activity's onActivityResult with ImageUploadUtil's request codes.
     */
    public static void choosePhoto() {
        ImageUploadUtil.showImageSourceDialog("图片");
    }
}
