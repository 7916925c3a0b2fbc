/*
 * Builds one 50dp row for a background-music list: a play icon and the track name on the left, and
 * on the right either a download button or a status label, with a thin divider along the bottom.
 * renderData binds a BackgroundMusic and decides which right-hand control shows. Tapping the
 * download button swaps it for the status label and starts a BMSystemDownloadTask, whose onFail
 * and onSuccess callbacks then update that label. The row has no click handling of its own; its
 * owner sets the row's listener and marks it selected, and because a ViewGroup passes setSelected
 * on to its children, the icon and name follow that state.
 */
package cn.solnoto.banma.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BackgroundMusic;
import cn.solnoto.banma.bmdownload.util.BMSystemDownloadTask;
import cn.solnoto.banma.home.R;

import util.ToastUtil;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMBGMItemView extends RelativeLayout implements View.OnClickListener, BMSystemDownloadTask.DownloadListener {

    private TextView mName;
    private TextView mState;
    private ImageView mIcon;
    private ImageView mDownload;
    private BackgroundMusic mData;
    /**
     * A new download is only created while this is null, and onFail clears it so that a retry tap
     * can build a fresh task.
     */
    private BMSystemDownloadTask mTask;

    public BMBGMItemView(Context context) {
        super(context);
        this.setupView();
        this.initListener();
    }

    private void initListener() {
        this.mDownload.setOnClickListener(this);
        this.mState.setOnClickListener(this);
    }

    private void setupView() {
        Resources resources = this.getResources();
        int textBlackColor = resources.getColor(R.color.bkt_gray_2);
        int height = DensityUtil.dp(50.0f);
        // Padding is a fifth of the row height, so 50dp gives 10dp; the icon below is half the row
        // height (height >> 1, 25dp) wide.
        int padding = height / 5;
        int redColor = resources.getColor(R.color.text_color_red);

        ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        Drawable redIcon = resources.getDrawable(R.drawable.music_play_logo);

        //左侧图标
        this.mIcon = new ImageView(this.getContext());
        // The generated id lets mName be placed RIGHT_OF the icon in this RelativeLayout.
        this.mIcon.setId(View.generateViewId());
        this.mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The state list pairs the transparent drawable with the play logo, so whether the logo
        // shows depends on the row state, such as the selection the dialog sets.
        this.mIcon.setImageDrawable(DrawableFactory.createStateListDrawable(transparentDrawable, redIcon, redIcon, null));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(height >> 1, ViewGroup.LayoutParams.MATCH_PARENT);
        iconParams.leftMargin = padding;
        this.addView(this.mIcon, iconParams);

        //左侧文字
        this.mName = new TextView(this.getContext());
        this.mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        // The name colour also follows the row state, switching between the gray and the red
        // resource colours.
        this.mName.setTextColor(ColorUtil.createColorStateList(textBlackColor, redColor, textBlackColor, redColor));
        this.mName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, this.mIcon.getId());
        this.addView(this.mName, textParams);

        //下载
        this.mDownload = new ImageView(this.getContext());
        this.mDownload.setImageResource(R.drawable.bgm_down_icon);
        this.mDownload.setBackground(DrawableFactory.createTransparentPressState());
        this.mDownload.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.mDownload.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
        // mDownload and mState both align to the right edge; renderData and onClick keep only one
        // of them visible at a time.
        downParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.mDownload, downParams);

        //状态
        this.mState = new TextView(this.getContext());
        this.mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mState.setTextColor(textBlackColor);
        this.mState.setGravity(Gravity.CENTER_VERTICAL);
        this.mState.setVisibility(GONE);
        this.mState.setBackground(DrawableFactory.createTransparentPressState());
        this.mState.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.mState, stateParams);

        //下分割线
        View lineView = new View(this.getContext());
        lineView.setBackgroundColor(this.getResources().getColor(R.color.bkt_gray_82));
        // The divider is 2 pixels tall, not 2dp, so its physical thickness varies with screen
        // density.
        RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(lineView, lineViewParams);
    }

    /**
     * renderData must have been called first, because the URL and the target path come from mData.
     * The null check keeps repeated taps from starting a second task while one exists.
     */
    private void startDownload() {
        if (this.mTask == null) {
            this.mTask = new BMSystemDownloadTask(this.getContext(), this.mData.getUrl(), this.mData.getPath(), this);
            this.mTask.start();
        }
    }

    @Override
    public void onClick(View view) {
        // On the first tap the button is hidden, the status label appears with the in-progress
        // text, and the download starts.
        if (view == this.mDownload) {
            this.mDownload.setVisibility(GONE);
            this.mState.setVisibility(VISIBLE);
            this.mState.setText("下载中");
            this.startDownload();
        } else if (view == this.mState && "重试".equals(this.mState.getText())) {
            this.startDownload();
        }
    }

    @Override
    public void onFail(String message) {
        // Releasing and clearing the task lets the next retry tap create a new one through
        // startDownload.
        this.mTask.release();
        this.mTask = null;

        Context context = getContext();
        // The view's context may wrap the Activity, so the chain is unwrapped to find it; the
        // toast and the label change are skipped while that Activity is finishing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() == false) {
                ToastUtil.show(message);
                this.mState.setText("重试");
            }
        }
    }

    @Override
    public void onSuccess(String message) {
        // Disabling the label blocks further clicks on it. setDownload(true) marks the model, so
        // the dialog now accepts this track as a selection and a later renderData shows it as
        // downloaded.
        this.mState.setEnabled(false);
        this.mState.setText("已下载");
        this.mData.setDownload(true);
    }

    /**
     * Releases any running task but keeps the reference; the dialog's onPause calls this for each
     * row.
     */
    public final void onPause() {
        if (this.mTask != null) {
            this.mTask.release();
        }
    }

    /**
     * Overwrites mData and resets both right-hand controls from isDownload, so a reused row shows
     * the new track's state instead of the previous one's.
     */
    public final void renderData(BackgroundMusic musiCommon) {
        this.mData = musiCommon;
        this.mName.setText(musiCommon.getName());
        if (this.mData.isDownload()) {
            this.mState.setVisibility(VISIBLE);
            this.mState.setText("已下载");
            this.mDownload.setVisibility(GONE);
        } else {
            this.mState.setVisibility(GONE);
            this.mDownload.setVisibility(VISIBLE);
        }
    }

}
