/*
 * Shows one gallery photo in a zoomable PhotoView. renderData derives a display URL and an origin
 * URL from one image URL. myRenderData shows a file already in the disk cache at once, or
 * downloads it through Universal Image Loader and then shows the cached file. In both cases it
 * hides the gallery's loading view when hosted by BMPhotoGalleryActivity. For a large origin it
 * asks the server for image info and shows a button with the file size; tapping the button renders
 * the origin, tapping the photo goes back and a long press opens the gallery's action dialog.
 */
package cn.solnoto.banma.activity.team;

import image.ImageSource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.HttpClient;
import app.common.JsonUtil;
import app.common.StringUtils;

import photo.PhotoView;

class BMBigPhotoItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Zoomable view; images are always set from cached files, not from bitmaps.
     */
    private PhotoView mPhotoView;
    /**
     * Set by renderData; compared with the shown URL to decide whether to offer the origin.
     */
    private String mOriginUrl;
    private TextView mOrigin;


    /**
     * Children are built before listeners are wired, since initListener uses both views.
     */
    public BMBigPhotoItemView(@NonNull Context context) {
        super(context);

        setupView();
        initListener();
    }


    private void initListener() {
        mPhotoView.setOnClickListener(this);
        mPhotoView.setOnLongClickListener(this);
        mOrigin.setOnClickListener(this);
    }

    /**
     * The origin and the display URL come from the same source in two size modes; only the display
     * URL is loaded here.
     */
    public final void renderData(String url) {
        mOriginUrl = ServerConfig.getSizedImageUrlMode1(url, 5);
        String mShowUrl = ServerConfig.getSizedImageUrlMode1(url, 10);
        myRenderData(mShowUrl);
    }

    private void myRenderData(String imageUrl) {
        // These options are used only for a network download; RGB_565 uses two bytes per pixel,
        // and the disk cache is needed because the view reads the file back from it.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.NONE);

        // The button stays hidden unless the info reply shows it, so rendering the origin itself
        // leaves it hidden.
        mOrigin.setVisibility(GONE);
        // 原图尺寸较大时显示“查看原图”及其大小
        if (!imageUrl.equals(mOriginUrl) && !mOriginUrl.contains("?") && mOriginUrl.contains("images.example")) {
            HttpClient.getAsync(mOriginUrl + "?imageInfo", new HttpClient.HttpCallback() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onSuccess(String message) {
                    // Only a body starting with "{" is parsed as JSON; errors and other replies
                    // leave the button hidden.
                    if (!StringUtils.isEmpty(message) && message.startsWith("{")) {
                        Map<String, Object> imageInfo = JsonUtil.fromJson(message, HashMap.class);
                        if (imageInfo.get("size") != null) {
                            double width = Double.parseDouble(imageInfo.get("width").toString());
                            double height = Double.parseDouble(imageInfo.get("height").toString());
                            // Either side above 1920 px counts as large; for example, a size of
                            // 3145728 bytes divided by 1024 twice gives 3.0, shown as "查看原图 3.0M".
                            if (width > 1920 || height > 1920) {
                                double sizeM = (double) imageInfo.get("size") / 1024 / 1024;
                                // Goes through post so the TextView changes on the UI thread.
                                post(() -> {
                                    mOrigin.setText(String.format("查看原图 %.01fM", sizeM));
                                    mOrigin.setVisibility(VISIBLE);
                                });
                            }
                        }
                    }
                }
            });
        }
        File cache = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        // A cache hit shows the file directly, with no download.
        if (cache != null && cache.exists()) {
            mPhotoView.setImage(new ImageSource(cache));

            Context context = getContext();
            if (context instanceof BMPhotoGalleryActivity) {
                ((BMPhotoGalleryActivity) context).showLoadingView(false);
            }
        } else {
            // loadImage stores the download in the memory and disk caches; the view then reads the
            // disk file.
            ImageLoader.getInstance().loadImage(imageUrl, builder.build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    Context context = getContext();
                    if (context instanceof BMPhotoGalleryActivity) {
                        ((BMPhotoGalleryActivity) context).showLoadingView(false);
                    }
                    if (!StringUtils.isEmpty(imageUri) && ImageLoader.getInstance() != null && ImageLoader.getInstance().getDiskCache() != null
                            && ImageLoader.getInstance().getDiskCache().get(imageUri) != null) {
                        mPhotoView.setImage(new ImageSource(ImageLoader.getInstance().getDiskCache().get(imageUri)));
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The decoded bitmap is recycled because the photo is shown from the cached
                    // file instead.
                    loadedImage.recycle();

                    Context context = getContext();
                    if (context instanceof BMPhotoGalleryActivity) {
                        ((BMPhotoGalleryActivity) context).showLoadingView(false);
                    }
                    if (!StringUtils.isEmpty(imageUri) && ImageLoader.getInstance() != null && ImageLoader.getInstance().getDiskCache() != null
                            && ImageLoader.getInstance().getDiskCache().get(imageUri) != null) {
                        mPhotoView.setImage(new ImageSource(ImageLoader.getInstance().getDiskCache().get(imageUri)));
                    }
                }
            });
        }
    }

    private void setupView() {
        mPhotoView = new PhotoView(getContext());
        mPhotoView.setBackgroundDrawable(null);
        // -1 is MATCH_PARENT, so the photo fills the frame.
        addView(mPhotoView, -1, -1);

        mOrigin = new TextView(getContext());
        mOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mOrigin.setTextColor(Color.WHITE);
        mOrigin.setText("查看原图");
        mOrigin.setGravity(Gravity.CENTER);
        mOrigin.setPadding(DensityUtil.dpToPx(15), 0, DensityUtil.dpToPx(15), 0);
        mOrigin.setBackground(DrawableFactory.createRoundedPressDrawable(0xFF1A1A1A, 1000));
        // A 30dp tall button set 20dp from the left and 40dp above the bottom edge.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(30));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.leftMargin = DensityUtil.dpToPx(20);
        layoutParams.bottomMargin = DensityUtil.dpToPx(40);
        addView(mOrigin, layoutParams);

        mOrigin.setOnClickListener((view) -> {
            ToastUtil.show("" + (Integer) view.getTag());
        });
    }

    @Override
    public void onClick(View view) {
        // Rendering the origin URL replaces the image; because the URLs then match, the button
        // stays hidden.
        if (view == mOrigin) {
            myRenderData(mOriginUrl);
        } else if (view == mPhotoView) {
            Context context = getContext();
            if (context instanceof BMPhotoGalleryActivity) {
                ((BMPhotoGalleryActivity) context).onBackPressed();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        Context context = getContext();
        if (context instanceof BMPhotoGalleryActivity) {
            ((BMPhotoGalleryActivity) context).showActionDialog();
        }
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }


}
