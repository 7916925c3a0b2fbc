/*
 * Hosts a four-page pager for creating a friendly game, an official game, a training or an
 * activity, with the tab strip placed in the title bar. onCreate reads the team id, team type,
 * date, copy source and home flag from the intent, installs the adapter, builds the tabs and picks
 * the start page from the intent data. The four fragments are cached in fields shared by the
 * activity and its adapter, and updateFragmentById copies the intent values into whichever one is
 * selected or restored. Page changes, pause and resume report page begin and end to TalkingData,
 * and start and stop report to AnalyticsTracker.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.activity.game.fragment.BMCreateActivityFragment;
import cn.solnoto.banma.activity.game.fragment.BMCreateGameFragment;
import cn.solnoto.banma.activity.game.fragment.BMCreateTrainingFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.DensityUtil;
import common.EmptyUtil;
import app.util.AnalyticsTracker;

public class BMCreateGAActivity extends BMBaseActivity {
    private ViewPager leaguePager;
    private PagerSlidingTabStrip tabs;

    private String mTeamId;//队伍的id
    private String mTeamType;//队伍的类别
    /**
     * Both game pages use the same fragment class; only mIsFriendlyGame (true here, false for the
     * official one) tells them apart.
     */
    private BMCreateGameFragment createFriendlyGameFragment;
    private BMCreateGameFragment createOfficialGameFragment;

    private BMCreateTrainingFragment createTrainingFragment;//创建训练的fragment
    private BMCreateActivityFragment createActivityFragment;//创建活动的fragment

    /*从主页进入的标识*/
    public boolean fromMainHome;
    /*计算页面停留时间*/
    private int currentFragment;//当前显示页面

    /**
     * Date value from the extras, handed to every fragment as mDateParam; it stays null when the
     * extra is absent.
     */
    private String dateParam;

    /**
     * Must run before setupView, because the adapter and updateFragmentById copy these fields into
     * the fragments. Extras missing from the bundle leave the strings null and fromMainHome false.
     */
    private void findViews() {
        leaguePager = (ViewPager) findViewById(R.id.pager);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTeamId = bundle.getString("teamId");
            mTeamType = bundle.getString("teamType");
            dateParam = bundle.getString("dateParam");
            fromMainHome = bundle.getBoolean("fromMainHome");
            mCopyGameId = bundle.getString("copyGameId");
        }

        // When the teamId extra is null or empty, the id comes from the teamId query parameter of
        // the intent URI instead. If that parameter is also missing, mTeamId keeps its earlier
        // value.
        if (EmptyUtil.isEmpty(mTeamId)) {
            Uri uri = getIntent().getData();
            String id = uri.getQueryParameter("teamId");
            if (id != null) {
                mTeamId = id;
            }
        }
    }

    /**
     * Set in findViews from the copyGameId extra and passed to every fragment as mCopyGameId.
     */
    private String mCopyGameId;

    private void onInitTabTitle() {
        tabs = new PagerSlidingTabStrip(this);
        tabs.setViewPager(leaguePager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Order matters here. The end event uses the old index before currentFragment is
                // overwritten, and the begin event and the value refresh then use the new one. For
                // example, moving from page 0 to page 2 ends createGame, begins nothing and
                // refreshes the training fragment.
                onPageEndForFragment(currentFragment);
                currentFragment = position;
                onPageStartForFragment(currentFragment);
                updateFragmentById(currentFragment);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setTabsValue();
    }

    /*计算页面停留时间
    在页面滑动时要执行的操作
     */
    private void onPageEndForFragment(int index) {
        // Only indices 0 and 1 send an end event; pages 2 and 3 fall through the switch without
        // reporting. Each index uses the same name as in onPageStartForFragment.
        switch (index) {
            case 0:
                TalkingDataSDK.onPageEnd(this, "createGame");
                break;
            case 1:
                TalkingDataSDK.onPageEnd(this, "createActivity");
                break;
        }
    }

    /*在页面滑动时要执行的操作
     */
    private boolean onPageStartForFragment(int index) {
        // Mirror of onPageEndForFragment for the begin side, sending nothing for pages 2 and 3;
        // the result is always true.
        switch (index) {
            case 0:
                TalkingDataSDK.onPageBegin(this, "createGame");
                break;
            case 1:
                TalkingDataSDK.onPageBegin(this, "createActivity");
                break;
        }
        return true;
    }

    /*tab设置*/
    private void setTabsValue() {
        // dm converts the dp and sp sizes below to pixels. applyDimension returns a float that the
        // int cast truncates: 5dp at density 1.5 gives 7.5, which becomes 7 px.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setShouldExpand(false);
        // 设置分割线的颜色
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置分割线的宽度
        tabs.setDividerWidth(DensityUtil.dip2px(10));
        // 设置Tab左右内边距
        tabs.setTabPaddingLeftRight(DensityUtil.dip2px(10));
        // 设置背景颜色
        tabs.setBackgroundColor(getResources().getColor(R.color.background_black));
        // 设置下划线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));
        // 设置下划线的颜色
        tabs.setUnderlineColor(getResources().getColor(R.color.background_black));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置Tab的文本颜色
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        // 设置Tab的选择对应的指示器颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        // 设置选择的Tab文本的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        tabs.setTabBackground(0);
    }

    private void setupView() {
        this.setTitle("");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter is set before onInitTabTitle, so the pager already holds its four pages when
        // the strip is bound to it.
        leaguePager.setAdapter(new MyPagerAdapter(fragmentManager));
        onInitTabTitle();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(),
                DensityUtil.dip2px(48));
        // The strip sits in the title bar rather than in the layout, at full screen width and 48dp
        // tall.
        getTitleBar().setCustomView(tabs, params);
        // The data string picks the start page: createactivity opens the activity page (3) and
        // createexercise opens training (2). Otherwise the type query parameter decides, with
        // activity giving 3 and training 2. Any other value leaves the pager on the friendly game
        // page (0).
        if (getIntent().getDataString().contains("createactivity")) {
            leaguePager.setCurrentItem(3);
        } else if (getIntent().getDataString().contains("createexercise")) {
            leaguePager.setCurrentItem(2);
        } else {
            Uri uri = getIntent().getData();
            String type = uri.getQueryParameter("type");
            if ("activity".equals(type)) {
                leaguePager.setCurrentItem(3);
            } else if ("training".equals(type)) {
                leaguePager.setCurrentItem(2);
            }
        }
    }

    /*改变了内容中的当前值，更新fragment*/
    private void updateFragmentById(int id) {
        // Fills the fragment at the given index with the current intent values, creating it first
        // if its cache field is still null. It runs on every page selection and from
        // instantiateItem for restored fragments. Indices outside 0 to 3 do nothing.
        switch (id) {
            case 0: {
                if (createFriendlyGameFragment == null) {
                    createFriendlyGameFragment = new BMCreateGameFragment();
                }
                createFriendlyGameFragment.mTeamId = mTeamId;
                createFriendlyGameFragment.mIsFriendlyGame = true;
                createFriendlyGameFragment.mDateParam = dateParam;
                createFriendlyGameFragment.mTeamType = mTeamType;
                createFriendlyGameFragment.mCopyGameId = mCopyGameId;
            }
            break;
            case 1:

                if (createOfficialGameFragment == null) {
                    createOfficialGameFragment = new BMCreateGameFragment();
                }
                createOfficialGameFragment.mTeamId = mTeamId;
                createOfficialGameFragment.mIsFriendlyGame = false;
                createOfficialGameFragment.mDateParam = dateParam;
                createOfficialGameFragment.mTeamType = mTeamType;
                createOfficialGameFragment.mCopyGameId = mCopyGameId;

                break;
            case 2:
                if (createTrainingFragment == null) {
                    createTrainingFragment = new BMCreateTrainingFragment();
                }
                createTrainingFragment.mTeamId = mTeamId;
                createTrainingFragment.mDateParam = dateParam;
                createTrainingFragment.mCopyGameId = mCopyGameId;
                break;
            case 3:
                if (createActivityFragment == null) {
                    createActivityFragment = new BMCreateActivityFragment();
                }
                createActivityFragment.mTeamId = mTeamId;
                createActivityFragment.mDateParam = dateParam;
                createActivityFragment.mCopyGameId = mCopyGameId;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes first because findViews looks up R.id.pager. findViews must then
        // finish before setupView hands its values to the fragments.
        setContentView(R.layout.activity_create_gameactivity);
        findViews();
        setupView();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在onPause()统计页面停留时间
        onPageEndForFragment(currentFragment);
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在onResume统计页面停留时间
        onPageStartForFragment(currentFragment);
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the TalkingData events, which follow the selected page, this pair times the whole
        // screen from onStart to onStop under one name.
        AnalyticsTracker.onPageStart("game_activity_create");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("game_activity_create");
    }


    /**
     * Pages have fixed indices: 0 friendly game, 1 official game, 2 training, 3 activity.
     * setupView and updateFragmentById use the same numbering.
     */
    public final class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"友谊赛", "正式赛", "训练", "活动"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 throw ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Fills a fragment only when its field is still null; an existing fragment is returned
            // as is, so later values reach it only through updateFragmentById. Positions outside 0
            // to 3 give null.
            switch (position) {
                case 0:
                    if (createFriendlyGameFragment == null) {
                        createFriendlyGameFragment = new BMCreateGameFragment();
                        createFriendlyGameFragment.mTeamId = mTeamId;
                        createFriendlyGameFragment.mIsFriendlyGame = true;
                        createFriendlyGameFragment.mDateParam = dateParam;
                        createFriendlyGameFragment.mTeamType = mTeamType;
                        createFriendlyGameFragment.mCopyGameId = mCopyGameId;
                    }
                    return createFriendlyGameFragment;
                case 1:
                    if (createOfficialGameFragment == null) {
                        createOfficialGameFragment = new BMCreateGameFragment();
                        createOfficialGameFragment.mTeamId = mTeamId;
                        createOfficialGameFragment.mIsFriendlyGame = false;
                        createOfficialGameFragment.mDateParam = dateParam;
                        createOfficialGameFragment.mTeamType = mTeamType;
                        createOfficialGameFragment.mCopyGameId = mCopyGameId;
                    }
                    return createOfficialGameFragment;
                case 2:
                    if (createTrainingFragment == null) {
                        createTrainingFragment = new BMCreateTrainingFragment();
                        createTrainingFragment.mTeamId = mTeamId;
                        createTrainingFragment.mDateParam = dateParam;
                        createTrainingFragment.mCopyGameId = mCopyGameId;
                    }
                    return createTrainingFragment;
                case 3:
                    if (createActivityFragment == null) {
                        createActivityFragment = new BMCreateActivityFragment();
                        createActivityFragment.mTeamId = mTeamId;
                        createActivityFragment.mDateParam = dateParam;
                        createActivityFragment.mCopyGameId = mCopyGameId;
                    }
                    return createActivityFragment;
                default:
                    return null;
            }
        }

        /**
         * After recreation the fragment manager hands back restored fragments without calling
         * getItem, so they are cached here and given the intent values.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            boolean restored = false;
            switch (position) {
                case 0:
                    // On a first visit, getItem runs inside super.instantiateItem and fills the
                    // field, so the field equals item and restored stays false. After recreation
                    // the fields start null while the fragment manager returns the saved fragment.
                    // The comparison is then true, the field adopts that instance, and
                    // updateFragmentById fills it.
                    restored = createFriendlyGameFragment != item;
                    createFriendlyGameFragment = (BMCreateGameFragment) item;
                    break;
                case 1:
                    restored = createOfficialGameFragment != item;
                    createOfficialGameFragment = (BMCreateGameFragment) item;
                    break;
                case 2:
                    restored = createTrainingFragment != item;
                    createTrainingFragment = (BMCreateTrainingFragment) item;
                    break;
                case 3:
                    restored = createActivityFragment != item;
                    createActivityFragment = (BMCreateActivityFragment) item;
                    break;
            }
            if (restored) {
                updateFragmentById(position);
            }
            return item;
        }

        /**
         * Left empty, so a page leaving the offscreen range is not detached the way
         * FragmentPagerAdapter would otherwise do it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁已创建的页面
        }
    }
}
