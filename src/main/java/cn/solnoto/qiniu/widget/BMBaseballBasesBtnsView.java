/*
 * Shows three tappable baseball bases, drawn as squares in a grid turned 45 degrees into a
 * diamond, whose selected state marks a base as occupied. The host calls updateBaseStatus to show
 * a game's base status and keep a reference to that game object. A tap then flips the tapped base,
 * writes 0 or 1 into that same game object, and sends a "base" event through the streaming
 * activity. A tap before any updateBaseStatus call reaches a null gameInfo.
 */
package cn.solnoto.qiniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

import app.common.DensityUtil;
import app.common.DrawableUtil;

/**
 * 棒球赛事直播界面垒按钮视图。
 */
public class BMBaseballBasesBtnsView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout basesLayout;
    /**
     * Each base is a plain View whose selected flag is what updateBaseStatus and onClick change;
     * the second base is built first because the other two are placed relative to it.
     */
    private View baseOneView, baseTwoView, baseThreeView;

    /**
     * Set only by updateBaseStatus; onClick writes base status into this object, so it must be set
     * before a base is tapped.
     */
    private BMGameLiveInfo gameInfo;

    public BMBaseballBasesBtnsView(Context context) {
        this(context, null);
    }

    public BMBaseballBasesBtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
        this.bindClickListeners();
    }

    private void initViews() {
        Context context = this.getContext();

        int baseSize = DensityUtil.dp2px(40);

        // 垒布局
        this.basesLayout = new RelativeLayout(context);
        // Rotating the inner layout turns the 2x2 grid arrangement (second top-left, first to its
        // right, third below) into a diamond.
        this.basesLayout.setRotation(45);
        // 第二垒
        this.baseTwoView = new View(context);
        // An id is needed because the first and third bases use RIGHT_OF and BELOW rules against
        // this view; the third base gets none since nothing refers to it.
        this.baseTwoView.setId(View.generateViewId());
        this.baseTwoView.setBackground(DrawableUtil.stateDrawable(0xaaffffff, 0xaacf2f30,
                0xaacf2f30, 0));
        RelativeLayout.LayoutParams baseTwoLp =
                new RelativeLayout.LayoutParams(baseSize, baseSize);
        // The 4dp right and bottom margins leave the gap between the second base and the first
        // base to its right and the third base below it.
        baseTwoLp.rightMargin = baseTwoLp.bottomMargin = DensityUtil.dp2px(4);
        this.basesLayout.addView(this.baseTwoView, baseTwoLp);
        // The second base starts selected until updateBaseStatus sets the real state.
        this.baseTwoView.setSelected(true);
        // 第一垒
        this.baseOneView = new View(context);
        this.baseOneView.setId(View.generateViewId());
        this.baseOneView.setBackground(DrawableUtil.stateDrawable(0xaaffffff, 0xaacf2f30,
                0xaacf2f30, 0));
        RelativeLayout.LayoutParams baseOneLp =
                new RelativeLayout.LayoutParams(baseSize, baseSize);
        baseOneLp.addRule(RelativeLayout.RIGHT_OF, this.baseTwoView.getId());
        this.basesLayout.addView(this.baseOneView, baseOneLp);
        // 第三垒
        this.baseThreeView = new View(context);
        this.baseThreeView.setBackground(DrawableUtil.stateDrawable(0xaaffffff, 0xaacf2f30,
                0xaacf2f30, 0));
        RelativeLayout.LayoutParams baseThreeLp =
                new RelativeLayout.LayoutParams(baseSize, baseSize);
        baseThreeLp.addRule(RelativeLayout.BELOW, this.baseTwoView.getId());
        this.basesLayout.addView(this.baseThreeView, baseThreeLp);

        RelativeLayout.LayoutParams rootLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Rotation does not change layout bounds, so the turned diamond draws past them; a top
        // margin of one base size leaves room for the top corner.
        rootLp.topMargin = baseSize;
        this.addView(this.basesLayout, rootLp);
    }

    private void bindClickListeners() {
        this.baseOneView.setOnClickListener(this);
        this.baseTwoView.setOnClickListener(this);
        this.baseThreeView.setOnClickListener(this);
    }

    public final void updateBaseStatus(BMGameLiveInfo liveInfo) {
        this.gameInfo = liveInfo;
        // Any status above zero counts as occupied, so only zero or a negative value clears a
        // base.
        this.baseOneView.setSelected(liveInfo.baseBall.baseOneStatus > 0);
        this.baseTwoView.setSelected(liveInfo.baseBall.baseTwoStatus > 0);
        this.baseThreeView.setSelected(liveInfo.baseBall.baseThreeStatus > 0);
    }

    @Override
    public void onClick(View v) {
        final Context context = this.getContext();
        // Taps are ignored entirely, without toggling, unless the view sits in that streaming
        // activity.
        if (context instanceof BMFinalAVStreamingActivity) {
            final BMFinalAVStreamingActivity streamingActivity =
                    (BMFinalAVStreamingActivity) context;
            // The state is read before flipping, so each code means the new state: the tens digit
            // is the base and the ones digit is 1 for now occupied or 0 for now cleared. Tapping
            // an empty second base gives 21 and sets baseTwoStatus to 1.
            boolean selected = v.isSelected();
            v.setSelected(!selected);

            int status = 0;
            if (v == this.baseOneView) {
                status = selected ? 10 : 11;
                this.gameInfo.baseBall.baseOneStatus =
                        selected ? 0 : 1;
            } else if (v == this.baseTwoView) {
                status = selected ? 20 : 21;
                this.gameInfo.baseBall.baseTwoStatus =
                        selected ? 0 : 1;
            } else if (v == this.baseThreeView) {
                status = selected ? 30 : 31;
                this.gameInfo.baseBall.baseThreeStatus =
                        selected ? 0 : 1;
            }

            // status stays 0 only when the clicked view is not one of the three bases, so no event
            // goes out then.
            if (status != 0) {
                // The attacking team id comes from the activity's current live info, not from the
                // stored gameInfo.
                streamingActivity.sendEvent(
                        "base", streamingActivity.getLiveInfo().baseBall.attackTeamId,
                        status, 1);
            }
        }
    }
}
