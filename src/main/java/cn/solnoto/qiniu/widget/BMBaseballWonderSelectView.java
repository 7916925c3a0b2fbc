/*
 * Shows an overlay with two round buttons for choosing which side a highlight belongs to. Tapping
 * either button sends a "highlight" event with that side's team id through the streaming activity
 * and hides the overlay. Tapping anywhere else on the overlay only hides it.
 */
package cn.solnoto.qiniu.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

import app.common.DensityUtil;
import app.common.DrawableUtil;

/**
 * 选择集锦所属的球队。
 */
public class BMBaseballWonderSelectView extends FrameLayout
        implements View.OnClickListener {

    private TextView attackButton, defenseButton;

    public BMBaseballWonderSelectView(@NonNull Context context) {
        this(context, null);
    }

    public BMBaseballWonderSelectView(
            @NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
        this.bindClickListeners();
    }

    private void initViews() {
        Context context = this.getContext();

        // The buttons are 80dp circles placed 110dp above the bottom and pushed 50dp from the
        // centre line.
        int buttonSize = DensityUtil.dp2px(80);
        int margin = DensityUtil.dp2px(110);
        int marginSide = DensityUtil.dp2px(50);

        this.attackButton = new TextView(context);
        this.attackButton.setBackground(DrawableUtil.roundDrawable(0xaa50e1e3, 10000));
        this.attackButton.setGravity(Gravity.CENTER);
        this.attackButton.setText("进攻方");
        this.attackButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.attackButton.setTextColor(0xffffffff);
        FrameLayout.LayoutParams atkLp =
                new FrameLayout.LayoutParams(buttonSize, buttonSize);
        atkLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        atkLp.bottomMargin = margin;
        // FrameLayout subtracts the right margin from a horizontally centred child's position, so
        // the attack button sits 50dp left of centre; the defense button's left margin moves it
        // 50dp right. Their centres end up 100dp apart, leaving a 20dp gap between the 80dp
        // circles.
        atkLp.rightMargin = marginSide;
        this.addView(this.attackButton, atkLp);

        this.defenseButton = new TextView(context);
        this.defenseButton.setBackground(DrawableUtil.roundDrawable(0xaa50e1e3, 10000));
        this.defenseButton.setGravity(Gravity.CENTER);
        this.defenseButton.setText("防守方");
        this.defenseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.defenseButton.setTextColor(0xffffffff);
        FrameLayout.LayoutParams defLp =
                new FrameLayout.LayoutParams(buttonSize, buttonSize);
        defLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        defLp.bottomMargin = margin;
        defLp.leftMargin = marginSide;
        this.addView(this.defenseButton, defLp);
    }

    private void bindClickListeners() {
        this.attackButton.setOnClickListener(this);
        this.defenseButton.setOnClickListener(this);
        // The overlay itself listens too, so a tap outside both buttons reaches onClick and only
        // hides the view.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final Context context = this.getContext();
        // When the host is not the streaming activity, no event is sent and the overlay stays
        // visible.
        if (context instanceof BMFinalAVStreamingActivity) {
            BMFinalAVStreamingActivity streamingActivity =
                    (BMFinalAVStreamingActivity) context;
            BMGameLiveInfo liveInfo = streamingActivity.getLiveInfo();
            if (v == this.attackButton) {
                // Resolves the attacking side: home team id if the attacker is home, otherwise
                // away. attackTeamId must be non-null here.
                streamingActivity.sendEvent(
                        "highlight", liveInfo.baseBall.attackTeamId.equals(
                                liveInfo.homeTeamId) ?
                                liveInfo.homeTeamId : liveInfo.awayTeamId,
                        0, 0);
                this.setVisibility(View.GONE);
            } else if (v == this.defenseButton) {
                // The defense button picks the opposite side: away when home attacks, otherwise
                // home.
                streamingActivity.sendEvent(
                        "highlight", liveInfo.baseBall.attackTeamId.equals(
                                liveInfo.homeTeamId) ?
                                liveInfo.awayTeamId : liveInfo.homeTeamId,
                        0, 0);
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.GONE);
            }
        }
    }
}
