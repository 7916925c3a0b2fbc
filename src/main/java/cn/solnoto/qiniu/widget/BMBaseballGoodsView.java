/*
 * Draws a centred row of three small round markers for the good-ball count, where a selected
 * marker counts one ball. setGoodCount fills them from the left.
 */
package cn.solnoto.qiniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.common.DensityUtil;
import app.common.DrawableUtil;

/**
 * 棒球赛事直播界面，好球状态视图。
 */
public class BMBaseballGoodsView extends LinearLayout {

    private View goodOneView, goodTwoView, goodThreeView;

    public BMBaseballGoodsView(Context context) {
        this(context, null);
    }

    public BMBaseballGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        Context context = this.getContext();

        // Each marker is 6dp square; the middle one's side margins are half of that.
        int ballSize = DensityUtil.dp2px(6);
        // Centre gravity keeps the three-marker row centred in whatever size this view is given.
        this.setGravity(Gravity.CENTER);

        // 第一个好球样式
        this.goodOneView = new View(context);
        this.goodOneView.setId(View.generateViewId());
        this.goodOneView.setBackground(DrawableUtil.roundStateDrawable(0xffffffff, 0xffff0000,
                0xffff0000, 0, 10000));
        LinearLayout.LayoutParams goodOneLp =
                new LinearLayout.LayoutParams(ballSize, ballSize);
        this.addView(this.goodOneView, goodOneLp);
        // 第二个好球样式
        this.goodTwoView = new View(context);
        this.goodTwoView.setId(View.generateViewId());
        this.goodTwoView.setBackground(DrawableUtil.roundStateDrawable(0xffffffff, 0xffff0000,
                0xffff0000, 0, 10000));
        LinearLayout.LayoutParams goodTwoLp =
                new LinearLayout.LayoutParams(ballSize, ballSize);
        // Only the middle marker gets margins, so both gaps equal half a marker (3dp) and the row
        // stays symmetric.
        goodTwoLp.leftMargin = goodTwoLp.rightMargin = ballSize >> 1;
        this.addView(this.goodTwoView, goodTwoLp);
        // 第三个好球样式
        this.goodThreeView = new View(context);
        this.goodThreeView.setBackground(DrawableUtil.roundStateDrawable(0xffffffff, 0xffff0000,
                0xffff0000, 0, 10000));
        LinearLayout.LayoutParams goodThreeLp =
                new LinearLayout.LayoutParams(ballSize, ballSize);
        this.addView(this.goodThreeView, goodThreeLp);
    }

    /**
     * Markers fill left to right: a count of 2 selects the first two, 0 or a negative count
     * selects none, and 3 or more selects all three.
     */
    public final void setGoodCount(int goodsCount) {
        this.goodOneView.setSelected(goodsCount > 0);
        this.goodTwoView.setSelected(goodsCount > 1);
        this.goodThreeView.setSelected(goodsCount > 2);
    }

}
