/*
 * Presents a dialog of ten color swatches, inflated from a layout, for picking a team color. Each
 * swatch is painted with BMBktUtil.getColor for a code string, and tapping it passes that same
 * code to the MyColorSelectListener before the dialog closes. The listener must be set with
 * setColorSelectListener before any swatch is tapped, because onClick calls it without a check.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.norvaria.skybase.widget.PositionDialog;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.R;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMTeamColorDialog extends PositionDialog
    implements View.OnClickListener {

   /**
    * Receives the color code string, not a resolved color value.
    */
   private MyColorSelectListener mColorListener;

   public BMTeamColorDialog(@NonNull Context context) {
      super(context);
      setupView();
      setPosition(Gravity.RIGHT, 0F, -1F);
   }

   private void setupView() {
      // Inflated without a root, so the layout's own root params are dropped and setContentView
      // supplies full-width, wrap-height params instead.
      LinearLayout view = (LinearLayout)getLayoutInflater()
            .inflate(R.layout.bkt_team_color_select_view, null);
      ViewGroup.LayoutParams lyp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      setContentView(view, lyp);
      // Shared 2dp corner radius for every swatch.
      int r = DensityUtil.dp2px(2);
      // 1
      View color1 = findViewById(R.id.color_1);
      color1.setOnClickListener(BMTeamColorDialog.this);
      color1.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("3"), 0, 0));
      // 2
      View color2 = findViewById(R.id.color_2);
      color2.setOnClickListener(BMTeamColorDialog.this);
      color2.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("25"), 0, 0));
      // 3
      View color3 = findViewById(R.id.color_3);
      color3.setOnClickListener(BMTeamColorDialog.this);
      color3.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("7"), 0, 0));
      // 4
      View color4 = findViewById(R.id.color_4);
      color4.setOnClickListener(BMTeamColorDialog.this);
      color4.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("4"), 0, 0));
      // 5
      View color5 = findViewById(R.id.color_5);
      color5.setOnClickListener(BMTeamColorDialog.this);
      color5.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("6"), 0, 0));
      // 6
      View color6 = findViewById(R.id.color_6);
      color6.setOnClickListener(BMTeamColorDialog.this);
      color6.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("26"), 0, 0));
      // 7
      View color7 = findViewById(R.id.color_7);
      color7.setOnClickListener(BMTeamColorDialog.this);
      color7.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("2"), 0, 0));
      // 8
      View color8 = findViewById(R.id.color_8);
      color8.setOnClickListener(BMTeamColorDialog.this);
      color8.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("5"), 0, 0));
      // 9
      View color9 = findViewById(R.id.color_9);
      color9.setOnClickListener(BMTeamColorDialog.this);
      color9.setBackground(DrawableFactory.roundRect(r, BMBktUtil.getColor("8"), 0, 0));
      // 10
      View color10 = findViewById(R.id.color_10);
      color10.setOnClickListener(BMTeamColorDialog.this);
      // outlined with a light gray border
      color10.setBackground(DrawableFactory
          .roundRect(r, BMBktUtil.getColor("1"), DensityUtil.dp2px(1), 0xFFCCCCCC));
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      // Each branch sends the code its swatch was painted with, so color_2 sends 25 and color_10
      // sends 1. Adding a swatch needs a layout id, a block in setupView and a branch here.
      if (id == R.id.color_1) {
         mColorListener.onMyColorSelect("3");
      } else if (id == R.id.color_2) {
         mColorListener.onMyColorSelect("25");
      } else if (id == R.id.color_3) {
         mColorListener.onMyColorSelect("7");
      } else if (id == R.id.color_4) {
         mColorListener.onMyColorSelect("4");
      } else if (id == R.id.color_5) {
         mColorListener.onMyColorSelect("6");
      } else if (id == R.id.color_6) {
         mColorListener.onMyColorSelect("26");
      } else if (id == R.id.color_7) {
         mColorListener.onMyColorSelect("2");
      } else if (id == R.id.color_8) {
         mColorListener.onMyColorSelect("5");
      } else if (id == R.id.color_9) {
         mColorListener.onMyColorSelect("8");
      } else if (id == R.id.color_10) {
         mColorListener.onMyColorSelect("1");
      }
      // The dialog closes after every tap, once the listener has been called.
      dismiss();
   }

   /**
    * Replaces any earlier listener, since only one is kept.
    */
   public final void setColorSelectListener(MyColorSelectListener listener) {
      this.mColorListener = listener;
   }

   public interface MyColorSelectListener {

      void onMyColorSelect(String color);
   }
}
