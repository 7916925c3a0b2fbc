/*
 * Lets the user search venues in the current area by keyword and hands the chosen one back to the
 * calling activity as a result. Each edit of the keyword field reruns getData, which posts the
 * keyword, the area id and a page size to SearchVenue.json and replaces mList with the returned
 * venues. MyAdapter shows those venues plus one extra row that echoes the typed text. Picking a
 * venue row, receiving a local broadcast that carries a POI, or calling onKeywordClick each set
 * RESULT_OK with the area id and the starting itemIndex, then finish. Tapping the action-bar title
 * opens an area selector; its result changes mCurCity and reruns the search.
 */
package cn.solnoto.banma.activity.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.game.view.BMSearchGameFieldListItem;
import cn.solnoto.banma.bmmap.model.BMPoiInfo;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import broadcast.LocalBroadcastHelper;

/**
 * 搜索比赛场地
 */
public class BMSearchMatchFieldActivity extends BMNavigationActivity implements View.OnClickListener, SkyRefreshLoadRecyclerTan.ItemClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener {
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    private TextView mTitle;
    private TextView mCancel;
    private EditText mKeyword;

    /**
     * Read from the starting intent's "itemIndex" extra, and 0 when that extra is missing; it is
     * copied unchanged into every result this screen sets.
     */
    private int mItemIndex;
    /**
     * Area whose id scopes the search and is returned as "areaId"; initBundle takes it from
     * BMAreaDataManager and onActivityResult edits it in place.
     */
    private Area mCurCity;

    /**
     * Created lazily by the first gotoMini call.
     */
    private IWXAPI mWxapi;

    /**
     * Current search results, cleared and refilled by getData; MyAdapter and onItemClick read them
     * by position.
     */
    private List<BMPoiInfo> mList = new ArrayList<>();

    //微信openSDK发送打开小程序指令
    private void regToWx() {
        // Creates the WeChat SDK API object and registers the app id with it; gotoMini calls this
        // only while mWxapi is still null.
        mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Sends a WeChat request to open a mini program at a fixed page path, registering with the SDK
     * first if needed.
     */
    public final void gotoMini() {
        if (mWxapi == null) {
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        req.path ="pages/app/address/main";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        mWxapi.sendReq(req);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 253, the code onClick passes to the area
        // selector, is handled here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 253) {
                String name = data.getStringExtra("name");
                // Changes the name and id of the mCurCity object itself, so later searches and
                // results carry the new area id. onRefresh then searches again with the current
                // keyword, or only clears the list if the keyword is empty.
                mCurCity.setName(data.getStringExtra("name"));
                mCurCity.setId(data.getStringExtra("id"));
                mTitle.setText(name);
                onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            finish();
        } else if (v == mTitle) {
            // Opens the area selector with request code 253, which onActivityResult matches.
            BMBaseRouter.NewAreaSelectorActivityForResult(null, 253);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle must run before initActionBar, which reads mCurCity's name, and before
        // getData, which reads its id. initListener needs the views built by setupView and
        // initActionBar. On this first getData the keyword is empty, so it clears the list and
        // sends no request.
        initBundle();
        setupView();
        initActionBar();
        initListener();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initListener.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or past mList.size() belong to the extra keyword row, which this handler
        // ignores.
        if (position < mList.size()) {
            BMPoiInfo info = mList.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("areaId", mCurCity.getId());
            bundle.putString("businessId", info.uid);
            bundle.putString("venueCity",info.city);
            bundle.putString("name", info.name);
            bundle.putString("location", info.address);
            // Coordinates are added only when both are present, so a result may carry neither
            // extra.
            if (info.latitude != null && info.longitude != null) {
                bundle.putString("latitude",info.latitude.toString());
                bundle.putString("longitude",info.longitude.toString());
            }
            bundle.putInt("itemIndex",mItemIndex);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns the typed text as both name and location, with no venue id or coordinates, and
     * closes the screen.
     */
    public final void onKeywordClick() {
        String str = mKeyword.getText().toString();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("areaId", mCurCity.getId());
        bundle.putString("location", str);
        bundle.putString("name", str);
        bundle.putInt("itemIndex",mItemIndex);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Paging is off (setHasMore(false) in setupView), so nothing is loaded here.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    public void setupView() {
        int margin1, margin2, margin3, margin5, padding;

        margin1 = DensityUtil.dipToPx(20);
        // margin2 and margin3 are a half and a quarter of margin1, and margin5 is three quarters
        // of it. If dipToPx(20) gives 40, they are 20, 10 and 30, and the search bar is margin5 <<
        // 2 = 120 pixels tall.
        margin2 = (margin1 >> 1);
        margin3 = (margin2 >> 1);
        margin5 = margin1 - margin3;
        padding = DensityUtil.dipToPx(8);

        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout relativeLayout = new RelativeLayout(this);
        parent.addView(relativeLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin5 << 2));

        mCancel = new TextView(this);
        // A generated id lets the keyword field be placed LEFT_OF this button.
        mCancel.setId(View.generateViewId());
        mCancel.setText("取消");
        mCancel.setTextColor(getResources().getColor(R.color.bkt_gray_67));
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mCancel.setPadding(margin2, margin2, margin1, margin2);
        mCancel.setBackground(DrawableFactory.createTransparentPressState());
        mCancel.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = margin3;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(mCancel, layoutParams);

        mKeyword = new EditText(this);
        mKeyword.setSingleLine();
        mKeyword.setPadding(margin1, margin2, margin2, margin2);
        mKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        mKeyword.setTextColor(getResources().getColor(R.color.bkt_gray_67));
        mKeyword.setGravity(Gravity.CENTER_VERTICAL);
        mKeyword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon_search, 0, 0, 0);
        mKeyword.setCompoundDrawablePadding(margin2);
        mKeyword.setBackgroundResource(R.drawable.bm_match_field_area);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The field fills the width left of the cancel button, inset vertically by padding.
        layoutParams.addRule(RelativeLayout.LEFT_OF, mCancel.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.bottomMargin = padding;
        layoutParams.topMargin = padding;
        layoutParams.leftMargin = margin5;
        relativeLayout.addView(mKeyword, layoutParams);

        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.bkt_gray_85));
        parent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        RefreshHeader refreshHeader = new RefreshHeader(this);
        // Measures the header before layout so its measured height can be passed to
        // setRefreshShower along with it.
        ViewUtils.measureView(refreshHeader);
        mRecyclerView.setRefreshShower(refreshHeader, refreshHeader.getMeasuredHeight());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bkt_gray_85), 2, margin1, margin1, false));
        mRecyclerView.setHasMore(false);
        mRecyclerView.setAdapter(new MyAdapter());
        parent.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void getData() {
        String keyword = mKeyword.getText().toString();
        // With an empty keyword the list is emptied and both indicators are stopped without any
        // request; MyAdapter also shows zero rows in that case.
        if (StringUtils.isEmpty(keyword)) {
            mList.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Asks for up to 50 venues in one page, scoped to mCurCity; no further pages are
        // requested.
        param.put("pageSize", "50");
        param.put("keyword", keyword);
        param.put("areaId", mCurCity.getId());
        RequestManager.getRequestQueue().postJson(ServerConfig.getInstance(this).getContentUrl() + "SearchVenue.json", param, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Each response replaces the list rather than extending it.
                mList.clear();
                List<BMPoiInfo> list = JsonUtil.fromJsonElementToken(jsonObject.get("venues"), new TypeToken<List<BMPoiInfo>>() {
                });
                mList.addAll(list);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the previous results stay on screen, and only the indicators are
                // stopped.
                ToastUtil.showToast(volleyError.getMessage());
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        });
    }

    private void initActionBar() {
        FrameLayout parent = new FrameLayout(this);
        mTitle = new TextView(this);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setCompoundDrawablePadding(DensityUtil.dipToPx(10));
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_field_title_arrow, 0);
        // Shows the current area name with an arrow; initListener makes a tap on it open the area
        // selector.
        mTitle.setText(mCurCity.getName());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        parent.addView(mTitle, layoutParams);
        this.mActionBar.setContentView(parent);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mItemIndex = bundle.getInt("itemIndex");
        }
        // The search always starts in the market area, whatever the caller passed.
        mCurCity = BMAreaDataManager.getInstance().getMarketArea();
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mRecyclerView.setItemClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);
        mTitle.setOnClickListener(this);
        mRecyclerView.setScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change hides the keyboard.
                hideSoftKeyBoard(mKeyword);
            }
        });
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, reruns the search, so each keystroke
                // can send one request.
                onRefresh();
            }
        });
        // Unregistered in onDestroy.
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.WX_POI_SUCCESS"));
    }

    /**
     * On a WX_POI_SUCCESS broadcast with a "poi" parcelable, builds a result and finishes the
     * screen. Unlike onItemClick, it writes the coordinates every time and adds zbType 1, and it
     * carries no businessId or venueCity.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.solnoto.banma.WX_POI_SUCCESS".equals(intent.getAction())) {
                BMPoiInfo poiInfo = intent.getParcelableExtra("poi");
                if (poiInfo != null) {
                    Intent result = new Intent();
                    result.putExtra("areaId", mCurCity.getId());
                    result.putExtra("name", poiInfo.name);
                    result.putExtra("location", poiInfo.address);
                    result.putExtra("latitude", poiInfo.latitude.toString());
                    result.putExtra("longitude", poiInfo.longitude.toString());
                    result.putExtra("itemIndex", mItemIndex);
                    result.putExtra("zbType", 1);
                    BMSearchMatchFieldActivity.this.setResult(RESULT_OK, result);
                    finish();
                }
            }
        }
    };

    /**
     * Renders mList followed by one extra row that shows the typed text, and renders no rows while
     * the keyword is empty.
     */
    public final class MyAdapter extends RecyclerView.Adapter {

        private final int NORMAL = 0;
        private final int CUSTOM = 1;

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            // Example: with 3 venues and a non-empty keyword the count is 4; with no venues but a
            // keyword it is 1, the keyword row alone.
            if (StringUtils.isEmptyText(mKeyword.getText())) {
                return 0;
            } else {
                return mList.size() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Index mList.size() is always the extra row and gets CUSTOM.
            if (position < mList.size()) {
                return NORMAL;
            } else {
                return CUSTOM;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemViewType) {
            // The second parameter is the adapter position under RecyclerView's contract. The
            // extra row binds a blank BMPoiInfo whose address is the current keyword.
            if (itemViewType < mList.size()) {
                ((BMSearchGameFieldListItem) viewHolder.itemView).renderData(mList.get(itemViewType));
            } else {
                BMPoiInfo tmp = new BMPoiInfo();
                tmp.address = mKeyword.getText().toString();
                ((BMSearchGameFieldListItem) viewHolder.itemView).renderData(tmp);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
            View view = null;
            // Both view types build the same item view; only the bound data differs.
            if (itemViewType == NORMAL) {
                view = new BMSearchGameFieldListItem(BMSearchMatchFieldActivity.this);
            } else if (itemViewType == CUSTOM) {
                view = new BMSearchGameFieldListItem(BMSearchMatchFieldActivity.this);
            }
            if (view == null) {
                return null;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }
    }
}
