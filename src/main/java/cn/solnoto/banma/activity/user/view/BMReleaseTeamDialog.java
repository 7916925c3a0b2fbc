/*
 * Shows a confirmation dialog for dissolving a team and, once the user retypes the team name
 * exactly, posts a deletion request to the server. The constructor stores the team id, name and
 * callback, builds the whole view tree in code, then wires the two buttons. Cancel reports false
 * to the callback straight away. Confirm compares the typed text with the stored name and either
 * shows a toast or starts the request. A successful response reports true, and the current
 * activity's progress dialog is shown and dismissed around the request.
 */
package cn.solnoto.banma.activity.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.ui.BaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import app.net.RequestManager;

import util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import app.norvaria.skybase.widget.BaseDialog;

import app.common.AppUtils;
import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.util.AccountManager;

/**
 * Handles clicks for its own two buttons. This class never calls dismiss, so closing the dialog is
 * left to whoever receives the callback.
 */
public class BMReleaseTeamDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Text field where the user retypes the team name; its content is read only when confirm is
     * tapped.
     */
    private EditText mRepeat;
    private TextView mCancel;
    private TextView mSure;

    /**
     * Sent as the teamId request parameter.
     */
    private String mTeamId;
    /**
     * Compared against the typed text. A null name makes every confirmation fail, because equals
     * on a non-null string returns false for null.
     */
    private String mTeamName;

    /**
     * Receives the dialog itself, plus true after a successful deletion or false on cancel.
     */
    private OnDialogClickListener mCallback;

    public BMReleaseTeamDialog(@NonNull Context context, String teamId, String teamName, OnDialogClickListener callback) {
        super(context);
        mTeamId = teamId;
        mTeamName = teamName;
        mCallback = callback;
        // setupView must run before initListener because it creates mCancel and mSure; swapping
        // the calls would attach listeners to null fields.
        setupView();
        initListener();
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
    }

    private void setupView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(4), Color.WHITE, 0, 0));
        // The card spans the content view's width minus 30dp on each side and is centred
        // vertically, with its height taken from its children.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = DensityUtil.dip2px(30);
        params.gravity = Gravity.CENTER_VERTICAL;
        // mMyContentView is inherited from BaseDialog, and the FrameLayout parameters above are
        // what it receives for the card.
        mMyContentView.addView(layout, params);

        TextView title = new TextView(getContext());
        // Generated ids let the RelativeLayout rules below refer to siblings. mSure and mCancel
        // get none because no rule points at them.
        title.setId(View.generateViewId());
        title.setText("确定解散球队");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.topMargin = DensityUtil.dip2px(30);
        layout.addView(title, params1);

        TextView desTV = new TextView(getContext());
        desTV.setId(View.generateViewId());
        desTV.setText("解散球队将清空球队信息：\n包括但不限于球员，比赛，VIP服务订单等等。");
        desTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        desTV.setTextColor(Color.BLACK);
        desTV.setAlpha(0.4f);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(15);
        params2.rightMargin = params2.leftMargin = params2.topMargin = params2.bottomMargin = margin;
        params2.addRule(RelativeLayout.BELOW, title.getId());
        layout.addView(desTV, params2);

        mRepeat = new EditText(getContext());
        mRepeat.setId(View.generateViewId());
        mRepeat.setTextColor(Color.BLACK);
        mRepeat.setHintTextColor(ColorUtil.withAlpha(Color.BLACK, 0.4f));
        mRepeat.setHint("输入球队名称，确认解散");
        mRepeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRepeat.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        mRepeat.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(2), 0xfff3f3f3, 0, 0));
        // The input box is a fixed 50dp tall and full width inside the card's 15dp side margins,
        // and sits under the description.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50));
        int margin2 = DensityUtil.dip2px(15);
        params3.rightMargin = params3.leftMargin = params3.bottomMargin = margin2;
        params3.addRule(RelativeLayout.BELOW, desTV.getId());
        layout.addView(mRepeat, params3);

        // Corner radius shared by both button backgrounds.
        int radio = DensityUtil.dip2px(2);
        View division = new View(getContext());
        division.setId(View.generateViewId());
        division.setBackgroundColor(getContext().getResources().getColor(R.color.background_line_gray));
        // A 1dp-wide, 55dp-tall vertical divider centred under the input; its height sets the
        // height of the button row.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(1), DensityUtil.dip2px(55));
        params5.addRule(RelativeLayout.BELOW, mRepeat.getId());
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(division, params5);

        mSure = new TextView(getContext());
        mSure.setText("确定");
        mSure.setGravity(Gravity.CENTER);
        mSure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mSure.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, radio, 0, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, radio, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        mSure.setTextColor(getContext().getResources().getColor(R.color.bkt_red_4));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Confirm takes the space right of the divider. The ALIGN_TOP and ALIGN_BOTTOM rules
        // stretch it to the divider's 55dp, so the two buttons split the row around the centre.
        params4.addRule(RelativeLayout.RIGHT_OF, division.getId());
        params4.addRule(RelativeLayout.BELOW, mRepeat.getId());
        params4.addRule(RelativeLayout.ALIGN_TOP, division.getId());
        params4.addRule(RelativeLayout.ALIGN_BOTTOM, division.getId());
        layout.addView(mSure, params4);

        mCancel = new TextView(getContext());
        mCancel.setText("取消");
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, radio, 0, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, radio, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        mCancel.setTextColor(getContext().getResources().getColor(R.color.text_color_gray));
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel mirrors the confirm button on the left side of the divider.
        params6.addRule(RelativeLayout.LEFT_OF, division.getId());
        params6.addRule(RelativeLayout.BELOW, mRepeat.getId());
        params6.addRule(RelativeLayout.ALIGN_TOP, division.getId());
        params6.addRule(RelativeLayout.ALIGN_BOTTOM, division.getId());
        layout.addView(mCancel, params6);
        // A horizontal 1dp line under the input, on the same top edge as the buttons; it is added
        // last so it is drawn over them.
        View view = new View(getContext());
        view.setBackgroundColor(getContext().getResources().getColor(R.color.background_line_gray));
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1));
        params7.addRule(RelativeLayout.BELOW, mRepeat.getId());
        layout.addView(view, params7);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, so clicks from any other view fall through both
        // branches and do nothing.
        if (v == mCancel) {
            mCallback.onClick(this, false);
        } else if (v == mSure) {
            // the team name must be typed again to confirm the deletion
            String content = mRepeat.getText().toString();
            // The comparison is exact and case- and whitespace-sensitive. For a team named
            // "Lions", typing "Lions " or "lions" shows the failure toast and sends nothing.
            if (!content.equals(mTeamName)) {
                ToastUtil.show("球队名验证失败");
            } else {
                deleteBMTeam();
            }
        }
    }

    private void deleteBMTeam() {
        // The activity is captured once and reused in both listeners, so the activity that showed
        // the progress dialog is the one asked to dismiss it. An activity that is not a
        // BaseActivity gets no progress dialog at all.
        Activity act = AppUtils.getCurrentActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).showProgressDialog("请稍候...");
        }
        // The endpoint is the server's content base URL with DeleteBMTeam.json? appended; the
        // parameters go in the POST map below.
        String url = ServerConfig.getInstance().getContentUrl() + "DeleteBMTeam.json?";
        Map<String, String> params = new HashMap<String, String>();
        // The current session's id is sent as passport.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mTeamId);
        // delete is always sent as "1".
        params.put("delete", "1");
        RequestManager.getInstance().postRequest(url, params, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        // The response body is not inspected here; reaching this listener is what
                        // leads to the true callback.
                        if (act instanceof BaseActivity) {
                            ((BaseActivity) act).dismissDialog();
                        }
                        mCallback.onClick(BMReleaseTeamDialog.this, true);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On an error only the progress dialog is dismissed; the callback is not
                        // called.
                        if (act instanceof BaseActivity) {
                            ((BaseActivity) act).dismissDialog();
                        }
                    }
                }
        );
    }
}
