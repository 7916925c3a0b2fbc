/*
 * Builds one tile of the hot-teams strip. The tile is a vertical column with a square logo, a team
 * name and a rank label, drawn on a rounded white card that changes when pressed. The two-argument
 * constructor creates all three child views once, and renderData later fills them from a
 * BMTeamInfoModel and the tile's position, so the same tile can be reused for different teams.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMMainHomeHotTeamItemView extends LinearLayout {

    private TextView mName;
    private ImageView mLogo;
    private TextView mSeq;

    /**
     * Delegates to the two-argument constructor, which is where setupView runs, so either
     * constructor ends with the children built.
     */
    public BMMainHomeHotTeamItemView(Context context) {
        this(context, null);
    }

    private void setupView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        int size = DensityUtil.dp2px(52);
        int margin = DensityUtil.dp2px(15);
        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LayoutParams(size, size);
        params.topMargin = margin;
        addView(mLogo, params);
        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mName.setTextColor(getResources().getColor(R.color.match_live_title_black));
        mName.setGravity(Gravity.CENTER_HORIZONTAL);
        // Zero height with weight 1 lets the name take whatever vertical space the logo and the
        // rank label leave in the column.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1);
        params.leftMargin = params.rightMargin = margin;
        // Integer division happens first: if 15dp is 30px, 30 / 5 = 6, so the top gap is 12px.
        params.topMargin = 2 * (margin / 5);
        addView(mName, params);
        mSeq = new TextView(getContext());
        mSeq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mSeq.setTextColor(getResources().getColor(R.color.home_game_date_red));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = margin;
        addView(mSeq, params);

        int radius = DensityUtil.dp2px(2);
        int strokeWidth = 1;
        int colorStroke = getResources().getColor(R.color.line_color);
        int colorSolid = Color.WHITE;
        // Both states share the 2dp corner radius and 1px stroke; only the fill changes, from
        // white to the translucent pressed colour.
        setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(radius, colorSolid, strokeWidth, colorStroke),
                DrawableFactory.createRoundedSolidDrawable(radius, DrawableFactory.translucentDrawable.getColor(), strokeWidth, colorStroke)));
    }

    public BMMainHomeHotTeamItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }


    public final void renderData(BMTeamInfoModel data, int index) {
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(data.getBadge(), 4), mLogo);
        mName.setText(data.getName());
        // The label is 1-based, so index 0 shows No.1.
        mSeq.setText(String.format("No.%d", index + 1));
    }
}
