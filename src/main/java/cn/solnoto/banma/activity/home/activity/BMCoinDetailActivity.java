/*
 * Shows a screen with two swipeable pages titled "收入" and "支出", each backed by its own fragment,
 * under a tab strip styled in code. onCreate sets the layout and title, finds the pager and tab
 * strip, attaches the adapter and styles the tabs. It also starts a TalkingData page session,
 * which onDestroy ends under the same name. The adapter creates each fragment on first request and
 * stores it in the activity's fields, so later requests return the same instance.
 */
package cn.solnoto.banma.activity.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;

import cn.solnoto.banma.activity.home.fragment.BMCoinExpendFragment;
import cn.solnoto.banma.activity.home.fragment.BMCoinIncomeFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

import com.tendcloud.tenddata.TalkingDataSDK;

public class BMCoinDetailActivity extends BMBaseActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    /**
     * The adapter creates these lazily and keeps them for the activity's lifetime.
     */
    private BMCoinIncomeFragment coinIncomeFragment;
    private BMCoinExpendFragment coinExpandFragment;

    public final class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"收入", "支出"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 map to the two titles, and getCount limits the pager to those two.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (coinIncomeFragment == null) {
                        coinIncomeFragment = new BMCoinIncomeFragment();
                    }
                    return coinIncomeFragment;
                case 1:
                    if (coinExpandFragment == null) {
                        coinExpandFragment = new BMCoinExpendFragment();
                    }
                    return coinExpandFragment;
            }
            // Reached only for positions other than 0 and 1, which the pager does not request
            // because getCount returns 2.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept, never destroyed
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_detail);
        setTitle("M币明细");

        // initId must run before initTab, because initTab uses the tabs and viewPager fields that
        // initId fills.
        initId();
        initTab();

        // Uses the same page name as the onPageEnd call in onDestroy.
        TalkingDataSDK.onPageBegin(this, "coin_shop_flowing");
    }

    private void initTab() {
        FragmentManager fm = getSupportFragmentManager();
        viewPager.setAdapter(new MyPagerAdapter(fm));
        // setViewPager reads the pager's adapter, so the adapter is attached first.
        tabs.setViewPager(viewPager);
        setTabsValue();
    }

    private void initId() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    private void setTabsValue() {
        // dm converts the dp and sp sizes below to pixels, truncated to int. At density 3.0 the 1
        // dp indicator becomes 3 px and the 0 dp underline stays 0. At scale 3.0 the 14 sp text
        // becomes 42 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线的颜色
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置分割线的宽度
        tabs.setDividerWidth(DensityUtil.dip2px(65));
        // 设置Tab的背景色
        tabs.setBackgroundColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置Tab文字的颜色
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        // 设置正常Tab文字的颜色
        tabs.setTextColor(getResources().getColor(R.color.text_color_dark));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TalkingDataSDK.onPageEnd(this, "coin_shop_flowing");
    }
}
