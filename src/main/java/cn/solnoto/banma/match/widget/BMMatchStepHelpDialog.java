/*
 * A full-screen, three-step help overlay. Three step views are stacked in one FrameLayout, and
 * only the first starts visible. Each tap on the visible step advances 1 to 2 to 3, and a tap on
 * step 3 dismisses the dialog. The plain show() does nothing, so callers must open it with
 * show(type). setStep2Pos and setStep3Pos pass coordinates through to the later steps.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

public class BMMatchStepHelpDialog extends PositionDialog implements View.OnClickListener {
    private Step1View mStep1;
    private Step2View mStep2;
    private Step3View mStep3;

    public BMMatchStepHelpDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(0, 0);
    }

    private void initListener() {
        mStep1.setOnClickListener(this);
        mStep2.setOnClickListener(this);
        mStep3.setOnClickListener(this);
    }

    private void setupView() {
        FrameLayout container = new FrameLayout(getContext());
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStep1 = new Step1View(getContext());
        mStep2 = new Step2View(getContext());
        // Steps 2 and 3 start GONE so that only step 1 shows on first open.
        mStep2.setVisibility(View.GONE);
        mStep3 = new Step3View(getContext());
        mStep3.setVisibility(View.GONE);
        container.addView(mStep1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(mStep2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(mStep3, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
    }

    public void show(int type) {
        // The type goes to step 1 before the dialog appears. Visibility is not reset here, so a
        // reused instance reopens on the step it last showed.
        mStep1.show(type);
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (mStep1 == v) {
            mStep1.setVisibility(View.GONE);
            mStep2.setVisibility(View.VISIBLE);
            mStep3.setVisibility(View.GONE);
        } else if (mStep2 == v) {
            mStep1.setVisibility(View.GONE);
            mStep2.setVisibility(View.GONE);
            mStep3.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public final void setStep2Pos(int x, int y) {
        mStep2.setPos(x, y);
    }

    public final void setStep3Pos(int x, int y) {
        mStep3.setPos(x, y);
    }
}
