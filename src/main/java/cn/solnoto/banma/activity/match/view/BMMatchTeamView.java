/*
 * Draws a team header: a badge, the display name and location beside it, and a grey "player list"
 * title bar across the full width below. The constructor builds the views in code, and renderData
 * fills them from a team info object.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.tech.model.BMTeamInfo;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchTeamView extends RelativeLayout {
    private TextView mArea;
    private ImageView mLogo;
    private TextView mName;

    public BMMatchTeamView(Context context) {
        this(context, null);
    }

    private void setupView() {
        int dp2 = DensityUtil.dp2px(10);
        int dp3 = DensityUtil.dp2px(15);

        mLogo = new ImageView(getContext());
        mLogo.setId(View.generateViewId());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Same 50-unit square and left and top margins as the player row's avatar, so the badge
        // lines up with the avatars in the list below.
        LayoutParams lp = new LayoutParams(dp2 * 5, dp2 * 5);
        lp.topMargin = dp3;
        lp.leftMargin = dp3;
        lp.rightMargin = dp2;
        lp.bottomMargin = dp2;
        addView(mLogo, lp);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        LayoutParams lpName = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpName.addRule(RelativeLayout.ALIGN_TOP, mLogo.getId());
        lpName.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        lpName.topMargin = dp3 >> 2;
        addView(mName, lpName);

        mArea = new TextView(getContext());
        mArea.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mArea.setTextColor(getResources().getColor(R.color.text_color_gray));
        mArea.setSingleLine();
        LayoutParams lpArea = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpArea.addRule(RelativeLayout.ALIGN_BOTTOM, mLogo.getId());
        lpArea.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        // Mirrors the name's top inset so the location sits as far above the badge's bottom edge
        // as the name sits below its top edge.
        lpArea.bottomMargin = lpName.topMargin;
        addView(mArea, lpArea);

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        title.setBackgroundColor(getResources().getColor(R.color.background_gray));
        title.setTextColor(getResources().getColor(R.color.text_color_gray));
        title.setText("球员名单");
        title.setPadding(dp3, dp2, 0, dp2);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title bar spans the full width under the badge, ending the header.
        lpTitle.addRule(RelativeLayout.BELOW, mLogo.getId());
        addView(title, lpTitle);
    }

    public BMMatchTeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public final void renderData(BMTeamInfo teamInfo) {
        String url = ServerConfig.getSizedImageUrlMode1(teamInfo.getBadge(), 2);
        // The badge is requested through the sized-URL helper in mode 2, and default_team is the
        // drawable handed to the loader with it.
        ImageLoader2.displayImage(getContext(), url, mLogo, R.drawable.default_team, 1000000);

        // The alias wins whenever it is non-empty; otherwise the plain team name is shown.
        mName.setText(StringUtils.isEmpty(teamInfo.getTeamAlias()) ? teamInfo.getName() : teamInfo.getTeamAlias());
        // Each "|" in the location becomes a middle-dot separator, e.g. "A|B" shows as "A · B";
        // getLocation must not return null.
        mArea.setText(teamInfo.getLocation().replace("|", " · "));
    }

}
