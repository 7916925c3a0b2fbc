/*
 * Shows a confirmation dialog: a header picture with a close icon on it, a title, a message, a
 * filled confirm button and an outlined cancel button. The constructor builds the views and then
 * attaches the click listeners. A tap on any of the three controls dismisses the dialog; only the
 * filled button also calls publishMatch(-1) on the host, and only when the host is a
 * BMMatchManageDetail4Activity. The card's sizes are all derived from one 4dp unit and a width of
 * 75% of the screen.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.ui.BMMatchManageDetail4Activity;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import common.DimenUtil;

public class BMMatchDownHelpDialog extends PositionDialog implements View.OnClickListener {

    private TextView mForce;
    private TextView mInfo;
    private ImageView mClose;
    private Context mCtx;

    public BMMatchDownHelpDialog(@NonNull Context context) {
        super(context);
        mCtx = context;
        setupView();
        // Must follow setupView, because the listeners attach to views that setupView creates.
        initListener();
        setPosition(6, 0, 0);
    }

    private void initListener() {
        mInfo.setOnClickListener(this);
        mForce.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    private void setupView() {
        int mPadding = DimenUtil.dip2px(4);
        // Eight times 4dp, e.g. 12 px << 3 = 96 px. This is the close icon's square size; a
        // quarter of it is also used below.
        int buttonPadding = mPadding << 3;
        // 4dp plus a quarter of 32dp, e.g. 12 + (96 >> 2) = 36 px. It is the gap above the title
        // and above each button.
        int padding = mPadding + (buttonPadding >> 2);
        Resources rs = getContext().getResources();
        int titleColor = rs.getColor(R.color.bkt_blue_3);
        int descColor = rs.getColor(R.color.bkt_gray_67);
        // E.g. a 1080 px screen gives 810 px. The picture height below is derived from this width.
        int width = (int) (DimenUtil.getScreenWidth() * 0.75f);

        RelativeLayout mContent = new RelativeLayout(getContext());

        ImageView pic = new ImageView(getContext());
        pic.setId(View.generateViewId());
        pic.setImageResource(R.drawable.bm_match_down_help);
        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height keeps the picture at a 1.92 ratio to the card width, e.g. 810 / 1.92 =
        // 421.875, truncated to 421 px. CENTER_CROP fills that box.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (width / 1.92f));
        mContent.addView(pic, lp);

        mClose = new ImageView(getContext());
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        mClose.setImageResource(R.drawable.away_team_close);
        mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        lp = new LayoutParams(buttonPadding, buttonPadding);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // This has no BELOW rule and is added after the picture, so it is drawn over the picture's
        // top-right corner.
        mContent.addView(mClose, lp);

        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setText("下线赛事");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(rs.getColor(R.color.bkt_gray_2));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, pic.getId());
        lp.topMargin = padding;
        mContent.addView(title, lp);

        TextView desc = new TextView(getContext());
        desc.setId(View.generateViewId());
        desc.setText("斑马邦平台将无法查看\n重新提交发布赛事，可以恢复赛事内容");
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        desc.setTextColor(descColor);
        desc.setGravity(Gravity.CENTER_HORIZONTAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, title.getId());
        lp.topMargin = mPadding;
        mContent.addView(desc, lp);

        mInfo = new TextView(getContext());
        mInfo.setId(View.generateViewId());
        mInfo.setTextColor(0xffffffff);
        mInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mInfo.setText("确认下线");
        // Both buttons use 7 ems at the same 14dip text size, so they share one width and line up.
        mInfo.setEms(7);
        mInfo.setGravity(Gravity.CENTER);
        // The corner radius is half of 4dp, e.g. 6 px, and the fill uses the title color.
        mInfo.setBackground(DrawableFactory.createRoundedPressDrawable(titleColor, mPadding >> 1));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, desc.getId());
        lp.topMargin = padding;
        mInfo.setPadding(0, mPadding << 1, 0, mPadding << 1);
        mContent.addView(mInfo, lp);

        mForce = new TextView(getContext());
        mForce.setTextColor(titleColor);
        mForce.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mForce.setText("取消");
        mForce.setEms(7);
        mForce.setGravity(Gravity.CENTER);
        // Same radius as the confirm button, with mPadding >> 2 and titleColor passed as the last
        // two arguments. The pressed variant swaps white for the shared translucent color.
        mForce.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(mPadding >> 1, 0xffffffff, mPadding >> 2, titleColor),
                DrawableFactory.createRoundedSolidDrawable(mPadding >> 1, DrawableFactory.translucentDrawable.getColor(), mPadding >> 2, titleColor)));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, mInfo.getId());
        lp.topMargin = padding;
        // Half of 32dp, e.g. 48 px, below the last button closes off the card.
        lp.bottomMargin = buttonPadding >> 1;
        mForce.setPadding(0, mPadding << 1, 0, mPadding << 1);
        mContent.addView(mForce, lp);

        mContent.setBackground(DrawableFactory.createRoundedSolidDrawable(mPadding, 0xffffffff, 0, 0));
        setContentView(mContent, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Outside BMMatchManageDetail4Activity, the confirm button does nothing beyond dismissing.
        if (mInfo == v) {
            if (mCtx instanceof BMMatchManageDetail4Activity)
                ((BMMatchManageDetail4Activity) mCtx).publishMatch(-1);
        }
        // Reached for all three clickable views, so close and cancel simply dismiss.
        dismiss();
    }
}
