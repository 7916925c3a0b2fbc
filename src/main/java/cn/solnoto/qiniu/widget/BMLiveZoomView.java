/*
 * Draws a vertical zoom slider: a thin track with a draggable handle that starts at the bottom.
 * Dragging the handle moves it by translation only, clamped to the track. The handle position
 * becomes a progress from 0 (bottom) to 1 (top), which goes to the constructor's context when that
 * context implements OnZoomChangeListener.
 */
package cn.solnoto.qiniu.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.live.ui.listener.OnZoomChangeListener;

import cn.solnoto.qiniu.R;

import app.common.DensityUtil;

/**
 * 直播镜头放缩进度条。
 */
public class BMLiveZoomView extends FrameLayout {

    /**
     * The listener for zoom progress is this context, checked on every move, not a registered
     * callback.
     */
    private Context hostContext;
    private ImageView zoomHandle;
    private int handleSize;
    private float touchStartY;
    private float startTranslationY;
    /**
     * Recomputed on each ACTION_DOWN from the current height, so a size change takes effect on the
     * next drag.
     */
    private float dragRange;

    /**
     * The last progress sent, so repeated moves at the same position do not call the listener
     * again.
     */
    private float lastProgress;

    public BMLiveZoomView(@NonNull Context context) {
        this(context, null);
    }

    public BMLiveZoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        this.handleSize = DensityUtil.dp2px(30);
        this.initViews();
        this.bindTouch();
    }

    private void initViews() {
        int lineSize = DensityUtil.dp2px(4);

        View lineView = new View(this.getContext());
        lineView.setBackgroundColor(
                0x66ffffff);
        LayoutParams lineLp = new LayoutParams(lineSize, LayoutParams.MATCH_PARENT);
        lineLp.gravity = Gravity.CENTER_HORIZONTAL;
        // Insetting the track by half the handle at each end makes it span exactly the path of the
        // handle's centre.
        lineLp.topMargin = lineLp.bottomMargin = this.handleSize >> 1;
        this.addView(lineView, lineLp);

        this.zoomHandle = new ImageView(this.getContext());
        this.zoomHandle.setImageResource(R.drawable.bm_zoom_bar);
        this.zoomHandle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams handleLp =
                new LayoutParams(this.handleSize, this.handleSize);
        // The handle rests at the bottom; negative translationY moves it up, which is why the
        // clamp range is from -dragRange to 0.
        handleLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.addView(this.zoomHandle, handleLp);
    }

    private void bindTouch() {
        this.zoomHandle.setOnTouchListener(
                (v, event) -> this.handleTouch(v, event));
    }

    private boolean handleTouch(View v, MotionEvent event) {
        int eventCode = event.getAction();
        if (eventCode == MotionEvent.ACTION_DOWN) {
            this.touchStartY = event.getRawY();
            this.startTranslationY = this.zoomHandle.getTranslationY();
            // The distance the handle can travel: view height minus handle size, e.g. 230px height
            // and 30px handle give 200px.
            this.dragRange = this.getHeight() - this.handleSize;
        } else if (eventCode == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the handle itself moves under the finger,
            // which would shift view-local coordinates.
            float delta = event.getRawY() - this.touchStartY;
            float translationY = this.startTranslationY + delta;
            // Clamps to the track: with a 200px range, dragging up 250px from the bottom gives
            // -250, clamped to -200; any downward drag from the bottom clamps to 0.
            if (translationY > 0) {
                translationY = 0;
            } else if (translationY + this.dragRange < 0) {
                translationY = -this.dragRange;
            }
            this.zoomHandle.setTranslationY(translationY);
            // Callback
            if (this.hostContext instanceof OnZoomChangeListener) {
                float currentProgress =
                        Math.abs(translationY / this.dragRange);
                if (currentProgress != this.lastProgress) {
                    this.lastProgress = currentProgress;
                    ((OnZoomChangeListener) this.hostContext).onZoomChanged(this.lastProgress);
                }
            }
        }
        // Consuming every event keeps ACTION_MOVE arriving; ACTION_UP is not handled, so the
        // handle stays where it was released.
        return true;
    }
}
