/*
 * Shows a vertical ticker of insurance orders: a frame three rows tall clips a column of rows.
 * Every three seconds run slides the column up one row, then moves the top row to the bottom so
 * the cycle repeats. renderData rebuilds the rows and pads short lists to four, so a spare row
 * always waits below the visible three. The timer starts when the view attaches to a window and
 * stops when it detaches; onResume and release can also be called directly.
 */
package cn.solnoto.banma.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.BMInsuranceOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.common.StringUtils;
import app.common.DensityUtil;

final class BMInsuranceOrderPage extends RelativeLayout {

    /**
     * Row height in pixels (17dp). The frame, the column and each row are sized as multiples of
     * it, and each run shifts by exactly this much.
     */
    private int mHeight = DensityUtil.dp(17);
    private TextView mTitle;
    private LinearLayout mContainer;
    private List<BMInsuranceOrder> mList = new ArrayList<>();
    private Timer mTimer4;

    public BMInsuranceOrderPage(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int dp5 = DensityUtil.dp(5);
        int dp4 = DensityUtil.dp(4);

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setText("运动保障");
        mTitle.setVisibility(INVISIBLE);
        mTitle.setTextColor(0xff3b93ca);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = dp5*6 /  4;
        lp2.topMargin = dp4 *2;
        addView(mTitle, lp2);

        FrameLayout scrollView = new FrameLayout(getContext());
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, mHeight*3);
        lp3.addRule(BELOW, mTitle.getId());
        lp3.topMargin = dp4*2;
        lp3.rightMargin = dp5;
        lp3.leftMargin = dp5;
        addView(scrollView, lp3);

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // The column is four rows tall inside a three-row frame, so the fourth row stays hidden
        // until a shift brings it into view.
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mHeight*4);
        scrollView.addView(mContainer, lp4);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onResume();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Replaces any running timer, so attaching plus a direct call does not double the speed. Ticks
     * are posted from the timer thread to the UI thread because run starts an animation.
     */
    public void onResume() {
        if (mTimer4 != null) {
            mTimer4.cancel();
        }
        mTimer4 = new Timer();
        mTimer4.schedule(new TimerTask() {
            @Override
            public void run() {
                post(()-> BMInsuranceOrderPage.this.run());
            }
        }, 3000, 3000);
    }

    public void release() {
        if (mTimer4 != null) {
            mTimer4.cancel();
            mTimer4 = null;
        }
    }

    public void renderData(List<BMInsuranceOrder> list) {
        List<BMInsuranceOrder> l = StringUtils.isEmpty(list) ? Collections.<BMInsuranceOrder>emptyList() : list;
        mList.clear();
        mList.addAll(l);
        mContainer.removeAllViews();
        // An empty list leaves the column empty; run still fires, but its end listener then does
        // nothing.
        if (mList.size() == 0) {
            return;
        }

        // These checks repeat the last item until there are four: a single item a becomes a,a,a,a,
        // and a,b becomes a,b,b,b.
        if (mList.size() == 1) {
            mList.add(mList.get(0));
        }
        if (mList.size() == 2) {
            mList.add(mList.get(1));
        }
        if (mList.size() == 3) {
            mList.add(mList.get(2));
        }


        for (int i = 0; i < mList.size(); i++) {
            BMInsuranceOrderItemView itemView = new BMInsuranceOrderItemView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
            mContainer.addView(itemView, lp);
            itemView.renderData(mList.get(i));
        }

    }

    public void run() {
        // Slides the whole column from offset 0 up by one row over 350ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mContainer, "translationY", 0, -mHeight);
        oa.setDuration(350);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // move the scrolled-out first row to the end and reset the offset
                if (mContainer.getChildCount() > 0) {
                    mContainer.setTranslationY(0);
                    View child = mContainer.getChildAt(0);
                    mContainer.removeViewAt(0);
                    mContainer.addView(child);
                    mContainer.requestLayout();
                }

            }
        });
        oa.start();
    }
}
