/*
 * Text button that counts down about a minute after start, showing the remaining seconds and
 * staying disabled until the countdown ends or stop is called. One timer is held in mTimer. Both
 * the timer's finish and stop go through handleFinished to restore the label, colour and enabled
 * state.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solnoto.banma.home.R;

public class CountDownBtn extends AppCompatTextView {

    private MyCountDownTimer mTimer;

    private BackgroundColorListener mBackgroundColorListener;

    public CountDownBtn(Context context) {
        this(context, null);
    }

    public CountDownBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public void setBackgroundColorListener(BackgroundColorListener listener) {
        mBackgroundColorListener = listener;
    }

    public interface BackgroundColorListener {
        void setBackgroundColor();
    }

    private void setupView() {
        setTextSize(11);
        setText("获取验证码");
        setTextColor(Color.WHITE);
        setBackgroundColor(getResources().getColor(R.color.get_code_dis_red));
    }

    /**
     * stop runs first, so mTimer is always null afterwards and a fresh timer is created.
     * setEnabled(false) must come after stop, because handleFinished re-enables the button.
     */
    public final void start() {
        stop();
        setEnabled(false);
        if (mTimer == null) {
            // The extra 500 ms keeps the first tick above 60000, so the label starts at 60s; a
            // value just under 60000 would truncate to 59s.
            mTimer = new MyCountDownTimer(60500, 1000);
            mTimer.start();
        }
        setBackgroundColor(getResources().getColor(R.color.bkt_gray_63));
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

    /**
     * The listener runs after the built-in colour is set, so it can replace that colour.
     */
    private void handleFinished() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setText("获取验证码");
        setBackgroundColor(getResources().getColor(R.color.title_left_red));
        if (mBackgroundColorListener != null) {
            mBackgroundColorListener.setBackgroundColor();
        }

        setEnabled(true);
        invalidate();
    }

    private void handleStep(long ms) {
        // Integer division truncates, so 12900 ms shows 获取验证码(12s).
        setText(String.format("获取验证码(%ds)", ms / 1000));
    }

}
