/*
 * Builds a notice dialog saying the current match has no schedule yet and pointing the user to
 * match management. A RelativeLayout stacks a title, a message and a horizontal divider, then two
 * buttons split by a vertical divider. The caller's listener goes only to the left button
 * ("continue publishing"). The right button ("match management") only dismisses the dialog through
 * this class's onClick.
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

public class BMMatchPreviewHelpDialog extends PositionDialog implements View.OnClickListener{

    /**
     * Stored from the constructor but not read by the code here, since the views use getContext().
     */
    private Context mContext;
    private TextView mSure;

    public BMMatchPreviewHelpDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        setupView(onClickListener);
        setPosition(6,0,0);
    }

    private void setupView(View.OnClickListener onClickListener){
        // eight holds dp(4) and two holds a quarter of it. With dp(4) at 8 px, two is 2 px, which
        // is the thickness of both dividers.
        final int eight = DensityUtil.dp(4);
        final int two = eight >> 2;
        final int height = DensityUtil.dp(54);
        Resources res = getContext().getResources();
        int mGray4 = res.getColor(R.color.bkt_gray_4);
        final RelativeLayout root = new RelativeLayout(getContext());
        root.setBackground(DrawableFactory.createRoundedSolidDrawable(eight,Color.WHITE,Color.TRANSPARENT,0));

        TextView title = new TextView(getContext());
        // Ids are generated for every view that a later BELOW, LEFT_OF or RIGHT_OF rule points to,
        // because a view without an id cannot be used as an anchor.
        title.setId(View.generateViewId());
        title.setText("敬告");
        title.setTextColor(Color.BLACK);
        title.setTextSize(25);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rlParams1.topMargin = eight * 5;
        root.addView(title,rlParams1);

        TextView content = new TextView(getContext());
        content.setId(View.generateViewId());
        content.setText("当前赛事暂无赛程信息\n您可以进入“赛事管理”编辑球队赛程");
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setTextSize(16);
        content.setTextColor(mGray4);
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rlParams1.addRule(RelativeLayout.BELOW,title.getId());
        // (eight + two) << 1 doubles the sum: 8 + 2 = 10, and the shift gives 20 px above the
        // message when eight is 8.
        rlParams1.topMargin = (eight + two) << 1;
        // With eight at 8 and two at 2, this gives 40 - 2 = 38 px between the message and the
        // divider.
        rlParams1.bottomMargin = eight * 5 - two;
        root.addView(content,rlParams1);

        View line = new View(getContext());
        line.setId(View.generateViewId());
        line.setBackgroundColor(res.getColor(R.color.very_light_dark));
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,two);
        rlParams1.addRule(RelativeLayout.BELOW,content.getId());
        root.addView(line,rlParams1);

        View line2 = new View(getContext());
        line2.setId(View.generateViewId());
        line2.setBackgroundColor(res.getColor(R.color.very_light_dark));
        // The vertical divider is two wide and as tall as the button row, and it is centred so it
        // splits the row in half.
        rlParams1 = new RelativeLayout.LayoutParams(two,height);
        rlParams1.addRule(RelativeLayout.BELOW,line.getId());
        rlParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(line2,rlParams1);

        TextView cancel = new TextView(getContext());
        cancel.setText("继续发布");
        cancel.setTextSize(18);
        cancel.setTextColor(mGray4);
        cancel.setGravity(Gravity.CENTER);
        // This button gets the caller's listener, not the dialog's, so tapping it does not dismiss
        // the dialog unless that listener does.
        cancel.setOnClickListener(onClickListener);
        // The normal and pressed states differ only in fill colour. eight sits in the argument
        // slot that mSure's background mirrors below.
        cancel.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, eight, 0, Color.TRANSPARENT, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, eight, 0, DrawableFactory.translucentDrawable.getColor(), 0, 0)
        ));
        // MATCH_PARENT width combined with LEFT_OF the centred divider makes this button fill the
        // left half of the row.
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
        rlParams1.addRule(RelativeLayout.BELOW,line.getId());
        rlParams1.addRule(RelativeLayout.LEFT_OF,line2.getId());
        root.addView(cancel,rlParams1);

        mSure = new TextView(getContext());
        mSure.setText("赛事管理");
        mSure.setTextColor(res.getColor(R.color.match_win_green));
        mSure.setTextSize(18);
        mSure.setGravity(Gravity.CENTER);
        mSure.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, eight, Color.TRANSPARENT, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, eight, DrawableFactory.translucentDrawable.getColor(), 0, 0)
        ));
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
        rlParams1.addRule(RelativeLayout.BELOW,line.getId());
        rlParams1.addRule(RelativeLayout.RIGHT_OF,line2.getId());
        // Tapping this button only dismisses the dialog, through onClick.
        mSure.setOnClickListener(this);
        root.addView(mSure,rlParams1);

        // The width is 85 percent of the screen, for example 918 px on a 1080 px screen, and the
        // height wraps the content.
        int width = (int) (DensityUtil.getScreenWidth()*0.85f);
        setContentView(root,new ViewGroup.LayoutParams(width,LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Reached only from mSure, the one view registered with this listener.
        dismiss();
    }
}
