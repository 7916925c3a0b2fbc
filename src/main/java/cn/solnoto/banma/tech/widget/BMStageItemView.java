/*
 * Displays one stage's clock: a stage label, an elapsed-time readout with a blinking red dot, and
 * a description line that can switch to a pause countdown. A java.util.Timer started by run()
 * ticks each second on a background thread and posts visible changes to the UI thread. start() and
 * stop(sec) flip mPause, which decides whether a tick advances the elapsed seconds or counts down
 * the pause. release() ends the timer for good.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import java.util.Timer;
import java.util.TimerTask;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import util.StageUtil;

public class BMStageItemView extends RelativeLayout
    implements View.OnClickListener {

   private TextView mStage;
   private TextView mTime;
   private TextView mDesc;
   private View mDot;
   private TimerTask mTask;
   private Timer mTimer;
   private BMPauseDialog mPauseDialog;
   private BMResumeDialog mResumeDialog;
   /**
    * Starts paused, so ticks after run() do nothing until start() is called.
    */
   private boolean mPause = true;
   private int mSec;
   /**
    * Remaining pause seconds, counted down only while paused after stop(sec) was given a positive
    * value.
    */
   private int mPauseSecs;

   public BMStageItemView(Context context) {
      this(context, null);
   }

   public BMStageItemView(Context context,
         AttributeSet attrs) {
      super(context, attrs);
      setupView();
      initListener();
   }

   private void initListener() {
      mTimer = new Timer();
      mTask = new TimerTask() {
         @Override
         public void run() {
            // Runs on the timer thread. mSec and the views are changed only inside post, on the UI
            // thread.
            if (!mPause) {
               // Starting again abandons any countdown left over from the last pause.
               if (mPauseSecs > 0) {
                  mPauseSecs = 0;
               }
               post(() -> {
                  mSec++;
                  // The dot is shown on odd seconds and hidden on even ones, so it blinks over a
                  // two-second cycle.
                  mDot.setVisibility(mSec % 2 == 0 ? View.GONE : View.VISIBLE);
                  mTime.setText(DateUtil.formatSeconds(mSec));
               });
            } else if (mPauseSecs > 0) {
               post(() -> {
                  mPauseSecs--;
                  mDesc.setText(Html.fromHtml(String.format(
                              "距离暂停结束还有<font color='#FFFFFF'><strong>%d</strong></font>秒",
                          (mPauseSecs >= 0 ? mPauseSecs : 0))));
               });
            }
         }
      };
      setOnClickListener(this);
   }

   private void setupView() {
      int p = DensityUtil.dp2px(10);
      View record = new Space(getContext());
      record.setId(View.generateViewId());
      LayoutParams rlp = new LayoutParams(0, 0);
      // A zero-size invisible anchor at the center. The label sits above-left of it, the time
      // above-right, the dot right of the time, and the description fills the space below.
      rlp.addRule(CENTER_IN_PARENT);
      addView(record, rlp);
      // 节数
      mStage = new TextView(getContext());
      mStage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      mStage.setTextColor(Color.WHITE);
      LayoutParams lyp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lyp.addRule(ABOVE, record.getId());
      lyp.addRule(LEFT_OF, record.getId());
      lyp.rightMargin = p << 1;
      addView(mStage, lyp);
      // 计时
      mTime = new TextView(getContext());
      mTime.setId(View.generateViewId());
      mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      mTime.setTextColor(Color.WHITE);
      mTime.setText("00:00");
      lyp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lyp.addRule(RIGHT_OF, record.getId());
      lyp.addRule(ABOVE, record.getId());
      addView(mTime, lyp);
      // 描述
      mDesc = new TextView(getContext());
      mDesc.setText("滑动进入下一节, 点击时间暂停");
      mDesc.setTextColor(getResources().getColor(R.color.bkt_gray_6));
      mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      mDesc.setGravity(Gravity.CENTER);
      lyp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      lyp.addRule(BELOW, record.getId());
      addView(mDesc, lyp);
      // 计时点
      mDot = new View(getContext());
      mDot.setBackground(
          DrawableFactory.roundRect(1000, getResources().getColor(R.color.bkt_red_4), 0, 0)
      );
      lyp = new LayoutParams(p, p);
      lyp.addRule(ABOVE, record.getId());
      lyp.addRule(RIGHT_OF, mTime.getId());
      lyp.leftMargin = p;
      lyp.bottomMargin = p >> 1;
      addView(mDot, lyp);
   }

   public final int getTimeSec() {
      return mSec;
   }

   public final boolean isPaused() {
      return mPause;
   }

   /**
    * While paused, a tap calls the resume listener directly with false, without showing the resume
    * dialog. While running, it relies on run() having supplied the pause dialog.
    */
   @Override
   public void onClick(View view) {
      if (mPause) {
         if (mResumeDialog != null) {
            mResumeDialog.getMyResumeListener().onMyResume(false);
         }
      } else {
         mPauseDialog.show();
      }
   }

   /**
    * A cancelled TimerTask and Timer cannot be scheduled again, so the view stops ticking for good
    * and run() must not follow.
    */
   public final void release() {
      mTask.cancel();
      mTask = null;
      mTimer.purge();
      mTimer.cancel();
      mTimer = null;
   }

   public final void renderData(int stage, int sec) {
      if (stage > 4) {
         mStage.setText(String.format("加时%d", stage - 4));
      } else {
         // Regular stages go through StageUtil.stageNumber before display; stages above 4 show as
         // overtime, so 6 becomes 加时2.
         int s = StageUtil.stageNumber(stage);
         mStage.setText(String.format("第%d节", s));
      }
      mSec = sec;
      mTime.setText(DateUtil.formatSeconds(mSec));
      mDot.setVisibility(View.VISIBLE);
   }

   public final void run(BMPauseDialog pause, BMResumeDialog resume) {
      // Ticks begin immediately and repeat every 1000 ms. The same task cannot be scheduled twice,
      // so this must run only once per view.
      mTimer.schedule(mTask, 0, 1000);
      this.mPauseDialog = pause;
      this.mResumeDialog = resume;
   }

   public final void start() {
      mPause = false;
      mDesc.setText("滑动进入下一节, 点击时间暂停");
   }

   public final void stop(int sec) {
      mPause = true;
      mDot.setVisibility(View.VISIBLE);
      this.mPauseSecs = sec;
      if (mPauseSecs > 0) {
         mDesc.setText(Html.fromHtml(
             String.format("距离暂停结束还有<font color='#FFFFFF'><strong>%d</strong></font>秒", sec)));
      } else {
         mDesc.setText("滑动进入下一节, 点击时间暂停");
      }
   }
}
