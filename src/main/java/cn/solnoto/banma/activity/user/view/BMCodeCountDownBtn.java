/*
 * Text-view button that runs a 60-second countdown after start, disabling itself and showing the
 * remaining seconds on each tick. start begins a timer only when none is running. Either stop or
 * the timer's own finish cancels the timer and clears the field, then restores the default label
 * and re-enables the view, so start can be called again afterwards.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class BMCodeCountDownBtn extends AppCompatTextView {
    private String mDesc;
    /**
     * Null whenever no countdown is running; start and handleFinished use it as the running flag.
     */
    private MyCountDownTimer mTimer;

    public BMCodeCountDownBtn(Context context) {
        this(context, null);
    }

    public BMCodeCountDownBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void handleFinished() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setText(mDesc);
        setEnabled(true);
    }

    private void handleStep(long time) {
        setText(String.format("%ds后重发", time / 1000));
    }

    private void setupView() {
        mDesc = "获取验证码";
        setTextColor(Color.WHITE);
        setText(mDesc);
        setGravity(Gravity.CENTER);
    }

    public final void start() {
        if (mTimer == null) {
            setEnabled(false);
            // The extra 500 ms makes the first tick report about 60500 ms, which handleStep shows
            // as 60 after integer division by 1000.
            mTimer = new MyCountDownTimer(60500, 1000);
            mTimer.start();
        }
    }

    public final void stop() {
        handleFinished();
    }

    public final class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            handleStep(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            handleFinished();
        }
    }
}
