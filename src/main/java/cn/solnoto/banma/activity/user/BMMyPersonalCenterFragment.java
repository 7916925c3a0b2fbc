/*
 * Builds the signed-in user's personal center: nickname, avatar, gender icon, player card,
 * insurance status and a badge count on the event-management row, plus rows that open other
 * screens. onAttach keeps the host activity, then onViewCreated reads userId and teamId from its
 * intent extras, binds views, wires clicks and a local broadcast receiver, and calls renderData.
 * renderData reads the cached account user and starts three requests whose callbacks fill the
 * views. onResume separately fetches the manager count that feeds the badge. The receiver reruns
 * renderData on account and setting broadcasts, and onDestroy unregisters it.
 */
package cn.solnoto.banma.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import app.util.ShopConfig;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.home.view.BMUserPlayerCardView;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMGetPlayerDigitalQualificationCardListModel;
import cn.solnoto.banma.activity.match.model.BMUserMatchManagerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import java.net.URLEncoder;
import java.util.List;

/**
 * 用户详情页面
 */
public class BMMyPersonalCenterFragment extends BMBaseFragment implements View.OnClickListener {

    private static final String UserPageUrl = "https://shop.teamhub.example/wsctrade/order/list?kdt_id=YOUR_SHOP_ID&type=all";
    private static final String INSURANCE_URL = "http://www.teamhub.example/webapp-bmb-stage/index.html#/plaver-card2/isurance-list";

    /**
     * Root inflated in onCreateView; findViews and initListener look up every child through it, so
     * it must be set before onViewCreated runs.
     */
    private View view;
    /**
     * Stays null unless the host is a BMPersonalCenterActivity; in that case initBundle reads no
     * extras, and the FINISH_APP broadcast would dereference it.
     */
    private BMPersonalCenterActivity mActivity;
    private String teamId;   //球队ID
    private String userId;   //用户ID
    /**
     * Snapshot taken from AccountManager in renderData; onClick reads its id for several routes,
     * which works because renderData always runs in onViewCreated before any click can arrive.
     */
    private BMUser user;
    private int totalCount;
    private TextView mNickName;
    private ImageView mSex, mVip;
    private LinearLayout mCare;
    private TextView mCareFlag, mCareTitle, mCareContent, mCareDesc;
    private ImageView avatar, editImage;
    private BMTitleDescView oldOrder, insuranceOrder, committee, fans;
    private TextView tvTeam, tvMatch, tvPhoto;
    private RelativeLayout rlCollection, rlPost, rlFans, rlDownload, rlCommittee, rlVPurchase;
    private BMUserPlayerCardView mPlayerCard;

    /**
     * Request code for the profile editor opened from the avatar, edit icon and player card;
     * onActivityResult does not act on it.
     */
    private static final int EDIT_USER_INFO = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Analytics event sent each time the view is created; mActivity is already set because
        // onAttach runs before onCreateView.
        TalkingDataSDK.onEvent(mActivity, "profile_playercard", null);
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against a container.
        view = inflater.inflate(R.layout.activity_user_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: extras first so the user-info request has userId and teamId, and views
        // before setupView, initListener and renderData, which all dereference the bound fields.
        initBundle();
        findViews();
        setupView();
        initListener();
        renderData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener so the receiver no longer calls renderData
        // or finish after the fragment is destroyed.
        LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onViewCreated, so the badge
        // count is refreshed whenever the page comes back into view.
        getBMUserMatchManagerInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result, including EDIT_USER_INFO, only reaches the base class; the page data is
        // refreshed by the broadcast receiver instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only this host type is kept, since initBundle needs its intent and the receiver calls
        // finish on it.
        if (context instanceof BMPersonalCenterActivity) {
            mActivity = (BMPersonalCenterActivity) context;
        }
    }

    // 清除昵称旁的图标
    private void setupView() {
        mNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void findViews() {
        mNickName = (TextView) view.findViewById(R.id.nick_name);
        mSex = (ImageView) view.findViewById(R.id.sex);
        mCare = (LinearLayout) view.findViewById(R.id.care);
        mCareFlag = (TextView) view.findViewById(R.id.careFlag);
        mCareTitle = (TextView) view.findViewById(R.id.careTitle);
        mCareContent = (TextView) view.findViewById(R.id.careContent);
        mCareDesc = (TextView) view.findViewById(R.id.careDesc);
        mVip = (ImageView) view.findViewById(R.id.vip);
        avatar = (ImageView) view.findViewById(R.id.avatar);
        editImage = (ImageView) view.findViewById(R.id.edit_image);
        tvTeam = (TextView) view.findViewById(R.id.tv_team);
        tvMatch = (TextView) view.findViewById(R.id.tv_discovery);
        tvPhoto = (TextView) view.findViewById(R.id.tv_photo);
        rlCollection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rlPost = (RelativeLayout) view.findViewById(R.id.rl_post);
        rlFans = (RelativeLayout) view.findViewById(R.id.rl_fans);
        rlDownload = (RelativeLayout) view.findViewById(R.id.rl_download);
        rlCommittee = (RelativeLayout) view.findViewById(R.id.rl_committee);
        rlVPurchase = (RelativeLayout) view.findViewById(R.id.rl_v_purchase);
        mPlayerCard = (BMUserPlayerCardView) view.findViewById(R.id.playerCard);
        //隐藏这些view
        view.findViewById(R.id.setting_view).setVisibility(View.GONE);
        view.findViewById(R.id.business).setVisibility(View.GONE);
        view.findViewById(R.id.tell_friend).setVisibility(View.GONE);
        oldOrder = (BMTitleDescView) view.findViewById(R.id.old_order);
        insuranceOrder = (BMTitleDescView) view.findViewById(R.id.insurance_order);
        committee = (BMTitleDescView) view.findViewById(R.id.committee);
        fans = (BMTitleDescView) view.findViewById(R.id.fans_attention);
    }

    private void initBundle() {
        if (mActivity != null) {
            Bundle bundle = mActivity.getIntent().getExtras();
            if (bundle != null) {
                userId = bundle.getString("userId");
                teamId = bundle.getString("teamId");
            }
        }
    }

    /**
     * 监听广播, 用来刷新页面数据
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // FINISH_APP closes the host, the four update actions reload the page, and any other
            // action, such as the registered UPDATE_NOTIFICATION_INFO, matches no case and does
            // nothing.
            switch (action) {
                case "cn.solnoto.banma.FINISH_APP":
                    mActivity.finish();
                    break;
                case "cn.solnoto.banma.UPDATE_SETTING":
                case "cn.solnoto.banma.USER_INFO_UPDATE":
                case "cn.solnoto.banma.USER_MOBILE":
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                    renderData();
                    break;
            }
        }
    };

    private void initListener() {
        editImage.setOnClickListener(this);
        mVip.setOnClickListener(this);
        avatar.setOnClickListener(this);
        tvTeam.setOnClickListener(this);
        tvMatch.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        oldOrder.setOnClickListener(this);
        insuranceOrder.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
        rlPost.setOnClickListener(this);
        rlFans.setOnClickListener(this);
        mPlayerCard.setOnClickListener(this);
        rlDownload.setOnClickListener(this);
        rlCommittee.setOnClickListener(this);
        rlVPurchase.setOnClickListener(this);
        committee.setOnClickListener(this);
        fans.setOnClickListener(this);
        mCare.setOnClickListener(this);
        view.findViewById(R.id.agreement).setOnClickListener(this);
        view.findViewById(R.id.secret).setOnClickListener(this);
        // Registers five actions; a broadcast is delivered to onReceive only if its action is in
        // this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.solnoto.banma.UPDATE_NOTIFICATION_INFO");
        filter.addAction("cn.solnoto.banma.USER_INFO_UPDATE");
        filter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        filter.addAction("cn.solnoto.banma.UPDATE_SETTING");
        filter.addAction("cn.solnoto.banma.FINISH_APP");
        LocalBroadcastHelper.getInstance(mActivity).registerReceiver(mReceiver, filter);
    }

    private void renderData() {
        // Nickname and avatar come from this locally cached account, while gender and player card
        // are filled later from the GetUserInfo response.
        user = AccountManager.getInstance().getUserValue();
        mNickName.setText(user.getNickName());
        String profile = ServerConfig.getSizedImageUrlMode1(user.getProfile(), 4);
        ImageLoader2.load(mActivity, profile, avatar, 90);
        committee.setView("赛事管理中心", "赛事组办方申请入驻");
        // totalCount is written only by the callback in getBMUserMatchManagerInfo, which onResume
        // starts after onViewCreated and which shows the badge itself. On first display it is
        // therefore still 0 here and no badge appears.
        showRedPoint(totalCount);
        fans.setView("粉丝与关注", "");
        oldOrder.setView("商城订单", "");
        insuranceOrder.setView("保险订单", "");
        // Both calls are asynchronous, so their views update when the responses arrive, in either
        // order.
        getMyPlayerCard();
        getPlayerCard();
        
        // Insurance status fills the care block: statusColor tints both the flag shape and the
        // title, and statusContent is prefixed, so a content of "Active" shows as " | Active".
        BMHomeService.GetUserInsurant2(model -> {
            mCareFlag.setBackground(DrawableFactory.createShape(1000, model.statusColor, 0, 0));
            mCareTitle.setText(model.statusTitle);
            mCareTitle.setTextColor(model.statusColor);
            mCareContent.setText(String.format(" | %s", model.statusContent));
            mCareDesc.setText(model.statusDesc);
        }, error -> {
            ToastUtil.show(error.getMessage());
        });
    }

    private void getPlayerCard() {
        BMHomeService.GetPlayerDigitalQualificationCardList(getContext(), null, 1, new Response.Listener<BMGetPlayerDigitalQualificationCardListModel>() {
            @Override
            public void onResponse(BMGetPlayerDigitalQualificationCardListModel response) {
                // Only the first card of the list is shown; when StringUtils.isEmpty reports the
                // list empty, renderPlayer receives null.
                if (!StringUtils.isEmpty(response.list)) {
                    mPlayerCard.renderPlayer(response.list.get(0));
                } else {
                    mPlayerCard.renderPlayer(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * 赛事管理小红点
     *
     * @param count 显示的数量
     */
    private void showRedPoint(int count) {
        // The page may be gone by the time the count arrives.
        if (getContext() == null) {
            return;
        }
        // A new badge view is inflated on every call and replaces the one behind the title; a
        // count of 0 removes it.
        View vRedPoint = View.inflate(getContext(), R.layout.red_point_view, null);
        TextView mRedCount = (TextView) vRedPoint.findViewById(R.id.red_count);
        if (count > 0) {
            // Counts above 99 are capped in text: 5 shows "5", 99 shows "99" and 150 shows "99+".
            mRedCount.setText(count > 99 ? "99+" : "" + count);
            committee.addViewBehindTitle(vRedPoint);
        } else {
            committee.removeAllViewBehindTitle();
        }
    }

    private void getBMUserMatchManagerInfo() {
        // Query uses the current session id as passport, so a session must exist; the response
        // count is kept in totalCount so a later renderData can redraw it.
        String url = ServerConfig.getInstance(mActivity).getContentUrl() + "GetBMUserMatchManagerInfo.json?&passport=" + AccountManager.getInstance().getSessionValue().getId();
        RequestManager.getInstance().request(url, BMUserMatchManagerInfoModel.class, new Response.Listener<BMUserMatchManagerInfoModel>() {
            @Override
            public void onResponse(BMUserMatchManagerInfoModel response) {
                totalCount = response.getTotalCount();
                showRedPoint(totalCount);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getMyPlayerCard() {
        // userIds and teamId come from the intent extras; when either is absent, string
        // concatenation puts the text "null" into the query.
        String url = ServerConfig.getInstance(mActivity).getContentUrl() + "GetUserInfo.json?&passport="
                + AccountManager.getInstance().getSessionValue().getId() + "&userIds=" + userId + "&teamId=" + teamId + "&fullInfo=true";
        RequestManager.getInstance().request(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // A response without a "users" key changes nothing on the page.
                if (jsonObject.has("users")) {
                    TypeToken<List<BMUser>> token = new TypeToken<List<BMUser>>() {
                    };
                    // A present but empty "users" array leaves the page as it is.
                    List<BMUser> users = JsonUtil.fromJsonElementToken(jsonObject.get("users"), token);
                    if (!users.isEmpty()) {
                        // This local user shadows the field, so the field keeps the cached account
                        // snapshot used by onClick.
                        BMUser user = users.get(0);
                        fillData(user);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * 渲染用户数据
     */
    private void fillData(BMUser user) {
        // Any gender other than exactly "男", including an empty or missing value, shows the girl
        // icon.
        if ("男".equals(user.getGender())) {
            mSex.setImageResource(R.drawable.boy);
        } else {
            mSex.setImageResource(R.drawable.girl);
        }
        // Player card gets the server copy of the user, with the full info the request asked for.
        mPlayerCard.renderUser(user);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the order, insurance, purchase and committee rows
        // require login and otherwise call gotoLogin.
        int id = view.getId();
        if (id == R.id.tv_team) {
            // Opens the user's team list for a result, using the id of the cached account user.
            BMBaseRouter.BMUserTeamListActivityForResult(BMMyPersonalCenterFragment.this, "我的球队", false,
                    false, null, user.getId(), 0);
            TalkingDataSDK.onEvent(mActivity, "profile_team", null);
        } else if (id == R.id.vip) {
            DeepLinkRouter.open(getActivity(), "banmabang://web?url=https%3a%2f%2fwww.teamhub.example%2fwebapp-bmb%2findex.html%23%2fteam-vip%2fhome%3f");
        } else if (id == R.id.tv_discovery) {
            BMBaseRouter.BMMyMatchActivity(0);
            TalkingDataSDK.onEvent(getActivity(), "profile_league", null);
        } else if (id == R.id.tv_photo) {
            BMBaseRouter.BMUserPhotoListActivity(user.getId());
            TalkingDataSDK.onEvent(mActivity, "profile_album", null);
        } else if (id == R.id.rl_collection) {
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/player-card2/order-list",null, null);
        } else if (id == R.id.old_order) {
            if (AccountManager.getInstance().isLoggedIn()) {
                try {
                    // The shop URL is percent-encoded as UTF-8 so it can travel as the url
                    // parameter of the deep link; an encoding exception is swallowed, so nothing
                    // opens.
                    String shopConfig = URLEncoder.encode(ShopConfig.getShopUrl(), "UTF-8");
                    DeepLinkRouter.open(getActivity(), "banmabang://yzshop?url=" + shopConfig);
                } catch (Exception e) {
                }
            } else {
                gotoLogin();
            }
            // Recorded whether or not the user is logged in and even if opening failed; the
            // insurance branch records the same event name.
            TalkingDataSDK.onEvent(mActivity, "profile_order", null);
        } else if (id == R.id.insurance_order) {
            if (AccountManager.getInstance().isLoggedIn()) {
                BMBaseRouter.BMWebViewDetailActivity(INSURANCE_URL,null, null);
            } else {
                gotoLogin();
            }
            TalkingDataSDK.onEvent(mActivity, "profile_order", null);
        } else if (id == R.id.fans_attention) {
            BMBaseRouter.BMUserFavorActivity(user.getId(), null);
            TalkingDataSDK.onEvent(mActivity, "profile_fans", null);
        } else if (id == R.id.rl_post) {
            BMBaseRouter.BMUserSquareActivity(user.getId(), 0);
            TalkingDataSDK.onEvent(mActivity, "profile_post", null);
        } else if (id == R.id.rl_v_purchase) {
            if (AccountManager.getInstance().isLoggedIn()) {
                // Purchase orders are a route under the H5 main page URL, and this row records no
                // analytics event.
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/MyOrder?v=1",null, null);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.avatar || id == R.id.edit_image) {
            // The avatar, the edit icon and the player card in the next branch all open the same
            // editor with EDIT_USER_INFO.
            BMBaseRouter.BMMyInfoActivityForResult(BMMyPersonalCenterFragment.this, EDIT_USER_INFO);
            TalkingDataSDK.onEvent(mActivity, "profile_edit", null);
        } else if (id == R.id.playerCard) {
            BMBaseRouter.BMMyInfoActivityForResult(BMMyPersonalCenterFragment.this, EDIT_USER_INFO);
            TalkingDataSDK.onEvent(mActivity, "profile_edit", null);
        } else if (id == R.id.rl_download) {
            BMBaseRouter.BMVideoDownloadActivity();
            TalkingDataSDK.onEvent(mActivity, "profile_download", null);
        } else if (id == R.id.committee || id == R.id.rl_committee) {
            // Both the committee title row and its layout share this branch, and the analytics
            // event is recorded only for logged-in users.
            if (AccountManager.getInstance().isLoggedIn()) {
                Bundle bundle = new Bundle();
                // hideTitle is handed to the web view activity in its extras bundle so it can act
                // on it.
                bundle.putBoolean("hideTitle", true);
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getH5BaseUrl() + "#/org/organization/manage",null, bundle);
                TalkingDataSDK.onEvent(mActivity, "profile_leagueadmin", null);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.care) {
            DeepLinkRouter.open(getActivity(), "banmabang://web?url=https%3A%2F%2Fwww.teamhub.example%2Fwebapp-bmb%2Findex.html%23%2Finsure%2Fhome2");
        } else if (id == R.id.agreement) {
            // The agreement and privacy pages pass their own titles, while the other web routes
            // pass null.
            BMBaseRouter.BMWebViewDetailActivity("http://www.teamhub.example/m/tos.html", "《斑马邦用户协议》", null);
        } else if (id == R.id.secret) {
            BMBaseRouter.BMWebViewDetailActivity("https://www.teamhub.example/m/bmb-privacy-android.html", "《隐私协议》", null);
        }
    }
}
