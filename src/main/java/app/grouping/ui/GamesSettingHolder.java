/*
 * Makes each list row clickable; when the row is hosted by BMTrainingGamesSettingActivity, a tap
 * asks that activity to open its group-game editor, always passing null as the argument.
 */
package app.grouping.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmtraininggroup.activity.BMTrainingGamesSettingActivity;

public final class GamesSettingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public GamesSettingHolder(@NonNull View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = itemView.getContext();

        // Any other host context leaves the tap without effect.
        if (context instanceof BMTrainingGamesSettingActivity) {

            BMTrainingGamesSettingActivity gamesSettingActivity = (BMTrainingGamesSettingActivity) context;
            gamesSettingActivity.openUpdateGroupGame(null);
        }
    }
}
