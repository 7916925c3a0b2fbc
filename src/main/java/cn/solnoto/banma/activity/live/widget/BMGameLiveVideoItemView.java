/*
 * Draws one clip tile: a centred title over a background built from a rounded gray shape and an
 * inset layer in the red press colour, plus a small frame animation in the bottom right corner.
 * The animation runs and is visible only while the tile is selected, and renderData adds an inline
 * icon before the title of clips that have an id.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

class BMGameLiveVideoItemView extends RelativeLayout {

    private TextView mTitle;
    private ImageView mState;

    private AnimationDrawable mPlayBg;

    public BMGameLiveVideoItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        Resources res = getResources();
        int pressColor = res.getColor(R.color.bkt_red_48);
        int normalColor = res.getColor(R.color.text_color_dark);
        // One dp in pixels, used as the unit below: 2 dp corner radius, 5 dp title side margins, a
        // 12 x 6 dp indicator and 2 dp indicator margins.
        int padding = DensityUtil.dp2px(1.0F);
        GradientDrawable normalDrawable = DrawableFactory.createRoundedSolidDrawable(padding << 1, res.getColor(R.color.background_gray), 0, 0);
        LayerDrawable pressedDrawable = DrawableFactory.createInsetColorLayer(padding, padding, padding, padding, pressColor, res.getColor(R.color.background_gray));
        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(ColorUtil.createPressedSelectedStateList(normalColor, pressColor));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.leftMargin = params.rightMargin = (padding << 2) + padding;
        addView(mTitle, params);
        // The cast requires the yun_anim resource to be an animation list; setSelected starts and
        // stops this same drawable for the tile's whole lifetime.
        mPlayBg = (AnimationDrawable) res.getDrawable(R.drawable.yun_anim);
        mState = new ImageView(getContext());
        mState.setImageDrawable(mPlayBg);
        mState.setScaleType(ImageView.ScaleType.FIT_XY);
        mState.setVisibility(View.GONE);
        params = new LayoutParams(padding * 12, padding * 6);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = params.rightMargin = padding << 1;
        addView(mState, params);
        setBackground(DrawableFactory.createStateListDrawable(normalDrawable, pressedDrawable, pressedDrawable, null));
    }

    public final void renderData(BMVideoModel item) {
        String title = item.getTitle();
        // Models without an id show the plain title; the rest get an inline icon prepended through
        // an HTML img tag.
        if (StringUtils.isEmpty(item.getId())) {
            mTitle.setText(title);
        } else {
            // The image getter resolves only the source named icon, and it must set the drawable's
            // bounds to its intrinsic size, because a drawable with empty bounds draws nothing in
            // the text; any other source gets null.
            Spanned spanned = Html.fromHtml(String.format("<img src='icon'> <font>%s</font>", title), source -> {
                if ("icon".equals(source)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.bm_game_live_part);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                } else {
                    return null;
                }
            }, null);
            mTitle.setText(spanned);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The base call runs first, so the state-based background and text colours update together
        // with the indicator; the isRunning checks avoid starting or stopping the animation twice.
        super.setSelected(selected);
        if (selected) {
            if (!mPlayBg.isRunning()) {
                mPlayBg.run();
            }
            mState.setVisibility(View.VISIBLE);
        } else {
            if (mPlayBg.isRunning()) {
                mPlayBg.stop();
            }
            mState.setVisibility(View.GONE);
        }
    }

}
