/*
 * Confirmation dialog for moving one user into a game's sign-up list. Before show, the caller must
 * call setUser, which fills in the description and signed-count text and stores the user and ids.
 * Confirm sends UpdateBMGameUserStatus with status 1. When the request succeeds, a host
 * BMGameUserListActivity2 reloads through onRefresh. Both buttons close the dialog at once,
 * without waiting for the response.
 */
package cn.solnoto.banma.activity.game.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.common.DrawableFactory;
import app.common.DensityUtil;

import util.ToastUtil;

import app.norvaria.skybase.widget.PositionDialog;

/**
 * 报名
 */

class BMInDialog extends PositionDialog implements View.OnClickListener {

    private TextView mDesc;
    private TextView mWarning;
    private TextView mSubmit;
    private TextView mCancel;
    private String mGameId;
    private String mTeamId;
    private BMGameUser mData;
    /**
     * Set only when the dialog is built with an Activity, and used only to find the list screen to
     * refresh.
     */
    private Activity mActivity;

    public BMInDialog(@NonNull Context context) {
        super(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        setupView();
        setPosition(6, 0, 0);
    }

    private void setupView() {
        // p is a 4dp unit, and the margins are multiples of it: the title has 12dp above and 16dp
        // below.
        int p = DensityUtil.dp2px(4);
        Context context = getContext();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(p, Color.WHITE, 0, 0));
        // The dialog width is 80% of the value from DensityUtil.getScreenWidth(). For example, 1080 becomes 864.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(relativeLayout, layoutParams);

        TextView title = new TextView(context);
        // Generated ids let the RelativeLayout rules chain title, description, warning, then
        // divider and buttons, top to bottom.
        int id = View.generateViewId();
        title.setId(id);
        title.setText("移入报名");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // p << 2 equals 4p, so a 4dp unit gives 16dp.
        layoutParams1.bottomMargin = p << 2;
        layoutParams1.topMargin = p * 3;
        relativeLayout.addView(title, layoutParams1);

        mDesc = new TextView(context);
        int id2 = View.generateViewId();
        mDesc.setId(id2);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mDesc.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, id);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.bottomMargin = p * 3;
        relativeLayout.addView(mDesc, layoutParams2);

        mWarning = new TextView(context);
        int id3 = View.generateViewId();
        mWarning.setId(id3);
        mWarning.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mWarning.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.BELOW, id2);
        // The count warning is left-aligned with the centered description, so both texts start at
        // the same x.
        layoutParams3.addRule(RelativeLayout.ALIGN_LEFT, id2);
        layoutParams3.bottomMargin = p * 3;
        relativeLayout.addView(mWarning, layoutParams3);

        int cornerRadius = DensityUtil.dp2px(2);
        View vLine = new View(context);
        vLine.setId(View.generateViewId());
        vLine.setBackgroundColor(context.getResources().getColor(cn.solnoto.bmbase.R.color.background_line_gray));
        // A vertical divider 2px wide and 55dp tall, centered under the warning. Both buttons
        // anchor to it and take its height through the ALIGN_TOP and ALIGN_BOTTOM rules.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(2, DensityUtil.dp2px(55));
        layoutParams4.addRule(RelativeLayout.BELOW, id3);
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(vLine, layoutParams4);

        mSubmit = new TextView(context);
        mSubmit.setText("确定");
        mSubmit.setGravity(Gravity.CENTER);
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Normal and pressed rounded backgrounds. The pressed one is filled with the translucent
        // color, so a tap shows a tint.
        mSubmit.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, 0, 0, 0), DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        mSubmit.setTextColor(context.getResources().getColor(cn.solnoto.bmbase.R.color.bkt_red_4));
        mSubmit.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right of the divider, so confirm sits on the right and cancel, anchored LEFT_OF, sits on
        // the left.
        layoutParams5.addRule(RelativeLayout.RIGHT_OF, vLine.getId());
        layoutParams5.addRule(RelativeLayout.ALIGN_TOP, vLine.getId());
        layoutParams5.addRule(RelativeLayout.ALIGN_BOTTOM, vLine.getId());
        relativeLayout.addView(mSubmit, layoutParams5);

        mCancel = new TextView(context);
        mCancel.setText("取消");
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, 0, 0, 0), DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        mCancel.setTextColor(context.getResources().getColor(cn.solnoto.bmbase.R.color.text_color_gray));
        mCancel.setOnClickListener(this);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(RelativeLayout.LEFT_OF, vLine.getId());
        layoutParams6.addRule(RelativeLayout.ALIGN_TOP, vLine.getId());
        layoutParams6.addRule(RelativeLayout.ALIGN_BOTTOM, vLine.getId());
        relativeLayout.addView(mCancel, layoutParams6);

        View topLine = new View(context);
        topLine.setBackgroundColor(context.getResources().getColor(cn.solnoto.bmbase.R.color.background_line_gray));
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        // Placed below the warning like the divider, so it draws the horizontal rule along the top
        // edge of the button row.
        layoutParams7.addRule(RelativeLayout.BELOW, id3);
        relativeLayout.addView(topLine, layoutParams7);
    }

    @Override
    public void onClick(View view) {
        // Only confirm sends a request. For both buttons, dismiss runs below right away, so an
        // error appears only as a toast after the dialog has closed.
        if (view == mSubmit) {
            BMHomeService.UpdateBMGameUserStatus(mData.id, 1, mGameId, mTeamId, response -> {
                // Any other host gets no refresh after a successful move.
                if (mActivity instanceof BMGameUserListActivity2) {
                    ((BMGameUserListActivity2) mActivity).onRefresh();
                }
            }, volleyError -> ToastUtil.show(volleyError.getMessage()));
        }
        dismiss();
    }

    /**
     * count and limitAttendCount are used only for text. For example, 18 and 20 give "已有报名人数:
     * 18/20", while a limit of 0 or less shows just 18.
     */
    public void setUser(BMGameUser user, String gameId, String teamId, int count, int limitAttendCount) {
        mGameId = gameId;
        mTeamId = teamId;
        mData = user;
        mDesc.setText(String.format("您正将 %s 移入报名名单", user.nickName));
        if (limitAttendCount > 0) {
            mWarning.setText(String.format("已有报名人数: %d/%d", count, limitAttendCount));
        } else {
            mWarning.setText(String.format("已有报名人数: %d", count));
        }
    }
}
