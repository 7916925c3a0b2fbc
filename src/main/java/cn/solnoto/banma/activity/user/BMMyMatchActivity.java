/*
 * Shows a two-page ViewPager under a sliding tab strip, where each page is a BMMyMatchFragment
 * told apart only by an integer "type" argument (0 or 1). onCreate inflates the layout, findViews
 * resolves the views and reads the optional "current" extra, and init attaches the adapter, binds
 * and styles the strip and installs a page listener. Only after that does the pager jump to the
 * requested page. The adapter keeps its fragments in the activity's fields, so each page's
 * fragment is created at most once per activity instance.
 */
package cn.solnoto.banma.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;

import cn.solnoto.banma.activity.user.fragment.BMMyMatchFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

public class BMMyMatchActivity extends BMBaseActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    /**
     * Page to open first; stays 0 when the intent has no extras or no "current" key, because
     * Bundle.getInt returns 0 for a missing key.
     */
    private int initPosition;
    /**
     * Index of the last selected page, written only by the page listener set in init.
     */
    private int currentFragment;
    /**
     * Cached page fragments, created lazily by MyPagerAdapter.getItem and reused on later calls.
     */
    private BMMyMatchFragment attendMatchFragment;
    private BMMyMatchFragment focusMatchFragment;


    /**
     * Must run after setContentView, because both lookups search the layout inflated in onCreate.
     */
    private void findViews() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initPosition = bundle.getInt("current");
        }
    }

    private void init() {
        setTitle("我的赛事");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter is attached before the strip is bound to this pager.
        viewPager.setAdapter(new MyPagerAdapter(fragmentManager));
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the selected page index.
                currentFragment = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setTabsValue();
    }

    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setShouldExpand(true);
        // 设置Tab的分割线的颜色
        tabs.setDividerColor(Color.TRANSPARENT);
        // 105 dp converted to pixels and used as the divider width between the two tabs.
        int margin = DensityUtil.dp2px(105);
        tabs.setDividerWidth(margin);
        // 设置Tab底部线的高度
        tabs.setBackgroundColor(Color.TRANSPARENT);
        // 0 dp gives an underline height of zero pixels.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置Tab Indicator的颜色
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        // 取消点击Tab时的背景色
        tabs.setTextColor(getResources()
                .getColor(R.color.text_color_dark));
        tabs.setTabBackground(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with the ids tabs and pager, or findViews leaves them null
        // and init fails on them.
        setContentView(R.layout.activity_team_media);
        findViews();
        init();
        // Runs after init so the adapter already exists; ViewPager clamps an out-of-range value to
        // 0..getCount()-1, so a "current" of 5 opens the second page.
        viewPager.setCurrentItem(initPosition);
    }



    public final class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length drives getCount, so only positions 0 and 1 are ever requested.
         */
        private final String[] titles = {"我参与的", "我关注的"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null only for a position other than 0 or 1, which getCount never allows.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (attendMatchFragment == null) {
                        attendMatchFragment = new BMMyMatchFragment();
                        Bundle arguments = new Bundle();
                        // Type 0 goes with the first title and type 1 with the second; the
                        // fragment reads this argument to decide which list it shows.
                        arguments.putInt("type", 0);
                        attendMatchFragment.setArguments(arguments);
                    }
                    fragment = attendMatchFragment;
                    break;
                case 1:
                    if (focusMatchFragment == null) {
                        focusMatchFragment = new BMMyMatchFragment();
                        Bundle arguments = new Bundle();
                        arguments.putInt("type", 1);
                        focusMatchFragment.setArguments(arguments);
                    }
                    fragment = focusMatchFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }
    }

}
