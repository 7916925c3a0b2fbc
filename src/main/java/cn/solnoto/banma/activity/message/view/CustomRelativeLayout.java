/*
 * A RelativeLayout that detects double taps. dispatchTouchEvent compares the time of each
 * ACTION_DOWN with the previous one and calls the registered DoubleClickListener when they are
 * under 400 ms apart. Every event is still passed on to normal dispatch, so children and click
 * handling are unaffected.
 */
package cn.solnoto.banma.activity.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {


    /**
     * Time of the last counted ACTION_DOWN in milliseconds. 0 means no pending first tap, since
     * any current time minus 0 is far above 400.
     */
    long curTime = 0;
    private DoubleClickListener dbListener;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前系统时间（毫秒）
            long preTime = curTime;
            curTime = System.currentTimeMillis();
            // Example: downs at t=1000 and t=1300 differ by 300 ms and fire. Resetting curTime to
            // 0 makes a third quick tap start a new pair instead of firing again.
            if (curTime - preTime < 400) {
                curTime = 0;
                if (dbListener != null) {
                    dbListener.onDoubleClick(this);
                }
            }
        }
        // Detection never consumes the event.
        return super.dispatchTouchEvent(ev);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置双击监听
     */
    public final void setDbClickListener(DoubleClickListener dbClickListener) {
        this.dbListener = dbClickListener;
    }


    public interface DoubleClickListener {
        void onDoubleClick(View view);
    }
}
