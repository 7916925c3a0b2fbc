/*
 * Shows a dimmed full-screen overlay with a centred card offering three choices: leave the screen,
 * end the match, or cancel. The parent is fixed at construction, and show() adds the overlay to
 * it. The listener must be set through setMyQuitListener before either action button is tapped.
 * onClick reports 0 for leaving and 1 for ending through OnMyQuitListener, then removes the
 * overlay on every click, including cancel and taps on the dimmed background.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import annotations.NonNullParam;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMQuitDialog extends FrameLayout implements View.OnClickListener {
    /**
     * Holds the end-match button, whose tap reports 1.
     */
    private TextView mAwayPause;
    /**
     * Holds the leave-screen button, whose tap reports 0.
     */
    private TextView mHomePause;
    /**
     * The container that show() attaches to. It is kept from construction, so the overlay always
     * appears in the same parent.
     */
    private ViewGroup mParent;
    private BMQuitDialog.OnMyQuitListener quitListener;


    public BMQuitDialog(@NonNullParam Context context, ViewGroup parent) {
        super(context);
        this.mParent = parent;
        // Matching the parent lets the dimmed background cover it fully, with the card centred
        // inside.
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setupView();
    }

    private void setupView() {
        setBackgroundColor(0xbb000000);
        // The dimmed root is itself clickable. A tap on it runs onClick with the root as the
        // source, matches neither action, and only dismisses.
        setOnClickListener(this);
        int pad = DensityUtil.dpToPx(10);
        int height = DensityUtil.dpToPx(58);
        int radius = DensityUtil.dpToPx(4);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(4), Color.WHITE, 0, 0));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(pad, pad, pad, pad);
        // The card is half the screen width (540 px on a 1080 px screen) and as tall as its
        // content.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.getScreenWidth() >> 1, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(linearLayout, layoutParams);
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        title.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_6));
        title.setGravity(Gravity.CENTER);
        title.setText("【退出界面】返回云帆赛事管理界面\n【比赛结束】即代表统计完毕");
        linearLayout.addView(title, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHomePause = new TextView(getContext());
        mHomePause.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mHomePause.setTextColor(Color.WHITE);
        mHomePause.setBackground(DrawableFactory.createRoundedPressDrawable(getContext().getResources().getColor(R.color.bkt_blue_4), radius));
        mHomePause.setGravity(Gravity.CENTER);
        mHomePause.setText("退出界面");
        mHomePause.setOnClickListener(this);
        LinearLayout.LayoutParams lpHome = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        lpHome.topMargin = pad;
        lpHome.bottomMargin = pad;
        linearLayout.addView(mHomePause, lpHome);
        mAwayPause = new TextView(getContext());
        mAwayPause.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mAwayPause.setTextColor(Color.WHITE);
        mAwayPause.setBackground(DrawableFactory.createRoundedPressDrawable(getContext().getResources().getColor(R.color.bkt_red_4), radius));
        mAwayPause.setGravity(Gravity.CENTER);
        mAwayPause.setText("比赛结束");
        mAwayPause.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams1.bottomMargin = pad;

        linearLayout.addView(mAwayPause, layoutParams1);

        TextView cancel = new TextView(getContext());
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        cancel.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_1));
        cancel.setGravity(Gravity.CENTER);
        // The cancel button has no field of its own. onClick handles it only through the final
        // dismiss.
        cancel.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, radius));
        cancel.setText("取消");
        cancel.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        linearLayout.addView(cancel, layoutParams2);
    }

    /**
     * Detaches from the current parent, which is not necessarily mParent. Does nothing when not
     * attached.
     */
    public final void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // quitListener is dereferenced here without a null check.
        if (v == mHomePause) {
            this.quitListener.onMyQuit(0);
        } else if (v == mAwayPause) {
            this.quitListener.onMyQuit(1);
        }
        dismiss();
    }

    public final void setMyQuitListener(OnMyQuitListener quitListener) {
        this.quitListener = quitListener;
    }

    public final void show() {
        // Adding while already attached throws, since a view can have only one parent, so dismiss
        // must come first.
        mParent.addView(this);
    }

    public interface OnMyQuitListener {
        /**
         * This class sends side 0 for leaving the screen and 1 for ending the match, and no other
         * value.
         */
        void onMyQuit(int side);
    }
}
