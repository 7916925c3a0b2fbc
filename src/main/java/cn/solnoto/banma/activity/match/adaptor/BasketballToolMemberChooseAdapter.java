/*
 * Lists a team's roster for picking players, with a trailing row for adding a new player. setDatas
 * copies the rosters and appends a blank BMRoster; getItemViewType treats a roster with an empty
 * id as that add row, so it gets its own layout and holder and is never bound to data. Taps on a
 * player row go to itemClick, taps on a clickable number badge go to editMember, and a tap on the
 * add row goes to addMember, all through the one listener. A player's select flag decides the
 * colors of the name and badge.
 */
package cn.solnoto.banma.activity.match.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMRoster;
import cn.solnoto.banma.activity.match.model.BMRostersList;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class BasketballToolMemberChooseAdapter extends RecyclerView.Adapter {

    List<BMRoster> datas = new ArrayList<BMRoster>();

    private OnItemClickListener itemClickListener;

    /**
     * Taken in onCreateViewHolder and used by ViewHolder.setupView for colors.
     */
    private Context mContext;

    private static final int MEMBER = 1;
    private static final int ADD_MEMBER = 0;

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Keyed on the id only, so a roster from the list that has an empty id is also shown as an
        // add row.
        if (StringUtils.isEmpty(datas.get(position).getId())) {
            return ADD_MEMBER;
        }
        return MEMBER;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // Add rows are not bound here; their click handling is set once in the EmptyViewHolder
        // constructor.
        if (viewType == MEMBER)
            ((ViewHolder) holder).setupView(datas.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        if (viewType == ADD_MEMBER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bt_choose_add_member_item, parent, false);
            return new EmptyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bt_choose_member_item, parent, false);
            return new ViewHolder(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener((View v) -> {
                if (itemClickListener != null) {
                    itemClickListener.addMember();
                }
            });

        }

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
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(getLayoutPosition(), roster);
                    }
                }
            });
            // Android's setOnClickListener makes the badge clickable, so the setClickable calls
            // below decide whether a badge tap reaches editMember; a badge that is not clickable
            // leaves the tap to the row listener and so to itemClick.
            number.setOnClickListener((View v) -> {
                if (itemClickListener != null) {
                    itemClickListener.editMember(roster);
                }
            });
            // An empty number or the text "null" shows "-"; a number such as 7 shows as "/7".
            if (StringUtils.isEmpty(roster.getNumber()) || "null".equals(roster.getNumber())) {
                number.setText("-");
            } else {
                number.setText("/" + roster.getNumber());
            }
            // For a selected player the badge is red and clickable only when the number is empty:
            // select 1 with number "" gives a red "-" badge whose tap calls editMember, while
            // select 1 with number "7" gives a blue "/7" badge that passes taps to the row.
            if (roster.getSelect() == 1) {
                if (StringUtils.isEmpty(roster.getNumber())) {
                    number.setClickable(true);
                    number.setBackgroundColor(mContext.getResources().getColor(R.color.title_left_red));
                    number.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    number.setClickable(false);
                    number.setTextColor(mContext.getResources().getColor(R.color.white));
                    number.setBackgroundColor(mContext.getResources().getColor(R.color.blue_bt));
                }
            } else {
                // Unselected players get a gray, non-clickable badge whatever their number.
                number.setClickable(false);
                number.setTextColor(mContext.getResources().getColor(R.color.black_4a));
                number.setBackgroundColor(mContext.getResources().getColor(R.color.home_empty_content_gray));
            }
            name.setText(roster.getName());
            if (roster.getSelect() == 1) {
                name.setTextColor(mContext.getResources().getColor(R.color.white));
                name.setBackgroundColor(mContext.getResources().getColor(R.color.blue_bt));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.black_4a));
                name.setBackgroundColor(mContext.getResources().getColor(R.color.home_empty_content_gray));
            }
        }
    }

    public void setDatas(BMRostersList rostersList) {
        this.datas.clear();
        // addAll throws NullPointerException if getRosters returns null, so the list must be
        // present.
        this.datas.addAll(rostersList.getRosters());
        // getItemViewType shows this appended roster as the add row when its id is empty, which
        // places that row last.
        BMRoster roster = new BMRoster();
        this.datas.add(roster);
    }

    public interface OnItemClickListener {
        /**
         * Receives the row's layout position at tap time and its roster.
         */
        void itemClick(int position, BMRoster roster);

        void addMember();

        void editMember(BMRoster roster);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
