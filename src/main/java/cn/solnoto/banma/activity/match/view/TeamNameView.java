/*
 * Builds a horizontal row with a team badge and a team name. setupView creates the logo and name
 * views once, and renderData fills them from a TeamStats model, loading the badge through a sized
 * image URL.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMRugbyMatchTeamStatsModel;
import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import androidx.annotation.NonNull;

final class TeamNameView extends LinearLayout {
    private ImageView mLogo;
    private TextView mName;

    public TeamNameView(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Every size is a multiple of one dp in pixels, so the logo is 25dp square and the side
        // padding is 10dp.
        int unit = DensityUtil.dpToPx(1);
        int width = 25 * unit;
        int padding = 10 * unit;
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(width, width);
        // Shifting right by one halves the 10dp padding, which leaves a 5dp gap between the logo
        // and the name.
        layoutParams.rightMargin = padding >> 1;
        addView(mLogo, layoutParams);

        mName = new TextView(getContext());
        mName.setTextSize(12);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        // The name takes the remaining width and is cut with an ellipsis at its end when it does
        // not fit on one line.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mName, layoutParams1);

        // The row sets its own layout params, full width and 30dp tall, so a parent that adds it
        // without params uses this size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(30)));
    }

    public void renderData(BMRugbyMatchTeamStatsModel.TeamStats model) {
        mName.setText(model.name);
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(model.badge, 4), mLogo);
    }
}
