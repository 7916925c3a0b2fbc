/*
 * Builds one hot match card: a vertical column with a rounded white, bordered background that
 * changes when pressed, a 52 dp centre-cropped logo, the match name on up to two lines, and a
 * status line at the bottom. renderData fills these from a Match and picks the status color from
 * the live status code.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMLiveStatusModel;
import cn.solnoto.bmbase.model.Match;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMMainHomeHotMatchItemView extends LinearLayout {
    private ImageView mLogo;
    private TextView mName;
    private TextView mState;
    public BMMainHomeHotMatchItemView(Context context) {
        this(context, null);
    }

    public BMMainHomeHotMatchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    private void setupView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        int r = DensityUtil.dpToPx(2);
        int strokeColor = getResources().getColor(R.color.line_color);
        Drawable normal = DrawableFactory.createRoundedSolidDrawable(r, Color.WHITE, 1, strokeColor);
        // Same radius and stroke as the normal state; only the fill changes while pressed.
        Drawable pressed = DrawableFactory.createRoundedSolidDrawable(r, DrawableFactory.translucentDrawable.getColor(), 1, strokeColor);
        setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));

        int logoSize = DensityUtil.dpToPx(52);
        int l = DensityUtil.dpToPx(15);

        mLogo = new ImageView(getContext());

        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoSize, logoSize );
        lp.topMargin = l;
        addView(mLogo, lp);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mName.setTextColor(getResources().getColor(R.color.black_4a));
        mName.setGravity(Gravity.CENTER_HORIZONTAL);
        mName.setMaxLines(2);
        mName.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        // Zero height with weight 1 lets the name take the space left over by the logo and the
        // status, pushing the status to the bottom.
        lp.weight = 1;
        lp.rightMargin = l;
        lp.leftMargin = l;
        // Equals (l / 5) * 2; at 3 px per dp l is 45, so 9 shifted left once gives 18 px.
        lp.topMargin = (l/5)<<1;
        addView(mName, lp);


        mState = new TextView(getContext());
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        mState.setTextColor(getResources().getColor(R.color.home_game_date_red));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = l;
        addView(mState, lp);
    }

    public final void renderData(Match match) {
        // The icon URL is passed through getSizedImageUrlMode1 with the size argument shown before
        // loading into the logo.
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(match.getIcon(), 4), mLogo);

        mName.setText(match.getChineseName());

        if(match.getLiveStatus() != null){
            BMLiveStatusModel liveStatusModel = match.getLiveStatus();

            mState.setText(liveStatusModel.getStatusLabel());

            // Status 0 or below shows green, exactly 1 red, anything above 1 blue.
            if(liveStatusModel.getStatus() <= 0){
                mState.setTextColor(getResources().getColor(R.color.match_win_green));
            }else if(liveStatusModel.getStatus() == 1){
                mState.setTextColor(getResources().getColor(R.color.title_left_red));
            }else {
                mState.setTextColor(getResources().getColor(R.color.match_record_blue));
            }
        }else {
            // Cards are reused, so the text is cleared to hide a previous match's status; the
            // color is left as it was.
            mState.setText("");
        }


    }
}
