/*
 * Builds one tile of the promotion grid: a centred vertical card with a 52dp cropped image and a
 * title of up to two lines, over a rounded white background that changes when pressed. The
 * three-argument constructor creates the children, and renderData fills them from a
 * BMDeepLinkModel's background image and title.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMMainHomeSpreadItemView extends LinearLayout {
    private ImageView mLogo;
    private TextView mTitle;

    public BMMainHomeSpreadItemView(Context context) {
        this(context, null);
    }

    private void setupView() {
        int margin = DensityUtil.dp2px(10);
        // The corner radius is a fifth of the 10dp margin: if 10dp is 20px, the radius is 4px.
        int radius = margin / 5;
        int strokeColor = getResources().getColor(R.color.line_color);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(radius, 0xffffffff, 1, strokeColor),
                DrawableFactory.createRoundedSolidDrawable(radius, DrawableFactory.translucentDrawable.getColor(), 1, strokeColor)));
        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = DensityUtil.dp2px(52);
        LayoutParams params = new LayoutParams(width, width);
        params.topMargin = margin;
        addView(mLogo, params);
        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTitle.setTextColor(getResources().getColor(R.color.black_4a));
        // Fixing the title at two lines keeps every tile the same height, and longer titles are
        // cut off with an ellipsis.
        mTitle.setLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = margin;
        params.bottomMargin = margin;
        // Half the margin, so 20px becomes 10px above the title.
        params.topMargin = margin >> 1;
        addView(mTitle, params);
    }

    public BMMainHomeSpreadItemView(Context context, AttributeSet attrs) {
        // Passes a zero default style to the three-argument constructor, where setupView runs.
        this(context, attrs, 0);

    }

    public BMMainHomeSpreadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }


    public final void renderData(BMDeepLinkModel data) {
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(data.getBackground(), 4), mLogo);
        mTitle.setText(data.getTitle());
    }
}
