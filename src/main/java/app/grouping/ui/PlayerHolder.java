/*
 * Makes a player row clickable. A tap reads the player bound to the row's GroupPlayerItemView and,
 * if the row lives in BMTrainingGroupSettingActivity, asks that activity to remove the player from
 * groups.
 */
package app.grouping.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupSettingActivity;

final public class PlayerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public PlayerHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This cast requires every item view given to this holder to be a GroupPlayerItemView; any
        // other view throws ClassCastException on tap.
        GroupPlayerItemView itemView = (GroupPlayerItemView) this.itemView;
        final BMGroupPlayer player = itemView.getPlayer();
        Context context = this.itemView.getContext();

        if (context instanceof BMTrainingGroupSettingActivity) {
            BMTrainingGroupSettingActivity groupSettingActivity = (BMTrainingGroupSettingActivity) context;
            groupSettingActivity.removePlayerFromGroups(player);
        }

    }
}
