/*
 * Builds in code a help dialog with a title, three text items each led by a round green marker,
 * and a red button that closes it. The constructor runs setupView before setPosition. setupView
 * stacks the views in a RelativeLayout, where each item is placed BELOW the one before it by
 * generated id, so every id must exist before a rule refers to it. A hidden dotted TextView runs
 * down the marker column. A Runnable posted to mItem3 reads the first and third items' positions
 * after layout, sizes that line to join their centres, and only then shows it. The button's click
 * reaches onClick, which dismisses the dialog.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import androidx.annotation.NonNull;

public class BMFirstMatchHelpDialog extends PositionDialog implements View.OnClickListener {
    /**
     * Dotted connector behind the markers. It is created with zero height and GONE, and only the
     * posted Runnable in setupView sizes and shows it.
     */
    private TextView mLine;
    /**
     * The first and third item rows are kept as fields because the posted Runnable reads their
     * positions to span the connector. mItem3's id also anchors the button below it.
     */
    private View mItem1;
    private View mItem3;

    public BMFirstMatchHelpDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(6, 0, 0);
    }

    /**
     * Builds one item row: a 16dp square with a rounded green background, then the text 16dp to
     * its right. Each call returns a new, unattached LinearLayout; the caller gives it an id and
     * its layout rules.
     */
    private View getItemView(String str) {
        int d16 = DensityUtil.dp2px(16);
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        final View view = new View(getContext());
        view.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, getContext().getResources().getColor(R.color.match_win_green), 0, 0));
        final LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(d16, d16);
        linearLayout.addView(view, l);

        final TextView textView = new TextView(getContext());
        textView.setText(str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_4));
        // MATCH_PARENT makes long text wrap inside the row instead of running past the dialog
        // edge.
        final LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l2.leftMargin = d16;
        linearLayout.addView(textView, l2);

        return linearLayout;
    }

    private void setupView() {
        int d16 = DensityUtil.dp2px(16);
        int d10 = DensityUtil.dp2px(10);
        // Both sizes come from the 10dp step: d50 = d10 * 5 and d40 = d10 * 4. With dp2px(10) = 30
        // they are 150 and 120 pixels.
        int d50 = (d10 << 2) + d10;
        int d40 = d10 << 2;

        final RelativeLayout relativeLayout = new RelativeLayout(getContext());

        // The connector is 16dp wide, the same as the marker column. Its height starts at 0 and is
        // replaced once the items are measured. The 6.2dp left margin is a fixed value, so
        // changing the marker size or the row layout means revisiting it.
        final RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(d16, 0);
        l.leftMargin = DensityUtil.dp2px(6.2f);


        {
            mLine = new TextView(getContext());
            mLine.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_6));
            mLine.setText("\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7\n\u00b7");
            mLine.setLineSpacing(0, .3f);
            mLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // Kept GONE until the Runnable has sized it, so the zero-height placeholder never
            // shows.
            mLine.setVisibility(View.GONE);
            relativeLayout.addView(mLine, l);
        }

        final TextView textViewTitle = new TextView(getContext());
        // The generated id must exist before mItem1's BELOW rule refers to it.
        textViewTitle.setId(View.generateViewId());
        textViewTitle.setText("提示");
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        textViewTitle.setTextColor(Color.parseColor("#000000"));
        final RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 40dp bottom margin is the gap between the title and the first item.
        l3.bottomMargin = d40;
        l3.topMargin = d16;
        relativeLayout.addView(textViewTitle, l3);


        {
            final RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l2.addRule(RelativeLayout.BELOW, textViewTitle.getId());
            mItem1 = getItemView("待发布状态的赛事无法在APP赛事列表中展示。");
            mItem1.setId(View.generateViewId());
            relativeLayout.addView(mItem1, l2);
        }
        {
            final RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l2.topMargin = d40;
            final View view2 = getItemView("完善赛事基本信息与赛事规则，可预览赛事详细信息。");
            view2.setId(View.generateViewId());
            // The items form a BELOW chain, each depending on the previous one's id. Views must
            // therefore be created and given ids in this order before the next rule is built.
            l2.addRule(RelativeLayout.BELOW, mItem1.getId());
            relativeLayout.addView(view2, l2);

            {
                final RelativeLayout.LayoutParams ll3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll3.topMargin = d40;
                mItem3 = getItemView("完善信息后即可发布比赛，赛事将出现在APP赛事列表中。");
                mItem3.setId(View.generateViewId());
                ll3.addRule(RelativeLayout.BELOW, view2.getId());
                relativeLayout.addView(mItem3, ll3);
            }
        }

        final TextView textView = new TextView(getContext());

        textView.setText("我知道了");
        // Horizontal padding is 5 × d10 (50dp) and vertical padding is d16 >> 1 (8dp).
        textView.setPadding(d50, d16 >> 1, d50, d16 >> 1);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        final int red = getContext().getResources().getColor(R.color.bkt_red_52);
        // The corner radius is d16 >> 2, a quarter of 16dp.
        textView.setBackground(DrawableFactory.createRoundedPressDrawable(red, d16 >> 2));
        textView.setOnClickListener(this);
        final RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l2.topMargin = d10 * 3;
        l2.addRule(RelativeLayout.BELOW, mItem3.getId());
        l2.addRule(RelativeLayout.CENTER_HORIZONTAL);


        relativeLayout.addView(textView, l2);


        // Dialog width is the screen width minus 4 × 16dp. For example, 1080 − 192 = 888 pixels
        // when dp2px(16) is 48.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth() - (d16 << 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setPadding(d16, 0, d16, d50 >> 1);
        relativeLayout.setBackground(DrawableFactory
                .createRoundedSolidDrawable(d16 >> 2, Color.WHITE, 0, 0));
        setContentView(relativeLayout, layoutParams);

        // Once laid out, stretch the dotted line from the centre of the first item to the centre of the third.
        mItem3.post(new Runnable() {
            @Override
            public void run() {
                // Both values are in the RelativeLayout's coordinates. For example, mItem1 with
                // top 200 and height 40 gives 220, and mItem3 with bottom 500 and height 60 gives
                // 470, so the line's height is 250.
                final float top = mItem1.getTop() + (mItem1.getHeight() >> 1);
                final float bottom = mItem3.getBottom() - (mItem3.getHeight() >> 1);
                float height = bottom - top;
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLine.getLayoutParams();
                layoutParams.topMargin = (int) top - DensityUtil.dp2px(10);
                layoutParams.height = (int) height;
                // The layout params are changed in place rather than set again. Switching from
                // GONE to VISIBLE makes the parent lay out again, which applies the new margin and
                // height.
                mLine.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the button registers this listener, so any click here closes the dialog.
        dismiss();
    }
}
