/*
 * A dialog where the current user applies to organise a match. The name and phone fields are
 * prefilled from the account. Tapping accept checks that both fields are non-blank, then sends the
 * user id, match id, phone and name to BMHomeService. On success it shows a toast and closes; on
 * error it shows the error message and stays open so the user can retry. Tapping reject just
 * closes the dialog.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;

import app.util.AccountManager;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

public class BMMatchOrganizerApplyDialog extends PositionDialog {

    private TextView mTitle;
    private EditText mName;
    private EditText mNumber;
    private TextView mAccept;
    private TextView mReject;
    /**
     * The match id is stored only so that onApplyMatch can pass it to the service call.
     */
    private String mMatchId;

    public BMMatchOrganizerApplyDialog(String matchId, @NonNull Context context) {
        super(context);
        this.mMatchId = matchId;
        setupView();
        // setupView must run before initListener, because the listeners are set on views that
        // setupView looks up; in the other order mAccept would still be null.
        initListener();
        setPosition(6, 0.0f, 0.0f);
    }

    /**
     * Both values are trimmed, so input made only of spaces counts as empty. The name is checked
     * first, so only one toast shows per tap and the phone check runs only once a name is present.
     */
    private boolean checkInput() {
        if (EmptyUtil.isEmpty(mName.getText().toString().trim())) {
            ToastUtil.show("请输入姓名");
            return false;
        }
        if (EmptyUtil.isEmpty(mNumber.getText().toString().trim())) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        return true;
    }

    private void initListener() {
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkInput()) return;
                onApplyMatch();
            }
        });
        mReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The values are read again, trimmed, at submit time, so later edits to the prefilled text are
     * what gets sent. The user id comes from the session rather than from the user object used for
     * prefilling.
     */
    private void onApplyMatch() {
        String number = mNumber.getText().toString().trim();
        String name = mName.getText().toString().trim();
        String userId = AccountManager.getInstance().getSessionValue().getId();
        BMHomeService.ApplyBMMatchOrganization(getContext(), userId, mMatchId, number, name, response -> {
            ToastUtil.show("提交成功");
            dismiss();
        }, error -> {
            // The error callback does not dismiss, so the typed input stays in place for another
            // try.
            ToastUtil.show(error.getMessage());
        });
    }

    private void setupView() {
        Resources resources = getContext().getResources();
        int r = DensityUtil.dp(4);
        // The layout is inflated with no parent; setContentView below supplies its size.
        View v = View.inflate(getContext(), R.layout.match_detail_dialog, null);
        v.setBackground(DrawableFactory.createRoundedSolidDrawable(r, Color.WHITE, 0, 0));
        mTitle = (TextView) v.findViewById(R.id.title);
        mName = (EditText) v.findViewById(R.id.name);
        mNumber = (EditText) v.findViewById(R.id.number);
        mAccept = (TextView) v.findViewById(R.id.tv_accept);
        mReject = (TextView) v.findViewById(R.id.tv_reject);
        mName.setTextSize(14);
        // Prefills from the current user; a null nickname leaves the field empty.
        String nickName = AccountManager.getInstance().getUserValue().getNickName();
        mName.setText(nickName);
        // Moves the cursor to the end of the prefilled name so typing appends to it.
        mName.setSelection(mName.getText().length());
        mNumber.setTextSize(14);
        mNumber.setText(AccountManager.getInstance().getUserValue().getMobile());
        mAccept.setBackground(DrawableFactory.createRoundedPressDrawable(resources.getColor(R.color.text_color_red), r));
        GradientDrawable normal = DrawableFactory.createRoundedSolidDrawable(r, Color.WHITE, 1, resources.getColor(R.color.bkt_gray_63));
        // The reject button's pressed background is built from the translucent colour and a
        // line-coloured border, in contrast to the white normal state.
        GradientDrawable checked = DrawableFactory.createRoundedSolidDrawable(r, DrawableFactory.translucentDrawable.getColor(), 1, resources.getColor(R.color.line_color));
        mReject.setBackground(DrawableFactory.createNormalPressedDrawable(normal, checked));
        // The dialog is 70% of the screen width, truncated to int; a 1080px screen gives 756px.
        // The height wraps the content.
        int width = (int) (DensityUtil.screenWidth() * 0.7F);
        setContentView(v, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }
}
