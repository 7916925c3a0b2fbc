/*
 * Lets the user pick a venue for a team within a city and hands the choice back to the caller
 * through setResult. onCreate reads the team and starting city from the intent (initBundle),
 * builds a search-bar header over a pinned-section list, and loads the team's common venues when a
 * team id is present. A non-empty keyword swaps the list for server search results plus one
 * trailing keyword row, and an empty keyword reloads the common venues. A result is returned when
 * the user taps a venue, when a POI arrives by local broadcast, or on keyword click. Picking a
 * city under request 0xfd updates mCurCity and reruns whichever query is active. All of this goes
 * through mList, which the adapter draws and the click handler indexes.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshTypeListActivity;
import cn.solnoto.banma.activity.SECTION_TYPE;
import cn.solnoto.banma.activity.game.model.BMGameFieldModel;
import cn.solnoto.banma.activity.game.view.BMSearchGameFieldListItem;
import cn.solnoto.banma.bmmap.model.BMPoiInfo;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBar;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.JsonUtil;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

/**
 * The search bar in the list header calls onSearch on this activity whenever a search is
 * submitted.
 */
public class BMSearchGameFieldActivity extends BMRefreshTypeListActivity implements BMSearchBar.OnSearchListener {
    private String mTeamId;
    private MyAdapter mAdapter;
    /**
     * Starts empty, so the screen opens in common-venue mode. The result paths add the
     * "remembercity" extra only when this is non-empty.
     */
    private String mKeyword = "";

    //原始城市
    private String mOldCityName;
    //最新城市
    private String mNewCityName;

    /**
     * Created lazily by regToWx the first time gotoMini runs.
     */
    private IWXAPI mWxapi;
    //当前选择城市
    private Area mCurCity;

    /**
     * Draws mList, which holds three kinds of entry: SECTION_TYPE headers, BMGameFieldModel
     * venues, and BMPoiInfo keyword rows.
     */
    public class MyAdapter extends PlaceholderBaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

        @Override
        public boolean isItemViewTypePinned(int i) {
            // Only section headers stick to the top. The bounds check returns false for an
            // out-of-range index instead of throwing.
            return i >= 0 && i < mList.size() && mList.get(i) instanceof SECTION_TYPE;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Venues and keyword rows share one row class, and renderData gets the raw entry. A
            // recycled view is reused only when it is already that row class.
            Object object = getItem(i);
            if (object instanceof BMGameFieldModel) {
                BMSearchGameFieldListItem listItem = null;
                if (view instanceof BMSearchGameFieldListItem) {
                    listItem = (BMSearchGameFieldListItem) view;
                }
                if (listItem == null) {
                    listItem = new BMSearchGameFieldListItem(BMSearchGameFieldActivity.this);
                }

                listItem.renderData(object);
                return listItem;
            } else if (object instanceof BMPoiInfo) {
                BMSearchGameFieldListItem listItem = null;
                if (view instanceof BMSearchGameFieldListItem) {
                    listItem = (BMSearchGameFieldListItem) view;
                }
                if (listItem == null) {
                    listItem = new BMSearchGameFieldListItem(BMSearchGameFieldActivity.this);
                }

                listItem.renderData(object);
                return listItem;
            } else if (object instanceof SECTION_TYPE) {
                // Section headers are built fresh on every call. Type 0 labels the team's visited
                // venues, 1 the server search results and 2 map search results. Any other type
                // leaves the text empty.
                TextView tv = new TextView(BMSearchGameFieldActivity.this);
                int index = ((SECTION_TYPE) object).type;
                if (index == 0) {
                    tv.setText("您\"去过\"的场地");
                } else if (index == 1) {
                    tv.setText("斑马邦搜索结果");
                } else if (index == 2) {
                    tv.setText("百度地图搜索结果");
                }
                tv.setHeight(DensityUtil.dp(32));
                tv.setWidth(AbsListView.LayoutParams.MATCH_PARENT);
                tv.setTextSize(14);
                tv.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.color.background_gray);
                return tv;
            }

            // An entry of any other class produces no view.
            return null;
        }
    }

    /**
     * The one backing list for the adapter and the item-click handler. Each response clears and
     * rebuilds it, so a search replaces the common venues rather than adding to them.
     */
    private List<Object> mList = new ArrayList<>();

    @Override
    public void setupView() {
        super.setupView();
        hideSoftKeyBoardWhileScroll();

        // Reads mOldCityName, so initBundle has to run before this method.
        setTitle(mOldCityName);
        setTitleRightDrawable(R.drawable.search_field_title_arrow);
        // Pull-to-refresh is off, so data only reloads through a search or a city change.
        refreshView.setEnabled(false);
        View header = LayoutInflater.from(this).inflate(R.layout.title_search_bar, null);
        BMSearchBar mSearchBar = (BMSearchBar) header.findViewById(R.id.search_bar);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSearchBar.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dp(15), DensityUtil.dp(15), DensityUtil.dp(15), DensityUtil.dp(15));
        mSearchBar.setLayoutParams(layoutParams);
        mSearchBar.setBackground();
        header.setFocusableInTouchMode(false);
        mSearchBar.setPlaceHolder("搜索场地");
        mSearchBar.setOnSearchListener(this);
        // The search bar sits in a list header, which moves every data row one list position down
        // (see the click handler).
        listView.addHeaderView(header);
        listView.setDivider(null);

        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        // Common venues are fetched only for a known team. With no team the list stays empty until
        // the user searches.
        if (!StringUtils.isEmpty(mTeamId)) {
            onGetHistory();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before setupView finds its list, and initBundle
        // must fill the city fields before setupView uses them.
        setContentView(R.layout.pinned_list_view_with_refresh);
        initBundle();
        setupView();
        initListener();
    }

    /**
     * Searches venues by keyword in the current city, as initBundle set it, with a page size of 50.
     */
    private void getData() {

        final Map<String, String> params = new HashMap<String, String>();
        params.put("teamId", mTeamId);
        params.put("pageSize", "50");
        params.put("keyword", mKeyword);
        params.put("areaId", mCurCity.getId());
        // POSTs the search to the content server, with the "SearchVenue.json" suffix appended to
        // the base content URL.
        RequestManager.getInstance().post(ServerConfig.getInstance(this).getContentUrl() + "SearchVenue.json", params, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        mList.clear();
                        List<BMGameFieldModel> innerdata = JsonUtil.fromJsonElementToken(jsonObject.get("venues"), new TypeToken<List<BMGameFieldModel>>() {
                        });
                        // The section header is added only when there are venues. The keyword row
                        // below is always appended.
                        if (!innerdata.isEmpty()) {
                            mList.add(new SECTION_TYPE(1));
                        }
                        mList.addAll(innerdata);
                        // Adds a keyword row whose address is the search text. For example, "abc"
                        // with two matching venues yields [SECTION(1), venue, venue, keyword row],
                        // four entries; with no matches it yields only the keyword row.
                        BMPoiInfo bmPoiInfo = new BMPoiInfo();
                        bmPoiInfo.address = mKeyword;
                        mList.add(bmPoiInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the earlier list stays as it is, and only a toast is shown.
                        showToast(volleyError.getMessage());
                    }
                });
    }

    private void onGetHistory() {
        // The guard clears the list when no team is set, instead of sending a request.
        if (StringUtils.isEmpty(mTeamId)) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Uses the same endpoint as getData, but as a GET with no keyword and a page size of 1000,
        // scoped to the team and current city.
        RequestManager.getInstance().get( ServerConfig.getInstance(this).getContentUrl()+"SearchVenue.json?teamId=" + mTeamId + "&pageSize=1000&areaId=" + mCurCity.getId(), JsonObject.class, new Response.Listener<JsonObject>() {


            @Override
            public void onResponse(JsonObject response) {
                mList.clear();

                // Only "commonVenues" is read. A missing or empty array leaves the list empty,
                // with no section header.
                if (response.has("commonVenues")) {
                    List<BMGameFieldModel> innerdata = JsonUtil.fromJsonElementToken(response.get("commonVenues"), new TypeToken<List<BMGameFieldModel>>() {
                    });
                    if (!StringUtils.isEmptyList(innerdata)) {
                        mList.add(new SECTION_TYPE(0));
                        mList.addAll(innerdata);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void regToWx() {
        // The same app id is passed to the factory and to registerApp.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Chooses the starting city: the intent's cityId plus cityName first, then the team's stored
     * location, and last the fixed fallback below. No extras count as an empty bundle.
     */
    private void initBundle() {
        // When the intent has no extras an empty Bundle is used, so the null check below always
        // passes and every lookup falls through to the defaults.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (bundle != null) {
            // Defaults to "" when absent, which setupView and onGetHistory treat as no team.
            mTeamId = bundle.getString("teamId", "");
            mCurCity = new Area();
            String cityId = bundle.getString("cityId");
            String cityName = bundle.getString("cityName");
            if (!StringUtils.isEmpty(cityId) && !StringUtils.isEmpty(cityName)) {
                mOldCityName = cityName;
                mCurCity.setId(cityId);
                mCurCity.setName(cityName);
            } else {
                String location = null;
                if (AccountManager.getInstance().getTeamInfo() != null) {
                    location = AccountManager.getInstance().getTeamInfo().getLocation();
                    cityId = AccountManager.getInstance().getTeamInfo().getAreaId();
                }
                if (!StringUtils.isEmpty(location)) {
                    // The team location is split on "|". A first part of 北京 or 上海 is used as the
                    // city name as is; otherwise the second part is used when present. For
                    // example, "浙江|杭州" gives 杭州 and "上海|浦东" gives 上海.
                    String[] location2 = location.split("\\|");
                    if (location2[0].equals("北京") || location2[0].equals("上海")) {
                        cityName = location2[0];
                    } else {
                        if (location2.length > 1) {
                            cityName = location2[1];
                        } else {
                            cityName = location2[0];
                        }
                    }
                }
                // The team fallback is used only when the team supplied both an area id and a city
                // name.
                if (!StringUtils.isEmpty(cityId) && !StringUtils.isEmpty(cityName)) {
                    mOldCityName = cityName;
                    mCurCity.setId(cityId);
                    mCurCity.setName(cityName);
                }
            }

            // Reached when neither the extras nor the team gave a city. A fixed id and name are
            // used, so mOldCityName is never empty after this method.
            if (StringUtils.isEmpty(mOldCityName)) {
                mCurCity.setId("5643");
                mCurCity.setName("上海");
                mOldCityName = mCurCity.getName();
            }
        }
    }

    private void initListener() {
        getTitleBar().setTitleClickListener(v -> {
            // Opens the area selector. Its result comes back in onActivityResult under request
            // 0xfd.
            BMBaseRouter.NewAreaSelectorActivityForResult(null, 0xfd);
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header, so position - 1 indexes mList.
                if (position > 0) {
                    Object object = mList.get(position - 1);
                    // Only venue rows close the screen. Section headers and the keyword row do
                    // nothing when tapped here.
                    if (!(object instanceof BMPoiInfo) && object instanceof BMGameFieldModel) {
                        Intent intent = new Intent();
                        BMGameFieldModel bmGameFieldModel = (BMGameFieldModel) object;
                        intent.putExtra("fieldId", bmGameFieldModel.getId());
                        intent.putExtra("name", bmGameFieldModel.getName());
                        intent.putExtra("areaId", mCurCity.getId());
                        intent.putExtra("location", bmGameFieldModel.getAddress());
                        // The "remembercity" marker is set only when the venue came from a keyword
                        // search.
                        if (!StringUtils.isEmpty(mKeyword)) {
                            intent.putExtra("remembercity", "remembercity");
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        // Registered here and unregistered in onDestroy.
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.WX_POI_SUCCESS"));
    }

    /**
     * Takes a POI delivered by local broadcast and returns it as the result. The intent carries
     * coordinates as strings and zbType 1 instead of a fieldId, and uses the current city's
     * areaId.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.solnoto.banma.WX_POI_SUCCESS".equals(intent.getAction())) {
                BMPoiInfo bmPoiInfo = intent.getParcelableExtra("poi");
                if (bmPoiInfo != null) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("areaId", mCurCity.getId());
                    intent1.putExtra("name", bmPoiInfo.name);
                    intent1.putExtra("location", bmPoiInfo.address);
                    intent1.putExtra("latitude", bmPoiInfo.latitude.toString());
                    intent1.putExtra("longitude", bmPoiInfo.longitude.toString());
                    intent1.putExtra("zbType", 1);
                    if (!StringUtils.isEmpty(mKeyword)) {
                        intent1.putExtra("remembercity", "remembercity");
                    }
                    BMSearchGameFieldActivity.this.setResult(RESULT_OK, intent1);
                    finish();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics SDK.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onSearch(String keyword) {
        // The keyword is stored before dispatching, because response handling and the result
        // intents read mKeyword.
        mKeyword = keyword;
        if (StringUtils.isEmpty(keyword)) {
            onGetHistory();
        } else {
            getData();
        }

    }

    /**
     * Returns the typed keyword itself as the location, with the current areaId and no venue id.
     * "remembercity" is added only when there is a keyword and a located area exists. The current
     * title is also saved as the current market area.
     */
    public final void onKeywordClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("areaId", mCurCity.getId());
        bundle.putString("location", mKeyword);
        if (!StringUtils.isEmpty(mKeyword) && BMAreaDataManager.getInstance().getDingweiArea() != null) {
            bundle.putString("remembercity", "remembercity");
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        if (!StringUtils.isEmpty(getTitleBar().getTitle())) {
            BMAreaDataManager.getInstance().setCurMarketArea(getTitleBar().getTitle());
        }
        finish();
    }

    public final void gotoMini() {
        if (mWxapi == null) {
            regToWx();
        }
        // Launches the mini-program page for picking an address. miniprogramType 0 is the SDK's
        // release type.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/app/address/main";
        req.miniprogramType = 0;
        mWxapi.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A city pick replaces mCurCity's name and id, updates the title and market area,
                // broadcasts a refresh, then reruns history or search to match the current
                // keyword.
                case 0xfd: {
                    mNewCityName = data.getStringExtra("name");
                    mCurCity.setName(data.getStringExtra("name"));
                    mCurCity.setId(data.getStringExtra("id"));
                    setTitle(mNewCityName);
                    BMAreaDataManager.getInstance().setCurMarketArea(mNewCityName);

                    Intent intent = new Intent("cn.solnoto.banma,REFRESH_MARKETLIST");
                    LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                    if (StringUtils.isEmpty(mKeyword)) {
                        onGetHistory();
                    } else {
                        getData();
                    }
                }
                break;
                case 1001: {
                    // Passes the returned data through unchanged as this screen's result.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the "remembercity" result only when the user picked a city whose name differs from
        // the starting one. Otherwise the default result stands. mOldCityName is always set by
        // initBundle.
        if (!StringUtils.isEmpty(mNewCityName) && !mOldCityName.equals(mNewCityName)) {
            Intent intent = new Intent();
            intent.putExtra("remembercity", "remembercity");
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
