/*
 * Builds in code a confirmation dialog for moving a player out of a game's sign-up list. setUser
 * stores the player, game and team and fills the message. Confirming sends a status update through
 * BMHomeService and asks BMGameUserListActivity2 to reload when the update succeeds. Both buttons
 * close the dialog.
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

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.norvaria.skybase.widget.PositionDialog;
import util.ToastUtil;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;

/**
 * 移出报名: asks to confirm moving a signed-up player out of the sign-up list (status -99). On
 * success the attendance list of BMGameUserListActivity2 reloads.
 */
class BMOutDialog extends PositionDialog implements View.OnClickListener {

    /**
     * This status is the value sent to BMHomeService for the moved-out player.
     */
    private static final int STATUS_OUT = -99;

    private TextView mDesc;
    private TextView mSubmit;
    private TextView mCancel;
    private String mGameId;
    private String mTeamId;
    private BMGameUser mData;
    /**
     * This is null when the dialog was created with a non-activity context, and then no reload
     * follows a successful update.
     */
    private Activity mActivity;

    public BMOutDialog(@NonNull Context context) {
        super(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        setupView();
        setPosition(6, 0, 0);
    }

    private void setupView() {
        // p is the layout's base unit of 4 dp in pixels. Margins below are multiples of it: 3p
        // above the title, 4p below it, and 6p below the message.
        int p = DensityUtil.dp2px(4);
        Context context = getContext();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackground(DrawableFactory.createRoundedBackground(p, Color.WHITE, 0, 0));
        // The dialog is 80% of the screen width and as tall as its content.
        setContentView(layout, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        // Generated ids let the RelativeLayout rules below refer to the title, the message and the
        // divider.
        int titleId = View.generateViewId();
        title.setId(titleId);
        title.setText("移出报名");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = p * 3;
        titleParams.bottomMargin = p << 2;
        layout.addView(title, titleParams);

        mDesc = new TextView(context);
        int descId = View.generateViewId();
        mDesc.setId(descId);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mDesc.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, titleId);
        descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descParams.bottomMargin = p * 6;
        layout.addView(mDesc, descParams);

        View vLine = new View(context);
        vLine.setId(View.generateViewId());
        vLine.setBackgroundColor(context.getResources().getColor(cn.solnoto.bmbase.R.color.background_line_gray));
        // This 2 px wide, 55 dp tall divider sits centred under the message. It is the anchor for
        // both buttons: its height sets theirs, and its position splits the width between them.
        RelativeLayout.LayoutParams vLineParams = new RelativeLayout.LayoutParams(2, DensityUtil.dp2px(55));
        vLineParams.addRule(RelativeLayout.BELOW, descId);
        vLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(vLine, vLineParams);

        mSubmit = createButton(context, "确定", context.getResources().getColor(cn.solnoto.bmbase.R.color.bkt_red_4));
        // A height of 0 plus aligning top and bottom to the divider makes the button exactly as
        // tall as the divider. MATCH_PARENT, limited by RIGHT_OF, fills the space to the right.
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        submitParams.addRule(RelativeLayout.RIGHT_OF, vLine.getId());
        submitParams.addRule(RelativeLayout.ALIGN_TOP, vLine.getId());
        submitParams.addRule(RelativeLayout.ALIGN_BOTTOM, vLine.getId());
        layout.addView(mSubmit, submitParams);

        mCancel = createButton(context, "取消", context.getResources().getColor(cn.solnoto.bmbase.R.color.text_color_gray));
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Cancel fills the space left of the divider, mirroring the confirm button.
        cancelParams.addRule(RelativeLayout.LEFT_OF, vLine.getId());
        cancelParams.addRule(RelativeLayout.ALIGN_TOP, vLine.getId());
        cancelParams.addRule(RelativeLayout.ALIGN_BOTTOM, vLine.getId());
        layout.addView(mCancel, cancelParams);

        View topLine = new View(context);
        topLine.setBackgroundColor(context.getResources().getColor(cn.solnoto.bmbase.R.color.background_line_gray));
        // This line starts at the same top as the divider and is added last, so it is drawn over
        // the top edge of both buttons.
        RelativeLayout.LayoutParams topLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        topLineParams.addRule(RelativeLayout.BELOW, descId);
        layout.addView(topLine, topLineParams);
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        button.setTextColor(color);
        button.setBackground(DrawableFactory.createTransparentPressState());
        // Both buttons share one listener, and onClick tells them apart by view.
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button sends a request. Cancel only closes the dialog.
        if (view == mSubmit) {
            // The request is asynchronous and the dialog closes right away. A successful reply
            // reloads the list when the dialog was opened from BMGameUserListActivity2, and a
            // failure shows the error message in a toast.
            BMHomeService.UpdateBMGameUserStatus(mData.id, STATUS_OUT, mGameId, mTeamId, response -> {
                if (mActivity instanceof BMGameUserListActivity2) {
                    ((BMGameUserListActivity2) mActivity).onRefresh();
                }
            }, volleyError -> ToastUtil.show(volleyError.getMessage()));
        }
        dismiss();
    }

    /**
     * Must be called before show(): the player to move out of the sign-up list of this game.
     */
    public void setUser(BMGameUser user, String gameId, String teamId) {
        mGameId = gameId;
        mTeamId = teamId;
        mData = user;
        // The message names the player by nickname: "You are moving <nickname> out of the sign-up
        // list".
        mDesc.setText(String.format("您正将 %s 移出报名名单", user.nickName));
    }
}
