package cn.solnoto.banma.activity.game.view;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.solnoto.banma.match.widget.BMMatchVideoFilterDialog;

/**
 * Filter panel under the league lives filter bar: the round and video type choices of
 * {@link BMMatchVideoFilterDialog}, opened below the bar at a tab with show(top, index).
 */
public class BMMatchLiveFilterDialog extends BMMatchVideoFilterDialog {

    public BMMatchLiveFilterDialog(@NonNull Context context, String category, int round, int groupRound) {
        super(context, category, round, groupRound);
    }
}
