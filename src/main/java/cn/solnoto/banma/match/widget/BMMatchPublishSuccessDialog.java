/*
 * Builds a confirmation dialog shown after a match is published, with a title, a two-line message
 * and a button row split by a vertical divider. Its layout mirrors the preview notice dialog, but
 * the listeners are swapped. The left button ("back to management") dismisses through this class's
 * onClick, while the right button ("view match") runs the caller's listener. The view tree is
 * fully built in the constructor before setPosition is applied.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.DensityUtil;

import app.norvaria.skybase.widget.PositionDialog;

import androidx.annotation.NonNull;

public class BMMatchPublishSuccessDialog extends PositionDialog implements View.OnClickListener{

    /**
     * Kept from the constructor, although the layout code reads getContext() instead.
     */
    private Context mContext;
    private TextView mSure;

    public BMMatchPublishSuccessDialog(
            @NonNull Context context,
            View.OnClickListener onClickListener
    ) {
        super(context);
        mContext = context;
        setupView(onClickListener);
        setPosition(6,0,0);
    }

    private void setupView(View.OnClickListener onClickListener){
        // eight is dp(4) and two is eight >> 2, so if dp(4) is 8 px then two is 2 px, the divider
        // thickness. height, which is dp(54), is the height of the button row.
        final int eight = DensityUtil.dp(4);
        final int two = eight >> 2;
        final int height = DensityUtil.dp(54);
        Resources res = getContext().getResources();
        int mGray4 = res.getColor(R.color.bkt_gray_4);
        final RelativeLayout root = new RelativeLayout(getContext());
        root.setBackground(DrawableFactory.createRoundedSolidDrawable(eight,Color.WHITE,Color.TRANSPARENT,0));

        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setText("发布成功");
        title.setTextColor(Color.BLACK);
        title.setTextSize(25);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // A top margin of eight * 5, for example 40 px, separates the title from the top edge of
        // the card.
        rlParams1.topMargin = eight * 5;
        root.addView(title,rlParams1);

        TextView content = new TextView(getContext());
        content.setId(View.generateViewId());
        content.setText("您的赛事已成功发布在“球友汇”平台\n请做好赛事管理，呈现精彩的赛事内容");
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setTextSize(16);
        content.setTextColor(mGray4);
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rlParams1.addRule(RelativeLayout.BELOW,title.getId());
        // With eight at 8 and two at 2, (8 + 2) << 1 gives 20 px between the title and the
        // message, and the bottom margin below gives 40 - 2 = 38 px.
        rlParams1.topMargin = (eight + two) << 1;
        rlParams1.bottomMargin = eight * 5 - two;
        root.addView(content,rlParams1);

        View line = new View(getContext());
        line.setId(View.generateViewId());
        line.setBackgroundColor(res.getColor(R.color.very_light_dark));
        // A full-width horizontal divider, two px tall, sits under the message, and both buttons
        // and the vertical divider hang below it.
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,two);
        rlParams1.addRule(RelativeLayout.BELOW,content.getId());
        root.addView(line,rlParams1);

        View line2 = new View(getContext());
        line2.setId(View.generateViewId());
        line2.setBackgroundColor(res.getColor(R.color.very_light_dark));
        // A centred vertical divider as tall as the buttons, whose id anchors the LEFT_OF and
        // RIGHT_OF rules below.
        rlParams1 = new RelativeLayout.LayoutParams(two,height);
        rlParams1.addRule(RelativeLayout.BELOW,line.getId());
        rlParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(line2,rlParams1);

        TextView cancel = new TextView(getContext());
        cancel.setText("返回管理");
        cancel.setTextSize(18);
        cancel.setTextColor(mGray4);
        cancel.setGravity(Gravity.CENTER);
        // The dialog handles this click and dismisses itself, so the left button needs no code
        // from the caller.
        cancel.setOnClickListener(this);
        cancel.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, eight, 0, Color.TRANSPARENT, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, eight, 0, DrawableFactory.translucentDrawable.getColor(), 0, 0)
        ));
        // MATCH_PARENT width bounded by LEFT_OF the centred divider makes the button fill the left
        // half of the row.
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
        rlParams1.addRule(RelativeLayout.BELOW,line.getId());
        rlParams1.addRule(RelativeLayout.LEFT_OF,line2.getId());
        root.addView(cancel,rlParams1);

        mSure = new TextView(getContext());
        mSure.setText("查看赛事");
        mSure.setTextColor(res.getColor(R.color.match_win_green));
        mSure.setTextSize(18);
        mSure.setGravity(Gravity.CENTER);
        // The pressed state swaps the transparent fill for DrawableFactory's translucent colour.
        // eight sits in the argument slot that mirrors the left button's background.
        mSure.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, eight, Color.TRANSPARENT, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, eight, DrawableFactory.translucentDrawable.getColor(), 0, 0)
        ));
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
        rlParams1.addRule(RelativeLayout.BELOW,line.getId());
        rlParams1.addRule(RelativeLayout.RIGHT_OF,line2.getId());
        // Only the caller's listener handles this tap, so the dialog stays open unless that
        // listener dismisses it.
        mSure.setOnClickListener(onClickListener);
        root.addView(mSure,rlParams1);

        // The width is 85 percent of the screen, for example 918 px on a 1080 px screen.
        int width = (int) (DensityUtil.getScreenWidth()*0.85f);
        setContentView(root,new ViewGroup.LayoutParams(width,LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Only the left button is registered with this listener.
        dismiss();
    }
}
