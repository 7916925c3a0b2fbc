/*
 * Builds a pull-to-refresh header with the same image-and-label layout as the load-more footer,
 * using refresh wording in its labels. setupView runs in the constructor and creates loadingText
 * and loadingAnimation, which all four state callbacks then update. The frame animation starts
 * only when the user reaches release-to-refresh. It stops when pulling resumes or the refresh
 * completes, and it is left as it was while refreshing.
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

public class RefreshHeader extends BaseRefreshView {


    public TextView loadingText;
    public AnimationDrawable loadingAnimation;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        //initial settings
        setGravity(Gravity.CENTER);

        // add loading frame animation
        ImageView loadingImage = new ImageView(context);
        // The ID lets the label sit to the image's right and match its top and bottom.
        loadingImage.setId(loadingImage.generateViewId());
        loadingImage.setImageResource(R.drawable.loading_more_item);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 10dp value is used for the top, bottom and right margins. It sets the header's
        // height around the image and the gap before the label.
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
        textParams.addRule(RelativeLayout.RIGHT_OF, loadingImage.getId());
        textParams.addRule(RelativeLayout.ALIGN_TOP, loadingImage.getId());
        textParams.addRule(RelativeLayout.ALIGN_BOTTOM, loadingImage.getId());
        addView(loadingText, textParams);

        // This cast requires the drawable resource to be an AnimationDrawable. The stop makes the
        // header start idle, whatever state the drawable was in.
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
        loadingText.setText("刷新完成");
    }

    @Override
    public final void onReleaseToRefresh() {
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        loadingText.setText("释放刷新");
    }

    @Override
    public final void onPullToRefresh() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingText.setText("下拉刷新");
    }

    /**
     * Only the text changes, so an animation started by onReleaseToRefresh keeps running during
     * the refresh.
     */
    @Override
    public final void onRefreshing() {
        loadingText.setText("正在刷新");
    }
}
