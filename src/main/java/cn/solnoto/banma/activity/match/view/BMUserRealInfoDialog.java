/*
 * Shows a real-name verification dialog that asks for a name and an ID card number and submits
 * them to the passport service. The constructor builds the content view, wires the two buttons and
 * positions the dialog. Accept runs checkInput and only then onApplyMatch, which posts the values
 * and, on success, updates the cached user, broadcasts a user-info update and closes the dialog.
 * Reject just dismisses.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

import broadcast.LocalBroadcastHelper;

public class BMUserRealInfoDialog extends PositionDialog {
    private TextView mTitle;
    private EditText mName;
    private EditText mNumber;
    private TextView mAccept;
    private TextView mReject;
    private TextView mNameLabel;
    private TextView mMobileLabel;

    public BMUserRealInfoDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(6, 0, 0);
    }

    /**
     * Both fields are trimmed before the test, so input of only spaces counts as empty. The name
     * is checked first, so at most one toast appears per tap.
     */
    private boolean checkInput() {
        String name = mName.getText().toString().trim();
        String number = mNumber.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return false;
        }
        if (StringUtils.isEmpty(number)) {
            ToastUtil.show("请输入身份证号");
            return false;
        }
        return true;
    }

    private void initListener() {
        mAccept.setOnClickListener(v -> {
            if (!checkInput()) return;
            onApplyMatch();
        });

        mReject.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void onApplyMatch() {
        // The endpoint is the passport proxy base from ServerConfig with "updateProfile.do"
        // appended.
        String url = ServerConfig.getInstance(BMApplication.getInstance()).getPassportProxy() + "updateProfile.do";
        // Captured as final so the success callback updates the same user object that supplied the
        // id.
        final BMUser user = AccountManager.getInstance().getUserValue();

        Map<String, String> params = new HashMap<>();
        params.put("id", user.getId());
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // Sends the text as typed, not the trimmed values that checkInput tested.
        params.put("bmTrueName", mName.getText().toString());
        params.put("IDCardNumber", mNumber.getText().toString());

        RequestManager.getInstance().request(url, params, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The local user changes only after the server accepts. The broadcast then tells
                // listeners the profile changed, before the dialog closes.
                user.setIDCardNumber(mNumber.getText().toString());
                user.setBmTrueName(mName.getText().toString());
                ToastUtil.show("操作成功");
                LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.USER_INFO_UPDATE"));
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog stays open with the input intact, so the user can submit
                // again.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void setupView() {
        Resources resources = getContext().getResources();
        int radius = DensityUtil.dip2px(4);

        View content = View.inflate(getContext(), R.layout.match_detail_dialog, null);
        content.setBackground(DrawableFactory.getRoundDrawable(radius, Color.WHITE, 0, 0));

        mTitle = content.findViewById(R.id.title);
        mName = content.findViewById(R.id.name);
        mNumber = content.findViewById(R.id.number);
        mAccept = content.findViewById(R.id.tv_accept);
        mReject = content.findViewById(R.id.tv_reject);
        mNameLabel = content.findViewById(R.id.nameLabel);
        mMobileLabel = content.findViewById(R.id.mobileLabel);

        // The layout is relabelled here: the mobile label becomes the ID card label, and its input
        // takes plain text rather than a numeric type.
        mTitle.setText("实名认证");
        // Four-em, right-aligned labels with wrap-content width give both labels the same width so
        // their inputs line up.
        mMobileLabel.setEms(4);
        mMobileLabel.setGravity(Gravity.RIGHT);
        mMobileLabel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNameLabel.setEms(4);
        mNameLabel.setGravity(Gravity.RIGHT);
        mNameLabel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mName.setTextSize(14f);
        mNumber.setTextSize(14f);
        mNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        mMobileLabel.setText("身份证号");
        mAccept.setBackground(DrawableFactory.getFillDrawable(resources.getColor(R.color.text_color_red), radius));
        GradientDrawable s1 = DrawableFactory.getRoundDrawable(radius, Color.WHITE, 1, resources.getColor(R.color.bkt_gray_63));
        GradientDrawable s2 = DrawableFactory.getRoundDrawable(radius, DrawableFactory.translucentDrawable.getColor(), 1, resources.getColor(R.color.line_color));
        mReject.setBackground(DrawableFactory.getStateDrawable(s1, s2));
        // The dialog content is 80% of the screen width and as tall as its content.
        int width = (int) (DensityUtil.getScreenWidth() * 0.8f);
        setContentView(content, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }
}
