/*
 * Shows a small, display-only diamond of three baseball bases, built the same way as the tappable
 * bases view but at 6dp with opaque colours. setBases marks each base as occupied through the
 * view's selected state.
 */
package cn.solnoto.qiniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.common.DensityUtil;
import app.common.DrawableUtil;

/**
 * 棒球赛事直播界面垒视图。
 */
public class BMBaseballBasesView extends RelativeLayout {

    private RelativeLayout basesLayout;
    private View baseOneView, baseTwoView, baseThreeView;

    public BMBaseballBasesView(Context context) {
        this(context, null);
    }

    public BMBaseballBasesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        Context context = this.getContext();

        // Each base is 6dp square; the top padding is half of that.
        int baseSize = DensityUtil.dp2px(6);
        // Turning off clipToPadding lets the rotated diamond draw into the top padding instead of
        // being cut off there.
        this.setPadding(0, baseSize >> 1, 0, 0);
        this.setClipToPadding(false);

        // 垒布局
        this.basesLayout = new RelativeLayout(context);
        // The 2x2 arrangement (second top-left, first right of it, third below it) is turned 45
        // degrees into a diamond.
        this.basesLayout.setRotation(45);
        // 第二垒
        this.baseTwoView = new View(context);
        // The id exists only so the first and third bases can be positioned against the second;
        // the third base needs none.
        this.baseTwoView.setId(View.generateViewId());
        this.baseTwoView.setBackground(DrawableUtil.stateDrawable(0xffffffff, 0xffff0000,
                0xffff0000, 0));
        RelativeLayout.LayoutParams baseTwoLp =
                new RelativeLayout.LayoutParams(baseSize, baseSize);
        // A 2dp gap on the right and bottom of the second base separates it from the first and
        // third bases.
        baseTwoLp.rightMargin = baseTwoLp.bottomMargin = DensityUtil.dp2px(2);
        this.basesLayout.addView(this.baseTwoView, baseTwoLp);
        // 第一垒
        this.baseOneView = new View(context);
        this.baseOneView.setId(View.generateViewId());
        this.baseOneView.setBackground(DrawableUtil.stateDrawable(0xffffffff, 0xffff0000,
                0xffff0000, 0));
        RelativeLayout.LayoutParams baseOneLp =
                new RelativeLayout.LayoutParams(baseSize, baseSize);
        baseOneLp.addRule(RelativeLayout.RIGHT_OF, this.baseTwoView.getId());
        this.basesLayout.addView(this.baseOneView, baseOneLp);
        // 第三垒
        this.baseThreeView = new View(context);
        this.baseThreeView.setBackground(DrawableUtil.stateDrawable(0xffffffff, 0xffff0000,
                0xffff0000, 0));
        RelativeLayout.LayoutParams baseThreeLp =
                new RelativeLayout.LayoutParams(baseSize, baseSize);
        baseThreeLp.addRule(RelativeLayout.BELOW, this.baseTwoView.getId());
        this.basesLayout.addView(this.baseThreeView, baseThreeLp);

        RelativeLayout.LayoutParams rootLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Rotation leaves layout bounds unchanged, so this margin of one base size gives the top
        // corner room to draw.
        rootLp.topMargin = baseSize;
        this.addView(this.basesLayout, rootLp);
    }

    /**
     * Any positive value marks that base occupied; zero or a negative value clears it.
     */
    public final void setBases(int baseOne, int baseTwo, int baseThree) {
        this.baseOneView.setSelected(baseOne > 0);
        this.baseTwoView.setSelected(baseTwo > 0);
        this.baseThreeView.setSelected(baseThree > 0);
    }
}
