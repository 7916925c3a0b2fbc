/*
 * Shows one activity row: a 50dp logo at the left, a name line aligned to the logo's top, a
 * location line aligned to its bottom, and a status label at the right on the bottom line.
 * setupView builds and positions the four views once, using the logo's id as the anchor for the
 * relative rules. renderData then loads the logo from a team id and fills the texts from a game
 * model. The status text and color are picked from the model's live-status code.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.common.DensityUtil;

/**
 * 赛程活动信息
 */

class BMMatchStageActivityItemView extends RelativeLayout {

    private ImageView mLogo;
    private TextView mName;
    private TextView mLocation;
    private TextView mLiveStatus;

    public BMMatchStageActivityItemView(Context context) {
        this(context, null);
    }

    public BMMatchStageActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // Despite its name this is 15dp, used for the logo's outer margins and the texts' right
        // margins.
        int space16 = DensityUtil.dp2px(15);
        int space50 = DensityUtil.dp2px(50);

        mLogo = new ImageView(getContext());
        // RelativeLayout rules find their anchor by id, so the logo needs an id before RIGHT_OF
        // and ALIGN_* can point at it.
        mLogo.setId(View.generateViewId());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp1 = new LayoutParams(space50, space50);
        lp1.bottomMargin = space16;
        lp1.topMargin = space16;
        lp1.leftMargin = space16;
        // 50dp / 5 gives a 10dp gap between the logo and the text column.
        lp1.rightMargin = space50 / 5;
        addView(mLogo, lp1);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = space16;
        lp2.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        // Name top and location bottom follow the logo's top and bottom edges, so the two lines
        // span the logo's 50dp height.
        lp2.addRule(RelativeLayout.ALIGN_TOP, mLogo.getId());
        addView(mName, lp2);

        mLocation = new TextView(getContext());
        mLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLocation.setTextColor(getResources().getColor(R.color.bkt_gray_53));
        mLocation.setSingleLine();
        mLocation.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp3.rightMargin = space16;
        lp3.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        lp3.addRule(RelativeLayout.ALIGN_BOTTOM, mLogo.getId());
        addView(mLocation, lp3);

        mLiveStatus = new TextView(getContext());
        mLiveStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.ALIGN_BOTTOM, mLogo.getId());
        // Pinned to the right edge and the logo's bottom, so the status shares the location's
        // line.
        lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp4.rightMargin = space16;
        addView(mLiveStatus, lp4);
    }

    /**
     * teamId is the image key passed to getSizedImageUrlMode1 with mode 4; data is dereferenced
     * without a check, so it must be non-null.
     */
    public final void renderData(String teamId, BMGameInfoModel data) {
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(teamId, 4), mLogo);
        Resources res = getResources();
        mName.setText(data.getCatalog());
        mLocation.setText(data.getLocation());
        if (data.getLiveStatus() != null) {
            // Codes 0 to 4 each show the model's own label: 0 in green, 1 and 3 in red, 2 and 4 in
            // blue. Any other code clears the text but leaves the last color set.
            switch (data.getLiveStatus().getStatus()) {
                case 0:
                    mLiveStatus.setTextColor(res.getColor(R.color.match_win_green));
                    mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
                    break;
                case 1:
                    mLiveStatus.setTextColor(res.getColor(R.color.title_left_red));
                    mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
                    break;
                case 2:
                    mLiveStatus.setTextColor(res.getColor(R.color.match_record_blue));
                    mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
                    break;
                case 3:
                    mLiveStatus.setTextColor(res.getColor(R.color.title_left_red));
                    mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
                    break;
                case 4:
                    mLiveStatus.setTextColor(res.getColor(R.color.match_record_blue));
                    mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
                    break;
                default:
                    mLiveStatus.setText("");
                    break;
            }
        } else {
            // No live-status object: the label is blanked.
            mLiveStatus.setText("");
        }
    }

}
