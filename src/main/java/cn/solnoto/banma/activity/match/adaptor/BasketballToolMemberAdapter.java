/*
 * Shows one team's roster as rows of player name and number for the basketball tool. The team type
 * passed to the constructor picks the home or away row layout, and each row's height is worked out
 * from the screen height. setDatas replaces the rows and resets the selection, setSelectRoster
 * marks one player by id so that row's number is drawn filled, and a tap on a row reports its
 * position and player to the listener. Neither setter notifies the RecyclerView of the change.
 */
package cn.solnoto.banma.activity.match.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMRoster;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.StringUtils;

/**
 * 篮球比赛工具中的主/客队球员列表
 */
public class BasketballToolMemberAdapter extends RecyclerView.Adapter {

    private List<BMRoster> data = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public static final int HOME_MEMBER = 2;
    public static final int AWAY_MEMBER = 3;

    /**
     * HOME_MEMBER selects the home layout; any other value, not only AWAY_MEMBER, gives the away
     * layout.
     */
    private int teamType;
    /**
     * Taken from the parent in onCreateViewHolder and read by setupView for colors and drawables,
     * which works because RecyclerView creates a holder before binding it.
     */
    private Context mContext;
    /**
     * Id of the highlighted player, compared with each roster's id in setupView.
     */
    private String selectId;

    public BasketballToolMemberAdapter(int teamType) {
        this.teamType = teamType;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setupView(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View inflate;
        if (teamType == HOME_MEMBER) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.bt_home_member, parent, false);

        } else {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.bt_away_member, parent, false);
        }

        //动态修改高度
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) inflate.getLayoutParams();
        // Inflating with the parent gives the view RecyclerView layout params, which the cast
        // above relies on. The height is one fifth of 286/375 of the screen height less 60 dp, so
        // five rows fill that space; multiplying before dividing keeps 286/375 from truncating to
        // zero. With a 1920 px screen and a dp2px(60) of 180: 1920 * 286 / 375 = 1464, minus 180
        // is 1284, and / 5 gives 256 px.
        params.height = (DensityUtil.getScreenHeight() * 286 / 375 - DensityUtil.dp2px(60)) / 5;
        inflate.setLayoutParams(params);

        return new ViewHolder(inflate);
    }

    public void setDatas(List<BMRoster> list) {
        // Resets the selection so an id from the previous list does not mark a row in the new one.
        selectId = "";
        this.data.clear();
        this.data.addAll(list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView number;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
        }

        public void setupView(final BMRoster roster) {

            name.setText(roster.getName());
            number.setText(roster.getNumber());
            // Both branches set text color and background, so a recycled row drops a highlight it
            // showed for another player.
            if (!StringUtils.isEmpty(selectId) && selectId.equals(roster.getId())) {
                number.setTextColor(mContext.getResources().getColor(R.color.white));
                number.setBackground(mContext.getResources().getDrawable(R.drawable.circle_blue_solid_bg));
            } else {
                number.setTextColor(mContext.getResources().getColor(R.color.blue_bt));
                number.setBackground(mContext.getResources().getDrawable(R.drawable.circle_blue_board_bg));

            }

            // Set again on every bind because it captures this row's roster; getLayoutPosition
            // gives the row's position at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(getLayoutPosition(), roster);
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        void itemClick(int position, BMRoster matchPlayer);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectRoster(String selectId) {
        this.selectId = selectId;
    }
}
