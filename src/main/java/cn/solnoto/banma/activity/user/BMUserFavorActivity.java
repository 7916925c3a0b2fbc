/*
 * Hosts two swipeable tabs for one user, the accounts they follow and their fans, taking the user
 * id and an optional tab selector from the launching intent's extras. The pager adapter creates
 * the two fragments on demand and keeps them in public fields, through which the fans list reaches
 * the follow list to refresh it. Selecting a page ends the analytics page event of the previous
 * tab and begins one for the new tab. It also makes sure the selected fragment lists the current
 * userId, reloading it when the id differs. onResume and onPause begin and end the same event for
 * the tab that is showing.
 */
package cn.solnoto.banma.activity.user;

import android.content.Intent;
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

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMUserFavorActivity extends BMBaseActivity {

    PagerSlidingTabStrip tabs;
    ViewPager leaguePager;

    /**
     * Request code the fans fragment checks in onActivityResult before reloading both lists.
     */
    public static final int RECUEST_REFRESH_FOLLOW_CODE = 473;

    String userId;
    /**
     * Index of the selected tab, starting at 0; page begin and end events are keyed on it so each
     * begin has a matching end.
     */
    private int currentFragment;
    /**
     * When this extra equals "relateme", the fans tab is opened first.
     */
    private String relateme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews runs before init because init needs the views and the extras it reads.
        setContentView(R.layout.activity_team_media);
        findViews();
        init();
    }

    private void findViews() {
        tabs = findViewById(R.id.tabs);
        leaguePager = findViewById(R.id.pager);
        // Extras may be absent, which leaves userId and relateme null.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            userId = data.getString("userId");
            relateme = data.getString("relateme");
        }
    }

    private void init() {
        setTitle("关注与粉丝");
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(fm);

        leaguePager.setAdapter(adapter);

        tabs.setViewPager(leaguePager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old tab's event ends before currentFragment moves to the new index.
                onPageEndForFragment(currentFragment);
                currentFragment = position;
                onPageStartForFragment(currentFragment);
                updateFragmentById(currentFragment);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setTabsValue();

        if (!StringUtils.isEmpty(relateme)) {
            if (relateme.equals("relateme")) {
                // Index 1 is the fans tab, following the order of titles.
                leaguePager.setCurrentItem(1);
            }
        }
    }

    /**
     * Indices other than 0 and 1 log nothing.
     */
    private void onPageEndForFragment(int fragment) {
        switch (fragment) {
            case 0: {
                TalkingDataSDK.onPageEnd(this, "用户关注列表");
            }
            break;
            case 1: {
                TalkingDataSDK.onPageEnd(this, "用户粉丝列表");
            }
            break;
        }
    }

    private boolean onPageStartForFragment(int fragment) {
        switch (fragment) {
            case 0: {
                TalkingDataSDK.onPageBegin(this, "用户关注列表");
            }
            break;
            case 1: {
                TalkingDataSDK.onPageBegin(this, "用户粉丝列表");
            }
            break;
        }
        return true;
    }

    private void setTabsValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setDividerWidth(DensityUtil.dpToPx(105.0f));
        tabs.setBackgroundColor(Color.TRANSPARENT);
        // Converts dp and sp to pixels for the screen density; the underline gets 0 height and the
        // selection indicator 1 dp.
        int xtabs_underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm);
        tabs.setUnderlineHeight(xtabs_underlineHeight);
        int xtabs_indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        tabs.setIndicatorHeight(xtabs_indicatorHeight);
        int xtabs_textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        tabs.setTextSize(xtabs_textSize);
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        tabs.setTextColor(getResources().getColor(R.color.text_color_dark));
        tabs.setTabBackground(Color.TRANSPARENT);
    }

    /**
     * the string of the text view of every tab.
     */
    private final String[] titles = {"关注", "粉丝"};

    /**
     * Tab index maps to a fragment, 0 to the follow list and 1 to the fans list, matching titles;
     * getItem builds each fragment at most once and returns the cached instance afterwards.
     */
    public final class MyPagerAdapter extends FragmentPagerAdapter {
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
            switch (position) {
                case 0:
                    // The follow list gets its userId and starts loading as soon as it is built;
                    // the fans list gets neither here and is loaded by updateFragmentById when its
                    // tab is selected.
                    if (followFragment == null) {
                        followFragment = new BMUserFollowFragment();
                        followFragment.userId = userId;
                        followFragment.getPlayerList(true);
                    }
                    return followFragment;
                case 1:
                    if (fansFragment == null) {
                        fansFragment = new BMUserFansFragment();
                    }
                    return fansFragment;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Builds the tab's fragment if it is missing, then reloads it with a refresh when it lists a
     * different user than userId.
     */
    private void updateFragmentById(int currentFragment) {
        switch (currentFragment) {
            case 0: {
                if (followFragment == null) {
                    followFragment = new BMUserFollowFragment();
                    followFragment.userId = userId;
                    followFragment.getPlayerList(true);
                }
                // A fragment created just above already holds this userId, so it is not loaded
                // twice.
                if (!userId.equals(followFragment.userId)) {
                    followFragment.userId = userId;
                    followFragment.getPlayerList(true);
                }
                break;
            }
            case 1: {
                if (fansFragment == null) {
                    fansFragment = new BMUserFansFragment();
                    fansFragment.userId = userId;
                    fansFragment.getPlayerList(true);
                }
                if (!userId.equals(fansFragment.userId)) {
                    fansFragment.userId = userId;
                    fansFragment.getPlayerList(true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Public so this activity's fragments can reach each other, as the fans list does when it
     * refreshes the follow list.
     */
    public BMUserFollowFragment followFragment;
    public BMUserFansFragment fansFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Begins the current tab's page event again, paired with the end sent in onPause.
        onPageStartForFragment(currentFragment);
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageEndForFragment(currentFragment);
        TalkingDataSDK.onPause(this);
    }
}
