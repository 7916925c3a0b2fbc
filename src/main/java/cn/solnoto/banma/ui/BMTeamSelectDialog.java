/*
 * Shows a bottom-positioned dialog that lists the home and away teams of a game, so the user can
 * join one of them. Tapping a team row opens a two-item chooser: the first item leads to a remark
 * dialog that submits a join application, and the second leads to an invite-code dialog that
 * submits a direct join. Both paths share the mRemark field, which each sub-dialog points at its
 * own EditText before the request builder reads it. On success the dialog dismisses itself and
 * sends local broadcasts so detail screens can refresh. myShow can hide one row so that only one
 * team is offered.
 */
package cn.solnoto.banma.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;
import util.ToastUtil;

import app.common.AppUtils;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import app.norvaria.skybase.widget.PositionDialog;

import androidx.annotation.NonNull;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

public class BMTeamSelectDialog extends PositionDialog implements View.OnClickListener {
    /**
     * Supplies both teams' badges, names and ids; it must be non-null with both teams set, because
     * setupView reads them inside the constructor.
     */
    private BMGameInfoModel mGame;

    private LinearLayout mHome;
    private LinearLayout mAway;

    /**
     * Points at the EditText of whichever sub-dialog opened last, or is null after applyTeam
     * builds its parameters or after the remark dialog is cancelled.
     */
    private EditText mRemark;
    /**
     * Holds the invite-code dialog built in showQuickDialog; its cancel button and the success
     * callback of applyJoinBMMatchTeam both dismiss it through this field.
     */
    private AlertDialog mEnqueuingDialog;

    public BMTeamSelectDialog(@NonNull Context context, BMGameInfoModel game) {
        super(context);
        this.mGame = game;
        setupView();
        initListener();

        this.setPosition(5, 0.0f, -1.0f);
    }

    /**
     * Sends the direct-join request with the session passport, the chosen team id, the invite code
     * and a fixed relationTeam value. On success it closes the invite dialog and this dialog,
     * broadcasts both TEAM_DETAIL_UPDATE and GAME_DETAIL_UPDATE, and shows a toast; on error it
     * only shows the error message, and both dialogs stay open.
     */
    private void applyJoinBMMatchTeam(BMTeamInfoModel team) {
        String url = ServerConfig.getInstance().getContentUrl() + "ApplyJoinBMMatchTeam.json?";
        Map<String, String> params = new HashMap<>();
        String passport = AccountManager.getInstance().getSessionValue().getId();
        params.put("passport", passport);
        params.put("teamId", team.getId());
        // verifyCode is added only when the field holds text, so an empty field sends no key at
        // all rather than an empty value.
        if (mRemark != null) {
            if (mRemark.getText().length() > 0) {
                params.put("verifyCode", mRemark.getText().toString());
            }
        }
        params.put("relationTeam", "71");
        RequestManager.getInstance().request(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                mEnqueuingDialog.dismiss();
                dismiss();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                ToastUtil.show("入队成功!");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Sends a join application with the passport, the team id and an optional remark, behind a
     * progress dialog. The top activity must be a BMNavigationActivity, or the cast throws.
     * Success and error both dismiss this dialog and hide the progress dialog, but only success
     * broadcasts TEAM_DETAIL_UPDATE.
     */
    private void applyTeam(BMTeamInfoModel team) {
        ((BMNavigationActivity) AppUtils.getTopActivity()).showProgressDialog("请稍候...", true);
        String url = ServerConfig.getInstance().getContentUrl() + "BMUserApplyJoinBMTeam.json?";
        Map<String, String> params = new HashMap<>();
        String passport = AccountManager.getInstance().getSessionValue().getId();
        params.put("passport", passport);
        params.put("teamId", team.getId());
        if (mRemark != null) {
            if (mRemark.getText().length() > 0) {
                params.put("remark", mRemark.getText().toString());
            }
        }
        // The remark text has already been copied into params, so clearing the reference here
        // drops only the link to the remark dialog's field; the next sub-dialog sets it again.
        mRemark = null;
        RequestManager.getInstance().request(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                dismiss();
                ToastUtil.show("提交成功");
                ((BMNavigationActivity) AppUtils.getTopActivity()).hideProgressDialog();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss();
                ((BMNavigationActivity) AppUtils.getTopActivity()).hideProgressDialog();
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Reads mRemark directly, so it must only run while showQuickDialog's invite field is
     * assigned. It rejects an empty code with a toast and returns false, which blocks the request.
     */
    private boolean checkApplyParams() {
        if (StringUtils.isEmpty(mRemark.getText())) {
            ToastUtil.show("请输入邀请码");
            return false;
        }
        return true;
    }

    private void initListener() {
        mHome.setOnClickListener(this);
        mAway.setOnClickListener(this);
    }

    /**
     * Offers the two ways to join the given team. The chooser closes itself before opening the
     * next dialog, so only one dialog sits on top of this one at a time.
     */
    private void onShowApplyDialog(final BMTeamInfoModel team) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setItems(new String[]{"申请入队", "邀请码直通车"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Example: tapping the second item gives which == 1, which opens the invite-code
                // dialog; the first item gives which == 0, which opens the remark dialog.
                if (which > 0) {
                    showQuickDialog(team);
                } else {
                    showApplyDialog(team);
                }
            }
        }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Builds a vertical column: a bold title, a divider, and one 60dp row per team with a 37dp
     * badge and a bold name. The home and away blocks mirror each other, so a layout change to one
     * row usually has to be repeated in the other.
     */
    private void setupView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable drawable = DrawableFactory.createRoundedRectDrawable(DensityUtil.dpToPx(8), DensityUtil.dpToPx(8), 0, 0, Color.WHITE, Color.TRANSPARENT, 0);
        linearLayout.setBackground(drawable);
        linearLayout.setPadding(0, 0, 0, DensityUtil.dpToPx(30));
        setContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        {
            TextView tv = new TextView(getContext());
            tv.setText("选择加入球队");
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(0xff3d3d3d);
            tv.getPaint().setFakeBoldText(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            tv.setPadding(DensityUtil.dpToPx(21), 0, 0, 0);
            linearLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(60)));
        }
        {
            View view = new View(getContext());
            view.setBackgroundColor(0xffebebeb);
            // The divider height is a raw 1 pixel, not converted from dp, so it stays one pixel
            // thick at any screen density.
            linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        {
            mHome = new LinearLayout(getContext());
            mHome.setGravity(Gravity.CENTER_VERTICAL);
            Drawable button = DrawableFactory.createTransparentPressState();
            mHome.setBackground(button);
            mHome.setPadding(DensityUtil.dpToPx(20), 0, 0, 0);
            linearLayout.addView(mHome, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(60)));
            ImageView imageview = new ImageView(getContext());
            imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The badge URL is passed through ServerConfig's sizing helper before ImageLoader2
            // loads it into the image view asynchronously.
            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mGame.getHomeTeam().getBadge(), 4), imageview);
            mHome.addView(imageview, new LinearLayout.LayoutParams(DensityUtil.dpToPx(37), DensityUtil.dpToPx(37)));

            TextView tv = new TextView(getContext());
            tv.setTextColor(0xff3d3d3d);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.getPaint().setFakeBoldText(true);
            tv.setText(mGame.getHomeTeam().getName());
            tv.setPadding(DensityUtil.dpToPx(12), 0, 0, 0);
            mHome.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        {
            mAway = new LinearLayout(getContext());
            mAway.setGravity(Gravity.CENTER_VERTICAL);
            Drawable button = DrawableFactory.createTransparentPressState();
            mAway.setBackground(button);
            mAway.setPadding(DensityUtil.dpToPx(20), 0, 0, 0);
            linearLayout.addView(mAway, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(60)));
            ImageView imageview = new ImageView(getContext());
            imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mGame.getAwayTeam().getBadge(), 4), imageview);
            mAway.addView(imageview, new LinearLayout.LayoutParams(DensityUtil.dpToPx(37), DensityUtil.dpToPx(37)));

            TextView tv = new TextView(getContext());
            tv.setTextColor(0xff3d3d3d);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.getPaint().setFakeBoldText(true);
            tv.setText(mGame.getAwayTeam().getName());
            tv.setPadding(DensityUtil.dpToPx(12), 0, 0, 0);
            mAway.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * Inflates the remark layout and points mRemark at its field before the dialog is built, so
     * applyTeam reads whatever the user types here.
     */
    private void showApplyDialog(final BMTeamInfoModel team) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.apply_alert_dialog_view, null);
        mRemark = (EditText) root.findViewById(R.id.content);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The remark dialog is dismissed before the request starts; applyTeam then
                        // shows its own progress dialog on the top activity.
                        applyTeam(team);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BMNavigationActivity) AppUtils.getTopActivity()).hideSoftKeyBoard(mRemark);
                        // Cleared only after hideSoftKeyBoard has used it, because the keyboard
                        // call needs the field that currently holds focus.
                        mRemark = null;
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Reuses the enqueue-request layout with its radio group hidden and shows the team name.
     * mRemark now points at the invite-number field, so checkApplyParams and applyJoinBMMatchTeam
     * both read the code typed here.
     */
    private void showQuickDialog(final BMTeamInfoModel team) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ViewGroup dialogView = (ViewGroup) View.inflate(getContext(), R.layout.dialog_enqueue_request, null);
        TextView tv_team_name = (TextView) dialogView.findViewById(R.id.tv_team_name);
        View radioGroup = dialogView.findViewById(R.id.radio_group);
        radioGroup.setVisibility(View.GONE);
        mRemark = (EditText) dialogView.findViewById(R.id.et_invite_number);

        tv_team_name.setText(team.getName());
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnqueuingDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after validation passes, so an empty code leaves the
                // dialog open and shows the prompt toast instead.
                if (checkApplyParams()) {
                    applyJoinBMMatchTeam(team);
                }
            }
        });
        // The dialog is stored in mEnqueuingDialog before show(), because the cancel button and
        // the join success callback both dismiss it through that field.
        mEnqueuingDialog = builder.create();
        mEnqueuingDialog.setView(dialogView);
        mEnqueuingDialog.show();
    }

    /**
     * Restricts the team choice before showing the dialog. A code equal to the home team id hides
     * the away row; any other non-empty code hides the home row, even one that matches neither
     * team. For example, code equal to the home id leaves only the home row, while a null or empty
     * code shows both rows.
     */
    public final void myShow(String code) {
        if (!StringUtils.isNullOrEmpty(code)) {
            if (code.equals(mGame.getHomeTeam().getId())) {
                mAway.setVisibility(View.GONE);
            } else {
                mHome.setVisibility(View.GONE);
            }
            super.show();
        } else {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by object identity, and each passes its own team from mGame, so the
        // chooser always applies to the row the user tapped.
        if (v == mHome) {
            onShowApplyDialog(mGame.getHomeTeam());
        } else if (v == mAway) {
            onShowApplyDialog(mGame.getAwayTeam());
        }
    }
}
