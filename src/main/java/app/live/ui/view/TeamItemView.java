/*
 * A horizontal team row for the live console: a 24dp badge, then the team name in one white,
 * end-ellipsized line. setTeam sets the name and loads or clears the badge. The name is also kept
 * in a field for getTeamName.
 */
package app.live.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.net.ServerConfig;

/**
 * Row of a team picker on the live console: the team badge followed by the team name, in white.
 */
public class TeamItemView extends LinearLayout {

    private final ImageView badgeView;
    private final TextView nameView;
    /**
     * Holds exactly what was passed to setTeam, so getTeamName does not depend on the TextView's
     * text.
     */
    private String teamName;

    public TeamItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are converted from dp by hand using the display density. At density 3.0 the
        // padding is 30px and the badge 72px.
        int padding = (int) (10 * density);
        setPadding(padding, 0, padding, 0);

        badgeView = new ImageView(context);
        badgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int badgeSize = (int) (24 * density);
        addView(badgeView, new LayoutParams(badgeSize, badgeSize));

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(0xffffffff);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the name all the space after the badge. With single line
        // and end ellipsis, long names are cut with "…".
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        nameParams.leftMargin = padding;
        addView(nameView, nameParams);
    }

    /**
     * @param name  team name
     * @param badge badge image of the team; empty shows no badge
     */
    public void setTeam(String name, String badge) {
        teamName = name;
        nameView.setText(name);
        if (TextUtils.isEmpty(badge)) {
            // Clearing the image matters when a row is reused, so a badge from the previous team
            // does not remain.
            badgeView.setImageDrawable(null);
        } else {
            // The badge path is turned into a sized image URL by ServerConfig before ImageLoader
            // loads it asynchronously. The square ImageView centre-crops the result.
            ImageLoader.getInstance().displayImage(ServerConfig.getSizedImageUrlMode1(badge, 4), badgeView);
        }
    }

    public String getTeamName() {
        return teamName;
    }
}
