/*
 * Shows a titled card whose ViewPager cycles through insurance content: the insurance order list
 * as one page, then one page per insurance activity. renderData rebuilds the backing list and
 * parks the pager in the middle of a 100000-page virtual range, and the adapter maps each virtual
 * position back onto the list by modulo. onResume starts a 4.5 s timer that advances one page per
 * tick, release stops it, and touching the pager pauses and then restarts that cycle. Pages built
 * by the adapter send their clicks back to this view, which opens a deep link.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.activity.home.model.BMClothesOrder;
import cn.solnoto.banma.activity.home.model.MyHomeV2;

import app.util.DeepLinkRouter;

import common.DimenUtil;
import common.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class BMInsuranceOrderView extends FrameLayout implements View.OnClickListener {
    private ViewPager mPager;
    private MyAdapter mAdapter;
    /**
     * Auto-advance timer. It is non-null only between onResume and release, and each onResume
     * replaces the earlier timer, so at most one ticks.
     */
    private Timer mTimer2;
    /**
     * Mixed items: index 0 may hold the whole insurance-order list and the rest are activity
     * entries. The adapter renders any entry that is not a BMClothesOrder as a list page.
     */
    private List<Object> mList = new ArrayList<>();
    private TextView mTitle;

    public BMInsuranceOrderView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Runs on the UI thread through the timer's post. With a single item there is nothing to
     * cycle, so the pager stays put. After the last virtual page the modulo sends it back to 0.
     */
    private void run() {
        if (mList.size() > 1) {
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % 100000, true);
        }
    }

    private void setupView() {
        setBackgroundResource(R.drawable.bm_insurance_order_bg);
        int margin = DimenUtil.dp2px(5.0F);
        int padding = DimenUtil.dp2px(4.0F);
        setPadding(padding, padding, padding, padding);
        setClipToPadding(false);

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setText("运动保障");
        mTitle.setTextColor(0xFF3B93CA);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and left margin are 1.5 times the 5 dp margin. For example, 10 px gives (10 * 6) / 4
        // = 15 px.
        rp.topMargin = rp.leftMargin = (margin * 6) / 4;
        addView(mTitle, rp);

        mAdapter = new MyAdapter();
        mPager = new ViewPager(getContext());
        mPager.setAdapter(mAdapter);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPager, fp);
        // Pause auto-scrolling while the user touches the pager
        mPager.setOnTouchListener((v, event) -> {
            // A press cancels the timer so auto-scroll does not fight a swipe. Lifting or
            // cancelling restarts the timer with a full 4.5 s delay.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                release();
            } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onResume();
            }
            // Returning false leaves the event to the ViewPager, so swiping still works.
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        // Order item views open their own deep link, while the list page opens one fixed web deep
        // link.
        if (v instanceof BMClothesOrderItemView) {
            BMClothesOrderItemView view = (BMClothesOrderItemView) v;
            DeepLinkRouter.open(getContext(), view.mData.deeplink);
        } else if (v instanceof BMInsuranceOrderPage) {
            DeepLinkRouter.open(getContext(), "teamapp://web?url=https%3A%2F%2Fwww.teamapp.example%2Fwebapp-bmb%2Findex.html%23%2Finsure%2Fhome2");
        }
    }

    public void onResume() {
        // Cancelling first keeps repeated calls from stacking timers.
        if (mTimer2 != null) mTimer2.cancel();
        mTimer2 = new Timer();
        mTimer2.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the page change is posted to
                // the view's UI thread.
                post(() -> BMInsuranceOrderView.this.run());
            }
        }, 4500, 4500);
    }

    public void release() {
        if (mTimer2 != null) {
            mTimer2.cancel();
            mTimer2 = null;
        }
    }

    public class MyAdapter extends PagerAdapter {
        private MyAdapter() {}

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Virtual positions wrap onto the real list. For example, with 3 items position 49999
            // shows item 49999 % 3 = 1.
            Object o = mList.get(position % mList.size());
            View v;
            if (o instanceof BMClothesOrder) {
                BMClothesOrder order = (BMClothesOrder) o;
                BMClothesOrderItemView view = new BMClothesOrderItemView(getContext());
                view.renderData(order);
                view.setOnClickListener(BMInsuranceOrderView.this);
                container.addView(view);
                v = view;
            } else {
                BMInsuranceOrderPage page = new BMInsuranceOrderPage(getContext());
                page.renderData((List) o);
                // Starts the page's own cycle. destroyItem calls release on the page when it
                // leaves the pager.
                page.onResume();
                page.setOnClickListener(BMInsuranceOrderView.this);
                container.addView(page);
                v = page;
            }
            return v;
        }

        @Override
        public int getCount() {
            // A large fake count lets the user swipe in both directions for a long time. An empty
            // list yields no pages, so the modulo in instantiateItem never divides by zero.
            return mList.size() > 0 ? 100000 : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces every page to be rebuilt on notifyDataSetChanged, so the list from renderData
            // replaces stale views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof BMInsuranceOrderPage) {
                ((BMInsuranceOrderPage) object).release();
            }
            container.removeView((View) object);
        }
    }

    public void renderData(MyHomeV2 home) {
        mList.clear();
        // home must be non-null. Each source is skipped when EmptyUtil reports it empty, so the
        // list may end up with only orders, only activities, or nothing.
        if (!EmptyUtil.isEmpty(home.getInsuranceOrders())) {
            mList.add(home.getInsuranceOrders());
        }
        if (!EmptyUtil.isEmpty(home.getInsuranceActs())) {
            mList.addAll(home.getInsuranceActs());
        }
        mAdapter.notifyDataSetChanged();
        if (!EmptyUtil.isEmpty(mList)) {
            // Jumps without animation to the largest position not above 50000 that maps to index
            // 0. For example, with 3 items 50000 % 3 = 2 gives position 49998, and 49998 % 3 = 0.
            int remainder = 50000 % mList.size();
            int position = 50000 - remainder;
            mPager.setCurrentItem(position, false);
        }
    }

}
