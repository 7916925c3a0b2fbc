/*
 * Shows a paged list of market posts in a pull-to-refresh list, fetched 20 at a time from the
 * GetBMMarketList endpoint. After the host attaches and its activity is created, init sets up the
 * adapter and schedules an automatic refresh. A refresh resets the page counter and rebuilds the
 * query from the filter fields. Each response appends to marketList and areaList, updates hasMore
 * and nextPageNum, and toggles an empty-state view. The adapter adds a trailing loading row whose
 * rendering asks for the next page, while local broadcasts also trigger a refresh and mRequest
 * lets only one fetch run at a time.
 */
package cn.solnoto.banma.activity.square.market.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.home.model.BMMarketData;
import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.home.view.EmptyReleaseView;
import cn.solnoto.banma.activity.square.market.view.BMMarketListItemView;
import cn.solnoto.banma.activity.transfer.activity.BMTransferActivity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.DensityUtil;
import common.EmptyUtil;

/**
 * The filter fields are public and are read each time a request URL is built, so changing them
 * takes effect on the next fetch.
 */
public class BMMarketListFragment extends BMRefreshListFragment implements AdapterView.OnItemClickListener {
    public ListView listView;
    public String marketType, area, position, needStrengthenPosition;
    public MyAdapter myAdapter;
    public String sportType;
    /**
     * Page number for the next request, starting at 1; refresh sets it back to 1, and each
     * successful response sets it to the returned page number plus one.
     */
    int nextPageNum = 1;
    private TextView otherInfo;
    private EmptyReleaseView emptyTransferView;
    /**
     * hasMore decides whether the adapter appends a loading row; isEmpty chooses whether the
     * empty-release view is shown.
     */
    boolean hasMore, isEmpty = false;
    /**
     * Holds the items of every page loaded so far, so a list row's position indexes straight into
     * it, which onItemClick relies on.
     */
    List<BMMarketItemModel> marketList = new ArrayList<>();
    List<Area> areaList = new ArrayList<>();
    Area curCity;
    /**
     * Non-null while a fetch is in flight; both response callbacks reset it, and any fetch started
     * before then returns without doing anything.
     */
    ApiRequest mRequest;
    /**
     * Total item count reported by the server, compared with marketList's size to tell whether
     * more pages remain.
     */
    private int dataCount;
    /**
     * Set only when the host is a BMTransferActivity; EmptyClickListener casts it back to that
     * type.
     */
    private Activity mActivity;


    /**
     * Each of the four registered actions reloads the list from the first page.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.solnoto.banma.MARKET_LIST_UPDATE":
                case "cn.solnoto.banma.MARKET_LIST_ADD":
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                case "cn.solnoto.banma,REFRESH_MARKETLIST":
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the empty-release view on the first call and adds it to contentView; later calls
     * only switch its visibility, with flag true showing it.
     */
    private void initEmptyReleaseView(boolean flag) {
        if (emptyTransferView == null) {
            emptyTransferView = new EmptyReleaseView(mActivity);
            EmptyClickListener listener = new EmptyClickListener();
            emptyTransferView.setEmptyClickListener(listener);
            emptyTransferView.setEmptyTransferView(marketType);
            contentView.addView(emptyTransferView);
        }
        if (flag) {
            emptyTransferView.setVisibility(View.VISIBLE);
        } else {
            emptyTransferView.setVisibility(View.GONE);
        }

    }

    public List<Area> getAreaList() {
        return areaList;
    }

    /**
     * Passes a null value, so the request built by the full overload always carries the current
     * city id.
     */
    public void getBMBMSquareItemModeles(boolean bNew) {
        getBMBMSquareItemModeles(bNew, null);
    }

    @Override
    public void init() {
        super.init();
        registerBroadcastReceiver();
        // init runs from onActivityCreated, after onCreateView has inflated the layout, so getView
        // returns that layout here.
        listView = (ListView) getView().findViewById(R.id.list_view);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bkt_gray_85)));
        listView.setDividerHeight(DensityUtil.dpToPx(10.0F));
        listView.setOnItemClickListener(this);
        // The first load starts from refreshView's autoRefresh, posted 250 ms after setup rather
        // than called directly.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh();
            }
        }, 250);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BMTransferActivity) {
            mActivity = (BMTransferActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view_with_refresh, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in init so the receiver stops getting broadcasts once
        // the fragment is gone.
        unRegisterBroadcastReceiver();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size checks ignore taps on the trailing loading row or the footer, whose positions
        // are at or past marketList's end.
        if (marketList.size() > 0 && position < marketList.size()) {
            String url = ServerConfig.getInstance(mActivity).getBMH5MainPageUrl() + "#/market-detail?id=" + marketList.get(position).getId();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // The updateActivity link is added only for a logged-in user who created the post or
            // whose relation value on it is above 80; bm_user posts get marketuserinfo and the
            // rest get marketteaminfo.
            if (AccountManager.getInstance().getUserValue() != null) {
                if (AccountManager.getInstance().getUserValue().getId().equals(marketList.get(position).getCreateUser()) || marketList.get(position).getRelationTeam() > 80) {
                    if ("bm_user".equals(marketList.get(position).getType())) {
                        bundle.putString("updateActivity", "banmabang://marketuserinfo");
                    } else {
                        bundle.putString("updateActivity", "banmabang://marketteaminfo");
                    }
                }
            }
            // These extra values go to the web page as a serializable HashMap stored under
            // exParam.
            HashMap<String, String> exParamMap = new HashMap<String, String>();
            exParamMap.put("marketId", marketList.get(position).getId());
            // getFavorCity strips the "|" characters from the favour city to form a plain cityId.
            exParamMap.put("cityId", marketList.get(position).getFavorCity());
            exParamMap.put("likeCount", marketList.get(position).getLikeCount() + "");
            bundle.putSerializable("exParam", exParamMap);

            gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);
            TalkingDataSDK.onEvent(mActivity, "transfer_godetail", null);
            AnalyticsTracker.trackEvent("transfe_detail");
        }

    }

    private void loadMorePage() {
        // getView can call this every time the loading row is redrawn, so it also waits until no
        // fetch is in flight.
        if (hasMore && mRequest == null) {
            getBMBMSquareItemModeles(false);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Resetting the page before fetching with bNew true makes the response replace the current
        // lists instead of extending them.
        nextPageNum = 1;
        getBMBMSquareItemModeles(true);
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.MARKET_LIST_UPDATE");
        filter.addAction("cn.solnoto.banma.MARKET_LIST_ADD");
        filter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        filter.addAction("cn.solnoto.banma,REFRESH_MARKETLIST");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
    }

    private void showEmptyView(boolean bShow) {
        if (otherInfo == null) {
            otherInfo = new TextView(mActivity);
            otherInfo.setText("发布第一条招人、找队信息");
            otherInfo.setTextSize(18);
            otherInfo.setGravity(Gravity.CENTER);
            otherInfo.setBackgroundDrawable(new ColorDrawable(0));
            otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
            contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (bShow) {
            otherInfo.setVisibility(View.VISIBLE);
        } else {
            otherInfo.setVisibility(View.GONE);
        }
    }

    private void unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    /**
     * Builds the query from the filter fields and sends it; bNew makes the response clear the
     * existing lists first. A non-null value leaves out the cityId parameter. A call made while
     * mRequest is set is dropped, not queued.
     */
    private void getBMBMSquareItemModeles(final boolean bNew, String value) {
        if (mRequest != null) {
            return;
        }
        StringBuilder s = new StringBuilder(ServerConfig.getInstance().getContentUrl() + "GetBMMarketList.json?");
        if (value == null) {
            // With no stored market area, falls back to a fixed default city and stores it, so
            // later requests reuse that city.
            curCity = BMAreaDataManager.getInstance().getMarketArea();
            if (curCity == null) {
                curCity = new Area();
                curCity.setId("5643");
                curCity.setName("上海");
                BMAreaDataManager.getInstance().setMarketArea(curCity);
            }
            s.append("&cityId=");
            s.append(curCity.getId());
        }
        if (!EmptyUtil.isEmpty(area)) {
            // A value ending in the all-areas label means no area filter, so the parameter is left
            // out.
            if (!area.endsWith("所有区域")) {
                try {
                    s.append("&area=");
                    s.append(URLEncoder.encode(area, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!EmptyUtil.isEmpty(needStrengthenPosition)) {
            // As with area, the all-positions label means the filter is left out; values are
            // URL-encoded as UTF-8 because they may hold Chinese text.
            if (!needStrengthenPosition.endsWith("所有位置")) {
                try {
                    s.append("&needStrengthenPosition=");
                    s.append(URLEncoder.encode(needStrengthenPosition, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!EmptyUtil.isEmpty(position)) {
            if (!position.endsWith("所有位置")) {
                try {
                    s.append("&position=");
                    s.append(URLEncoder.encode(position, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // sportType gets a fixed default on first use and keeps it in the field, so later
            // requests send the same value.
            if (sportType == null) {
                sportType = "足球";
            }
            s.append("&sportType=");
            s.append(URLEncoder.encode(sportType, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The page size is fixed at 20, which is also the threshold the end footer checks below.
        s.append("&pageSize=20");
        s.append("&pageNum=");
        s.append(nextPageNum);
        s.append("&type=");
        s.append(marketType);
        // The passport parameter is added only when a session exists.
        if (AccountManager.getInstance().getSessionValue() != null) {
            s.append("&passport=");
            s.append(AccountManager.getInstance().getSessionValue().getId());
        }
        mRequest = RequestManager.getInstance().get(s.toString(), BMMarketData.class, new Response.Listener<BMMarketData>() {
                    @Override
                    public void onResponse(final BMMarketData bmMarketData) {
                        stopRefresh();
                        // Clearing happens when the response arrives, not when the request is
                        // sent, so the old rows stay visible while a refresh loads.
                        if (bNew) {
                            marketList.clear();
                            areaList.clear();
                        }
                        marketList.addAll(bmMarketData.getBmMarketList());
                        areaList.addAll(bmMarketData.getAreas());
                        dataCount = bmMarketData.getCount();
                        // The footer is removed before the check below, so loading several pages
                        // never stacks more than one footer.
                        if (listView != null && footview != null) {
                            listView.removeFooterView(footview);
                        }
                        // footer is shown once every page has been loaded
                        if (marketList.size() >= 20 && marketList.size() >= dataCount) {
                            listView.addFooterView(footview);
                        }

                        hasMore = marketList.size() < dataCount;
                        // The next page number comes from the page the server reports returning,
                        // not from a local counter.
                        nextPageNum = bmMarketData.getPageNum() + 1;
                        isEmpty = marketList.size() == 0;
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Clearing mRequest lets loadMorePage and refresh start new fetches again.
                        mRequest = null;
                        if (isEmpty) {
                            initEmptyReleaseView(true);
                        } else {
                            initEmptyReleaseView(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the lists, flags and page number stay unchanged, so the next
                        // attempt asks for the same page.
                        ToastUtil.show(error.getMessage());
                        stopRefresh();
                        mRequest = null;
                    }
                }
        );
    }

    /**
     * Forwards taps in the empty-release view to the host activity's findTeam or recruitPeople,
     * chosen by the tapped view's id.
     */
    public class EmptyClickListener implements View.OnClickListener {
        private EmptyClickListener() {}

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_create_find_team) {
                ((BMTransferActivity) mActivity).findTeam();
            } else if (id == R.id.ll_create_find_player) {
                ((BMTransferActivity) mActivity).recruitPeople();
            }
        }
    }

    /**
     * Shows one row per loaded item and, while hasMore is true, one extra LOADING row at the end
     * whose rendering fetches the next page.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {
        private MyAdapter() {}

        @Override
        public int getCount() {
            // For example, with 20 items loaded and hasMore true, this returns 21, and getItem
            // maps position 20 to LOADING.
            int count = marketList.size();
            if (hasMore) {
                return count + 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            if (position < marketList.size()) {
                return marketList.get(position);
            }
            return LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object model = getItem(position);
            if (model instanceof BMMarketItemModel) {
                BMMarketItemModel square = (BMMarketItemModel) model;
                // convertView is reused only when it is already a market item view, because the
                // same list also recycles the loading view.
                BMMarketListItemView view = convertView instanceof BMMarketListItemView ? (BMMarketListItemView) convertView : null;
                if (view == null) {
                    view = new BMMarketListItemView(mActivity);
                }
                view.setUpView(square);
                return view;
            } else if (model == LOADING) {
                // Drawing the loading row is what starts the next page's fetch, and loadMorePage's
                // guards keep repeated draws from sending duplicate requests.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (model == EMPTY) {
                return getEmptyView("发布第一条招人、找队信息", parent, convertView);
            }
            return null;
        }
    }
}
