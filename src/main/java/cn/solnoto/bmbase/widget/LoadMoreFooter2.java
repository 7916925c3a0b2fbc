/*
 * Builds a load-more footer: a frame-animation image with a status label to its right. The four
 * overridden state callbacks set the label and start or stop the animation. setupView creates
 * loadingText and loadingAnimation in the constructor, and every callback uses them. The animation
 * starts only in onReleaseToRefresh and stops in onPullToRefresh and onRefreshComplete.
 * onRefreshing changes only the text, so whatever animation state came before continues.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvaria.tan.widget.BaseRefreshView;

import app.common.DensityUtil;

import cn.solnoto.bmbase.R;

public class LoadMoreFooter2 extends BaseRefreshView {

    public TextView loadingText;
    public AnimationDrawable loadingAnimation;

    public LoadMoreFooter2(Context context) {
        this(context, null);
    }

    public LoadMoreFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        //initial settings
        setGravity(Gravity.CENTER);

        // add loading frame animation
        ImageView loadingImage = new ImageView(context);
        // The image needs an ID because the label is positioned right of it and aligned to its top
        // and bottom.
        loadingImage.setId(loadingImage.generateViewId());
        loadingImage.setImageResource(R.drawable.loading_more_item);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int imagePadding = DensityUtil.dip2px(10f);
        imageParams.bottomMargin = imagePadding;
        imageParams.topMargin = imagePadding;
        imageParams.rightMargin = imagePadding;
        addView(loadingImage, imageParams);

        // add loading text
        loadingText = new TextView(context);
        loadingText.setTextColor(getResources().getColor(R.color.bkt_gray_6));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        loadingText.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning the label to the image's top and bottom gives it the image's height.
        // CENTER_VERTICAL then centres the text against the image.
        textParams.addRule(RelativeLayout.RIGHT_OF, loadingImage.getId());
        textParams.addRule(RelativeLayout.ALIGN_TOP, loadingImage.getId());
        textParams.addRule(RelativeLayout.ALIGN_BOTTOM, loadingImage.getId());
        addView(loadingText, textParams);

        // The drawable resource must be an AnimationDrawable, or this cast throws during
        // construction. Stopping the animation here makes the footer start idle.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }


    @Override
    public final void onRefreshComplete() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingText.setText("加载完成");
    }

    @Override
    public final void onReleaseToRefresh() {
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        loadingText.setText("释放加载");
    }

    @Override
    public final void onPullToRefresh() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingText.setText("下拉加载更多");
    }

    /**
     * Leaves the animation untouched, so it keeps running if release-to-refresh started it.
     */
    @Override
    public final void onRefreshing() {
        loadingText.setText("正在加载");
    }
}
