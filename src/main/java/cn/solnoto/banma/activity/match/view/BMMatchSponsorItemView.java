/*
 * Builds a sponsor card in code: a square logo at the top left, the sponsor title beside it at the
 * logo's height, and a one-line description below the logo, on a rounded background with a pressed
 * state. renderData fills in the title, description and logo.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSponsor;

/**
 * 赞助商信息
 */
class BMMatchSponsorItemView extends RelativeLayout {

    private ImageView mLogo;
    private TextView mName;
    private TextView mDesc;

    public BMMatchSponsorItemView(Context context) {
        this(context, null);
    }

    public BMMatchSponsorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // dp5 holds 30 dp, used as the logo size and title height, and dp3 holds 7 dp, used for
        // padding and gaps; corner is one fifteenth of the logo size, so 90 px at 3x density gives
        // 6 px.
        int dp5 = DensityUtil.dpToPx(30);
        int dp3 = DensityUtil.dpToPx(7);
        int corner = dp5 / 15;
        setPadding(dp3, dp3, dp3, dp3);

        mLogo = new ImageView(getContext());
        // A generated id lets the title and description be positioned with RIGHT_OF and BELOW
        // relative to the logo.
        mLogo.setId(generateViewId());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(dp5, dp5);
        addView(mLogo, params);

        mName = new TextView(getContext());
        mName.setGravity(Gravity.CENTER_VERTICAL);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, dp5);
        params.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        // Bounded by the logo on the left and the parent's end on the right, so a long title is
        // cut with an ellipsis instead of running past the card.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.leftMargin = dp3;
        addView(mName, params);

        mDesc = new TextView(getContext());
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mDesc.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mDesc.setSingleLine();
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 7 dp gap separates the description from the logo above it.
        params.topMargin = dp3;
        params.addRule(RelativeLayout.BELOW, mLogo.getId());
        addView(mDesc, params);

        setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.bkt_gray_87), corner));
    }

    /**
     * The sponsor must be non-null; its logo is requested at size mode 4.
     */
    public final void renderData(BMSponsor sponsor) {
        mName.setText(sponsor.getTitle());
        mDesc.setText(sponsor.getContent());
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(sponsor.getLogoImg(), 4), mLogo);
    }
}
