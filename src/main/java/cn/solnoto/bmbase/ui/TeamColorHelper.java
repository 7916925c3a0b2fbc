/*
 * A static entry point that only forwards to the static BMBaseFragment.onSetTeamColor, so callers
 * outside a BMBaseFragment can use the same colour lookup without an instance.
 */
package cn.solnoto.bmbase.ui;

import android.widget.ImageView;

/**
 * Shows a team's uniform colour as the matching jersey image.
 */
public class TeamColorHelper {

    /**
     * @param teamColor 1-based index of the uniform colour; empty or "0" clears the image
     * @param sportType sport name, which picks the colour table
     */
    public static void onSetTeamColor(String teamColor, ImageView imageView, String sportType) {
        BMBaseFragment.onSetTeamColor(teamColor, imageView, sportType);
    }
}
