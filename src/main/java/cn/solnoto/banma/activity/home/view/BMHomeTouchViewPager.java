package cn.solnoto.banma.activity.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the home tabs whose swiping can be switched off (scrollEnable = false); pages then
 * change only through setCurrentItem.
 */
public class BMHomeTouchViewPager extends ViewPager {

    public boolean scrollEnable = true;

    public BMHomeTouchViewPager(Context context) {
        super(context);
    }

    public BMHomeTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}
