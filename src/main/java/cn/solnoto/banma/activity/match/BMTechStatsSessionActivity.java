/*
 * Shows a technical-statistics screen for one match. The top card shows the match icon and name,
 * the remaining countable sessions and a buy button; a bottom bar holds a button that enters the
 * statistics. onCreate reads the match id, builds the views in code, wires the clicks and a local
 * broadcast receiver, then starts two independent requests. One loads the match and tech account
 * and renders the card; the other sets the mini-program switch. Entering goes to a WeChat mini
 * program, possibly through a bind-account screen first, or else to an H5 schedule page.
 */
package cn.solnoto.banma.activity.match;

import static android.widget.RelativeLayout.ALIGN_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_TOP;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.RIGHT_OF;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMLiveAccount;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.Login;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.AppContext;

import broadcast.LocalBroadcastHelper;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMTechStatsSessionActivity extends BMNavigationActivity implements View.OnClickListener {
    /**
     * Read from the intent extras in initBundle. It is used by both requests and by every outgoing
     * URL.
     */
    private String mMatchId;
    private MatchItem mMatch;
    /**
     * Null until the games request succeeds. onClick returns early while it is null, which also
     * ensures mMatch is set, because the same response assigns both.
     */
    private BMLiveAccount mLiveTechInfo;
    /**
     * Set only by the second request in getData: it takes the response's statsEnabled value, or 0
     * when that field is missing or the request fails. Only the value 1 selects the mini-program
     * route in onClick.
     */
    private int mStatsEnabled; // 是否调用微程序的页面
    private RelativeLayout mBox;
    private TextView mMatchName;
    private ImageView mMatchIcon;
    private TextView mLeftAmount;
    private TextView mToBuy;
    private RelativeLayout mBottom;
    private TextView mToTech;
    /**
     * Created lazily by goWeappPage through regToWx, not in onCreate.
     */
    private IWXAPI mIwxapi;

    /**
     * Reloads both the match data and the stats switch whenever the tech-account-change action
     * arrives, so the remaining count refreshes. It is registered in initListener and removed in
     * onDestroy.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.TECH_ACCOUNT_CHANGE")) {
                getData();
            }
        }
    };

    /**
     * Sends two independent requests whose responses may arrive in either order. A click after the
     * games response but before the switch response still sees mStatsEnabled at its default 0, and
     * takes the H5 branch.
     */
    private void getData() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // passport is the current session's id, so this call relies on a session being present.
        url.append("GetBMGamesByBMMatchId.json?")
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&matchId=").append(mMatchId)
                .append("&techInfo=1");
        // On success both fields are stored and then rendered. On failure only a toast is shown
        // and mLiveTechInfo keeps its previous value, so after a failed first load the buttons
        // stay inert.
        RequestManager.getInstance().request(url.toString(), BMMatchGameListModel.class,
                (Response.Listener<BMMatchGameListModel>) model -> {
                    // Both fields are assigned before renderData runs, because it reads both.
                    mLiveTechInfo = model.getLiveTechInfo();
                    mMatch = model.getMatch();
                    renderData();
                }, error -> ToastUtil.showToast(error.getMessage()));

        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        stringBuilder.append("GetBMMatchStatsEnabled.json?matchId=" + mMatchId);
        RequestManager.getInstance().request(stringBuilder.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // A response without the field is treated like a disabled switch.
                if (response.has("statsEnabled")) {
                    mStatsEnabled = response.get("statsEnabled").getAsInt();
                } else {
                    mStatsEnabled = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mStatsEnabled = 0;
            }
        });
    }

    private void initBundle() {
        // Requires the intent to carry extras. A missing matchId key leaves mMatchId null, which
        // the URL builders then append as the text "null".
        mMatchId = getIntent().getExtras().getString("matchId");
    }

    /**
     * Must run after setupView, because the two buttons it wires are created there.
     */
    private void initListener() {
        mToBuy.setOnClickListener(this);
        mToTech.setOnClickListener(this);
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.TECH_ACCOUNT_CHANGE");
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReciever, filter);
    }

    private void regToWx() {
        // Creates the WeChat API client and registers the app id with WeChat; sendReq in
        // goWeappPage depends on this.
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mIwxapi.registerApp("YOUR_WX_APP_ID");

    }

    private void renderData() {
        // Assumes mMatch and mLiveTechInfo are both non-null. This holds because the method is
        // only called from the games response, after both are set.
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mMatch.getIcon(), 4), mMatchIcon, R.drawable.bm_user_default_avatar_rect);
        // String.valueOf turns a null name into the text "null" instead of throwing.
        mMatchName.setText(String.valueOf(mMatch.getChineseName()));
        mLeftAmount.setText(String.valueOf(mLiveTechInfo.getLeftAmount()));
    }

    /**
     * Builds a white rounded card near the top and an 82dp white bar pinned to the bottom. The
     * card holds the match-name header, icon, remaining count with its unit, a caption and the buy
     * button; the bar holds the full-width enter button.
     */
    private void setupView(RelativeLayout parent) {
        setTitle("技术统计");
        parent.setBackgroundColor(getResources().getColor(R.color.background_gray));

        int padding = DensityUtil.dip2px(12);
        int tPadding = DensityUtil.dip2px(10);
        int imageSize = DensityUtil.dip2px(56);
        int imageMargin = DensityUtil.dip2px(16);

        mBox = new RelativeLayout(this);
        mBox.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = padding;
        params.topMargin = DensityUtil.dip2px(20);
        mBox.setBackground(DrawableFactory.createRoundRectDrawable(padding, Color.WHITE, 0, 0));
        parent.addView(mBox, params);

        mMatchName = new TextView(this);
        mMatchName.setId(View.generateViewId());
        mMatchName.setText("赛事");
        mMatchName.setTextSize(16);
        mMatchName.setTextColor(0xFF8C8C8C);
        mMatchName.setPadding(padding, tPadding, padding, tPadding);
        mMatchName.setGravity(Gravity.CENTER_VERTICAL);
        mMatchName.setBackground(DrawableFactory.createCornerDrawable(padding, padding, 0, 0, 0xFFFCFCFD, 0, 0));
        LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mBox.addView(mMatchName, matchParams);

        mMatchIcon = new ImageView(this);
        mMatchIcon.setId(View.generateViewId());
        mMatchIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams iconParams = new LayoutParams(imageSize, imageSize);
        iconParams.addRule(BELOW, mMatchName.getId());
        iconParams.leftMargin = iconParams.bottomMargin = iconParams.topMargin = imageMargin;
        iconParams.rightMargin = padding;
        mBox.addView(mMatchIcon, iconParams);

        mLeftAmount = new TextView(this);
        mLeftAmount.setId(View.generateViewId());
        mLeftAmount.setText("0");
        mLeftAmount.setTextSize(34);
        mLeftAmount.setTextColor(getResources().getColor(R.color.light_black));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RIGHT_OF, mMatchIcon.getId());
        leftParams.addRule(ALIGN_TOP, mMatchIcon.getId());
        // Unary minus binds before the shift, so this is (-imageMargin) >> 1, an arithmetic shift.
        // With imageMargin at 32 px it gives -16, lifting the large count by half the icon margin;
        // an odd value such as -33 rounds down to -17.
        leftParams.topMargin = -imageMargin >> 1;
        mBox.addView(mLeftAmount, leftParams);

        TextView changService = new TextView(this);
        changService.setText("场");
        changService.setTextSize(16);
        changService.setTextColor(getResources().getColor(R.color.light_black));
        LayoutParams changServiceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The unit label sits right of the count and shares its bottom edge, raised by a 6dp
        // bottom margin.
        changServiceParams.addRule(RIGHT_OF, mLeftAmount.getId());
        changServiceParams.addRule(ALIGN_BOTTOM, mLeftAmount.getId());
        changServiceParams.bottomMargin = DensityUtil.dip2px(6);
        mBox.addView(changService, changServiceParams);

        TextView title = new TextView(this);
        title.setText("剩余可统计场次");
        title.setTextSize(16);
        title.setTextColor(0xFF8C8C8C);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_BOTTOM, mMatchIcon.getId());
        titleParams.addRule(RIGHT_OF, mMatchIcon.getId());
        titleParams.topMargin = DensityUtil.dip2px(5);
        mBox.addView(title, titleParams);

        mToBuy = new TextView(this);
        mToBuy.setId(View.generateViewId());
        mToBuy.setText("去购买");
        mToBuy.setTextSize(16);
        // Horizontal padding is twice the vertical: 20dp on the sides against 10dp on top and
        // bottom.
        mToBuy.setPadding(tPadding << 1, tPadding, tPadding << 1, tPadding);
        mToBuy.setTextColor(getResources().getColor(R.color.white));
        // The corner value is the 12dp padding divided by 3 with integer division, so 24 px
        // becomes 8 px.
        mToBuy.setBackground(DrawableFactory.createButtonDrawable(getResources().getColor(R.color.background_black), padding / 3));
        LayoutParams toBuyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toBuyParams.addRule(ALIGN_PARENT_RIGHT);
        toBuyParams.addRule(ALIGN_TOP, mMatchIcon.getId());
        toBuyParams.rightMargin = imageMargin;
        toBuyParams.topMargin = tPadding;
        mBox.addView(mToBuy, toBuyParams);

        mBottom = new RelativeLayout(this);
        mBottom.setBackgroundColor(getResources().getColor(R.color.white));
        // The bottom bar is a fixed 82dp tall and anchored to the parent's bottom, whatever the
        // card's height.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(82));
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        parent.addView(mBottom, bottomParams);

        mToTech = new TextView(this);
        mToTech.setId(View.generateViewId());
        mToTech.setText("进入技术统计");
        mToTech.setTextSize(16);
        mToTech.setTextColor(getResources().getColor(R.color.white));
        mToTech.setGravity(Gravity.CENTER);
        mToTech.setPadding(0, DensityUtil.dip2px(14), 0, DensityUtil.dip2px(14));
        mToTech.setBackground(DrawableFactory.createButtonDrawable(getResources().getColor(R.color.background_black), imageMargin >> 1));
        LayoutParams toTechParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toTechParams.leftMargin = toTechParams.rightMargin = imageMargin;
        toTechParams.addRule(CENTER_IN_PARENT);
        mBottom.addView(mToTech, toTechParams);
    }

    /**
     * In the WeChat SDK request, userName names the mini program and path is the page plus its
     * query. The release build of the mini program is always requested.
     */
    public final void goWeappPage(String userName, String path) {
        if (mIwxapi == null) {
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        mIwxapi.sendReq(req);
    }

    /**
     * Returns true only when a user is present, has a logins list, and at least one login has type
     * "wx" with a loginId starting with "uniono". A null user or a null list gives false.
     */
    public final boolean isBoundWx() {
        BMUser user = AccountManager.getInstance().getUserValue();
        boolean bindWx = false;
        if (user != null) {
            if (user.getLogins() != null) {
                for (Login login : user.getLogins()) {
                    if (login.getType().equals("wx") && login.getLoginId().startsWith("uniono")) {
                        bindWx = true;
                    }
                }
            }
        }
        return bindWx;
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing until the games response has arrived, because both branches read
        // mMatch.
        if (mLiveTechInfo == null) {
            return;
        }
        if (v == mToBuy) {
            // The purchase page gets matchId and sportType as query parameters and opens in the
            // app's web view.
            StringBuilder url = new StringBuilder("https://www.sports-app.example/webapp-bmb/index.html#/techStatsService?dsbridge=1");
            url.append("&matchId=").append(mMatchId);
            url.append("&sportType=").append(mMatch.getSportType());
            BMBaseRouter.BMWebViewDetailActivity(url.toString(), "技术统计购买", null);
        } else if (v == mToTech) {
            if (mStatsEnabled == 1) { //如果进微程序的页面开关打开了
                // The mini-program path passes the match id and sport type as query parameters of
                // its game-list page.
                StringBuilder path = new StringBuilder("pages/statistics/gameList?matchId=");
                path.append(mMatchId);
                path.append("&gameType=");
                path.append(mMatch.getSportType());
                boolean isBoundWx = isBoundWx();
                // The prompt flag defaults to true. Until showPrompt is stored as false, a user
                // without a bound WeChat login goes to the bind screen, which receives the same
                // path.
                SharedPreferences sharedPreferences = AppContext.instance.getSharedPreferences("isShowPrompt", MODE_PRIVATE);
                boolean showPrompt = sharedPreferences.getBoolean("showPrompt", true);
                if (showPrompt && isBoundWx == false) {   //绑定提示及没有绑定微信
                    BMBaseRouter.BMAccountBindToWeChatActivity(path.toString());
                } else  //跳转微程序（1、不需要显示提示 2、已经绑定微信）
                    {
                    goWeappPage("YOUR_MINI_PROGRAM_ID", path.toString());
                }
            } else {
                StringBuilder url = new StringBuilder();
                String matchName;
                try {
                    // Every Java platform must support UTF-8, so the catch branch is not expected
                    // to run; if it did, the name would be appended as "null".
                    matchName = URLEncoder.encode(mMatch.getChineseName(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    matchName = null;
                }
                // With the switch off, this opens the H5 schedule console for the match, passing
                // the encoded match name.
                url.append(ServerConfig.getInstance().getBMH5MainPageUrl()).append("#/console-schedule?matchId=").append(mMatchId);
                url.append("&type=events&chineseName=").append(matchName);
                BMBaseRouter.BMWebViewDetailActivity(url.toString(), null, null);
            }
        }
    }


    /**
     * Order matters: initBundle sets mMatchId before getData uses it, and setupView creates the
     * views that initListener wires and renderData fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceStte) {
        super.onCreate(savedInstanceStte);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setId(View.generateViewId());
        setContentView(relativeLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBundle();
        setupView(relativeLayout);
        initListener();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener, so the receiver no longer reaches this
        // destroyed activity.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReciever);
    }
}
