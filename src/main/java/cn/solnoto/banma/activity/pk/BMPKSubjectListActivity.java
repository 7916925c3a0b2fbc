/*
 * Shows a paged list of match challenges that can be filtered by sport type, city area, and
 * weekday or player-count tags. onCreate runs findViews and then init. init picks the sport type
 * and city, wires the list and title-bar actions, schedules the first load, listens for add,
 * update and login broadcasts, and fetches the sub-areas for the area dropdown. Every filter
 * change ends in refresh, which resets paging and calls getBMBMSquareItemModeles. That method
 * builds the query from curCity, sportType, weekTags and manRuleTags. mRequest allows only one
 * list request at a time. The adapter's trailing loading row calls loadMorePage to fetch further
 * pages.
 */
package cn.solnoto.banma.activity.pk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.home.view.EmptyReleaseView;
import cn.solnoto.banma.activity.pk.model.BMPKSubject;
import cn.solnoto.banma.activity.pk.model.BMPKSubjectData;
import cn.solnoto.banma.activity.pk.view.BMPKSubjectListItemView;
import cn.solnoto.banma.activity.pk.view.PkFilterView;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.widget.BMPhotoFactory;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import app.common.DensityUtil;
import app.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 约战广场
 */
public class BMPKSubjectListActivity extends BMRefreshListActivity implements View.OnClickListener {

    /**
     * Anchor view that the filter popup is shown against.
     */
    private View parent;
    private ImageView ivEdit;
    private RelativeLayout sportTypeBtn;
    private RelativeLayout areaBtn;
    private RelativeLayout screenBtn;
    private TextView sportTypeName;
    private TextView areaName;
    private TextView screenName;

    /**
     * Area whose id is sent as cityId in the list query and as parentId when fetching sub-areas;
     * the area dropdown replaces it.
     */
    public Area curCity;

    private PkFilterView pkFilterView;

    LocalBroadcastHelper localBroadcastManager;
    /**
     * Page to request next: refresh sets it to 1, and each response sets it to the returned page
     * number plus one.
     */
    int nextPageNum = 1;
    // 该搜索类型是否有数据
    boolean isEmpty = false;
    /**
     * True while fewer subjects are loaded than the server's total; it makes the adapter append a
     * loading row.
     */
    boolean hasMore;
    List<BMPKSubject> subjectList = new ArrayList<>();
    MyAdapter myAdapter;
    /**
     * Non-null while a list request is in flight; both the success and error callbacks set it back
     * to null, so later requests can start.
     */
    ApiRequest mRequest;
    /**
     * Server-reported total from the last response, read by loadMorePage; it starts at 100 before
     * any response.
     */
    private int pageDataCount = 100;
    private View.OnClickListener leftBtnClickListener;
    private View.OnClickListener rightBtnClickListenr;

    private EmptyReleaseView emptyTransferView; // 列表为空时显示的提示信息
    private TextView otherInfo;
    // 筛选
    private PopupWindow filterPopupWindow;
    private View yueZhanFilterDialogView;
    private AlertDialog yueZhanFilterDialog;
    // 标记有哪些被选择
    List<TextView> selectViews = new ArrayList<>();
    /**
     * Comma-joined weekday tags built by sortFilterTag; while null or blank, no dayOfWeek
     * parameter is sent.
     */
    private StringBuilder weekTags;
    /**
     * Comma-joined player-count tags; while null or blank, no gameType parameter is sent.
     */
    private StringBuilder manRuleTags;

    // 选择球类型
    private PopupWindow sportTypePopupWindow;
    /**
     * Default sport type, replaced in init by the logged-in user's sport type.
     */
    private String sportType = "足球";

    // 选择城市
    private PopupWindow areaPopupWindow;
    /**
     * Sub-areas of curCity, filled asynchronously by getAreaList; initAreaPopupWindow rebuilds the
     * dropdown while this is still empty.
     */
    List<Area> allAreaList = new ArrayList<>();

    // 选择筛选项
    private PopupWindow screenPopupWindow;


    @Override
    public void init() {
        super.initWithoutLoadingView();
        setTitle("约战平台");
        if (isUserLogin()) {
            // A logged-in user's stored sport type overrides the default before the label is set;
            // sportTypeName must already be bound by findViews.
            sportType = AccountManager.getInstance().getUserValue().getSportType();
        }
        sportTypeName.setText(sportType);
        ivEdit.setOnClickListener(this);

        // 设置城市
        curCity = BMAreaDataManager.getInstance().getMarketArea();
        // With no stored market city, a default is created and written back so that later
        // getMarketArea calls return it.
        if (curCity == null) {
            curCity = new Area();
            curCity.setId("5643");
            curCity.setName("上海");
            BMAreaDataManager.getInstance().setMarketArea(curCity);
        }

        // 设置右上角点击
        getTitleBar().addIconButton("1001", R.drawable.title_icon_sent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a challenge requires login; the current city id is passed so the new
                // challenge starts in that city.
                if (isUserLogin()) {
                    BMBaseRouter.BMCreatePKSubjectActivity(null, curCity.getId());
                    //列表发布约战统统计
                    TalkingDataSDK.onEvent(BMPKSubjectListActivity.this, "battle_publish", null);
                    AnalyticsTracker.event("battle_create");
                } else {
                    gotoLogin();
                }
            }
        });

        // The gray list divider doubles as a 10dp gap between cards.
        int spaceHeight = DensityUtil.dp(10);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bkt_gray_85)));
        listView.setDividerHeight(spaceHeight);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        // 点击某一项
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions with no subject, such as the trailing loading row at
                // position == subjectList.size().
                if (subjectList.size() > 0 && position < subjectList.size()) {
                    BMPKSubject subject = subjectList.get(position);
                    Bundle args = new Bundle();
                    // The detail screen is an H5 page, with the subject id appended to the hash
                    // route.
                    args.putString("url", ServerConfig.getInstance(BMPKSubjectListActivity.this).getBMH5MainPageUrl() + "#/pk-detail?id=" + subject.getId());
                    if (AccountManager.getInstance().getUserValue() != null) {
                        String currentUserId = AccountManager.getInstance().getUserValue().getId();
                        // 本人发布的盘 并且没人接受比赛可以进行更新
                        if (currentUserId.equals(subject.getCreateUser()) && subject.getApplyCount() <= 0) {
                            // For the creator's own challenge that nobody has applied to, the web
                            // view also gets an update route and the subject id in exParam.
                            args.putString("updateActivity", "banmabang://createpksubject");
                            HashMap map = new HashMap();
                            map.put("subjectId", subject.getId());
                            args.putSerializable("exParam", map);
                        }
                    }
                    BMBaseRouter.BMWebViewDetailActivity(null, null, args);
                    //列表详情统计
                    TalkingDataSDK.onEvent(BMPKSubjectListActivity.this, "battle_godetail", null);
                    AnalyticsTracker.event("battle_details");
                }
            }
        });
        // 列表项左侧按钮
        leftBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserLogin()) {
                    // Reads the subject from the clicked button's tag, which must hold a
                    // BMPKSubject for this cast to succeed.
                    BMPKSubject subject = (BMPKSubject) v.getTag();
                    BMBaseRouter.BMCompleteAcceptInviteActivityForResult(null, null, subject.getHomeTeamId(), null, null, subject.getBeginDate(), subject.getId(), 0);
                    //统计
                    TalkingDataSDK.onEvent(BMPKSubjectListActivity.this, "battle_apply", null);
                    AnalyticsTracker.event("accept_battle");
                } else {
                    gotoLogin();
                }
            }
        };
        // 列表项右侧按钮
        rightBtnClickListenr = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button's tag is read as a team id; when it is blank, the click does
                // nothing.
                String teamId = (String) v.getTag();
                if (!StringUtils.isBlank(teamId)) {
                    BMBaseRouter.BMTeamDynamicDetailActivity(teamId, 0, null, false, null, null, false);
                    //统计
                    TalkingDataSDK.onEvent(BMPKSubjectListActivity.this, "battle_teamhome", null);
                    AnalyticsTracker.event("team_details");
                }
            }
        };

        // After 250 ms, an automatic refresh starts only if nothing is loaded yet, for example if
        // no broadcast-triggered refresh has already filled the list.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (subjectList.size() <= 0) {
                    refreshView.autoRefresh(true);
                }
            }
        }, 250);

        // Each of these three actions leads to refresh in mReceiver; the receiver is unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.PKSUBJECT_LIST_ADD");
        filter.addAction("cn.solnoto.banma.PKSUBJECT_LIST_UPDATE");
        filter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        localBroadcastManager.registerReceiver(mReceiver, filter);

        // Starts fetching the area list early, so the area dropdown usually has entries by the
        // time it is opened.
        getAreaList();

    }

    /**
     * Must run before init, because init writes to sportTypeName and ivEdit; onCreate keeps that
     * order.
     */
    private void findViews() {
        parent = findViewById(R.id.parent);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);

        sportTypeBtn = (RelativeLayout) findViewById(R.id.sport_type_btn);
        sportTypeName = (TextView) findViewById(R.id.sport_type_name);

        areaBtn = (RelativeLayout) findViewById(R.id.area_btn);
        areaName = (TextView) findViewById(R.id.area_name);

        screenBtn = (RelativeLayout) findViewById(R.id.screen_btn);
        screenName = (TextView) findViewById(R.id.screen_name);


        sportTypeBtn.setOnClickListener(this);
        areaBtn.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
    }

    /**
     * Requests GetAreaList.do with parentId set to the current city id. On success, it replaces
     * allAreaList with the response's "area" array.
     */
    private void getAreaList() {
        allAreaList.clear();
        StringBuffer sb = new StringBuffer(ServerConfig.getInstance(this).getContentUrl() + "GetAreaList.do?");
        String parentId = curCity.getId();
        if (curCity == null) {
            parentId = "5643";
        } else {
            parentId = curCity.getId();
            // The id "-1" is replaced by the account's cachedOpenId before it is sent.
            if (parentId.equals("-1")) {
                parentId = AccountManager.getInstance().cachedOpenId;
            }
        }
        sb.append("parentId=").append(parentId);
        RequestManager.getInstance().request(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Assigns a new list object, so the clear above only affects the gap until the
                // response arrives.
                allAreaList = BMGson.fromJson(response.get("area"), new TypeToken<List<Area>>() {
                }.getType());
                // An empty result becomes one entry that copies the market area's id and name, so
                // the dropdown always has an option besides the "all" entry.
                if (allAreaList.size() == 0) {
                    Area area1 = new Area();
                    Area area = BMAreaDataManager.getInstance().getMarketArea();
                    area1.setId(area.getId());
                    area1.setName(area.getName());
                    allAreaList.add(area1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays cleared, so the next tap on the area button rebuilds
                // the dropdown.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Builds the filter popup on first use and reuses it afterwards; each call toggles whether it
     * is shown.
     */
    private void showFilterPopupWindow() {
        if (filterPopupWindow == null) {
            yueZhanFilterDialogView = View.inflate(this, R.layout.yue_zhan_filter_dialog, null);

            // Taps on filter chips go to onViewClick, which toggles them in selectViews.
            pkFilterView = new PkFilterView(this);
            pkFilterView.setItemClickListener(new PkFilterView.ClickListener() {
                @Override
                public void listener(View v) {
                    onViewClick(v);
                }
            });
            // Tells the filter view the current sport type, presumably to pick the chips it
            // offers; only this first build passes it, and later changes go through the sport
            // dropdown.
            pkFilterView.setSportType(sportType);
            // The popup is 300dp wide and spans the screen height minus the top of the visible
            // window frame.
            filterPopupWindow = new PopupWindow(pkFilterView, DensityUtil.dp(300), DensityUtil.screenHeight() - ScreenshotUtils.getVisibleFrameTop(this));
            // 点击关闭按钮
            pkFilterView.findViewById(R.id.iv_close).setOnClickListener(this);
            // 点击重置按钮
            pkFilterView.findViewById(R.id.tv_reset).setOnClickListener(this);
            // 点击完成按钮
            pkFilterView.findViewById(R.id.tv_complete).setOnClickListener(this);
            filterPopupWindow.setClippingEnabled(false);
            // A background drawable together with outside-touchable lets taps outside the popup
            // dismiss it.
            filterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            filterPopupWindow.setOutsideTouchable(true);
            filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing restores full window brightness, undoing the 0.4 dim applied when
                    // it is shown.
                    setPopupWindowBackground(filterPopupWindow, null, 1);
                }
            });
        }
        if (filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        } else {
            setPopupWindowBackground(filterPopupWindow, new ColorDrawable(0), 0.4f);
            filterPopupWindow.setAnimationStyle(R.style.popWindow_animation);
            // Shown at the right edge, offset vertically to the visible frame top minus 25 pixels.
            filterPopupWindow.showAtLocation(parent, Gravity.RIGHT, 0, ScreenshotUtils.getVisibleFrameTop(this) - 25);
        }
    }

    /**
     * Builds a centered gray "no challenges" text that fills contentView.
     */
    private void initOtherInfo() {
        otherInfo = new TextView(this);
        otherInfo.setText("暂无约战信息~");
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setBackgroundDrawable(new ColorDrawable(0));
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reacts only to the create button on the empty view, sending the user to create a challenge
     * or to log in.
     */
    public class EmptyClickListener implements View.OnClickListener {
        private EmptyClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_create_find_team) {
                if (isUserLogin()) {
                    BMBaseRouter.BMCreatePKSubjectActivity(null, curCity.getId());
                    //空页面发布约战统计
                    TalkingDataSDK.onEvent(BMPKSubjectListActivity.this, "battle_publish", null);
                    AnalyticsTracker.event("battle_publish");
                } else {
                    gotoLogin();
                }
            }
        }
    }

    /**
     * Creates the empty view once and labels it with the city name at that moment; later calls
     * only reuse it.
     */
    private void initEmptyReleaseView() {
        if (emptyTransferView == null) {
            emptyTransferView = new EmptyReleaseView(this);
            emptyTransferView.setEmptyClickListener(new EmptyClickListener());
            emptyTransferView.setEmptyYueZhanView(curCity.getName());
            contentView.addView(emptyTransferView);
        }
    }


    /**
     * Paints every selected chip with the red border and red text.
     */
    private void showSelectViews() {
        int length = selectViews.size();
        for (int i = 0; i < length; i++) {
            TextView view = selectViews.get(i);
            view.setBackgroundResource(R.drawable.all_radius_red_board_bg);
            view.setTextColor(getResources().getColor(R.color.text_color_red));
        }
    }

    /**
     * Repaints every selected chip gray but keeps the list; the reset branch in onClick clears it
     * right after.
     */
    private void resetSelectViews() {
        int length = selectViews.size();
        for (int i = 0; i < length; i++) {
            TextView view = selectViews.get(i);
            view.setBackgroundResource(R.drawable.all_radius_gray_board_bg);
            view.setTextColor(getResources().getColor(R.color.text_color_dark));
        }
    }

    /**
     * Only chips whose text contains "人制" (player-count chips) are repainted gray; weekday chips
     * keep their look.
     */
    private void resetGameTypeViews() {
        int length = selectViews.size();
        for (int i = 0; i < length; i++) {
            TextView view = selectViews.get(i);
            if (view.getText().toString().contains("人制")) {
                view.setBackgroundResource(R.drawable.all_radius_gray_board_bg);
                view.setTextColor(getResources().getColor(R.color.text_color_dark));
            }
        }
    }

    /**
     * Toggles a chip by view id: an already selected chip is painted gray and removed, any other
     * is added, and then all selected chips are repainted red. Views that are not TextViews are
     * ignored.
     */
    public void onViewClick(View view) {
        if (view instanceof TextView) {
            TextView v = (TextView) view;
            if (checkTextView(v)) {
                TextView tv = (TextView) v;
                tv.setBackgroundResource(R.drawable.all_radius_gray_board_bg);
                tv.setTextColor(getResources().getColor(R.color.text_color_dark));
                for (int i = 0; i < selectViews.size(); i++) {
                    if (selectViews.get(i).getId() == v.getId()) {
                        selectViews.remove(tv);
                    }
                }
            } else {
                selectViews.add(v);
            }
            showSelectViews();
        }
    }

    /**
     * Matches on view id rather than object identity, so a different view with the same id counts
     * as selected.
     */
    private boolean checkTextView(TextView view) {
        for (int i = 0; i < selectViews.size(); i++) {
            if (selectViews.get(i).getId() == view.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates a fresh filter layout on every call, wires close, reset and complete to onClick,
     * shows it as a dialog, and repaints the current selection.
     */
    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        yueZhanFilterDialogView = View.inflate(this, R.layout.yue_zhan_filter_dialog, null);
        //关闭页面
        yueZhanFilterDialogView.findViewById(R.id.iv_close).setOnClickListener(this);
        yueZhanFilterDialogView.findViewById(R.id.tv_reset).setOnClickListener(this);
        //完成本页面
        yueZhanFilterDialogView.findViewById(R.id.tv_complete).setOnClickListener(this);
        yueZhanFilterDialog = builder.create();
        yueZhanFilterDialog.setView(yueZhanFilterDialogView);
        yueZhanFilterDialog.setCanceledOnTouchOutside(true);
        yueZhanFilterDialog.show();
        // 显示选中项
        showSelectViews();
    }

    /**
     * Rebuilds both tag strings from selectViews. Text containing "周" goes to weekTags, text
     * containing "人制" goes to manRuleTags, and anything else is dropped. For example, selecting
     * "周六" and "11人制" gives weekTags "周六," and manRuleTags "11人制,", with the trailing commas kept.
     */
    private void sortFilterTag() {
        weekTags = new StringBuilder();
        manRuleTags = new StringBuilder();
        for (TextView view : selectViews) {
            if (StringUtils.isEmpty(view.getText())) continue;
            if (view.getText().toString().contains("周")) {
                weekTags.append(view.getText()).append(",");
            } else if (view.getText().toString().contains("人制")) {
                manRuleTags.append(view.getText()).append(",");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_edit) {
            showFilterPopupWindow();
            //统计
            TalkingDataSDK.onEvent(this, "battle_filter", null);
            AnalyticsTracker.event("battle_filter");
        } else if (i == R.id.iv_close) {
            // Closes the popup without applying anything; the tag strings keep their previous
            // values.
            filterPopupWindow.dismiss();
        } else if (i == R.id.tv_reset) {
            resetSelectViews();
            // Reset only changes the chips; the query keeps the old tags until complete rebuilds
            // them.
            selectViews.clear();
        } else if (i == R.id.tv_complete) {
            // Tags must be rebuilt before refresh, because the request URL reads weekTags and
            // manRuleTags.
            sortFilterTag();
            filterPopupWindow.dismiss();
            refresh();
            listView.setSelection(0);
            //统计
            TalkingDataSDK.onEvent(this, "battle_filter_enter", null);
            AnalyticsTracker.event("battle_filter_begain");
        } else if (i == R.id.sport_type_btn) {
            // Builds the sport dropdown on first use, then toggles it 7dp below the button with
            // the window dimmed.
            initSportTypePopupWindow();
            if (sportTypePopupWindow.isShowing()) {
                sportTypePopupWindow.dismiss();
            } else {
                setPopupWindowBackground(sportTypePopupWindow, new ColorDrawable(0), 0.4f);
                sportTypePopupWindow.showAsDropDown(sportTypeBtn, 0, DensityUtil.dp(7));
            }
        } else if (i == R.id.area_btn) {
            // Rebuilds the area dropdown if the area list was still empty, then toggles it below
            // the button.
            initAreaPopupWindow();
            if (areaPopupWindow.isShowing()) {
                areaPopupWindow.dismiss();
            } else {
                setPopupWindowBackground(areaPopupWindow, new ColorDrawable(0), 0.4f);
                areaPopupWindow.showAsDropDown(areaBtn, 0, DensityUtil.dp(7));
            }

        } else if (i == R.id.screen_btn) {
            showFilterPopupWindow();

        }
    }

    /**
     * Loads the next page only while more remain and no request is pending. With page 3 next and
     * 45 in total, 3*20-45=15 is under 40, so it loads; with page 8 next and 100 in total,
     * 160-100=60, so it does not.
     */
    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            if (nextPageNum * 20 - pageDataCount < 40) {
                getBMBMSquareItemModeles(false);
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Paging restarts at 1; the old rows stay on screen until the response clears subjectList.
        nextPageNum = 1;
        getBMBMSquareItemModeles(true);
    }

    /**
     * Lists the loaded subjects plus one extra LOADING row while hasMore is true.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            int count = subjectList.size();
            if (hasMore) {
                return count + 1;
            } else {
                return count;
            }
        }

        @Override
        public Object getItem(int position) {
            if (position < subjectList.size()) {
                return subjectList.get(position);
            }
            return LOADING;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = getItem(position);
            if (obj instanceof BMPKSubject) {
                BMPKSubject subject = (BMPKSubject) obj;
                BMPKSubjectListItemView itemView = null;
                // Reuses the recycled view only if it is an item view; a recycled loading view is
                // replaced.
                if (convertView instanceof BMPKSubjectListItemView) {
                    itemView = (BMPKSubjectListItemView) convertView;
                }
                if (itemView == null) {
                    itemView = new BMPKSubjectListItemView(BMPKSubjectListActivity.this);
                }
                itemView.setupView(subject);
                // Listeners are attached on every bind because recycled views show different
                // subjects.
                itemView.onSetLeftBtnClickListener(leftBtnClickListener);
                itemView.onSetRightBtnClickListener(rightBtnClickListenr);
                return itemView;
            } else if (obj == LOADING) {
                // Drawing the loading row is what triggers the next page request, so pages load as
                // the user scrolls.
                loadMorePage();
                return getLoadingView(parent, convertView);
            }
            return null;
        }
    }


    /**
     * Returns at once if a request is in flight, so a refresh made during a load-more is dropped
     * rather than queued.
     */
    private void getBMBMSquareItemModeles(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        StringBuilder urlBuf = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMPKSubjectList.json?");
        // The page size of 20 matches the factor of 20 used in loadMorePage.
        urlBuf.append("pageSize=20");
        urlBuf.append("&pageNum=").append(nextPageNum);
        urlBuf.append("&cityId=").append(curCity.getId());
        try {
            // The sport type is URL-encoded as UTF-8; if encoding fails, only the stack trace is
            // printed and the value is left off.
            urlBuf.append("&sportType=").append(URLEncoder.encode(sportType, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (weekTags != null && !StringUtils.isBlank(weekTags.toString())) {
            try {
                urlBuf.append("&dayOfWeek=").append(URLEncoder.encode(weekTags.toString(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (manRuleTags != null && !StringUtils.isBlank(manRuleTags.toString())) {
            try {
                urlBuf.append("&gameType=").append(URLEncoder.encode(manRuleTags.toString(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        mRequest = RequestManager.getInstance().request(urlBuf.toString(),
                BMPKSubjectData.class,
                new Response.Listener<BMPKSubjectData>() {
                    @Override
                    public void onResponse(BMPKSubjectData response) {
                        // On a refresh the list is replaced; otherwise the page is appended.
                        stopRefresh();
                        if (isRefresh) {
                            subjectList.clear();
                        }
                        subjectList.addAll(response.getSubjects());
                        pageDataCount = response.getCount();
                        // For example, 40 loaded against a count of 45 keeps hasMore true, so the
                        // loading row stays.
                        hasMore = subjectList.size() < response.getCount();
                        nextPageNum = response.getPageNum() + 1;
                        isEmpty = subjectList.size() == 0;
                        // An empty result shows the empty view, which initEmptyReleaseView creates
                        // once, and hides the filter icon; any data hides it again.
                        if (subjectList.size() == 0) {
                            if (otherInfo == null) {
                                initEmptyReleaseView();
                            }
                            emptyTransferView.setVisibility(View.VISIBLE);
                            ivEdit.setVisibility(View.GONE);
                        } else {
                            if (emptyTransferView != null) {
                                emptyTransferView.setVisibility(View.GONE);
                            }
                            ivEdit.setVisibility(View.VISIBLE);
                        }

                        // Notifies the adapter before releasing mRequest, so rows drawn in between
                        // cannot start another request.
                        myAdapter.notifyDataSetChanged();
                        mRequest = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                        stopRefresh();
                        // On error the flag is also released, so pull-to-refresh or scrolling can
                        // retry.
                        mRequest = null;
                    }
                });
    }

    /**
     * Add, update and login broadcasts all reload from page 1 instead of patching the list
     * locally.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.PKSUBJECT_LIST_UPDATE":
                    refresh();
                    break;
                case "cn.solnoto.banma.PKSUBJECT_LIST_ADD":
                    // 直接调接口更新
                    refresh();
                    break;
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                    refresh();
                    break;
            }
        }
    };

    /**
     * Builds the sport dropdown once, as wide as the button, so the button must already be laid
     * out.
     */
    private void initSportTypePopupWindow() {
        if (sportTypePopupWindow == null) {
            BMPhotoFactory factory = new BMPhotoFactory(this);
            sportTypePopupWindow = new PopupWindow(factory, sportTypeBtn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            sportTypePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sportTypePopupWindow.setFocusable(true);
            sportTypePopupWindow.setOutsideTouchable(true);
            sportTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(sportTypePopupWindow, null, 1);
                }
            });
            factory.setOnItemClickListener(new BMPhotoFactory.ItemClickListener() {
                @Override
                public void onItemClick(Area a) {
                    // Only a real change updates the filter view, clears the selected chips and
                    // empties the tags through sortFilterTag; this happens only if the filter
                    // popup was already built. Player-count chips are repainted either way.
                    if (!a.getName().equals(sportType)) {
                        sportType = a.getName();
                        if (pkFilterView != null) {
                            pkFilterView.setSportType(sportType);
                            selectViews.clear();
                            sortFilterTag();
                        }
                        resetGameTypeViews();
                    }
                    sportTypeName.setText(sportType);
                    sportTypePopupWindow.dismiss();
                    // Refreshes even when the same sport is picked again.
                    refresh();
                }
            });
            factory.setAreas(BMSportTypeInfo.getSameCityDropdownList(false));
            // Preselects the option that matches the current sport type.
            factory.setInitSelectIndex(sportType);
        }
    }

    private void initAreaPopupWindow() {
        // Recreated on each open until the area list has loaded, so the async result shows up;
        // after that the built popup is reused.
        if (areaPopupWindow == null || allAreaList.size() == 0) {
            BMPhotoFactory factory = new BMPhotoFactory(this);
            areaPopupWindow = new PopupWindow(factory, areaBtn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            areaPopupWindow.setBackgroundDrawable(new ColorDrawable());
            areaPopupWindow.setFocusable(true);
            areaPopupWindow.setOutsideTouchable(true);
            areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(areaPopupWindow, null, 1);
                }
            });

            factory.setOnItemClickListener(new BMPhotoFactory.ItemClickListener() {
                @Override
                public void onItemClick(Area a) {
                    areaPopupWindow.dismiss();
                    // "所有区域" resets curCity to the stored market area; any other pick becomes
                    // curCity directly.
                    if (a.getName().equals("所有区域")) {
                        areaName.setText("所有区域");
                        curCity = BMAreaDataManager.getInstance().getMarketArea();
                    } else {
                        curCity = a;
                        areaName.setText(curCity.getName());
                    }
                    refresh();
                }
            });

            List<Area> list = new ArrayList<>();
            Area all = new Area();
            all.setName("所有区域");
            // This synthetic "all" entry is never used as curCity, because picking it switches to
            // the market area.
            all.setId("3");
            list.add(all);
            list.addAll(allAreaList);
            // With more than 10 entries, the list height is capped at 9 rows of 45dp, which is
            // 405dp.
            if (list.size() > 10) {
                factory.setListViewHeight(DensityUtil.dp(45) * 9);
            }
            factory.setAreas(list);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViews, and findViews must run before init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_list_view_with_refresh);
        findViews();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, so no broadcasts reach this activity after it is
        // destroyed.
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts page timing for the list screen; onStop ends it.
        AnalyticsTracker.pageStart("battle_list");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.pageEnd("battle_list");
    }
}
