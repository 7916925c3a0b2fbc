/*
 * Builds an alert dialog entirely in code: an illustration on top, a bold title under it, a
 * horizontal divider, and two buttons split by a vertical divider. The return button dismisses the
 * dialog itself. The continue button calls only the listener passed to the constructor, so that
 * listener decides whether the dialog closes. setTitle swaps the illustration and title after
 * construction. Layout relies on RelativeLayout rules that refer to generated view ids, so each
 * anchor view gets its id before a dependent rule names it.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.home.R;

public class BMRollCallAlertDialog extends PositionDialog implements View.OnClickListener{

    private TextView mTitle, mYes;
    private ImageView mImg;

    public BMRollCallAlertDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        setupView();
        // Must follow setupView, because mYes only exists once setupView has run.
        initListener(listener);
        setPosition(6, 0f, 0f);
    }

    private void initListener(View.OnClickListener listener) {
        // The continue button gets the caller's listener alone, with no dismiss of its own.
        mYes.setOnClickListener(listener);
    }

    private void setupView(){
        // divide is a quarter of margin by right shift, e.g. a 12px margin gives 3px divider
        // lines. The same margin is the container's corner radius.
        int margin = DensityUtil.dp2px(4), divide = margin >> 2, buttonHeight = DensityUtil.dp2px(54);
        // The dialog width is fixed at three quarters of the screen width, and the image height is
        // derived from it.
        float maxWidth = DensityUtil.getScreenWidth() * 0.75f;
        Resources resources = getContext().getResources();

        RelativeLayout container = new RelativeLayout(getContext());
        container.setBackground(DrawableFactory.createRoundDrawable(margin,
                Color.WHITE,0, 0));
        setContentView(container, new ViewGroup.LayoutParams((int) maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // rollcall img
        mImg = new ImageView(getContext());
        mImg.setId(View.generateViewId());
        mImg.setImageResource(R.drawable.bm_match_rollcall_help);
        mImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // Keeps the image at a 590:272 width-to-height ratio against the dialog width; e.g. 810px
        // wide gives 810 * 272 / 590 = 373px high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (maxWidth * 272f / 590));
        container.addView(mImg, params);

        mTitle = new TextView(getContext());
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setId(View.generateViewId());
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
         params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spaces the title five margins above and below, setting the gap before the divider.
        params.bottomMargin = params.topMargin = margin * 5;
        params.addRule(RelativeLayout.BELOW, mImg.getId());
        container.addView(mTitle, params);

        // split view
        View view = new View(getContext());
        view.setId(View.generateViewId());
        view.setBackgroundColor(resources.getColor(R.color.bkt_gray_9));
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, divide);
        params.addRule(RelativeLayout.BELOW, mTitle.getId());
        container.addView(view, params);

        View splitView = new View(getContext());
        splitView.setId(View.generateViewId());
        splitView.setBackgroundColor(resources.getColor(R.color.bkt_gray_9));
        params = new RelativeLayout.LayoutParams(
                divide, buttonHeight);
        params.addRule(RelativeLayout.BELOW, view.getId());
        // The vertical divider is centred and anchors both buttons, so each button fills the half
        // on its own side.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(splitView, params);

        TextView mNo = new TextView(getContext());
        mNo.setText("返回");
        mNo.setTextSize(14);
        mNo.setTextColor(resources.getColor(R.color.bkt_gray_63));
        mNo.setGravity(Gravity.CENTER);
        // The return button uses this dialog as its listener, so it only dismisses.
        mNo.setOnClickListener(this);
        // Normal and pressed backgrounds round one corner by margin to follow the container's
        // rounded outline; the continue button rounds a different corner.
        mNo.setBackground(DrawableFactory.createStateList(DrawableFactory.createCornerDrawable(0,0,margin,0,0, 0,0),
                DrawableFactory.createCornerDrawable(0,0,margin,0, DrawableFactory.PRESSED_DRAWABLE.getColor(), 0,0)));
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        params.addRule(RelativeLayout.BELOW, view.getId());
        params.addRule(RelativeLayout.LEFT_OF, splitView.getId());
        container.addView(mNo, params);

        mYes = new TextView(getContext());
        mYes.setText("继续检录");
        mYes.setTextColor(resources.getColor(R.color.bkt_gray_3));
        mYes.setTextSize(14);
        mYes.setGravity(Gravity.CENTER);
        mYes.setBackground(DrawableFactory.createStateList(DrawableFactory.createCornerDrawable(0,0,0,margin,0, 0,0),
                DrawableFactory.createCornerDrawable(0,0,0,margin, DrawableFactory.PRESSED_DRAWABLE.getColor(), 0,0)));
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        params.addRule(RelativeLayout.BELOW, view.getId());
        params.addRule(RelativeLayout.RIGHT_OF, splitView.getId());
        container.addView(mYes, params);
    }

    @Override
    public void onClick(View v) {
        // Reached only from the return button; the continue button never routes here.
        dismiss();
    }

    /**
     * Replaces both the illustration and the title text; a null title clears the text.
     */
    public final void setTitle(@Nullable CharSequence title, @DrawableRes int resId) {
        mImg.setImageResource(resId);
        mTitle.setText(title);
    }
}
