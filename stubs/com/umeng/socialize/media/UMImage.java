// Stand-in for the Umeng share image media (com.umeng.socialize.media.UMImage); Umeng share is not served by Maven.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    /**
     * The compress settings, title and description are stored but never read in this stub.
     */
    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Bitmap bitmap;
    private final String url;
    private final int resId;
    private String title;
    private String description;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
        this.resId = 0;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.bitmap = null;
        this.url = null;
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
