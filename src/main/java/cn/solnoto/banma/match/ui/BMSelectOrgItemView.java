package cn.solnoto.banma.match.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;
import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.home.R;

/**
 * One organization row of the organization pickers: logo, name and place, optionally the count
 * that belongs to the picker's purpose, and a check mark on the current organization.
 */
class BMSelectOrgItemView extends LinearLayout {
    private final ImageView mLogo;
    private final TextView mName;
    private final TextView mPlace;
    private final TextView mCount;
    private final TextView mCheck;

    public BMSelectOrgItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int dp15 = DensityUtil.dp2px(15);
        setPadding(dp15, 0, dp15, 0);
        setBackground(DrawableFactory.createTransparentPressState());

        mLogo = new ImageView(context);
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int logoSize = DensityUtil.dp2px(40);
        LayoutParams logoParams = new LayoutParams(logoSize, logoSize);
        logoParams.rightMargin = DensityUtil.dp2px(10);
        addView(mLogo, logoParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mName);

        mPlace = new TextView(context);
        mPlace.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mPlace.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPlace.setSingleLine();
        texts.addView(mPlace);

        mCount = new TextView(context);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mCount.setTextColor(getResources().getColor(R.color.text_color_gray));
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = DensityUtil.dp2px(10);
        addView(mCount, countParams);

        mCheck = new TextView(context);
        mCheck.setText("✓");
        mCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mCheck.setTextColor(getResources().getColor(R.color.text_color_green));
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkParams.leftMargin = DensityUtil.dp2px(10);
        addView(mCheck, checkParams);
    }

    /**
     * Shows the organization. With showCount the row also shows, by type, its teams (0), videos
     * (1) or matches (any other type).
     */
    public final void renderData(BMCrm item, boolean selected, boolean showCount, int type) {
        ImageLoader2.displayRoundedPhoto(getContext(), ServerConfig.getSizedImageUrlMode1(item.logo, 4), mLogo, 4);
        mName.setText(item.name);
        StringBuilder place = new StringBuilder();
        if (!TextUtils.isEmpty(item.province)) {
            place.append(item.province);
        }
        if (!TextUtils.isEmpty(item.city) && !item.city.equals(item.province)) {
            if (place.length() > 0) {
                place.append(" ");
            }
            place.append(item.city);
        }
        mPlace.setText(place);
        mPlace.setVisibility(place.length() > 0 ? VISIBLE : GONE);

        if (showCount) {
            if (type == 0) {
                mCount.setText(item.teamCount + "支球队");
            } else if (type == 1) {
                mCount.setText(item.videoCount + "个视频");
            } else {
                mCount.setText(item.matchCount + "个赛事");
            }
            mCount.setVisibility(VISIBLE);
        } else {
            mCount.setVisibility(GONE);
        }
        mCheck.setVisibility(selected ? VISIBLE : GONE);
        setSelected(selected);
    }
}
