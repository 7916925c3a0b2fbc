/*
 * Shows a dialog in which a signed-in user enters an invite code and, when the team allows it,
 * picks a role, then asks the server to join a team in a match. The caller passes the team and
 * match to show(data, matchId). That method either sends the user to login or fills the dialog,
 * hiding role buttons according to the team's leader and tour counts. The radio group listener
 * turns the checked button's text into mSelectType. The confirm button validates the input and
 * posts the request, and on success the shared team model's relation value is updated and the
 * registered listener is told.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.StringUtils;
import app.common.DensityUtil;

class BMMatchTeamJoinDialog extends PositionDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private TextView mTeamName;
    // -1 means no role has been chosen yet
    private int mSelectType = -1;
    /**
     * Team being joined; set by show(data, matchId) and written back to on a successful join, so
     * anyone holding the same model object sees the new relation value.
     */
    private BMTeamInfoModel mData;

    private RadioGroup mRadioGroup;
    private EditText mCode;
    private Context mCtx;
    private String mMatchId;
    private RadioButton mRbHeadman;
    private RadioButton mRbGuide;
    private RadioButton mRbPlayer;
    /**
     * Called after a successful join; it has to be set before a response arrives.
     */
    private OnTeamUserStatusChangeListener mListener;

    public BMMatchTeamJoinDialog(@NonNull Context context) {
        super(context);
        mCtx = context;
        // setupView must run before initListener, because initListener uses mRadioGroup and the
        // confirm and cancel views that setupView puts in place.
        setupView();
        initListener();
        setPosition(6, 0.0F, 0.0F);
    }

    private void applyJoinBMMatchTeam(BMTeamInfoModel data) {
        // Final so the success callback can capture the value and store it in mData.
        final int finalRelationTeam;
        String url = ServerConfig.getInstance(getContext()).getContentUrl() + "ApplyJoinBMMatchTeam.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("matchId", mMatchId);
        params.put("teamId", data.getId());
        params.put("verifyCode", mCode.getText().toString());

        // Role to relation code: 0 gives 91, 1 gives 81, and anything else gives 71. That includes
        // -1 when show() hid every role button and no choice was required.
        if (mSelectType == 0) {
            finalRelationTeam = 91;
        } else if (mSelectType == 1) {
            finalRelationTeam = 81;
        } else {
            finalRelationTeam = 71;
        }
        params.put("relationTeam", String.valueOf(finalRelationTeam));

        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ToastUtil.showToast("入队成功");
                // The dialog closes first, then the model and listener are updated so a re-render
                // sees the new relation value.
                dismiss();
                mData.setRelationTeam(finalRelationTeam);
                mListener.onTeamStatusChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The server or network error text from Volley is shown as is.
                ToastUtil.showToast(error.getMessage());
            }
        });
    }


    private boolean checkApplyParams() {
        if (StringUtils.isEmpty(mCode.getText())) {
            ToastUtil.showToast("请输入邀请码");
            return false;
        }
        // A role is required only while the player button is visible; when show() hid all three,
        // confirming with no role goes ahead and sends 71.
        if (mSelectType == -1 && mRbPlayer.getVisibility() == View.VISIBLE) {
            ToastUtil.showToast("请选择身份");
            return false;
        }
        return true;
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void setupView() {
        View view = View.inflate(getContext(), R.layout.dialog_enqueue_request, null);
        setContentView(view, new ViewGroup.LayoutParams(DensityUtil.getScreenWidth() - DensityUtil.dp(80.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        mTeamName = (TextView) findViewById(R.id.tv_team_name);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRbHeadman = (RadioButton) findViewById(R.id.rb_headman);
        mRbGuide = (RadioButton) findViewById(R.id.rb_guide);
        mRbPlayer = (RadioButton) findViewById(R.id.rb_player);

        mCode = (EditText) findViewById(R.id.et_invite_number);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Looks up the checked button and classifies it by its text: text containing the captain
        // word gives 0, the team-leader word gives 1, and any other non-empty text gives 2. Empty
        // text leaves mSelectType unchanged.
        RadioButton checkButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (!StringUtils.isEmpty(checkButton.getText())) {
            if (checkButton.getText().toString().contains("队长")) {
                mSelectType = 0;
            } else if (checkButton.getText().toString().contains("领队")) {
                mSelectType = 1;
            } else {
                mSelectType = 2;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            if (checkApplyParams()) {
                applyJoinBMMatchTeam(mData);
            }
        }
    }

    /**
     * The plain show() does nothing, so the dialog appears only through show(data, matchId), which
     * fills it first.
     */
    @Override
    public void show() {

    }

    public void show(BMTeamInfoModel data, String matchId) {
        // With no user, a login screen is opened when the context is one of the two activity
        // types, and otherwise nothing happens; in both cases the dialog stays hidden.
        if (AccountManager.getInstance().getUserValue() == null) {
            if (mCtx instanceof BMBaseActivity) {
                ((BMBaseActivity) mCtx).gotoLogin();
            } else {
                if (mCtx instanceof BMNavigationActivity) {
                    ((BMNavigationActivity) mCtx).gotoLogin();
                }
            }
        } else {
            this.mMatchId = matchId;
            this.mData = data;
            mTeamName.setText(data.getName());
            // Visibility table: leaders and tours both above 0 hides all three roles; leaders only
            // shows guide and player; tours only shows headman and player; neither shows all
            // three.
            if (mData.getLeaderCount() > 0) {
                // 领队/队长按钮不显示
                mRbHeadman.setVisibility(View.GONE);
                if (mData.getTourCount() > 0) {
                    mRbGuide.setVisibility(View.GONE);
                    mRbPlayer.setVisibility(View.GONE);
                } else {
                    mRbGuide.setVisibility(View.VISIBLE);
                    mRbPlayer.setVisibility(View.VISIBLE);
                }
            } else {
                mRbHeadman.setVisibility(View.VISIBLE);
                if (mData.getTourCount() > 0) {
                    mRbGuide.setVisibility(View.GONE);
                    mRbPlayer.setVisibility(View.VISIBLE);
                } else {
                    mRbGuide.setVisibility(View.VISIBLE);
                    mRbPlayer.setVisibility(View.VISIBLE);
                }
            }
            // Shown only after the name and role buttons are set, so the dialog never appears with
            // stale content.
            super.show();
            TalkingDataSDK.onEvent(getContext(), "leaguedetail_team_identify", null);
            AnalyticsTracker.trackEvent("match_join_team");
        }
    }

    public interface OnTeamUserStatusChangeListener {
        void onTeamStatusChanged();
    }

    public final void setOnTeamUserStatusChangeListener(OnTeamUserStatusChangeListener l) {
        this.mListener = l;
    }

}
