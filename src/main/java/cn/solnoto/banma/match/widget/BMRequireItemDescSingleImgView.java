/*
 * Shows one remote image as the description view of the parent row, creating an ImageView the
 * first time the current description view is not one and reusing it afterwards. Each setDescImg
 * overload stores the url for getUrl and hands off to loadImage. loadImage asks Glide for a
 * resized variant of the url, with a placeholder and small rounded corners. The overload without a
 * size makes a square image 80% as tall as this view, and posts the load until after layout if the
 * height is still unknown.
 */
package cn.solnoto.banma.match.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.norvaria.skybase.widget.GlideHelper;
import app.common.DensityUtil;
import app.net.ServerConfig;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BMRequireItemDescSingleImgView extends BMRequireItemDescEditView {

    private String mUrl;

    public BMRequireItemDescSingleImgView(Context context) {
        this(context, null);
    }

    public BMRequireItemDescSingleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadImage(String url, int size, int placeholder){
        loadImage(url, size, size, placeholder);
    }

    private void loadImage(String url, int width, int height, int placeholder){
        // The existing description view is reused only if it is already an ImageView. Only a newly
        // created one is sized through setDescView, so the sizes passed to later calls do not
        // resize it.
        ImageView img = mDescView != null && mDescView instanceof ImageView ? (ImageView) mDescView : null;
        if(img == null){
            img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setDescView(img, width, height);
            mDescView = img;
        }

        Context context = getContext();
        // No request is started for an Activity that is finishing or destroyed; the url is still
        // stored, so getUrl reflects it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        GlideHelper.getRequestManagerForContext(getContext())
                .load(ServerConfig.getSizedImageUrlMode1(url, 4))
                .placeholder(placeholder)
                .transform(new RoundedCornersTransformation(DensityUtil.dp2px(2), 0))
                .into(img);
    }

    /**
     * 方形图片，size同时作为宽和高
     */
    public final void setDescImg(String url, int size, int placeholder){
        this.mUrl = url;
        loadImage(url, size, placeholder);
    }

    public final void setDescImg(String url, int width, int height, int placeholder){
        this.mUrl = url;
        loadImage(url, width, height, placeholder);
    }

    public final void setDescImg(String url, final int placeholder){
        this.mUrl = url;
        // Before the first layout getHeight() is 0, so the load is posted to run after layout. For
        // example, a laid-out height of 50px gives a 40px square.
        int parentHeight = getHeight();
        if(parentHeight <= 0){
            post(() -> loadImage(url, (int) (getHeight() * .8f), placeholder));
        }else{
            loadImage(url, (int) (parentHeight * .8f), placeholder);
        }
    }

    public final String getUrl(){
        return mUrl;
    }
}
