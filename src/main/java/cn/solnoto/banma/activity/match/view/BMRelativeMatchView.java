package cn.solnoto.banma.activity.match.view;

import guide.GuideHelper;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.RelateMatch;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.StringUtils;

/**
 * Builds its child views in code rather than from a layout file; renderData fills them.
 */
class BMRelativeMatchView extends RelativeLayout {

    private ImageView mIcon;
    private TextView mName;
    private TextView mLocation;
    private TextView mDate;

    public BMRelativeMatchView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Sizes are multiples of the pixel width of 1dp. For example, if 1dp is 3px, the padding is
     * 45px, the icon is 135px square and the margins are 24px. The name spans the top, the icon
     * sits below it, the location sits right of the icon, and the date is pinned to the right
     * edge.
     */
    private void setupView() {
        Resources resources = getResources();
        int offsetX = DensityUtil.dpToPx(1.0F);
        int horizontalPadding = 15 * offsetX;
        int imageSize = 45 * offsetX;
        int margin = 8 * offsetX;
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        mName = new TextView(getContext());
        // Generated ids let the RelativeLayout rules below refer to their siblings. mDate gets
        // none because no rule refers to it.
        mName.setId(View.generateViewId());
        mName.setTextColor(resources.getColor(R.color.text_color_dark));
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = margin;
        nameParams.rightMargin = margin;
        nameParams.leftMargin = margin;
        addView(mName, nameParams);

        mIcon = new ImageView(getContext());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIcon.setId(View.generateViewId());
        LayoutParams iconParams = new LayoutParams(imageSize, imageSize);
        iconParams.addRule(RelativeLayout.BELOW, mName.getId());
        iconParams.topMargin = margin;
        iconParams.leftMargin = margin;
        iconParams.bottomMargin = margin;
        addView(mIcon, iconParams);

        mLocation = new TextView(getContext());
        mLocation.setId(View.generateViewId());
        mLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLocation.setTextColor(resources.getColor(R.color.bkt_gray_63));
        mLocation.setGravity(Gravity.CENTER_VERTICAL);
        // Giving the text views the icon's height and vertical centring puts their text level with
        // the middle of the icon.
        LayoutParams locParams = new LayoutParams(LayoutParams.WRAP_CONTENT, imageSize);
        locParams.addRule(RelativeLayout.RIGHT_OF, mIcon.getId());
        locParams.addRule(RelativeLayout.ALIGN_BOTTOM, mIcon.getId());
        locParams.leftMargin = margin;
        addView(mLocation, locParams);

        mDate = new TextView(getContext());
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDate.setTextColor(resources.getColor(R.color.bkt_gray_63));
        mDate.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams dateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, imageSize);
        dateParams.addRule(ALIGN_BOTTOM, mLocation.getId());
        dateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dateParams.rightMargin = margin;
        addView(mDate, dateParams);

        // Shows a guide overlay anchored on this view each time the view is constructed. Its
        // radius is half the margin, for example 12px when the margin is 24px.
        new GuideHelper.Builder()
                .context(getContext())
                .maskColor(0x1000)
                .radius(margin >> 1)
                .textColor(getContext().getResources().getColor(R.color.help_button_view))
                .bgColor(getContext().getResources().getColor(R.color.white))
                .tag("drawer")
                .show(this);
    }

    /**
     * Sets the name, location and sized icon URL from the data. The date is written only when both
     * ends are present, as MM/dd-MM/dd. Otherwise the date is cleared so that no earlier text
     * stays on a reused view.
     */
    public final void renderData(RelateMatch data) {

        mName.setText(data.getChineseName());
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(data.getIcon(), 4), mIcon);
        mLocation.setText(data.getLocation());

        String beginDate = data.getBeginDate();
        String endDate = data.getEndDate();
        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isEmpty(beginDate) && !StringUtils.isEmpty(endDate)) {
            builder.append(DateUtil.format(data.getBeginDate(), null, "MM/dd")).append('-').append(DateUtil.format(data.getEndDate(), null, "MM/dd"));
            mDate.setText(builder);
        } else {
            mDate.setText("");
        }
    }
}
