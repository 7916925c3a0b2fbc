/*
 * Personal area screen with three tabs (team, match, live). Each tab is a
 * BMHomeMainPersonalFragment set up by a "type" argument. An optional "index" extra picks the
 * starting tab. The title bar's add button opens a popup menu, built once and then reused, with
 * actions to create a team, apply for a match or open a live-service web page. These actions
 * require login and otherwise send the user to login. The window background is changed by
 * setPopupWindowBackground before each show and restored on every dismiss.
 */
package cn.solnoto.banma.activity.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.home.fragment.BMHomeMainPersonalFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

import com.tendcloud.tenddata.TalkingDataSDK;

public class BMHomeMainPersonalActivity extends BMBaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private PopupWindow popupWindow;
    /**
     * The array's length sets the adapter's page count, and its entries are the tab titles by
     * position.
     */
    private String[] titles = new String[]{"球队", "赛事", "直播"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main_personal);
        setTitle("个人专区");
        // findViews must come first. initBundle comes after initViewPager, so the adapter exists
        // when the start page is set.
        findViews();
        initViewPager();
        addRightView();
        initBundle();
    }

    /**
     * 添加右侧按钮
     */
    private void addRightView() {
        mTitleBar.clearRightViews();
        mTitleBar.addRightButton("1001", R.drawable.personal_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionView();
            }
        });
    }

    private void findViews() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives 0. ViewPager clamps an out-of-range index to the nearest valid
            // page.
            int index = bundle.getInt("index", 0);
            viewPager.setCurrentItem(index);
        }
    }

    private void initViewPager() {
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The strip is bound after the adapter is set, so it can read the three titles.
        tabs.setViewPager(viewPager);
        // 设置Tab是自动填充满屏幕的
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setDividerWidth(60);
        tabs.setDividerPaddingBottom(15);
        tabs.setShouldExpand(true);
        // 设置Tab的分割线颜色
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab间隔线宽度
        tabs.setDividerWidth(DensityUtil.dp(65));
        // 设置Tab的背景颜色
        tabs.setBackgroundColor(Color.TRANSPARENT);
        //设置底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        tabs.setTextColor(getResources().getColor(R.color.text_color_dark));
        tabs.setTabBackground(0);
    }

    private void showActionView() {
        // The popup and its listeners are created on the first tap only. Later taps reuse the same
        // window.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.personal_popup_add_view, null);
            // The width is fixed at 146 dp, and the height wraps the three menu items.
            popupWindow = new PopupWindow(contentView, DensityUtil.dp(146), ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xdd000000));
            // Together with the background drawable, outside touches and focus let a tap outside
            // or the back key dismiss the popup, which runs the restore below.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This runs on every dismiss, however it happens, and pairs with the 0.4f call
                    // made before each show.
                    setPopupWindowBackground(popupWindow, null, 1.0f);
                }
            });
            //init item onclick listener
            View team = contentView.findViewById(R.id.team);
            View match = contentView.findViewById(R.id.match);
            View live = contentView.findViewById(R.id.live);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the user is not logged in, every item just sends them to login. The popup
                    // is dismissed in both cases.
                    if (isUserLogin()) {
                        Bundle bundle = new Bundle();
                        int id = v.getId();
                        if (id == R.id.team) {
                            BMBaseRouter.CreateTeamActivity();
                            TalkingDataSDK.onEvent(BMHomeMainPersonalActivity.this, "teamlist_create", null);
                            AnalyticsTracker.trackEvent("team_create");
                        } else if (id == R.id.match) {
                            BMBaseRouter.BMMatchQuickApplyActivityForResult(false, null, 0);
                        } else if (id == R.id.live) {
                            // The live entry opens a web page built from the server's H5 base URL
                            // with a fixed path and query.
                            BMBaseRouter.BMWebViewDetailActivity(
                                    ServerConfig.getInstance(BMHomeMainPersonalActivity.this).getBKH5BaseUrl() + "/index.html?redirect=match-service&type=video"
                                    , null, null);
                        }
                    } else {
                        gotoLogin();
                    }
                    popupWindow.dismiss();
                }
            };
            team.setOnClickListener(onClickListener);
            match.setOnClickListener(onClickListener);
            live.setOnClickListener(onClickListener);
        }
        setPopupWindowBackground(popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
        // The popup is placed 130 dp from the title bar's right edge and 6 dp below it. For
        // example, a 1080 px bar at density 3 gives x = 1080 - 390 = 690 px.
        popupWindow.showAsDropDown(mTitleBar, mTitleBar.getWidth() - DensityUtil.dp(130), DensityUtil.dp(6));

    }

    public final class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Empty on purpose, without calling super, so tab fragments the pager drops are not
         * detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built whenever the adapter asks for a position. Positions 0, 1
            // and 2 map to type 3, 1 and 2. Default cannot be reached because getCount is 3.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putInt("type", 3);
                    break;
                case 1:
                    bundle.putInt("type", 1);
                    break;
                case 2:
                    bundle.putInt("type", 2);
                    break;
                default:
                    break;
            }
            BMHomeMainPersonalFragment fragment = new BMHomeMainPersonalFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array that sets getCount, so the indexes always match.
            return titles[position];
        }

    }
}
