/*
 * Builds the personal center tab. It shows the signed-in user's name, avatar, gender, player card,
 * insurance status and managed organization, and sends taps on its rows and on a five-column
 * function grid to other screens or web pages. onActivityCreated binds the views, sets up the
 * title bar and listeners, and fills in fixed text. It then calls renderData, which rebuilds the
 * grid and starts the user, player card and insurance requests whose callbacks fill the views.
 * onResume either clears the views for a signed-out user or fetches the organization info that
 * sets mDefaultAccount and the committee badge, while a local broadcast receiver reruns renderData
 * when login or profile state changes.
 */
package cn.solnoto.banma.activity.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.view.BMOldUserBindDescView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.home.view.UserPlayerCardView;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMGetPlayerDigitalQualificationCardListModel;
import cn.solnoto.banma.activity.match.model.BMUserMatchManagerInfoModel;
import cn.solnoto.banma.activity.match.model.DefaultAccount;
import cn.solnoto.banma.activity.user.FunctionAdapter;
import cn.solnoto.banma.activity.user.model.FunctionItem;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.aboutus.AboutUsActivity;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.Login;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.BMTitleBar;
import cn.solnoto.bmbase.widget.ConfirmDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import app.util.ShopConfig;
import util.ToastUtil;
import common.VersionUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import broadcast.LocalBroadcastHelper;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;

/**
 * Nearly every method reads the view fields set in findViews, so findViews must run before any of
 * them. Most click paths check AccountManager login first and send signed-out users to gotoLogin.
 */
public class BMPersonalCenterFragment extends BMBaseFragment implements View.OnClickListener {
    /**
     * These constants are compared with the adapter position from the grid click in
     * handleFunctionClick, so each value has to match the index of its item in functionList as
     * built in initFunctionView. Goods order has no entry in that list, so its value matches no
     * position.
     */
    private static final int POS_INSURANCE_ORDER = 0;
    private static final int POS_VIDEO_ORDER = 1;
    private static final int POS_PLAYER_CARD = 2;
    private static final int POS_GOODS_ORDER = Integer.MIN_VALUE;
    private static final int POS_VIP_ORDER = 3;
    private static final int POS_MY_TEAM = 5;
    private static final int POS_MY_MATCH = 6;
    private static final int POS_MY_CACHE = 7;
    private static final int POS_MY_POST = 8;
    private static final int POS_MY_PHOTO = 9;

    private BMTitleBar mTitleBar;
    private TextView mNickName;
    private TextView mCareTitle;
    private TextView mCareContent;
    private TextView mCareDesc;
    private TextView mCareFlag;
    private ImageView mAvatar;
    private LinearLayout mCare;
    private ImageView mSex;
    private ImageView mVip;
    private ImageView mEditImage;
    private UserPlayerCardView mPlayerCard;
    private BMOldUserBindDescView mBusiness;
    private BMUser mUser;
    private BMTitleDescView mFans;

    private BMTitleDescView adviceView;
    private BMTitleDescView helpView;
    private BMTitleDescView aboutUsView;
    private BMTitleDescView checkStarView;

    private BMShareUtil mShareUtil;

    private RecyclerView functionRecyclerView;
    private FunctionAdapter adapter;
    private List<FunctionItem> functionList;

    private LinearLayout committeeLayout;
    private LinearLayout inviteLayout;
    private ImageView ivMatchLogo;
    private View personalMatchArrow;

    /**
     * Set from the "vipOn" field in getMyUserCard's response and read by the invite row click. It
     * stays 0 until that response arrives, so an earlier tap takes the share branch.
     */
    private int mIsVipOn;
    /**
     * Filled by getBMUserMatchManagerInfo and read by the committee row click. While it is null,
     * or its id is 0, the tap offers to create an organization instead of opening one.
     */
    private DefaultAccount mDefaultAccount;


    /**
     * Puts the view into its signed-out state: the "点击登录" label, a hidden insurance card, the
     * placeholder avatar, no badge, and empty player and user parts of the card. onResume calls it
     * whenever no one is logged in.
     */
    private void cleanUserData() {
        mNickName.setText("点击登录");
        mCare.setVisibility(View.GONE);
        mAvatar.setImageDrawable(getResources().getDrawable(R.drawable.message_playerlist_icon_null));
        showRedPoint(0);
        mNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mPlayerCard.renderPlayer(null);
        mPlayerCard.renderUser(null);
    }

    /**
     * Uses getView(), so it only works after onCreateView has returned the inflated layout.
     * onActivityCreated calls it first for that reason.
     */
    private void findViews() {
        View v = getView();
        mNickName = v.findViewById(R.id.nick_name);
        mSex = v.findViewById(R.id.sex);
        mCare = v.findViewById(R.id.care);
        mCareFlag = v.findViewById(R.id.careFlag);
        mCareTitle = v.findViewById(R.id.careTitle);
        mCareContent = v.findViewById(R.id.careContent);
        mCareDesc = v.findViewById(R.id.careDesc);
        mVip = v.findViewById(R.id.vip);
        mAvatar = v.findViewById(R.id.avatar);
        mEditImage = v.findViewById(R.id.edit_image);
        mPlayerCard = v.findViewById(R.id.playerCard);
        mBusiness = v.findViewById(R.id.business);
        mTitleBar = v.findViewById(R.id.my_profile);
        mFans = v.findViewById(R.id.fans_attention);
        adviceView = v.findViewById(R.id.advice_view);
        helpView = v.findViewById(R.id.help_view);
        aboutUsView = v.findViewById(R.id.about_us_view);
        checkStarView = v.findViewById(R.id.check_star_view);
        functionRecyclerView = v.findViewById(R.id.functionRecyclerView);
        committeeLayout = v.findViewById(R.id.committee_layout);
        inviteLayout = v.findViewById(R.id.invite_layout);

        ivMatchLogo = v.findViewById(R.id.iv_match_logo);
        personalMatchArrow = v.findViewById(R.id.personal_match_arrow);
    }

    private void getBMUserMatchManagerInfo() {
        // Only runs for a logged-in user, because the passport id goes into the query string.
        if (AccountManager.getInstance().isLogin()) {
            String url = ServerConfig.getInstance().getContentUrl() + "GetBMUserMatchManagerInfo.json?" + "&passport=" + AccountManager.getInstance().getPassport().getId();
            RequestManager.getInstance().request(url, BMUserMatchManagerInfoModel.class, new Response.Listener<BMUserMatchManagerInfoModel>() {
                @Override
                public void onResponse(BMUserMatchManagerInfoModel model) {
                    mDefaultAccount = model.getDefaultAccount();
                    // The logo replaces the arrow only when an account exists and has a non-empty
                    // logo. Any other response shows the arrow and hides the logo view.
                    if (model.getDefaultAccount() != null && !StringUtils.isEmpty(model.getDefaultAccount().getLogo())) {
                        personalMatchArrow.setVisibility(View.GONE);
                        ivMatchLogo.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(model.getDefaultAccount().getLogo(), 4), ivMatchLogo, 1000);
                    } else {
                        personalMatchArrow.setVisibility(View.VISIBLE);
                        ivMatchLogo.setVisibility(View.GONE);
                    }
                    // The response's total count drives the committee badge, so a count of 0
                    // removes any badge shown earlier.
                    showRedPoint(model.getTotalCount());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failure only shows a toast. mDefaultAccount and the badge keep their
                    // earlier values.
                    ToastUtil.showError(error.getMessage());
                }
            });
        }
    }

    /**
     * Has no login check of its own. It is only called from renderData after the current user was
     * found non-null, and it needs both the passport id and the user id.
     */
    private void getMyUserCard() {
        String url = ServerConfig.getInstance().getContentUrl() + "GetUserInfo.json?" +
                "&passport=" + AccountManager.getInstance().getPassport().getId() +
                "&userIds=" + AccountManager.getInstance().getUser().getId() +
                "&fullInfo=true";
        RequestManager.getInstance().request(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response.has("users")) {
                    // vipOn is read only when the response carries a "users" key, so a response
                    // without users leaves mIsVipOn unchanged.
                    mIsVipOn = response.get("vipOn").getAsInt();
                    List<BMUser> userList = JsonUtil.fromJsonElementToken(response.get("users"), new TypeToken<List<BMUser>>() {
                    });
                    // A single user id is requested, so the first list entry is taken as the
                    // current user; an empty list leaves the card as it is.
                    if (!userList.isEmpty()) {
                        BMUser user = userList.get(0);
                        BMPersonalCenterFragment.this.renderPlayerCard(user);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showError(error.getMessage());
            }
        });
    }

    private void getPlayerCard() {
        // Only the first entry of the returned list goes onto the card. An empty or null list
        // clears the player part of the card.
        BMHomeService.GetPlayerDigitalQualificationCardList(getContext(), null, 1, new Response.Listener<BMGetPlayerDigitalQualificationCardListModel>() {
            @Override
            public void onResponse(BMGetPlayerDigitalQualificationCardListModel model) {
                if (!StringUtils.isEmptyList(model.list)) {
                    mPlayerCard.renderPlayer(model.list.get(0));
                } else {
                    mPlayerCard.renderPlayer(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other requests, this failure uses ToastUtil.show instead of
                // showError.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void handleFunctionClick(int position) {
        // The login check comes before the switch, so every grid item needs a logged-in user, and
        // mUser-based targets such as my photo are only reached after it.
        if (!AccountManager.getInstance().isLogin()) {
            gotoLogin();
            return;
        }
        switch (position) {
            case POS_INSURANCE_ORDER:
                navigateToInsuranceOrder();
                break;
            case POS_VIDEO_ORDER:
                navigateToVideoOrder();
                break;
            case POS_PLAYER_CARD:
                navigateToPlayerCard();
                break;
            case POS_GOODS_ORDER:
                navigateToGoodsOrder();
                break;
            case POS_VIP_ORDER:
                navigateToVipOrder();
                break;
            case POS_MY_TEAM:
                navigateToMyTeam();
                break;
            case POS_MY_MATCH:
                navigateToMyMatch();
                break;
            case POS_MY_CACHE:
                navigateToMyCache();
                break;
            case POS_MY_POST:
                navigateToMyPost();
                break;

            case POS_MY_PHOTO:
                navigateToMyPhoto();
                break;

            // Reached for any position without a constant, including 4, the blank grid cell.
            default:
                ToastUtil.show("功能开发中...");
        }
    }

    private void initFunctionView() {
        // Returns early while the fragment has no context. Each later call builds a new list and
        // adapter and replaces the old ones, since renderData runs this on every matching
        // broadcast.
        if (getContext() == null) {
            return;
        }
        functionList = new ArrayList<>();

        functionList.add(new FunctionItem(R.drawable.ic_insurance, "保险订单"));
        functionList.add(new FunctionItem(R.drawable.ic_video2, "视频订单"));
        functionList.add(new FunctionItem(R.drawable.ic_player_card, "球员卡订单"));

        functionList.add(new FunctionItem(R.drawable.ic_vip, "VIP订单"));

        // A blank cell with no icon fills index 4 and completes the first row of five. This puts
        // "我的球队" at index 5, matching POS_MY_TEAM, and a tap on the blank cell falls to the
        // default toast.
        functionList.add(new FunctionItem(0,""));

        functionList.add(new FunctionItem(R.drawable.ic_my_team, "我的球队"));
        functionList.add(new FunctionItem(R.drawable.ic_my_match, "我的赛事"));
        functionList.add(new FunctionItem(R.drawable.ic_cache, "我的缓存"));
        functionList.add(new FunctionItem(R.drawable.ic_post, "我的发帖"));
        functionList.add(new FunctionItem(R.drawable.ic_photo, "我的照片" ));
        // Five columns split the ten items into two rows of five.
        functionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new FunctionAdapter(getContext(), functionList);
        functionRecyclerView.setAdapter(adapter);
        // The adapter gives back the tapped position, which handleFunctionClick matches against
        // the POS_ constants.
        adapter.setOnItemClickListener(position -> handleFunctionClick(position));
    }

    private void initListener() {
        mBusiness.setOnClickListener(this);
        mEditImage.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mNickName.setOnClickListener(this);
        mFans.setOnClickListener(this);
        mCare.setOnClickListener(this);
        mVip.setOnClickListener(this);
        adviceView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        checkStarView.setOnClickListener(this);
        View v = getView();
        // The agreement and privacy rows have no fields, so they are looked up here straight from
        // the root view.
        v.findViewById(R.id.agreement).setOnClickListener(this);
        v.findViewById(R.id.secret).setOnClickListener(this);
        committeeLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);

        // These actions are registered on the app's local broadcast helper. The matching
        // unregister is in onDestroy, and onReceive decides what each action does.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.solnoto.banma.UPDATE_NOTIFICATION_INFO");
        filter.addAction("cn.solnoto.banma.USER_INFO_UPDATE");
        filter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        filter.addAction("cn.solnoto.banma.UPDATE_SETTING");
        filter.addAction("cn.solnoto.banma.FINISH_APP");
        filter.addAction("cn.solnoto.banma.COIN_AMOUNT_UPDATE");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    private void initTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitle("我的");
        mTitleBar.hideBackButton();
        // Settings opens with request code 135, which is the only code that onActivityResult acts
        // on.
        mTitleBar.addMenuButton("shoppingCart", R.drawable.ic_top_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BMBaseRouter.BMSettingsActivityForResult(null, 135);
                TalkingDataSDK.onEvent(getContext(), "profile_setting", null, null);
            }
        });
    }

    private void renderData() {
        initFunctionView();
        // Reads the current user again on every call, so a broadcast after login or a profile edit
        // picks up the new data.
        mUser = AccountManager.getInstance().getUser();

        // isAdded guards the resource and view work below when the fragment is detached. A null
        // user, as when signed out, skips all requests.
        if (mUser != null && isAdded()) {
            // An empty nickname leaves the label as it was, for example "点击登录" from cleanUserData.
            if (!StringUtils.isEmpty(mUser.getNickName())) {
                mNickName.setText(mUser.getNickName());
            }


            if (!StringUtils.isEmpty(mUser.getProfile())) {
                String head = ServerConfig.getSizedImageUrlMode1(mUser.getProfile(), 4);
                ImageLoader2.loadImage(getContext(), head, mAvatar, 90);
            }

            if (mUser.getLogins() != null) {
                for (Login login : mUser.getLogins()) {
                    if (login.getType().equals("mobile")) {
                        login.getLoginName();
                        break;
                    }
                }
            }
            // These three requests run on their own and may finish in any order. Each callback
            // only touches its own views, so their order does not matter.
            getMyUserCard();
            getPlayerCard();
            BMHomeService.GetUserInsurant2(model -> {
                // The insurance card becomes visible only when getShenHe() is 0 or less, and it is
                // hidden otherwise.
                mCare.setVisibility(ServerConfig.getInstance().getShenHe() > 0 ? View.GONE : View.VISIBLE);
                mCareFlag.setBackground(DrawableFactory.createRoundDrawable(1000, model.statusColor, 0, 0));
                mCareTitle.setText(model.statusTitle);
                mCareTitle.setTextColor(model.statusColor);
                // The content is prefixed with " | " so it reads as a continuation of the status
                // title; for example "abc" becomes " | abc".
                mCareContent.setText(String.format(" | %s", model.statusContent));
                mCareDesc.setText(model.statusDesc);

            }, error -> ToastUtil.show(error.getMessage()));
        }
    }

    /**
     * Any gender other than exactly "男", including null, shows the girl icon, because the equals
     * call is made on the literal.
     */
    private void renderPlayerCard(BMUser user) {
        if (getContext() == null) {
            return;
        }
        if ("男".equals(user.getGender())) {
            mSex.setImageResource(R.drawable.boy);
        } else {
            mSex.setImageResource(R.drawable.girl);
        }
        mPlayerCard.renderUser(user);
    }

    private void navigateToGoodsOrder() {
        if (AccountManager.getInstance().isLogin()) {
            try {
                // The shop order URL is percent-encoded so it can travel as the url parameter of
                // the deep link without its own ? and & splitting the outer query.
                String orderUrl = URLEncoder.encode(ShopConfig.getOrderUrl(), "UTF-8");
                DeepLinkRouter.open(getActivity(), "banmabang://yzshop?url=" + orderUrl);
            } catch (Exception e) {
                // navigation is skipped if the url cannot be encoded
            }
        } else {
            gotoLogin();
        }
        // The event is logged whether or not the user was logged in and whether the link opened.
        TalkingDataSDK.onEvent(getContext(), "profile_order", null, null);
    }

    private void navigateToInsuranceOrder() {
        // Insurance, player card and video orders are hash routes on the same H5 main page URL,
        // opened in the in-app web view.
        String insuranceUrl = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/player-card2/insurance-list";
        BMBaseRouter.BMWebViewDetailActivity(insuranceUrl, null, null);
    }

    private void navigateToMyCache() {
        BMBaseRouter.BMVideoDownloadActivity();
    }

    private void navigateToMyMatch() {
        BMBaseRouter.BMMyMatchActivity(0);
    }

    private void navigateToMyPhoto() {
        // Uses mUser's id, which handleFunctionClick only reaches after its login check.
        BMBaseRouter.BMUserPhotoListActivity(mUser.getId());
    }

    private void navigateToMyPost() {
        BMBaseRouter.BMUserSquareActivity(mUser.getId(), 0);
    }

    private void navigateToMyTeam() {
        BMBaseRouter.MyTeamListActivity();
    }

    private void navigateToPlayerCard() {
        String playerCardUrl = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/player-card2/order-list";
        BMBaseRouter.BMWebViewDetailActivity(playerCardUrl, null, null);
    }

    private void navigateToVideoOrder() {
        String videoUrl = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/MyOrder?v=1";
        BMBaseRouter.BMWebViewDetailActivity(videoUrl, null, null);
    }

    private void navigateToVipOrder() {
        BMBaseRouter.VipOrderActivity();
    }

    private void setupView() {

        // Fixed labels for the rows. Only the about row shows a value, the app version name with a
        // leading "V".
        mFans.setView("粉丝与关注", "");
        adviceView.setView("意见反馈", "");
        helpView.setView("帮助中心", "");
        mBusiness.setView("业务联系", "");
        aboutUsView.setView("关于我们", "V" + VersionUtil.getInstance(getContext()).getVersionName());
        checkStarView.setView("给斑马邦 点个赞", "给个五星好评");

        mNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // The cast needs the host context to be an Activity.
        mShareUtil = new BMShareUtil((Activity) getContext());


        mCare.setVisibility(View.GONE);
        ViewGroup.LayoutParams vipLp = mVip.getLayoutParams();
        // Keeps the VIP banner at a height-to-width ratio of 153:1059 across the screen width
        // minus 30dp. For example, with a 1080px screen at density 3, (1080 - 90) * 153 / 1059 =
        // 143.03, so the height is 143px.
        vipLp.height = (int) (153f * (DensityUtil.getScreenWidth() - DensityUtil.dp2px(30)) / 1059f);

    }

    /**
     * The badge sits after the title of the committee row and replaces the one shown before; zero
     * or a negative count removes it. Counts above 99 are shown as "99+", so 150 displays as "99+".
     */
    private void showRedPoint(int num) {
        // Returns early while detached, because the badge needs a context to create its TextView.
        if (getContext() == null) {
            return;
        }
        // The previous badge, found by its tag, is removed first so repeated calls never stack
        // badges.
        committeeLayout.removeView(committeeLayout.findViewWithTag("redPoint"));
        if (num > 0) {
            int w = DensityUtil.dp2px(15);
            // The padding is a third of the 15dp minimum size. At density 3, w is 45px and p is
            // 15px, which is also used as the left margin.
            int p = w / 3;
            TextView tv = new TextView(getContext());
            tv.setMinWidth(w);
            tv.setMinHeight(w);
            tv.setPadding(p, 0, p, 0);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(0xffffffff);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = p;
            tv.setLayoutParams(lp);
            tv.setText(num > 99 ? "99+" : (num + ""));
            tv.setBackgroundResource(R.drawable.all_radius_red_bg);
            tv.setTag("redPoint");
            // Index 1 places the badge right after the layout's first child.
            committeeLayout.addView(tv, 1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views must be bound before the title bar, listeners and setupView use
        // them, and renderData needs the adapter views and mShareUtil to exist.
        findViews();
        initTitleBar();
        initListener();
        setupView();
        renderData();
        // The page still renders first, and a signed-out user is then sent to log in.
        if (!AccountManager.getInstance().isLogin()) {
            gotoLogin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request code 135 with RESULT_OK is handled. The cast needs the host to
        // be a BMHomeMainActivity, and other codes such as EDIT_USER_INFO only reach super.
        if (resultCode == Activity.RESULT_OK && requestCode == 135) {
            ((BMHomeMainActivity) getContext()).onChangeFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with a layout id. Rows without a login check,
        // such as business, agreement, privacy, help, about and rating, open for signed-out users
        // too.
        int id = v.getId();
        if (id == R.id.tv_discovery) {
            if (AccountManager.getInstance().isLogin()) {
                BMBaseRouter.BMMyMatchActivity(0);
                AppConfig.getInstance().setCurrentPage("BMUserProfileFragment");
                TalkingDataSDK.onEvent(getContext(), "profile_league", null, null);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.fans_attention) {
            if (AccountManager.getInstance().isLogin()) {
                BMBaseRouter.BMUserFavorActivity(mUser.getId(), null);
                TalkingDataSDK.onEvent(getContext(), "profile_fans", null, null);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.business) {
            // The web target is already percent-encoded because it is passed as the url query
            // parameter of the deep link.
            String encodedUrl = "https%3A%2F%2Fwww.teamhub.example%2Fwebapplt%2Findex%2Findex.html%23%2Fservice-contact";
            DeepLinkRouter.open(getContext(), "banmabang://web?url=" + encodedUrl);
        } else if (id == R.id.avatar || id == R.id.edit_image || id == R.id.nick_name) {
            if (AccountManager.getInstance().isLogin()) {
                BMBaseRouter.BMMyInfoActivityForResult(null, EDIT_USER_INFO);
                TalkingDataSDK.onEvent(getContext(), "profile_edit", null, null);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.care) {
            if (AccountManager.getInstance().isLogin()) {
                // A status title containing "同步" prompts the user to enter a real name and ID
                // number in the profile editor. Any other status opens the insurance web page.
                if (mCareTitle.getText().toString().contains("同步")) {
                    ToastUtil.show("请设置真实姓名和身份证号");
                    BMBaseRouter.BMMyInfoActivityForResult(null, EDIT_USER_INFO);
                    TalkingDataSDK.onEvent(getContext(), "profile_edit", null, null);
                } else {
                    String encodedUrl = "https%3A%2F%2Fwww.teamhub.example%2Fwebapp-bmb%2Findex.html%23%2Finsure%2Fhome2";
                    DeepLinkRouter.open(getActivity(), "banmabang://web?url=" + encodedUrl);
                }
            } else {
                gotoLogin();
            }
        } else if (id == R.id.vip) {
            if (AccountManager.getInstance().isLogin()) {
                String encodedUrl = "https%3a%2f%2fwww.teamhub.example%2fwebapp-bmb%2findex.html%23%2fteam-vip%2fhome%3f";
                DeepLinkRouter.open(getActivity(), "banmabang://web?url=" + encodedUrl);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.agreement) {
            BMBaseRouter.BMWebViewDetailActivity("http://www.teamhub.example/m/tos.html", "《斑马邦用户协议》", null);
        } else if (id == R.id.secret) {
            BMBaseRouter.BMWebViewDetailActivity("https://www.teamhub.example/m/bmb-privacy-android.html", "《隐私协议》", null);
        } else if (id == R.id.committee_layout) {
            if (AccountManager.getInstance().isLogin()) {
                // An account id of 0 is treated the same as no account.
                if (mDefaultAccount == null || mDefaultAccount.getId() == 0) {
                    new ConfirmDialog(getActivity(), "提示", "暂无可管理的机构, 请先创建机构", "取消", "前往创建", dialog -> dialog.dismiss(), dialog -> {
                        dialog.dismiss();
                        BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMBangSaiShiUrl() + "#/user-org/organization/create", null, null);
                    }).show();
                } else {
                    BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMBangSaiShiUrl() + "#/user-org/organization/manage/" + mDefaultAccount.getId(), null, null);
                }
            } else {
                gotoLogin();
            }
        } else if (id == R.id.invite_layout) {
            if (AccountManager.getInstance().isLogin()) {
                // When vipOn is above 0 the invite log page opens. Otherwise, including before
                // getMyUserCard has answered, the share sheet opens.
                if (mIsVipOn > 0) {
                    BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-vip/taskInviteLog?inviterType=user", "", null);
                } else {
                    mShareUtil.shareWithWeibo("下载斑马邦，记录你的运动人生",
                            "发活动、论战术、看赛程，专业的平台、贴身的助手！",
                            "https://www.teamhub.example/webapp-bmb/index.html#/tell-friends",
                            R.drawable.icon_144,
                            null, false);
                    TalkingDataSDK.onEvent(getContext(), "setting_recommend", null, null);
                }
            } else {
                gotoLogin();
            }
        } else if (id == R.id.advice_view) {
            if (AccountManager.getInstance().isLogin()) {
                BMBaseRouter.BMHelpActivity();
            } else {
                gotoLogin();
            }
        } else if (id == R.id.help_view) {
            BMBaseRouter.BMWebViewDetailActivity("https://faq.helpdesk.example", null, null);
        } else if (id == R.id.about_us_view) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        } else if (id == R.id.check_star_view) {
            // Opening a market URI with no app to handle it throws ActivityNotFoundException,
            // which the catch turns into the toast.
            try {
                String str = "market://details?id=" + getContext().getPackageName();
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(str));
                startActivity(localIntent);
            } catch (Exception e) {
                showToast("您没有安装应用商店");
            }
        }
    }

    /**
     * Request code for the profile editor. onActivityResult here does not act on it.
     */
    private static final int EDIT_USER_INFO = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_detail, container, false);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent i) {
            // Logins, profile, coin and setting changes all rerender the whole page, and the
            // app-finish action closes the host activity. Other registered actions fall through to
            // default and are ignored.
            String action = i.getAction();
            switch (action) {
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                case "cn.solnoto.banma.USER_INFO_UPDATE":
                case "cn.solnoto.banma.COIN_AMOUNT_UPDATE":
                case "cn.solnoto.banma.UPDATE_SETTING":
                case "cn.solnoto.banma.USER_MOBILE":
                    renderData();
                    break;

                case "cn.solnoto.banma.FINISH_APP":
                    // The fragment may already be detached when the broadcast arrives, so the
                    // activity is null-checked.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener, so the receiver stops calling renderData
        // after the fragment is destroyed.
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab. A signed-out user gets the cleared view, and a
        // logged-in one gets fresh organization info and a fresh badge count.
        if (!AccountManager.getInstance().isLogin()) {
            cleanUserData();
        } else {
            getBMUserMatchManagerInfo();
        }
    }
}
