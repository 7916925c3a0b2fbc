/*
 * Shows each BMGameEventModel as "trueName/number" in one RecyclerView row. Each row's text view
 * is styled through an ActivityTracker builder with a background colour that alternates by
 * position. addData replaces the list. onCreateViewHolder stores the parent's Context in mContext,
 * which setupView needs to look up colours and dimensions. Styling depends only on the adapter
 * position, using the same even/odd colour pair as BMPlayerTechnicalAdapter.
 */
package cn.solnoto.banma.activity.game.adapter;

import tracker.ActivityTracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMPlayerNameAdapter extends RecyclerView.Adapter {
    private List<BMGameEventModel> players = new ArrayList<>();
    private Context mContext;
    /**
     * Clears and refills the list without calling any notify method.
     */
    public void addData(List<BMGameEventModel> data) {
        players.clear();
        players.addAll(data);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setupView(players.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Context is kept at adapter level because the inner ViewHolder resolves colours
        // through it. It is set before any holder it creates is bound.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basketball_player_name_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemStr;

        public ViewHolder(View itemView) {
            super(itemView);
            itemStr = (TextView) itemView.findViewById(R.id.item);
        }

        public void setupView(BMGameEventModel model) {
            int paddingRight;
            // The last row gets a right padding value of 64 instead of 4. Both are passed to the
            // builder as plain numbers, not converted from dp.
            if (getAdapterPosition()==players.size()-1){
                paddingRight=64;
            }else {
                paddingRight=4;
            }
            // Alternate row backgrounds
            if (getAdapterPosition() % 2 == 0) {
                // Even positions get a history_line_color background and odd positions get white.
                // Both keep the same border colour, a 6dp radius and the "wrapper" mode.
                new ActivityTracker.Builder().setContext(mContext).setPaddingRight(paddingRight).setRadius(DensityUtil.dp2px(6f))
                        .setBorderColor(mContext.getResources().getColor(R.color.history_line_color)).setBackgroundColor(mContext.getResources().getColor(R.color.history_line_color)).setMode("wrapper")
                        .applyTo(itemStr);
            } else {
                new ActivityTracker.Builder().setContext(mContext).setPaddingRight(paddingRight).setRadius(DensityUtil.dp2px(6f))
                        .setBorderColor(mContext.getResources().getColor(R.color.history_line_color)).setBackgroundColor(mContext.getResources().getColor(R.color.white)).setMode("wrapper")
                        .applyTo(itemStr);
            }
            // Only positions 0 to 2 have their text colour set here, to match_tie_blue.
            if (this.getAdapterPosition()<=2){
                itemStr.setTextColor(mContext.getResources().getColor(R.color.match_tie_blue));
            }
            itemStr.setText(model.getTrueName() + "/" + model.getNumber());
        }
    }
}
