/*
 * Shows an image from a URL in the description slot of the row. The first load creates a
 * center-cropped ImageView at the requested size, and later loads reuse that view. The default
 * size is a square of 80% of the row height; before layout the load is posted until the height is
 * known.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.common.DensityUtil;
import app.common.ImageUtil;

/**
 * 标签加图片,显示描述的item
 */

public class SkyItemImageEditView extends SkyItemDescEditView {
    public String url;

    public SkyItemImageEditView(Context context) {
        this(context, null);
    }

    public SkyItemImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadImageDelayed(String url, int errorResId) {
        // Runs from post after layout, when getHeight returns the real height.
        loadImageScaled(url, (int) (getHeight() * 0.8f), errorResId);
    }

    public final void loadImageScaled(String url, int size, int errorResId) {
        loadImage(url, size, size, errorResId);
    }

    public final void loadImage(String url, int width, int height, int errorResId) {
        ImageView image;
        // The width and height take effect only when the ImageView is created here.
        if (descView != null && (descView instanceof ImageView)) {
            image = (ImageView) descView;
        } else {
            image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setDescViewSized(image, width, height);
            descView = image;
        }
        ImageUtil.loadWithResourceSized(getContext(), DensityUtil.dp2px(2), image, url, errorResId);
    }

    public final String getUrl() {
        return url;
    }

    public final void setImageUrl(final String url, final int errorResId) {
        this.url = url;
        int height = getHeight();
        if (height <= 0) {
            // 尚未布局时等布局完成后再按高度加载
            post(() -> loadImageDelayed(url, errorResId));
        } else {
            // For example, a row 100px tall loads an 80px square.
            loadImageScaled(url, (int) (height * 0.8f), errorResId);
        }
    }

    /**
     * Loads a square image whose side is the given size in pixels.
     */
    public final void setImageUrlScaled(String url, int sized, int errorResId) {
        this.url = url;
        loadImageScaled(url, sized, errorResId);
    }

    public final void setImageUrlSized(String url, int width, int height, int errorResId) {
        this.url = url;
        loadImage(url, width, height, errorResId);
    }
}
