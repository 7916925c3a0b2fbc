/*
 * Lets the user pick one of three practice modes, then asks the server to create a game for it.
 * initListener preselects mode_5 and records it in mCurrentView, and onClick moves the selection
 * between the three mode views. Any other clicked view, the action-bar button, runs handleResult,
 * which maps the selected mode to a game type and live-tag value and calls getData. On success the
 * roster screen opens with the returned gameId and this screen finishes.
 */
package cn.solnoto.banma.tech.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.tech.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import androidx.annotation.Nullable;

import norvaria.skybase.ui.SkyBaseActivity;

/**
 * 统计模式选择
 */
public class BMTechModeSelectActivity extends SkyBaseActivity implements View.OnClickListener {
    /**
     * Currently selected mode view; starts as mode_5, so a mode is selected before the user taps
     * confirm.
     */
    private View mCurrentView;

    private void findView() {
    }

    /**
     * mode becomes the gameType parameter and liveTagMode is 1 only for the pro variant; passport
     * is added only for a logged-in user, and sportsType is sent as a fixed percent-encoded value.
     */
    private void getData(int mode, int liveTagMode) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMMatchPracticeGameInfo.json?");

        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        sb.append("&liveTagMode=").append(liveTagMode)
                .append("&gameType=").append(mode)
                .append("&sportsType=").append("%E7%AF%AE%E7%90%83");

        RequestManager.getInstance().get(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Reads the gameId field of the response as a string; finish() closes this screen
                // so going back skips mode selection.
                BMBaseRouter.BMTeamRosterActivity(response.get("gameId").getAsString(), true);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Mapping: mode_5 gives (5, 0), mode_3 gives (3, 0) and mode_5_pro gives (5, 1); if no mode
     * view is selected, no request is sent.
     */
    private void handleResult() {
        if (findViewById(R.id.mode_5).isSelected()) {
            getData(5, 0);
        } else if (findViewById(R.id.mode_3).isSelected()) {
            getData(3, 0);
        } else if (findViewById(R.id.mode_5_pro).isSelected()) {
            getData(5, 1);
        }
    }

    private void initListener() {
        View view = findViewById(R.id.mode_5);
        view.setOnClickListener(this);
        view.setSelected(true);
        mCurrentView = view;

        findViewById(R.id.mode_5_pro).setOnClickListener(this);
        findViewById(R.id.mode_3).setOnClickListener(this);
    }

    private void initMyActionBar() {
        setTitle("统计练习");
        int padding = DensityUtil.dp2px(5);
        TextView ensure = new TextView(this);
        ensure.setText("进入统计");
        ensure.setGravity(Gravity.CENTER);
        ensure.setOnClickListener(this);
        ensure.setTextColor(getResources().getColor(R.color.bkt_gray_10));
        ensure.setPadding(padding, 0, padding, 0);
        ensure.setBackground(DrawableFactory.createRoundedPressDrawable(
                getResources().getColor(R.color.bkt_red_5), DensityUtil.dp2px(2)));

        // The confirm text is added to the action bar here, and onClick treats its clicks as
        // confirmation.
        mActionBar.addRightView(ensure, padding, padding, padding, padding * 3, false);
    }

    private void setupView() {
        // Radius 1000 rounds these small dots fully; the checked shape has a stroke of width /
        // 4.7, e.g. 90px at 3x density gives a 19px stroke.
        GradientDrawable normal = DrawableFactory.createRoundedSolidDrawable(1000, Color.parseColor("#f4f4f4"), 0, 0);
        int width = DensityUtil.dp2px(30);
        GradientDrawable check = DrawableFactory.createRoundedSolidDrawable(1000,
                Color.WHITE, (int) (width / 4.7f), Color.parseColor("#ec4e4e"));

        findViewById(R.id.dot_1).setBackground(DrawableFactory.createStateListDrawable(
                normal, check, check, null
        ));
        findViewById(R.id.dot_2).setBackground(DrawableFactory.createStateListDrawable(
                normal, check, check, null
        ));
        findViewById(R.id.dot_3).setBackground(DrawableFactory.createStateListDrawable(
                normal, check, check, null
        ));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mode_3 || id == R.id.mode_5 || id == R.id.mode_5_pro) {
            // Tapping the mode that is already selected changes nothing; otherwise the old mode is
            // cleared so only one stays selected.
            if (null != mCurrentView) {
                if (mCurrentView == v) {
                    return;
                } else {
                    mCurrentView.setSelected(false);
                }
            }
            mCurrentView = v;
            v.setSelected(true);
        } else {
            // The only other view given this listener is the action-bar confirm text.
            handleResult();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bkt_activity_tech_mode_select);

        initMyActionBar();
        findView();
        setupView();
        initListener();
    }
}
