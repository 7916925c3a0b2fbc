/*
 * Shows a one-line scrolling notice meant to be drawn into the live stream as an overlay.
 * attachOverlay registers this view with the streaming manager once. setContent sets the text and,
 * after a post, starts a self-reposting loop while the text is longer than 14 characters. Each
 * loop pass asks the manager to redraw the overlay, so the stream shows the scrolling text. The
 * loop stops when the text gets short or the host activity ends. The text view exists only when
 * the view is created with attributes, so setContent and setTypeface need that.
 */
package cn.solnoto.qiniu.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.widget.MarqueeTextView;
import cn.solnoto.qiniu.R;

import com.qiniu.pili.droid.streaming.MediaStreamingManager;

import java.lang.reflect.Field;

import lib.base.common.util.LogUtil;

/**
 * 直播界面跑马灯公告栏。
 */
public class BMWalkOverlayView extends FrameLayout {
    /**
     * Null when the context is not an Activity; the refresh loop then never runs.
     */
    private Activity hostActivity;
    private MediaStreamingManager streamingManager;

    private MarqueeTextView marqueeView;

    /**
     * Ensures only one refresh loop is running; clearing it makes the next scheduled pass exit.
     */
    private boolean overlayRunning = false;

    public BMWalkOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if( context instanceof Activity ){
            this.hostActivity = (Activity) context;
        }
        // Without attributes the marquee view is never created, leaving marqueeView null for
        // setContent and setTypeface.
        if (attrs != null) {
            // 读取属性
            TypedArray ta =
                    context.obtainStyledAttributes(attrs,
                            R.styleable.BMWalkOverlayView);
            // Defaults to 11dp text and the given colour when the attributes are missing; both are
            // read as integers.
            int textSize =
                    ta.getInteger(R.styleable.BMWalkOverlayView_bm_walk_textsize, 11);
            int textColor =
                    ta.getInteger(R.styleable.BMWalkOverlayView_bm_walk_color, 0xff2b2b2b);
            // 设置文字
            this.marqueeView = new MarqueeTextView(this.getContext());
            this.marqueeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll indefinitely.
            this.marqueeView.setMarqueeRepeatLimit(-1);
            this.marqueeView.setSingleLine();
            this.marqueeView.setGravity(Gravity.CENTER);
            // A TextView marquee only scrolls while focused or selected, which is why it is made
            // focusable.
            this.marqueeView.setFocusable(true);
            this.marqueeView.setFocusableInTouchMode(true);
            this.marqueeView.setTextColor(textColor);
            this.marqueeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            FrameLayout.LayoutParams txtLp =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            txtLp.gravity = Gravity.CENTER_HORIZONTAL;
            this.addView(this.marqueeView, txtLp);
        }
    }

    private void startMarqueeIfLong(){
        // Only text longer than 14 characters starts the loop, and only if none is running.
        // Shorter text clears the flag so the pending pass stops the loop.
        boolean isLong = this.marqueeView.getText().length() > 14;
        if( isLong && !this.overlayRunning ){
            this.overlayRunning = true;
            LogUtil.d("要走", "一次");
            this.scheduleOverlayRefresh();
        } else if( !isLong ){
            this.overlayRunning = false;
        }
    }

    /**
     * Uses reflection on TextView's private marquee object to divide its speed field, under either
     * of two field names, by three, e.g. 30 becomes 10. It returns early when no marquee exists
     * yet, and lookup failures end in the catch blocks.
     */
    private void adjustMarqueeSpeed(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                Field f = TextView.class.getDeclaredField("mMarquee");
                f.setAccessible(true);
                Object marquee = f.get(this.marqueeView);
                if (marquee == null) return;
                f.setAccessible(true);
                Class marK = marquee.getClass();
                for (Field mf : marK.getDeclaredFields()) {
                    LogUtil.d("setMarqueeSpeed", mf.getName());
                }
                Field pxs = null;
                try {
                    pxs = marK.getDeclaredField("mPixelsPerMs");
                } catch (Exception e) {
                } catch (Error e) {
                }
                if (pxs == null) {
                    try {
                        pxs = marK.getDeclaredField("mPixelsPerSecond");
                    } catch (Exception e) {
                    } catch (Error e) {
                    }
                }
                pxs.setAccessible(true);
                float px = (float) pxs.get(marquee);
                pxs.set(marquee, px / 3);
            } catch (NoSuchFieldException e) {
                LogUtil.d("setMarqueeSpeed", "设置跑马灯速度失败");
            } catch (Exception e) {
            }
        }
    }

    private void scheduleOverlayRefresh() {
        // Each pass checks the flag first, so clearing overlayRunning from startMarqueeIfLong ends
        // the chain.
        if (!this.overlayRunning) return;
        if( this.hostActivity == null ) return;
        // A destroyed or finishing activity stops the loop and clears the flag, so no more passes
        // are posted after the screen is gone.
        if(!this.hostActivity.isDestroyed() && !this.hostActivity.isFinishing() ) {
            if( this.streamingManager != null ) {
                // Passes are posted before attachOverlay too, but nothing is redrawn into the
                // stream until a manager is set.
                this.streamingManager.refreshOverlay(this, true);
            }
            // Reposting every 66ms gives about 15 overlay redraws per second.
            this.postDelayed(
                    () -> this.scheduleOverlayRefresh(), 66);
        } else {
            this.overlayRunning = false;
        }
    }

    public final void attachOverlay(
            MediaStreamingManager streamingManager, ViewGroup relativeView) {
        // Only the first manager is kept and registered; later calls are ignored even with a
        // different manager or parent view.
        if( this.streamingManager == null ) {
            this.streamingManager = streamingManager;
            streamingManager.addOverlay(
                    this, relativeView);
        }
    }

    public final void setContent(String content) {
        this.marqueeView.setText(content);
        // Posting runs the length check on a later pass of the UI message queue, after setText has
        // returned.
        this.post(()->this.startMarqueeIfLong());
    }

    public final void setTypeface(Typeface typeface) {
        this.marqueeView.setTypeface(typeface);
    }
}
