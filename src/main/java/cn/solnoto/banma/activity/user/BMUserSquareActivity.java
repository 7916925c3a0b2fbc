/*
 * Shows a user's posts in four fixed tabs, a ViewPager driven by a sliding tab strip, titled in
 * the first person only when the viewer owns the posts. onCreate reads the starting tab from
 * IndexKey, resolves userId in findViews, sets up the pager in init and then selects the starting
 * tab. MyPagerAdapter creates each tab's fragment once and keeps it in a field, and
 * updateFragmentById fills those same fields. Page-time analytics follow currentFragment:
 * onPageSelected ends the old tab's timing and begins the new one, and onPause and onResume end
 * and restart the current tab's timing.
 */
package cn.solnoto.banma.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.DensityUtil;
import app.util.AccountManager;

public class BMUserSquareActivity extends BMBaseActivity {
    String userId;
    private BMUserOtherSquare2Fragment otherSquareFragment;
    private BMMyMarketFragment marketFragment;
    private MySameCityNewsFragment sameCityNewsFragment;
    private BMMyPKSubjectListFragment pkSubjectListFragment;

    /**
     * Tab whose analytics timing is open; it starts at 0 and changes only in onPageSelected.
     */
    private int currentFragment;
    PagerSlidingTabStrip tabs;
    ViewPager leaguePager;
    private int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_media);
        // Starting tab, 0 when the extra is absent; it is applied only after init has installed
        // the adapter.
        mIndex = getIntent().getIntExtra("IndexKey", 0);
        findViews();
        init();
        leaguePager.setCurrentItem(mIndex);
    }

    private void findViews() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        leaguePager = (ViewPager) findViewById(R.id.pager);
        // The user whose posts these are; without one, the logged-in user's own.
        userId = getIntent().getStringExtra("userId");
        if (userId == null) {
            userId = AccountManager.getInstance().getUserValue().getId();
        }
    }


    public void init() {
        // Only a logged-in user whose id matches userId gets the first-person title.
        if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId)) {//如果是我
            this.setTitle("\u6211\u7684\u53d1\u5e16");//我的发帖
        } else {
            this.setTitle("Ta\u7684\u53d1\u5e16");//Ta的发帖
        }
        FragmentManager mgr = getSupportFragmentManager();
        leaguePager.setAdapter(new MyPagerAdapter(mgr));
        tabs.setViewPager(leaguePager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The previous tab's timing ends before the switch, so each begin is paired with
                // an end.
                onPageEndForFragment(currentFragment);
                currentFragment = position;
                onPageStartForFragment(currentFragment);
                updateFragmentById(currentFragment);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

        });
        // 设置导航tab属性
        setTabsValue();
    }

    public final class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order here fixes the positions that getItem, updateFragmentById and the analytics
         * switches rely on.
         */
        private final String[] titles = {
                "\u7403\u53cb\u5708",//球友圈
                "\u63a8\u8350",//推荐
                "\u8f6c\u4f1a",//转会
                "\u7ea6\u6218"};//约战

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Returns the cached fragment for a position and creates it on first use; null is returned
         * only for positions outside 0–3, which getCount rules out.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (otherSquareFragment == null)
                        otherSquareFragment = new BMUserOtherSquare2Fragment();
                    return otherSquareFragment;
                case 1:
                    if (sameCityNewsFragment == null)
                        sameCityNewsFragment = new MySameCityNewsFragment();
                    return sameCityNewsFragment;
                case 2:
                    if (marketFragment == null)
                        marketFragment = new BMMyMarketFragment();
                    return marketFragment;
                case 3:
                    if (pkSubjectListFragment == null)
                        pkSubjectListFragment = new BMMyPKSubjectListFragment();
                    return pkSubjectListFragment;
            }
            return null;
        }

        /**
         * With this empty body, the base adapter's detaching of off-screen fragments never runs,
         * so each tab's fragment stays attached once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    // 设置导航栏的样式等属性
    private void setTabsValue() {
        // 获取屏幕的显示参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置tab的属性等
        tabs.setShouldExpand(false);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setDividerWidth(70);
        tabs.setDividerPaddingBottom(15);
        tabs.setTabPaddingLeftRight(DensityUtil.dpToPx(20));
        tabs.setBackgroundColor(Color.TRANSPARENT);
        // A 0 dp underline draws no bottom line; the indicator is 1 dp high and the text 14 sp,
        // each converted to pixels for this screen.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        // This later call replaces the colour set a few lines above, so unselected tabs use the
        // dark text colour.
        tabs.setTextColor(getResources().getColor(R.color.text_color_dark));

        tabs.setTabBackground(Color.TRANSPARENT);
    }

    /**
     * Starts analytics page timing for positions 0 to 2; position 3 and any other value record
     * nothing, and the result is always true.
     */
    private boolean onPageStartForFragment(int fragment) {
        boolean value = true;
        switch (fragment) {
            case 0:
                TalkingDataSDK.onPageBegin(this, "\u6211\u7684\u5e02\u573a\u53d1\u5e03\u5217\u8868");// 我的市场发布列表
                break;
            case 1:
                TalkingDataSDK.onPageBegin(this, "\u6211\u7684\u7ea6\u6218\u53d1\u5e03\u5217\u8868");// 我的约战发布列表
                break;
            case 2:
                TalkingDataSDK.onPageBegin(this, "\u6211\u7684\u5e7f\u573a\u5e16\u5b50\u5217\u8868");// 我的广场帖子列表
                break;
        }
        return value;
    }

    /**
     * Makes sure the field for the selected tab holds a fragment, using the same lazy creation as
     * getItem.
     */
    private void updateFragmentById(int fragment) {
        switch (fragment) {
            case 0:
                if (otherSquareFragment == null)
                    otherSquareFragment = new BMUserOtherSquare2Fragment();
                break;
            case 1:
                if (sameCityNewsFragment == null)
                    sameCityNewsFragment = new MySameCityNewsFragment();
                break;
            case 2:
                if (marketFragment == null)
                    marketFragment = new BMMyMarketFragment();
                break;
            case 3:
                if (pkSubjectListFragment == null)
                    pkSubjectListFragment = new BMMyPKSubjectListFragment();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the current tab's timing before the activity's pause is reported to TalkingData.
        onPageEndForFragment(currentFragment);
        TalkingDataSDK.onPause(this);
    }


    /**
     * 统计Fragment页面时长
     *
     * @param fragment
     */
    private void onPageEndForFragment(int fragment) {
        // Uses the same labels as onPageStartForFragment, so a tab's begin and end events match;
        // position 3 again records nothing.
        switch (fragment) {
            case 0:
                TalkingDataSDK.onPageEnd(this, "\u6211\u7684\u5e02\u573a\u53d1\u5e03\u5217\u8868");// 我的市场发布列表
                break;
            case 1:
                TalkingDataSDK.onPageEnd(this, "\u6211\u7684\u7ea6\u6218\u53d1\u5e03\u5217\u8868");// 我的约战发布列表
                break;
            case 2:
                TalkingDataSDK.onPageEnd(this, "\u6211\u7684\u5e7f\u573a\u5e16\u5b50\u5217\u8868");// 我的广场帖子列表
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reopens timing for the tab whose timing onPause ended.
        onPageStartForFragment(currentFragment);
        TalkingDataSDK.onResume(this);
    }

}
