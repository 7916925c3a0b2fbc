/*
 * Shows a two-page list screen: a teams-recruiting page and a free-players page. Each page is a
 * BMMarketListFragment told apart by its marketType, with a tab strip in the title bar and a
 * filter bar of area, position and sport-type drop-downs. The filter popups are built lazily on
 * the first click, and every pick writes the same filter onto both fragments and refreshes both,
 * so the two pages share one filter set. A title-bar button opens a two-item menu that, for a
 * logged-in user, starts a posting screen for a result; on success the matching page is brought
 * forward and scrolled to its top. The sportType field is shared state: it seeds both fragments,
 * and changing it resets the position filter and forces the position list to be rebuilt.
 */
package cn.solnoto.banma.activity.transfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.square.market.fragment.BMMarketListFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMPhotoFactory;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the three filter-bar buttons and for both buttons of the
 * release menu, all routed through onClick.
 */
public class BMTransferActivity extends BMBaseActivity implements View.OnClickListener {

    //viewpager内容
    private ViewPager mViewPager;

    //周边球队fragment
    private BMMarketListFragment recruitMemberFragment;

    //自由球员fragment
    private BMMarketListFragment findTeamFragment;

    //发布菜单
    private PopupWindow popupWindow;
    /**
     * Filter-bar button that toggles the position popup; the chosen position is shown in
     * stateName.
     */
    private RelativeLayout stateBtn;
    private LinearLayout matchBar;
    //区域按钮
    private RelativeLayout cityBtn;
    //区域菜单
    private BMPhotoFactory areaDropDownMenu;
    /**
     * Created together with areaDropDownMenu on the first filter-bar click, at the width of
     * cityBtn.
     */
    private PopupWindow areaPopupWindow;

    //位置菜单
    private PopupWindow statusPopupWindow;
    //区域名称
    private TextView cityName;
    private TextView stateName;
    private TextView sportTypeName;
    /**
     * Current sport type, replaced in init by the logged-in user's sport type. It is copied into
     * both fragments, picks the position list, and is compared on each sport-type pick to detect a
     * change.
     */
    private String sportType = "足球";

    private PagerSlidingTabStrip tabs;
    private RelativeLayout sportTypeBtn;
    /**
     * Built once on the first filter-bar click and then kept for the life of the activity.
     */
    private PopupWindow sportTypePopupWindow;

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks let this run even before setPagerAdapter has created the fragments.
        if (recruitMemberFragment != null) {
            transaction.hide(recruitMemberFragment);
        }

        if (findTeamFragment != null) {
            transaction.hide(findTeamFragment);
        }
    }


    /**
     * 控件初始化
     */
    private void init() {
        // Needs setContentView to have run first, since every lookup here reads the inflated
        // layout.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        stateBtn = (RelativeLayout) findViewById(R.id.state_btn);
        matchBar = (LinearLayout) findViewById(R.id.match_bar);
        cityBtn = (RelativeLayout) findViewById(R.id.city_btn);
        cityName = (TextView) findViewById(R.id.city_name);
        stateName = (TextView) findViewById(R.id.state_name);
        sportTypeName = (TextView) findViewById(R.id.sport_type_name);
        sportTypeBtn = (RelativeLayout) findViewById(R.id.sport_type_btn);

        // All three filter buttons go to this activity's onClick, which builds the popups before
        // toggling them.
        stateBtn.setOnClickListener(this);
        cityBtn.setOnClickListener(this);
        sportTypeBtn.setOnClickListener(this);

        matchBar.setVisibility(View.VISIBLE);

        // Read before setPagerAdapter, which copies sportType into both fragments and the label; a
        // guest keeps the default.
        if (isUserLogin()) {
            sportType = AccountManager.getInstance().getUserValue().getSportType();
        }

        // The adapter must exist before setTabTitle binds the strip to mViewPager, because the tab
        // titles come from MyPagerAdapter.getPageTitle.
        setPagerAdapter();
        setTabTitle();
        setTitle("");
        // The tab strip takes the title's place, matching the parent width at 48dp high.
        getTitleBar().setCenterView(tabs,
                new ViewGroup.LayoutParams(DensityUtil.matchParent(), DensityUtil.dp(48f)));
        // Opens the release menu built by initEditPopupWindow below.
        getTitleBar().addRightButton("1001", R.drawable.title_icon_sent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReleasePostClick();
                AnalyticsTracker.onEvent("drop_menus");
            }
        });
        // Only the release menu is built here; the filter popups wait for the first click, when
        // the filter buttons have been laid out.
        initEditPopupWindow();
    }

    /**
     * 初始化区域和位置菜单
     */
    private void initAreaPopupWindow() {
        //区域点击效果
        if (areaDropDownMenu == null || statusPopupWindow == null) {
            if (areaDropDownMenu != null && areaPopupWindow == null) {
                areaPopupWindow = new PopupWindow(areaDropDownMenu, 2 * cityBtn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                areaPopupWindow.setBackgroundDrawable(new ColorDrawable());
                areaPopupWindow.setFocusable(true);
                areaPopupWindow.setOutsideTouchable(true);
                areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setPopupWindowBackground(areaPopupWindow, null, 1.0f);
                    }
                });
            }
        }

        // Built once, so the area list is read from recruitMemberFragment at the first filter-bar
        // click and not reloaded afterwards.
        if (areaDropDownMenu == null) {
            areaDropDownMenu = new BMPhotoFactory(getApplicationContext());
            areaDropDownMenu.setOnItemClickListener(new BMPhotoFactory.OnItemClickListener() {
                @Override
                public void onItemClick(Area area) {
                }
            });
            // Created at click time, when cityBtn is laid out, so getWidth gives its real width
            // rather than 0.
            areaPopupWindow = new PopupWindow(areaDropDownMenu,
                    cityBtn.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            areaPopupWindow.setBackgroundDrawable(new ColorDrawable());
            areaPopupWindow.setFocusable(true);
            areaPopupWindow.setOutsideTouchable(true);
            areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(areaPopupWindow, null, 1.0f);
                }
            });
            // Replaces the empty listener set above. A pick sets the area on both fragments, sets
            // their market types again, refreshes both lists and closes the popup.
            areaDropDownMenu.setOnItemClickListener(new BMPhotoFactory.OnItemClickListener() {
                @Override
                public void onItemClick(Area area) {
                    cityName.setText(area.getName());
                    recruitMemberFragment.area = area.getName();
                    findTeamFragment.area = area.getName();
                    recruitMemberFragment.marketType = "bm_team";
                    findTeamFragment.marketType = "bm_user";
                    recruitMemberFragment.refresh();
                    findTeamFragment.refresh();
                    areaPopupWindow.dismiss();
                    TalkingDataSDK.onEvent(BMTransferActivity.this, "transfer_list_area", null);
                    AnalyticsTracker.onEvent("region_select");
                }
            });

            // Puts an all-areas entry ahead of the fragment's areas. Only the fragment's own list
            // counts toward the height cap: with 12 areas the menu has 13 rows but is held to nine
            // 45dp rows, while with exactly 10 it shows all 11 at natural height.
            List<Area> areasTemp = new ArrayList<>();
            Area areaTemp = new Area();
            areaTemp.setName("所有区域");
            areaTemp.setId("3");
            areasTemp.add(areaTemp);
            List<Area> area = recruitMemberFragment.getAreaList();
            areasTemp.addAll(area);
            if (area.size() > 10) {
                areaDropDownMenu.setListViewHeight(DensityUtil.dp(45) * 9);
            }
            areaDropDownMenu.setAreas(areasTemp);
        }
        //位置点击效果
        if (statusPopupWindow == null) {
            // Runs whenever statusPopupWindow is null, including after a sport-type change has
            // nulled it, so the position list always matches the current sportType.
            BMPhotoFactory statusDropDownMenu = new BMPhotoFactory(getApplicationContext());
            statusPopupWindow = new PopupWindow(statusDropDownMenu,
                    cityBtn.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            statusPopupWindow.setBackgroundDrawable(new ColorDrawable());
            statusPopupWindow.setFocusable(true);
            statusPopupWindow.setOutsideTouchable(true);
            statusPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(statusPopupWindow, null, 1.0f);
                }
            });
            statusDropDownMenu.setOnItemClickListener(new BMPhotoFactory.OnItemClickListener() {
                @Override
                public void onItemClick(Area area) {
                    stateName.setText(area.getName());
                    // The two fragments keep the position in different fields:
                    // needStrengthenPosition on the teams page, position on the players page.
                    recruitMemberFragment.needStrengthenPosition = area.getName();
                    findTeamFragment.position = area.getName();
                    recruitMemberFragment.marketType = "bm_team";
                    findTeamFragment.marketType = "bm_user";
                    recruitMemberFragment.refresh();
                    findTeamFragment.refresh();
                    statusPopupWindow.dismiss();
                    TalkingDataSDK.onEvent(BMTransferActivity.this, "transfer_list_position", null);
                    AnalyticsTracker.onEvent("position_select");
                }
            });
            // The position entries depend on sportType as it is at build time, which is why a
            // sport-type change forces this popup to be rebuilt.
            statusDropDownMenu.setAreas(BMSportTypeInfo.getPosition(true, sportType));
        }
    }

    /**
     * 初始化发布菜单
     */
    private void initEditPopupWindow() {

        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.popup_action_view, null);
            popupWindow = new PopupWindow(view, DensityUtil.dp(124f), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(popupWindow, null, 1.0f);
                }
            });
            Button btnChange = (Button) view.findViewById(R.id.btn_change);
            btnChange.setText("球队招人");
            Button btnExercise = (Button) view.findViewById(R.id.btn_exercise);
            btnExercise.setText("球员找队");
            View btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setVisibility(View.GONE);
            btnExercise.setVisibility(View.VISIBLE);

            btnChange.setOnClickListener(this);
            btnExercise.setOnClickListener(this);
        }
    }
    //初始化体育项目Window

    private void initSportTypePopupWindow() {
        //体育项目点击效果
        if (sportTypePopupWindow == null) {
            BMPhotoFactory sportTypeDropDownMenu = new BMPhotoFactory(this);
            sportTypePopupWindow = new PopupWindow(sportTypeDropDownMenu,
                    sportTypeBtn.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            sportTypePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sportTypePopupWindow.setFocusable(true);
            sportTypePopupWindow.setOutsideTouchable(true);
            sportTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(sportTypePopupWindow, null, 1.0f);
                }
            });
            sportTypeDropDownMenu.setOnItemClickListener(new BMPhotoFactory.OnItemClickListener() {
                @Override
                public void onItemClick(Area area) {
                    // A real change resets the position filter: the label and both fragments go
                    // back to all positions. Nulling statusPopupWindow makes the next click
                    // rebuild it with the new sport's positions. Re-picking the current sport
                    // skips this and only refreshes.
                    if (!area.getName().equals(sportType)) {
                        statusPopupWindow = null;
                        stateName.setText("所有位置");
                        recruitMemberFragment.needStrengthenPosition = "所有位置";
                        findTeamFragment.position = "所有位置";
                    }
                    // Assigned only after the comparison above, which needs the old value.
                    sportType = area.getName();
                    sportTypeName.setText(area.getName());
                    recruitMemberFragment.sportType = area.getName();
                    findTeamFragment.sportType = area.getName();
                    recruitMemberFragment.marketType = "bm_team";
                    findTeamFragment.marketType = "bm_user";
                    recruitMemberFragment.refresh();
                    findTeamFragment.refresh();
                    sportTypePopupWindow.dismiss();
                    TalkingDataSDK.onEvent(BMTransferActivity.this, "transfer_list_position", null);
                    AnalyticsTracker.onEvent("position_select");
                }
            });
            // setInitSelectIndex marks the sport type in effect when the menu is first built.
            sportTypeDropDownMenu.setAreas(BMSportTypeInfo.getSameCityDropdownList(false));
            sportTypeDropDownMenu.setInitSelectIndex(sportType);
        }
    }

    /**
     * 设置viewpager并绑定Adapter
     */
    private void setPagerAdapter() {

        // Two instances of the same fragment class; marketType alone decides which list each one
        // loads.
        recruitMemberFragment = new BMMarketListFragment();
        findTeamFragment = new BMMarketListFragment();
        recruitMemberFragment.marketType = "bm_team";
        findTeamFragment.marketType = "bm_user";
        recruitMemberFragment.sportType = sportType;
        findTeamFragment.sportType = sportType;
        sportTypeName.setText(sportType);

        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the page indices, 0 for teams and 1 for players, which
        // onActivityResult relies on when it switches pages.
        mAdapter.addFragment(recruitMemberFragment, "同城球队");
        mAdapter.addFragment(findTeamFragment, "自由球员");
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 设置顶部Tab
     */
    private void setTabTitle() {
        // Bound to mViewPager, so tab taps and swipes stay in step.
        tabs = new PagerSlidingTabStrip(this);
        tabs.setViewPager(mViewPager);
        setTabsValue();
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 获取屏幕的显示参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab不自动填充满屏幕
        tabs.setShouldExpand(false);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab分割线的宽度
        tabs.setDividerWidth(DensityUtil.dp(20f));
        // 设置Tab背景色及底部线的高度和颜色
        tabs.setBackgroundColor(getResources().getColor(R.color.background_black));
        // The underline uses the same color resource as the background, so only the red indicator
        // stands out.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));
        tabs.setUnderlineColor(getResources().getColor(R.color.background_black));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置Tab标题文字的颜色和Indicator的颜色
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }


    /**
     * 适配器
     */
    public final class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: a fragment and its title share an index because addFragment appends to
         * both together.
         */
        List<Fragment> mFragments = new ArrayList<>();
        List<String> mFragmentTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Equal to mFragments.size() as long as pages are added only through addFragment.
            return mFragmentTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        /**
         * Left empty, so a fragment swiped out of the pager's range is not detached by
         * FragmentPagerAdapter and keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Request code 255 matches the case in onActivityResult that shows the players page
     * afterwards; a guest is sent to login instead.
     */
    public void findTeam() {
        if (isUserLogin()) {
            BMBaseRouter.BMMarketUserInfoActivityForResult(null, null, 255);
            AnalyticsTracker.onEvent("tab_apply");
        } else {
            gotoLogin();
        }
    }

    /**
     * Request code 256 matches the case in onActivityResult that shows the teams page afterwards.
     */
    public void recruitPeople() {
        if (isUserLogin()) {
            BMBaseRouter.BMMarketTeamInfoActivityForResult(null, null, null, 256);
            AnalyticsTracker.onEvent("tab_recruit");
        } else {
            gotoLogin();
        }
    }

    /**
     * The x offset places the 124dp-wide menu's right edge 3dp inside the title bar: for a bar W
     * px wide it starts at W − 127dp and ends at W − 3dp. The 0.4 value passed here is set back to
     * 1.0 by the dismiss listener.
     */
    public void setReleasePostClick() {
        setPopupWindowBackground(popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
        this.popupWindow.showAsDropDown(this.getTitleBar(),
                this.getTitleBar().getWidth() - DensityUtil.dp(127f),
                DensityUtil.dp(6f));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; cancelled results and other request codes leave the screen as
        // it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 255:
                    // After a 250 ms delay posted on stateName, the players list scrolls to its
                    // first row and the pager moves to page 1.
                    stateName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findTeamFragment.listView.setSelection(0);
                            mViewPager.setCurrentItem(1);
                        }
                    }, 250);
                    break;
                case 256:
                    // Same as above for the teams list and page 0.
                    stateName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recruitMemberFragment.listView.setSelection(0);
                            mViewPager.setCurrentItem(0);
                        }
                    }, 250);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including the release menu's two buttons, first makes sure the filter
        // popups exist. This is why the branches below can use them without null checks.
        initSportTypePopupWindow();
        initAreaPopupWindow();

        // Each menu button starts its posting flow and then closes the release menu.
        if (v.getId() == R.id.btn_change) {
            recruitPeople();
            popupWindow.dismiss();
        } else if (v.getId() == R.id.btn_exercise) {
            findTeam();
            popupWindow.dismiss();
        } else if (v.getId() == R.id.city_btn) {
            // Each filter button toggles its popup: a second tap closes it, and opening it sets
            // 0.4, which its dismiss listener resets to 1.0.
            if (areaPopupWindow.isShowing()) {
                areaPopupWindow.dismiss();
            } else {
                setPopupWindowBackground(areaPopupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
                areaPopupWindow.showAsDropDown(cityBtn, 0, DensityUtil.dp(7f));
                AnalyticsTracker.onEvent("tab_region");
            }
        } else if (v.getId() == R.id.state_btn) {
            if (statusPopupWindow.isShowing()) {
                statusPopupWindow.dismiss();
            } else {
                setPopupWindowBackground(statusPopupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
                // The x offset adds 2dp to the anchor position.
                statusPopupWindow.showAsDropDown(stateBtn,
                        DensityUtil.dp(2f), DensityUtil.dp(7f));
                AnalyticsTracker.onEvent("tab_position");
            }
        } else if (v.getId() == R.id.sport_type_btn) {
            if (sportTypePopupWindow.isShowing()) {
                sportTypePopupWindow.dismiss();
            } else {
                // Unlike the area and position branches, opening this popup logs no analytics
                // event.
                setPopupWindowBackground(sportTypePopupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
                sportTypePopupWindow.showAsDropDown(sportTypeBtn,
                        DensityUtil.dp(2f), DensityUtil.dp(7f));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose view lookups depend on it.
        setContentView(R.layout.activity_create_gameactivity);
        init();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop, so each visible stretch of the screen is tracked under
        // the same page name.
        AnalyticsTracker.onPageStart("transfer_list");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("transfer_list");
    }
}
