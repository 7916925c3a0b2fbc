/*
 * A ViewPager that reports each horizontal scroll to a listener, together with the two pages the
 * scroll lies between. Each page is treated as one screen width, read once at construction.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;

public class WelcomeViewPager extends ViewPager {
    int _bmWidth;

    public WelcomeViewPager(Context context) {
        this(context, null);
    }

    public WelcomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this._bmWidth = DensityUtil.getScreenWidth();
    }

    private OnBMScrollListener listener;

    public interface OnBMScrollListener {

        void onBMScroll(int scrollX, int diffX, int leftPage, int rightPage);
    }

    public final void setBMScrollListener(OnBMScrollListener listener) {
        this.listener = listener;
    }

    public int curScrollDistance = 0;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.curScrollDistance = l;
        // 根据滚动距离计算当前所在的左右两页
        int left = 0;
        int right = 1;
        // With width 1080: l=500 gives pages 0 and 1, and l=1500 gives 1 and 2. l equal to 1080 or
        // 2160 falls in the 1/2 band, and l above 3240 keeps the defaults 0 and 1.
        if (l < _bmWidth) {
            left = 0;
            right = 1;
        } else if (l <= _bmWidth * 2) {
            left = 1;
            right = 2;
        } else if (l <= _bmWidth * 3) {
            left = 2;
            right = 3;
        }
        if (listener != null) {
            // diffX is the change since the previous scroll position, negative when scrolling
            // left.
            listener.onBMScroll(l, l - oldl, left, right);
        }
    }


}
