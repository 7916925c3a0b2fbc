package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.ImageLoader2;
import app.common.DensityUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

/**
 * Row of the all-teams filter of a match: round team badge, team name and a check mark when the
 * team is the selected one (the name then turns blue).
 */
public class BMAllTeamListItemView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF3972FE;

    private ImageView mBadge;
    private TextView mName;
    private TextView mCheck;

    public BMAllTeamListItemView(Context context) {
        this(context, null);
    }

    public BMAllTeamListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(15);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(Color.WHITE);

        mBadge = new ImageView(getContext());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil.dpToPx(30);
        addView(mBadge, new LayoutParams(size, size));

        mName = new TextView(getContext());
        mName.setTextSize(15);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        nameLp.leftMargin = DensityUtil.dpToPx(10);
        addView(mName, nameLp);

        mCheck = new TextView(getContext());
        mCheck.setText("✓");
        mCheck.setTextSize(16);
        mCheck.setTextColor(SELECTED_COLOR);
        addView(mCheck, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void renderData(BMTeamInfoModel team, boolean isSelect) {
        ImageLoader2.displayRoundedPhoto(getContext(),
                ServerConfig.getSizedImageUrlMode1(team.getBadge(), 2), mBadge, 15);
        mName.setText(team.getName());
        mName.setTextColor(isSelect ? SELECTED_COLOR : getResources().getColor(R.color.bkt_gray_2));
        mCheck.setVisibility(isSelect ? VISIBLE : INVISIBLE);
    }
}
