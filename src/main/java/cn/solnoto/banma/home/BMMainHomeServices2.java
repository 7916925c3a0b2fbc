/*
 * Shows deep links as swipeable pages of five, above a row of page indicator bars. renderData
 * groups the links into BMServiceModel entries held in mList, rebuilds one indicator per entry and
 * tells the adapter to redraw. The adapter builds a BMServiceItemsPage for each position from that
 * same mList. The page-change listener keeps the indicators in step by widening the bar for the
 * selected page and resetting the others.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMMainHomeServices2 extends LinearLayout {
    private ViewPager mPagers;
    private LinearLayout mIndexes;

    public BMMainHomeServices2(Context context) {
        this(context, null);
    }

    /**
     * Must run after setupView, since it attaches to mPagers and reads mIndexes.
     */
    private void initListener() {
        mPagers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every bar returns to the narrow 12dp width and the unselected state before the
                // new page's bar is widened to 28dp and selected. requestLayout makes the changed
                // widths take effect.
                int len = mIndexes.getChildCount();
                for (int i = 0; i < len; i++) {
                    mIndexes.getChildAt(i).getLayoutParams().width = DensityUtil.dp2px(12);
                    mIndexes.getChildAt(i).setSelected(false);
                }
                View v = mIndexes.getChildAt(position);
                v.getLayoutParams().width = DensityUtil.dp2px(28);
                v.setSelected(true);
                mIndexes.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupView() {
        setOrientation(VERTICAL);
        mPagers = new ViewPager(getContext());
        mPagers.setAdapter(new MyAdapter());
        addView(mPagers, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(72)));
        mIndexes = new LinearLayout(getContext());
        mIndexes.setOrientation(HORIZONTAL);
        mIndexes.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dp2px(4);
        params.topMargin = DensityUtil.dp2px(8);
        addView(mIndexes, params);
    }

    public BMMainHomeServices2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * MyAdapter reads this list's size and entries, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<BMServiceModel> mList = new ArrayList<>();

    public final void renderData(List<BMDeepLinkModel> list) {
        mList.clear();
        int len = list.size();
        // five links per page
        for (int i = 0; i < len; i += 5) {
            BMServiceModel model = new BMServiceModel();
            // Always true inside the loop, so each entry holds at least one link; the later checks
            // stop at the end of the list.
            if (i < len) {
                model.d0 = list.get(i);
            }
            if (i + 1 < len) {
                model.d1 = list.get(i + 1);
            }
            if (i + 2 < len) {
                model.d2 = list.get(i + 2);
            }
            if (i + 3 < len) {
                model.d3 = list.get(i + 3);
            }
            if (i + 4 < len) {
                model.d4 = list.get(i + 4);
            }
            mList.add(model);
        }
        mIndexes.removeAllViews();
        int radius = DensityUtil.dp2px(3);
        len = mList.size();
        for (int i = 0; i < len; i++) {
            View view = new View(getContext());
            view.setBackground(DrawableFactory.createFourCornerStateDrawable(0xffd8d8d8, 0xff1f2021, 0xff1f2021, 0, 1000));
            // Bars start 4 × the 3dp radius wide and 8dp tall, with 2dp between them. The first
            // bar is selected and widened to 28dp to match page 0.
            LinearLayout.LayoutParams params = new LayoutParams(4 * radius, DensityUtil.dp2px(8));
            params.rightMargin = DensityUtil.dp2px(2);
            mIndexes.addView(view, params);
            if (i == 0) {
                view.setSelected(true);
                view.getLayoutParams().width = DensityUtil.dp2px(28);
            }
        }
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop every page
        // and rebuild it from the new mList.
        mPagers.getAdapter().notifyDataSetChanged();
        mPagers.setCurrentItem(0, false);
    }

    public class MyAdapter extends PagerAdapter {
        private MyAdapter() {}

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * POSITION_NONE marks every existing page as gone, so no page built from old data survives
         * a data change.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new page is built for each position, and destroyItem removes it; pages are not
            // reused.
            BMServiceItemsPage page = new BMServiceItemsPage(getContext());
            page.renderData(mList.get(position));
            container.addView(page);
            return page;
        }
    }
}
