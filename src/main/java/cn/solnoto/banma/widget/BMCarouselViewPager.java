/*
 * Runs an automatically advancing carousel whose pages move vertically and which ignores touch
 * while noScroll is set, as it is from the start. The nested adapter prepends a copy of the last
 * item, starts the pager on index 1 and schedules a java.util.Timer whose ticks post showNextPage
 * to the UI thread. The timer is stored on the pager, which cancels it in release and has the
 * adapter recreate it in restart. Reaching the last slot, by a tick or when a scroll settles,
 * jumps without animation to the copy at slot 0, so the loop looks continuous. A reflected
 * Scroller fixes each page scroll at 1000 ms, and a page transformer turns the horizontal slide
 * into a vertical one.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.common.Logger;

public class BMCarouselViewPager extends BMWrapContentHeightViewPager {
    /**
     * Shared with the adapter, which creates and stores the timer through setTimer; null means no
     * auto-advance is scheduled, and the adapter only schedules a new one when this is null.
     */
    private Timer mTimer;

    public Timer getTimer() {
        return mTimer;
    }

    public void setTimer(Timer mTimer) {
        this.mTimer = mTimer;
    }

    /**
     * Starts true and is only read by the two touch overrides, so while it is true both return
     * false and swipes never move the pager; page changes then come only from setCurrentItem
     * calls.
     */
    private boolean noScroll = true;

    public BMCarouselViewPager(Context context) {
        this(context, null);
    }

    public BMCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置ViewPager的滚动时间，这里设置为1秒
        final ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        // Done in the constructor before any scroll happens, so every later page change, including
        // the timed ones, uses the fixed duration.
        scroller.initViewPagerScroll(this);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 equals ViewPager.SCROLL_STATE_IDLE: when a scroll settles on the last
                // slot, the pager jumps without animation to slot 0, which holds the same item, so
                // the switch is not visible; for example [C, A, B, C] settling on index 3 jumps to
                // index 0.
                switch (state) {
                    case 0:
                        // 设置viewpager无缝滚动
                        BMBaseCarouselViewPagerAdapter adapter = (BMBaseCarouselViewPagerAdapter) getAdapter();
                        if (adapter.getList().size() > 1) {
                            int currentItem = getCurrentItem();
                            if (currentItem == adapter.getList().size() - 1) {
                                setCurrentItem(0, false);
                            }
                        }
                        break;
                }
            }
        });
        // 设置动画
        this.setPageTransformer(false, new VerticalTransformer());
    }

    /**
     * 固定滚动时长的Scroller
     */
    public final class ViewPagerScroller extends Scroller {
        private static final String TAG = "BMMainHomeCityStatsView.ViewPagerScroller";
        /**
         * Used in place of whatever duration ViewPager requests, so both startScroll overloads
         * always animate for 1000 ms.
         */
        private int mScrollDuration = 1000;// 滚动时长

        public ViewPagerScroller(Context context) {
            super(context);
        }

        /**
         * 通过反射替换ViewPager的mScroller，以设置滚动速度
         */
        public void initViewPagerScroll(ViewPager mViewPager) {
            try {
                Class<?> viewpager = ViewPager.class;
                // Replaces ViewPager's private mScroller field with this instance; if the lookup
                // or assignment throws, the error is logged and the pager keeps its default
                // scroller and timing.
                Field scroller = viewpager.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                scroller.set(mViewPager, this);
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * 设置了滚动时间
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * After this, restart or a data change with more than one item can schedule a fresh timer,
     * because the adapter only creates one while getTimer() returns null.
     */
    public final void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public final void restart() {
        if (getAdapter() != null) {
            BMBaseCarouselViewPagerAdapter adapter = (BMBaseCarouselViewPagerAdapter) getAdapter();
            // Only reschedules when no timer is running, so repeated restart calls do not stack
            // timers.
            if (mTimer == null) {
                adapter.notifyCarouselRestart();
            }
            // Captured before setAdapter and reapplied in a posted runnable, so the pager returns
            // to the same slot after the adapter is reattached.
            final int currentItem = getCurrentItem();
            setAdapter(adapter);
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(currentItem, false);
                }
            });
        }
    }

    /**
     * 将ViewPager的滑动方向改为竖向
     */
    public final class VerticalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Undoes the horizontal slide and moves the page vertically instead: at position 1 on
            // a 400 px wide, 300 px tall page, translationX is -400, cancelling ViewPager's 400 px
            // offset, and translationY is 300, so the next page sits directly below.
            float y = page.getHeight() * position;
            page.setTranslationY(y);
            float x = -page.getWidth() * position;
            page.setTranslationX(x);
        }
    }


    /**
     * Owns the item list and drives the timer; callers fill mList and then call
     * notifyCarouselDataSetChanged, which adds the loop copy and schedules auto-advance.
     */
    public static abstract class BMBaseCarouselViewPagerAdapter<T> extends PagerAdapter {
        private long mDelayTime = 1000 * 4;//启动自动 切换的时间 默认4s
        private long mSpaceTime = 1000 * 4;//自动 切换间隔 默认4s
        protected List<T> mList = new ArrayList<>(1);

        public List<T> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public int getItemPosition(Object obj) {
            return POSITION_NONE;  //return POSITION_NONE 在调用noitfyDateChanged时，所有itemview重新实例化
        }

        private BMCarouselViewPager mViewPager;

        public BMBaseCarouselViewPagerAdapter(BMCarouselViewPager viewPager) {
            this.mViewPager = viewPager;
        }

        public BMBaseCarouselViewPagerAdapter(BMCarouselViewPager viewPager, long delayTime, long spaceTime) {
            this.mViewPager = viewPager;
            this.mDelayTime = delayTime; //延迟切换
            this.mSpaceTime = spaceTime; //间距切换
        }

        /**
         * 切换下一页
         */
        public void showNextPage() {
            // Timer ticks run on the timer's own thread, so the page change is posted to the
            // pager's UI thread.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (getCount() > 1) {
                        int currentLocation = mViewPager.getCurrentItem();
                        //判断是否滑动到最后一页
                        if (currentLocation != getCount() - 1) {
                            mViewPager.setCurrentItem(currentLocation + 1, true);
                        } else {//滑动到最后一页从第1页开始
                            mViewPager.setCurrentItem(0, false);
                        }
                    }
                }
            });

        }

        /**
         * 在头部添加最后一个数据作为假布局，配合末页跳回首页实现无缝滚动
         */
        public void notifyCarouselDataSetChanged() {
            int size = mList.size();
            if (size > 1) {   //设置无缝滚动
                // For [A, B, C] this gives [C, A, B, C]: index 1 shows A first, and the copy at
                // index 0 makes the jump back from index 3 look seamless.
                mList.add(0, mList.get(mList.size() - 1));  //0存放最后一个数据
                notifyDataSetChanged();
                mViewPager.setCurrentItem(1, false);  //设置res[1]为初始位置，即初始显示为真数据第一个
                if (mViewPager.getTimer() == null) {
                    Timer timer = new Timer();
                    // First switch after mDelayTime ms, then one every mSpaceTime ms, each calling
                    // showNextPage.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() { // 用来切换到下一张
                            showNextPage();
                        }
                    }, mDelayTime, mSpaceTime);
                    mViewPager.setTimer(timer);
                }
            } else {
                // With zero or one item nothing can loop, so any running timer is cancelled and no
                // copy is added.
                if (mViewPager.getTimer() != null) {
                    mViewPager.getTimer().cancel();
                    mViewPager.setTimer(null);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Same timer handling as notifyCarouselDataSetChanged but without touching the list, so it
         * fits data that already carries the loop copy, as in restart.
         */
        public void notifyCarouselRestart() {
            int size = mList.size();
            if (size > 1) {   //设置无缝滚动
                if (mViewPager.getTimer() == null) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() { // 用来切换到下一张
                            showNextPage();
                        }
                    }, mDelayTime, mSpaceTime);
                    mViewPager.setTimer(timer);
                }
            } else {
                if (mViewPager.getTimer() != null) {
                    mViewPager.getTimer().cancel();
                    mViewPager.setTimer(null);
                }
            }
        }
    }
}
