/*
 * Shows clothes orders as an auto-advancing, looping ViewPager with up to four indicator dots and
 * an optional tip icon. renderData copies the list, shows one dot per item, rebuilds the pages and
 * jumps to the middle of a 100000-page virtual range so the user can swipe either way. Each
 * virtual page is built from mList at its position modulo the list size. onResume starts a Timer
 * whose ticks are posted to the UI thread to advance one page every three seconds; release stops
 * it, and touching the pager pauses and resumes it. Clicks on a page or on the tip open a
 * deeplink.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import cn.solnoto.banma.activity.home.model.BMClothesOrder;
import cn.solnoto.banma.activity.home.model.BMTip;

import androidx.annotation.NonNull;

import app.net.ServerConfig;

import app.util.AnalyticsTracker;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.monitor.EventTracker;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

final class BMClothesOrderView extends FrameLayout implements View.OnClickListener {

    private TextView mTitle;
    private ViewPager mPager;
    private LinearLayout mIndexes;
    /**
     * Private copy of the last rendered list. The adapter, the page listener and run all read it,
     * so only renderData should replace its contents.
     */
    private List<BMClothesOrder> mList = new ArrayList<>();

    private MyAdapter mAdapter;
    /**
     * Non-null only while auto-advance runs; onResume cancels and recreates it, so at most one
     * timer ticks.
     */
    private Timer mTimer1;
    private ImageView mTip;
    private BMTip mDingzhiTip;

    public BMClothesOrderView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mTip.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread from the timer. With zero or one item nothing moves; otherwise it
     * smooth-scrolls to the next virtual page, and from page 99999 the modulo wraps the target to
     * 0.
     */
    private void run() {
        if (mList.size() > 1) {
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % 100000, true);
        }
    }

    private void setupView() {
        setBackgroundResource(R.drawable.bm_clothes_order_bg);
        int dp5 = DensityUtil.dp(5);
        int dp4 = DensityUtil.dp(4);

        setPadding(dp4, dp4, dp4, dp4);

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setText("团购·定制");
        mTitle.setTextColor(0xffaf3131);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp5*6 /  4;
        lp.topMargin = dp4 *2;
        addView(mTitle, lp);
        mAdapter = new MyAdapter();
        mPager = new ViewPager(getContext());
        mPager.setAdapter(mAdapter);
        LayoutParams lp8 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPager, lp8);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {


                for (int j = 0; j < mIndexes.getChildCount(); j++) {
                    mIndexes.getChildAt(j).setSelected(false);
                }
                // With more than four items, i % size can reach past the four dots and getChildAt
                // returns null; such a page leaves every dot clear.
                View dot = mIndexes.getChildAt(i % mList.size());
                if (dot != null) {
                    dot.setSelected(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Pausing on ACTION_DOWN keeps the timer from scrolling under the user's finger, and up or
        // cancel restarts a full three-second wait. Returning false leaves the event to the pager,
        // so swiping still works.
        mPager.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                release();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                onResume();
            }
            return false;
        });
        int dp3 = DensityUtil.dp(3);

        mIndexes = new LinearLayout(getContext());
        mIndexes.setOrientation(LinearLayout.HORIZONTAL);
        mIndexes.setGravity(Gravity.CENTER_HORIZONTAL);
        // Exactly four dots are created, all GONE; renderData shows one per list item, up to four.
        // Each dot is 15dp by 3dp, and its state drawable follows the selected flag that
        // onPageSelected and renderData set.
        for (int i = 0; i < 4; i++) {
            View v = new View(getContext());
            v.setVisibility(View.GONE);
            v.setBackground(DrawableFactory.createFourColorStateDrawable(0xfff3f2f2, 0xfff3f2f2, 0xffffadad, Color.TRANSPARENT));
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(dp3 * 5, dp3);
            lp3.rightMargin = DensityUtil.dp(2);
            mIndexes.addView(v, lp3);
        }
        LayoutParams lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp4.bottomMargin = DensityUtil.dp(8);
        lp4.gravity = Gravity.BOTTOM;
        addView(mIndexes, lp4);

        mTip = new ImageView(getContext());
        mTip.setVisibility(GONE);
        LayoutParams lp6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp6.gravity = Gravity.RIGHT;
        lp6.topMargin = DensityUtil.dp(8);
        addView(mTip, lp6);
    }

    @Override
    public void onClick(View view) {
        if (view == mTip) {
            DeepLinkRouter.open(getContext(), mDingzhiTip.getDeeplink());
        } else if (view instanceof BMClothesOrderItemView) {
            BMClothesOrderItemView tracker = (BMClothesOrderItemView) view;
            // A blank deeplink on the order falls back to a fixed web route. Both cases record the
            // same two analytics events.
            if (StringUtils.isBlank(tracker.mData.deeplink)) {
                DeepLinkRouter.open(getContext(), "banmabang://web?url=http%3A%2F%2Fwww.teamapp.example%2Fwebapp%2Findex.html%23%2Fteam-style");
            } else {
                DeepLinkRouter.open(getContext(), tracker.mData.deeplink);
            }

            AnalyticsTracker.trackEvent("Page-home-Click", "cp-Promote_jersey");
            EventTracker.onEvent("click_home_clothes_design");
        }
    }

    /**
     * Cancelling the old timer first keeps repeated calls from stacking timers. Ticks arrive on
     * the timer's own thread, so the page change is posted to the view's UI thread; the first tick
     * comes after 3000ms, then every 3000ms.
     */
    public void onResume() {
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        mTimer1 = new Timer();
        mTimer1.schedule(new TimerTask() {
            @Override
            public void run() {
                post(() -> BMClothesOrderView.this.run());
            }
        }, 3000, 3000);
    }

    public void release() {
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1 = null;
        }
    }

    /**
     * A null or empty list becomes empty, which hides every dot and makes getCount return 0.
     * Copying into mList means later changes to the caller's list do not reach the pager.
     */
    public void renderData(List<BMClothesOrder> list, BMTip tip) {
        mDingzhiTip = tip;
        List<BMClothesOrder> l = StringUtils.isEmpty(list) ? Collections.<BMClothesOrder>emptyList() : list;
        mList.clear();
        mList.addAll(l);
        for (int i = 0; i < mIndexes.getChildCount(); i++) {
            if (i < mList.size()) {
                mIndexes.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mIndexes.getChildAt(i).setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (!StringUtils.isEmpty(mList)) {
            // start in the middle of the virtual page range, aligned to the first item
            int temp = 100000/2;
            // Rounding 50000 down to a multiple of the size makes the start page map to item 0.
            // With 3 items, 50000 % 3 = 2, so i = 49998 and 49998 % 3 = 0.
            int i = temp - temp%mList.size();
            // The dot is selected here directly in case setCurrentItem does not raise
            // onPageSelected, as when the pager is already on page i.
            mIndexes.getChildAt(i % mList.size()).setSelected(true);
            mPager.setCurrentItem(i, false);
        }
        if (tip != null) {
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(tip.getIcon(), 5), mTip);
            mTip.setVisibility(VISIBLE);
        } else {
            mTip.setVisibility(GONE);
        }
    }

    public class MyAdapter extends PagerAdapter {

        private MyAdapter() {}

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BMClothesOrderItemView itemView = new BMClothesOrderItemView(getContext());
            // position % size maps the virtual page to a real item. getCount is 0 for an empty
            // list, so no page is built and the modulo never divides by zero.
            itemView.renderData(mList.get(position % mList.size()));
            itemView.setOnClickListener(BMClothesOrderView.this);
            container.addView(itemView);
            return itemView;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and rebuild every live page, so a new list
         * shows at once.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // large virtual page count so the pager can loop
            return mList.size() > 0 ? 100000 : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
