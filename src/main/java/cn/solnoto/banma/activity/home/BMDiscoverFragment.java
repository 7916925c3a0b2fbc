/*
 * Hosts four child fragments (match list, selection, video list, friend circle) in a view pager
 * driven by a tab strip, with pager scrolling turned off. The starting tab comes from the
 * "selectPosition" argument. Later page changes overwrite selectPosition and send an analytics
 * event for the first two pages. When the fragment is hidden or shown, the video player is stopped
 * and the match list fragment is told directly. Outside callers can switch tabs through
 * changeFragment once the view exists.
 */
package cn.solnoto.banma.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;

import cn.solnoto.banma.activity.home.fragment.BMBallFriendCircleFragment;
import cn.solnoto.banma.activity.home.fragment.BMSelectionFragment;
import cn.solnoto.banma.activity.home.fragment.BMVideoListFragment;
import cn.solnoto.banma.activity.home.view.BMHomeTouchViewPager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

public class BMDiscoverFragment extends BMBaseFragment {
    public BMHomeTouchViewPager mViewPager;
    private PagerSlidingTabStrip mTablayout;
    private BMVideoListFragment bmVideoListFragment;
    private BMUnionMatchListFragment2 bmMatchListFragment;
    private BMSelectionFragment bmSelectionFragment;
    private BMBallFriendCircleFragment bmBallFriendCircleFragment;
    public int selectPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page_list, null);
        // This must run before setupView, because setupView reads selectPosition when it picks the
        // first page.
        initBundle();
        findView(view);
        setupView();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bmVideoListFragment != null) {
            // Runs on both hide and show, so returning to this fragment also leaves the video
            // player stopped.
            bmVideoListFragment.stopVideoPlayer();
        }
        if(bmMatchListFragment!=null){
            // The parent's hidden change is forwarded by hand so the match list fragment can react
            // to it.
            bmMatchListFragment.onHiddenChanged(hidden);
        }

    }

    private void initBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, which opens the match list tab.
            selectPosition = bundle.getInt("selectPosition");
        }
    }

    private void findView(View view) {
        mTablayout = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mViewPager = (BMHomeTouchViewPager) view.findViewById(R.id.viewpager);
    }

    private void setupView() {
        mViewPager.scrollEnable = false;//界面不滚动
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        bmBallFriendCircleFragment = new BMBallFriendCircleFragment();
        bmSelectionFragment = new BMSelectionFragment();
        bmMatchListFragment = new BMUnionMatchListFragment2();
        bmVideoListFragment = new BMVideoListFragment();
        // The order of these calls fixes each page's index, which tcAgent and selectPosition both
        // rely on.
        adapter.addFragment(bmMatchListFragment, "赛事");
        adapter.addFragment(bmSelectionFragment, "精选");
        adapter.addFragment(bmVideoListFragment, "视频");
        adapter.addFragment(bmBallFriendCircleFragment, "球友圈");
        mViewPager.setAdapter(adapter);
        // The strip is bound only after the adapter holds all four pages and titles.
        mTablayout.setViewPager(mViewPager);
        setTabsValue();

        // The listener is registered on the strip rather than on the pager.
        mTablayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                tcAgent(i);
                selectPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Applied after the adapter and strip are set up, so the saved index points at an existing
        // page.
        mViewPager.setCurrentItem(selectPosition);
    }

    /**
     * Before onCreateView has run, mViewPager is null and the call does nothing. selectPosition is
     * not updated in that case either.
     */
    public void changeFragment(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }


    /**
     * Only positions 0 and 1 log an event. Pages 2 and 3 fall to default and send nothing.
     */
    private void tcAgent(int position) {
        switch (position) {
            case 0:
                TalkingDataSDK.onEvent(getContext(), "discovery_selection", null);
                break;
            case 1:
                TalkingDataSDK.onEvent(getContext(), "discovery_moments", null);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that always grow together, so index i in
     * each belongs to the same page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<Fragment>();
        private final List<String> mFragmentTitles = new ArrayList<String>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0..size-1 throws IndexOutOfBoundsException from the list.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        /**
         * Overridden without calling super, so pages the pager drops are not detached and keep
         * their views and state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
        }
    }

    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mTablayout.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        mTablayout.setDividerColor(Color.TRANSPARENT);
        mTablayout.setDividerPaddingBottom(15);
        // The divider width is given in dp here, while the padding on the line above is passed as
        // a raw 15.
        mTablayout.setDividerWidth(DensityUtil.dp(60));
        mTablayout.setBackgroundColor(getResources().getColor(R.color.white));

        // 0 dip converts to 0 px, so no underline is drawn.
        mTablayout.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        mTablayout.setUnderlineColor(getResources().getColor(R.color.white));
        // 设置Tab Indicator的高度
        mTablayout.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6, dm));
        // 设置Tab标题文字的大小
        mTablayout.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        mTablayout.setTextColor(0xff1D2129);
        // The indicator and the selected title share the same red.
        mTablayout.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        mTablayout.setSelectedTextColor(getResources().getColor(R.color.text_color_red));

        // 取消点击Tab时的背景色
        mTablayout.setTabBackground(0);
        // Called after every setter above, so the strip's tabs pick up this styling.
        mTablayout.updateTabs();


    }
}
