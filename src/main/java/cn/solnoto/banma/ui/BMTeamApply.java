/*
 * Builds the bottom action bar of a team detail screen, where the signed-in user can apply to join
 * the team, cancel a pending application, or accept or reject an invitation. renderData picks the
 * visible buttons and text from the relationTeam status. onClick routes taps and sends logged-out
 * users to login. Applying opens a chooser between a remark dialog and an invite-code dialog with
 * role options; each dialog stores its input box in the shared mRemark field for its request
 * method. Every request posts passport and teamId through RequestManager, and on success sends the
 * TEAM_DETAIL_UPDATE local broadcast so listeners can refresh the team.
 */
package cn.solnoto.banma.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.Logger;
import app.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import util.ToastUtil;

class BMTeamApply extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by renderData. Every request and the invite-code dialog read the current team from
     * it, so renderData must run before any button is tapped.
     */
    private BMTeamDetailModel mData;

    private TextView mApply;
    private TextView mDesc;
    private TextView mCancel;
    private TextView mAgree;
    private TextView mReject;
    /**
     * Kept as a field so that its cancel button and the success callback of applyJoinBMMatchTeam
     * can dismiss the same dialog instance.
     */
    private AlertDialog mEnqueuingDialog;

    /**
     * Player option of the invite-code dialog; checkApplyParams uses its visibility to decide
     * whether a role must be picked.
     */
    private RadioButton mRbPlayer;

    /**
     * Input box of whichever dialog opened last: the remark box of showApplyDialog or the
     * invite-code box of showQuickDialog. It is set to null once the remark dialog is sent or
     * cancelled.
     */
    private EditText mRemark;

    /**
     * Role picked in the invite-code dialog: -1 for none, 0 and 1 for the two keyword-matched
     * labels, and 2 for any other. applyJoinBMMatchTeam maps it to a relationTeam value.
     */
    private int selectRadioButton = -1;

    public BMTeamApply(Context context) {
        super(context);
        // setupView must run first, because initListener attaches listeners to the views that
        // setupView creates.
        setupView();
        initListener();
    }

    private void initListener() {
        mApply.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        mReject.setOnClickListener(this);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        // A 4dp strip above the white body, fading from translucent black at the bottom to clear
        // at the top, so it reads as a shadow.
        View shadow = new View(getContext());
        shadow.setBackground(DrawableFactory.createGradientDrawable(new int[]{0x11000000, 0x08000000, 0x00000000}, GradientDrawable.Orientation.BOTTOM_TOP, 0));
        addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(4)));

        LinearLayout body = new LinearLayout(getContext());
        body.setBackgroundColor(0xffffffff);
        body.setOrientation(HORIZONTAL);
        body.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDesc = new TextView(getContext());
        mDesc.setTextColor(0xff808080);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mDesc.setGravity(Gravity.CENTER_VERTICAL);
        body.addView(mDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The weighted zero-size Space takes all free width, which pushes the buttons to the right
        // end while mDesc stays on the left.
        Space space = new Space(getContext());
        body.addView(space, new LayoutParams(0, 0, 1f));

        // All four buttons start GONE; renderData shows only the ones that fit the current status.
        mApply = new TextView(getContext());
        mApply.setVisibility(GONE);
        mApply.setText("申请入队");
        mApply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_apply, 0, 0, 0);
        mApply.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mApply.setTextColor(0xffffffff);
        mApply.setGravity(Gravity.CENTER_VERTICAL);
        mApply.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        mApply.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd54f3f, 1000));
        body.addView(mApply, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(34)));

        mCancel = new TextView(getContext());
        mCancel.setText("取消申请");
        mCancel.setVisibility(GONE);
        mCancel.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mCancel.setTextColor(0xffd54f3f);
        mCancel.setGravity(Gravity.CENTER_VERTICAL);
        mCancel.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        mCancel.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(1000, Color.TRANSPARENT, DensityUtil.dip2px(1f), 0xffd54f3f),
                DrawableFactory.createRoundedSolidDrawable(1000, DrawableFactory.translucentDrawable.getColor(), DensityUtil.dip2px(1f), 0xffd54f3f)));
        body.addView(mCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(34)));

        mAgree = new TextView(getContext());
        mAgree.setText("同意");
        mAgree.setVisibility(GONE);
        mAgree.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mAgree.setTextColor(0xffd54f3f);
        mAgree.setGravity(Gravity.CENTER_VERTICAL);
        mAgree.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        mAgree.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(1000, Color.TRANSPARENT, DensityUtil.dip2px(1f), 0xffd54f3f),
                DrawableFactory.createRoundedSolidDrawable(1000, DrawableFactory.translucentDrawable.getColor(), DensityUtil.dip2px(1f), 0xffd54f3f)));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(34));
        // Agree and reject are shown together, so this margin keeps them apart.
        params.rightMargin = DensityUtil.dip2px(10);
        body.addView(mAgree, params);

        mReject = new TextView(getContext());
        mReject.setText("拒绝");
        mReject.setVisibility(GONE);
        mReject.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mReject.setGravity(Gravity.CENTER_VERTICAL);
        mReject.setTextColor(0xffd54f3f);
        mReject.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
        mReject.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(1000, Color.TRANSPARENT, DensityUtil.dip2px(1f), 0xffd54f3f),
                DrawableFactory.createRoundedSolidDrawable(1000, DrawableFactory.translucentDrawable.getColor(), DensityUtil.dip2px(1f), 0xffd54f3f)));
        body.addView(mReject, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(34)));
    }

    @Override
    public void onClick(View v) {
        // Any of the four buttons sends a logged-out user to login instead of acting.
        if (AccountManager.getInstance().isLoggedIn()) {
            if (v == mApply) {
                onShowApplyDialog();
                AnalyticsTracker.onEvent("Page-teamguest-Click", "cp-Dock_apply");
            } else if (v == mCancel) {
                // The codes passed here select the endpoint in updateUserStatus: 32 cancels the
                // application, 61 accepts the invitation and 31 rejects it.
                updateUserStatus(32);
            } else if (v == mAgree) {
                updateUserStatus(61);
            } else if (v == mReject) {
                updateUserStatus(31);
            }
        } else {
            ((BMNavigationActivity) getContext()).gotoLogin();
        }

    }

    private void onShowApplyDialog() {
        // Item 0 opens the remark dialog; item 1, or any higher index, opens the invite-code
        // dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext()).setItems(new String[]{"申请入队", "邀请码直通车"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which > 0) {
                    showQuickDialog();
                } else {
                    showApplyDialog();
                }
            }
        });
        AlertDialog applyDialog = dialogBuilder.create();
        applyDialog.setCanceledOnTouchOutside(true);
        applyDialog.show();
    }

    /**
     * Invite-code dialog: it offers only the roles the team still lacks and, on confirm, sends
     * ApplyJoinBMMatchTeam once checkApplyParams passes.
     */
    private void showQuickDialog() {
        AlertDialog.Builder enqueuingDialogBuilder = new AlertDialog.Builder(getContext());
        final ViewGroup enqueuingRequestView = (ViewGroup) View.inflate(getContext(), R.layout.dialog_enqueue_request, null);
        TextView mTvTeamName = (TextView) enqueuingRequestView.findViewById(R.id.tv_team_name);
        RadioGroup radioGroup = (RadioGroup) enqueuingRequestView.findViewById(R.id.radio_group);
        RadioButton mRbHeadman = (RadioButton) enqueuingRequestView.findViewById(R.id.rb_headman);
        RadioButton mRbGuide = (RadioButton) enqueuingRequestView.findViewById(R.id.rb_guide);

        mRbPlayer = (RadioButton) enqueuingRequestView.findViewById(R.id.rb_player);
        mRemark = (EditText) enqueuingRequestView.findViewById(R.id.et_invite_number);
        mTvTeamName.setText(mData.getCurrentTeamInfo().getName());
        // Headman shows only when leaderCount ≤ 0 and guide only when tourCount ≤ 0; player shows
        // when either count is ≤ 0. With leaderCount 2 and tourCount 1, all three are hidden, so
        // checkApplyParams skips the role check.
        if (mData.getCurrentTeamInfo().getLeaderCount() <= 0) {
            mRbHeadman.setVisibility(VISIBLE);
            if (mData.getCurrentTeamInfo().getTourCount() <= 0) {
                mRbGuide.setVisibility(VISIBLE);
                mRbPlayer.setVisibility(VISIBLE);
            } else {
                mRbGuide.setVisibility(GONE);
                mRbPlayer.setVisibility(VISIBLE);

            }
        } else {
            mRbHeadman.setVisibility(GONE);

            if (mData.getCurrentTeamInfo().getTourCount() <= 0) {
                mRbGuide.setVisibility(VISIBLE);
                mRbPlayer.setVisibility(VISIBLE);
            } else {
                mRbGuide.setVisibility(GONE);
                mRbPlayer.setVisibility(GONE);
            }
        }
        enqueuingRequestView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnqueuingDialog.dismiss();
            }
        });
        enqueuingRequestView.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkApplyParams()) {
                    applyJoinBMMatchTeam();
                }
            }
        });


        // Maps the checked button by its label text, not its id: a label containing 队长 gives 0,
        // one containing 领队 gives 1, and anything else gives 2.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton selectRadioButton2 = (RadioButton) enqueuingRequestView.findViewById(group.getCheckedRadioButtonId());
                if (!StringUtils.isEmpty(selectRadioButton2.getText())) {
                    if (selectRadioButton2.getText().toString().contains("队长")) {
                        selectRadioButton = 0;
                    } else if (selectRadioButton2.getText().toString().contains("领队")) {
                        selectRadioButton = 1;
                    } else {
                        selectRadioButton = 2;
                    }
                }
            }
        });
        // Assigned before show so that the cancel button and the request callback dismiss this
        // instance.
        mEnqueuingDialog=enqueuingDialogBuilder.create();
        mEnqueuingDialog.setView(enqueuingRequestView);
        mEnqueuingDialog.show();

    }

    /**
     * Requires a non-empty invite code. A role is required only when the player option is visible,
     * which the visibility rules above make true whenever any role is offered.
     */
    private boolean checkApplyParams() {
        if (StringUtils.isEmpty(mRemark.getText())) {
            ToastUtil.showToast("请输入邀请码");
            return false;
        }
        if (selectRadioButton == -1&&mRbPlayer.getVisibility()==VISIBLE) {
            ToastUtil.showToast("请选择身份");
            return false;
        }
        return true;
    }

    private void applyJoinBMMatchTeam() {
        String url = ServerConfig.getInstance().getContentUrl() + "ApplyJoinBMMatchTeam.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mData.getCurrentTeamInfo().getId());
        // verifyCode is added only for a non-empty box; on this path checkApplyParams has already
        // required it.
        if (mRemark != null && mRemark.getText().length() > 0) {
            params.put("verifyCode", mRemark.getText().toString());
        }
        // Selection 0 sends "91" and 1 sends "81"; both 2 and the unpicked -1 fall to the last
        // branch and send "71".
        if (selectRadioButton == 0) {
            params.put("relationTeam", "91");
        } else if (selectRadioButton == 1) {
            params.put("relationTeam", "81");
        } else{
            params.put("relationTeam", "71");
        }
        RequestManager.getInstance().request(url, params, JsonObject.class, new Response.Listener() {
            @Override
            public void onResponse(Object jsonObject) {
                // On success the dialog closes and the update broadcast goes out; on error only a
                // toast shows and the dialog stays open for another try.
                mEnqueuingDialog.dismiss();
                LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                ToastUtil.showToast("入队成功!");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    /**
     * Plain join request from the remark dialog, shown under a cancelable progress dialog that
     * both callbacks hide.
     */
    private void applyTeam() {
        ((BMNavigationActivity) getContext()).showProgressDialog("请稍候...", true);
        String url = ServerConfig.getInstance().getContentUrl() + "BMUserApplyJoinBMTeam.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mData.getCurrentTeamInfo().getId());
        // The remark is optional; with an empty box only passport and teamId are sent.
        if (mRemark != null && mRemark.getText().length() > 0) {
            params.put("remark", mRemark.getText().toString());
        }
        // The remark is already copied into params, so the field is released here; the next dialog
        // sets it again.
        mRemark = null;
        RequestManager.getInstance().request(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse s) {
                ((BMNavigationActivity) getContext()).hideProgressDialog();
                LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BMNavigationActivity) getContext()).hideProgressDialog();
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    /**
     * Remark dialog: confirm calls applyTeam, and cancel hides the keyboard for the box and clears
     * mRemark.
     */
    private void showApplyDialog() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.apply_alert_dialog_view, null);
        mRemark = (EditText) v.findViewById(R.id.content);
        AlertDialog applyDialog = new AlertDialog.Builder(getContext()).setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyTeam();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BMNavigationActivity) getContext()).hideSoftKeyBoard(mRemark);
                mRemark = null;
            }
        }).create();
        applyDialog.setCanceledOnTouchOutside(true);
        applyDialog.show();
    }

    /**
     * Shared by cancel, accept and reject. The status code picks the endpoint, passport and teamId
     * are posted, and success broadcasts TEAM_DETAIL_UPDATE.
     */
    private void updateUserStatus(int status) {
        if (AccountManager.getInstance().isLoggedIn()) {
            ((BMNavigationActivity) getContext()).showProgressDialog("请稍候...", false);
            String url = "";
            switch (status) {
                case 61:
                    url = "BMUserAcceptBMTeamInvitation.json?";
                    break;
                case 31:
                    url = "BMUserRejectBMTeamInvitation.json?";
                    break;
                case 32:
                    url = "BMUserCancelApply.json?";
                    break;
            }
            url = ServerConfig.getInstance().getContentUrl() + url;
            Map<String, String> params = new HashMap<>();
            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            params.put("teamId", mData.getCurrentTeamInfo().getId());
            RequestManager.getInstance().request(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
                @Override
                public void onResponse(BMBaseResponse s) {
                    ((BMNavigationActivity) getContext()).hideProgressDialog();
                    LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BMNavigationActivity) getContext()).hideProgressDialog();
                    ToastUtil.showToast(error.getMessage());
                }
            });
        } else {
            ((BMNavigationActivity) getContext()).gotoLogin();
        }
    }

    /**
     * Stores the model for later requests, then sets the bar from the relationTeam status.
     */
    public final void renderData(BMTeamDetailModel data) {
        mData = data;
        int status = mData.getCurrentTeamInfo().getRelationTeam();
        // 21 shows only cancel, 1 shows agree and reject, and 11 or any other value up to 50 shows
        // apply. Values above 50 only log and leave the buttons as they were.
        if (status <= 50 || status == 1 || status == 21 || status == 11) {
            if (status == 21) {//申请中
                mApply.setVisibility(GONE);
                mCancel.setVisibility(VISIBLE);
                mReject.setVisibility(GONE);
                mAgree.setVisibility(GONE);
                mDesc.setText("入队申请中，等待审批");
            } else if (status == 1) { //邀请
                mApply.setVisibility(GONE);
                mCancel.setVisibility(GONE);
                mReject.setVisibility(VISIBLE);
                mAgree.setVisibility(VISIBLE);
                mDesc.setText("球队邀请你加入");
            } else if (status == 11) {//拒绝
                mApply.setVisibility(VISIBLE);
                mCancel.setVisibility(GONE);
                mReject.setVisibility(GONE);
                mAgree.setVisibility(GONE);
                mDesc.setText("入队申请被拒绝");
            } else {//undefined
                mApply.setVisibility(VISIBLE);
                mCancel.setVisibility(GONE);
                mReject.setVisibility(GONE);
                mAgree.setVisibility(GONE);
                mDesc.setText("");
            }
        } else {//执行不到这里的
            Logger.logError("ooxx", "这里不应该走到的");
        }

    }
}
