/*
 * Pages among three stage views in a pager whose middle page holds the live clock and whose side
 * pages preview the next stage at zero seconds. Swiping to either side shows the stage dialog for
 * the following stage, and that dialog's dismissal returns the pager to the middle page without
 * animation. Clock calls are delegated to the middle view, the only one whose timer is started.
 * init() must run before a swipe can open the dialog.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

public class BMStageShowView extends ViewPager
    implements DialogInterface.OnDismissListener {

   /**
    * mFirst is the middle page with the running clock; mSecond and mThird are the right and left
    * previews.
    */
   private BMStageItemView mFirst, mSecond, mThird;
   private MyViewPagerAdapter mAdapter;
   private int mStage;
   private BMStageDialog mStageDialog;

   public BMStageShowView(Context context) {
      this(context, null);
   }

   public BMStageShowView(Context context,
         AttributeSet attrs) {
      super(context, attrs);
      setupView();
   }

   private void setupView() {
      setBackgroundColor(Color.BLACK);
      mFirst = new BMStageItemView(getContext());
      mSecond = new BMStageItemView(getContext());
      mThird = new BMStageItemView(getContext());
      mAdapter = new MyViewPagerAdapter();
      setAdapter(mAdapter);
      addOnPageChangeListener(new OnPageChangeListener() {
         @Override
         public void onPageScrollStateChanged(int p) {
         }

         @Override
         public void onPageScrolled(int p, float f, int s) {
         }

         @Override
         public void onPageSelected(int i) {
            // Positions 0 and 2 are the side pages, and landing on either offers the next stage.
            if ((i == 2 || i == 0) && mStageDialog != null) {
               mStageDialog.setData(mStage + 1);
               mStageDialog.show();
            }
         }
      });
   }

   public final int getTimeSec() {
      return mFirst.getTimeSec();
   }

   public final void init(BMStageDialog stage, BMPauseDialog pause,
         BMResumeDialog resume) {
      this.mStageDialog = stage;
      // Registering here also supplies the listener that the stage dialog's dismiss() calls
      // without a check.
      this.mStageDialog.setOnDismissListener(this);
      mFirst.run(pause, resume);
   }

   public final boolean isPaused() {
      return mFirst.isPaused();
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // Jumps without animation, so the middle page never passes through a side page and reopens
      // the dialog.
      setCurrentItem(1, false);
   }

   public final void release() {
      mFirst.release();
   }

   public final void renderData(int stage, int sec) {
      this.mStage = stage;
      mFirst.renderData(mStage, sec);
      // Example: renderData(4, 600) shows stage 4 at 600 seconds in the middle and overtime 1 at
      // zero on both sides.
      mThird.renderData(mStage + 1, 0);
      mSecond.renderData(mStage + 1, 0);
      // Resets to the middle page so the live clock is what the user sees after each render.
      setCurrentItem(1, false);
   }

   public final void start() {
      mFirst.start();
   }

   public final void stop(int sec) {
      mFirst.stop(sec);
   }

   public final class MyViewPagerAdapter extends PagerAdapter {

      private MyViewPagerAdapter() {
      }

      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
         container.removeView((View)object);
      }

      @Override
      public int getCount() {
         // Fixed at three. Each position maps to its own view, so no view instance is added to the
         // container twice.
         return 3;
      }

      @Override
      @NonNull
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
         BMStageItemView view;
         if (position == 0) {
            container.addView(BMStageShowView.this.mThird);
            view = BMStageShowView.this.mThird;
         } else if (position == 1) {
            container.addView(BMStageShowView.this.mFirst);
            view = BMStageShowView.this.mFirst;
         } else {
            container.addView(BMStageShowView.this.mSecond);
            view = BMStageShowView.this.mSecond;
         }
         return view;
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
         // instantiateItem returns the page view itself, so a view matches its page key by
         // identity.
         return view == object;
      }
   }

}
