/*
 * Styles a text view as a white score button with 4dp rounded corners and 18dp centered gray text.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solnoto.banma.tech.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMScoreBtn extends AppCompatTextView {

   public BMScoreBtn(Context context) {
      super(context);
   }

   /**
    * Used when inflated from XML. Only this constructor applies the styling; the single-argument
    * one leaves the default look.
    */
   public BMScoreBtn(Context context,
      AttributeSet set) {
      super(context, set);
      setupView();
   }

   private void setupView() {
      setBackground(
          DrawableFactory.buttonBackground(Color.WHITE, DensityUtil.dp2px(4))
      );
      setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      setTextColor(
          getResources().getColor(R.color.bkt_gray_1));
      setGravity(Gravity.CENTER);
   }
}
