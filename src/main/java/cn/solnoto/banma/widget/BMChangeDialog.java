/*
 * Shows a bottom panel with three mutually exclusive status options and a confirm button, and
 * hands the chosen label back to the EvaluationInputDialog that opened it. The constructor builds
 * every view in code, may preselect an option from the given label, and then attaches one shared
 * click listener. onClick keeps a single option selected, records its label in mStatusLabel and
 * enables confirm; confirm passes that label to the parent through onStatusChanged and closes the
 * panel.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.norvaria.skybase.widget.BaseDialog;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

class BMChangeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Held weakly so the panel does not keep the parent dialog alive; if the parent has been
     * collected, confirm does nothing and the panel stays open.
     */
    private WeakReference<EvaluationInputDialog> mCtx;
    private ImageView mClose;
    private TextView mToParticipate;
    private TextView mToAbsent;
    private TextView mToGezi;
    private TextView mSubmit;
    /**
     * Set when an option is clicked, or when an option is chosen in advance from the statusLabel
     * argument.
     */
    private String mStatusLabel;

    public BMChangeDialog(@NonNull Context context, EvaluationInputDialog ctx, String statusLabel) {
        super(context);
        mCtx = new WeakReference<>(ctx);
        // setupView must run before initListener, because the listener setup dereferences the
        // views it creates.
        setupView(statusLabel);
        initListener();
    }

    private void initListener() {
        // All five views route to the same onClick, which tells them apart by identity.
        mClose.setOnClickListener(this);
        mToAbsent.setOnClickListener(this);
        mToGezi.setOnClickListener(this);
        mToParticipate.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    private void setupView(String statusLabel) {
        LinearLayout root = new LinearLayout(getContext());
        // 消费点击事件，避免传到外层
        root.setOnClickListener(v -> {
        });
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F), 0, 0, 0xffffffff, 0, 0));
        ViewGroup.LayoutParams rootLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) rootLp).gravity = Gravity.BOTTOM;
        mMyContentView.addView(root, rootLp);

        LinearLayout header = new LinearLayout(getContext());
        // Right gravity places the close button at the far end of the header.
        header.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        header.setPadding(DensityUtil.dp2px(15.0F), 0, 0, 0);
        LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F));
        root.addView(header, headerLp);

        mClose = new ImageView(getContext());
        mClose.setImageResource(R.drawable.ic_black_close);
        mClose.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, DensityUtil.dp2px(10.0F)));
        // 14 dp padding on each side of the 50 dp square leaves 50 - 2 x 14 = 22 dp for the icon
        // while the whole 50 dp stays clickable.
        mClose.setPadding(DensityUtil.dp2px(14.0F), DensityUtil.dp2px(14.0F), DensityUtil.dp2px(14.0F), DensityUtil.dp2px(14.0F));
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(50.0F), DensityUtil.dp2px(50.0F));
        header.addView(mClose, closeLp);

        // The three option rows share background, text size, colors, a 50 dp height and 15 dp side
        // and 10 dp bottom margins; only their text and stored label differ.
        mToParticipate = new TextView(getContext());
        mToParticipate.setBackground(DrawableFactory.createFourCornerStateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5.0F)));
        mToParticipate.setText("出勤");
        mToParticipate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToParticipate.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToParticipate.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams participateLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F));
        participateLp.bottomMargin = DensityUtil.dp2px(10.0F);
        participateLp.leftMargin = participateLp.rightMargin = DensityUtil.dp2px(15.0F);
        root.addView(mToParticipate, participateLp);

        mToAbsent = new TextView(getContext());
        mToAbsent.setBackground(DrawableFactory.createFourCornerStateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5.0F)));
        mToAbsent.setText("请假");
        mToAbsent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToAbsent.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToAbsent.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams absentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F));
        absentLp.bottomMargin = DensityUtil.dp2px(10.0F);
        absentLp.leftMargin = absentLp.rightMargin = DensityUtil.dp2px(15.0F);
        root.addView(mToAbsent, absentLp);

        mToGezi = new TextView(getContext());
        mToGezi.setBackground(DrawableFactory.createFourCornerStateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5.0F)));
        mToGezi.setText("放鸽子");
        mToGezi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToGezi.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToGezi.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams geziLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F));
        geziLp.bottomMargin = DensityUtil.dp2px(10.0F);
        geziLp.leftMargin = geziLp.rightMargin = DensityUtil.dp2px(15.0F);
        root.addView(mToGezi, geziLp);

        mSubmit = new TextView(getContext());
        mSubmit.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xffd54f3f, ColorUtil.blendColors(DrawableFactory.translucentDrawable.getColor(), 0xffd54f3f), 0, 0xfff0f0f3, DensityUtil.dp2px(5.0F)));
        mSubmit.setText("确定");
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mSubmit.setTextColor(0xffffffff);
        mSubmit.setGravity(Gravity.CENTER);
        // Disabled until an option is chosen, and every branch that enables it also sets
        // mStatusLabel, so the label is set whenever confirm can be clicked.
        mSubmit.setEnabled(false);
        LinearLayout.LayoutParams submitLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F));
        submitLp.bottomMargin = DensityUtil.dp2px(30.0F);
        submitLp.topMargin = DensityUtil.dp2px(15.0F);
        submitLp.leftMargin = submitLp.rightMargin = DensityUtil.dp2px(15.0F);
        root.addView(mSubmit, submitLp);

        // The first two labels must match exactly, but the third matches by substring, so any
        // label containing those two characters selects the third option and is stored as its full
        // text.
        if ("出勤".equals(statusLabel)) {
            mStatusLabel = "出勤";
            mToParticipate.setSelected(true);
            mSubmit.setEnabled(true);
        } else if ("请假".equals(statusLabel)) {
            mStatusLabel = "请假";
            mToAbsent.setSelected(true);
            mSubmit.setEnabled(true);
        } else if (statusLabel.contains("鸽子")) {
            mStatusLabel = "放鸽子";
            mToGezi.setSelected(true);
            mSubmit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first clears all three selections, so at most one option stays selected; a
        // click on close or confirm also clears them but leaves mStatusLabel as it was.
        mToParticipate.setSelected(false);
        mToAbsent.setSelected(false);
        mToGezi.setSelected(false);
        if (v == mClose) {
            dismiss();
        } else if (v == mToParticipate) {
            // The stored label is the same string shown on the chosen option and is passed
            // unchanged to onStatusChanged.
            mStatusLabel = "出勤";
            mToParticipate.setSelected(true);
            mSubmit.setEnabled(true);
        } else if (v == mToAbsent) {
            mStatusLabel = "请假";
            mToAbsent.setSelected(true);
            mSubmit.setEnabled(true);
        } else if (v == mToGezi) {
            mStatusLabel = "放鸽子";
            mToGezi.setSelected(true);
            mSubmit.setEnabled(true);
        } else if (v == mSubmit) {
            // Confirm delivers the last chosen label, and the panel closes only when the parent
            // dialog is still reachable.
            EvaluationInputDialog dialog = mCtx.get();
            if (dialog != null) {
                dialog.onStatusChanged(mStatusLabel);
                dismiss();
            }
        }
    }
}
