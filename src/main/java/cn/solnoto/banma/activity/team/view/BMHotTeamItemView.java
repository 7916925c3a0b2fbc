/*
 * One row of a hot-team ranking, showing the rank, a rank-change indicator, the team's name, its
 * location and its badge. setupView rewrites every visible field on each call, so a reused view
 * keeps nothing from its previous team.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMHotTeamItemView extends FrameLayout {
    private TextView countTextView;
    private TextView name;
    private TextView location;
    private ImageView logo;
    private TextView changeCount;
    private TextView changeStatus;
    BMTeamInfoModel model;

    public BMHotTeamItemView(Context c) {
        this(c, null);
    }

    public BMHotTeamItemView(Context c, AttributeSet as) {
        super(c, as);
        inflate(c, R.layout.hot_team_item_view, this);
        countTextView = (TextView) findViewById(R.id.tv_count);
        name = (TextView) findViewById(R.id.name);
        location = (TextView) findViewById(R.id.location);
        logo = (ImageView) findViewById(R.id.logo);
        changeCount = (TextView) findViewById(R.id.tv_change);
        changeStatus = (TextView) findViewById(R.id.tv_change_status);
    }


    public final void setupView(BMTeamInfoModel model, int position) {
        this.model = model;
        countTextView.setBackground(null);
        // The zero-based position becomes a two-digit, one-based rank, so position 0 shows "01"
        // and position 11 shows "12".
        countTextView.setText("" + String.format("%02d", position + 1));
        changeCount.setVisibility(View.VISIBLE);
        changeStatus.setVisibility(View.VISIBLE);
        // Zero change hides both the number and the sign.
        if (model.getChange() == 0) {
            changeCount.setText("-");
            changeCount.setVisibility(View.GONE);
            changeStatus.setVisibility(View.GONE);
        } else if (model.getChange() > 0) {
            changeCount.setText(model.getChange() + "");
            changeStatus.setVisibility(View.VISIBLE);
            // A rise whose size plus the position exceeds 100 counts as new to the list. For
            // example, position 5 with change 97 gives 102, which hides the number and shows "new"
            // in green, while change 20 at the same position shows "+" with 20.
            if (model.getChange() + position > 100) {
                changeCount.setVisibility(View.GONE);
                changeStatus.setText("new");
                changeStatus.setTextColor(getResources().getColor(R.color.match_win_green));
            } else {
                changeStatus.setText("+");
                changeStatus.setTextColor(getResources().getColor(R.color.home_game_date_red));


            }
        } else {
            // Falls use the negative number as it is, so -3 shows "-3" beside a "-" sign in the
            // falling colour.
            changeCount.setVisibility(View.VISIBLE);
            changeCount.setText(model.getChange() + "");
            changeStatus.setVisibility(View.VISIBLE);
            changeStatus.setText("-");
            changeStatus.setTextColor(getResources().getColor(R.color.blue_team_down));
        }

        name.setText(model.getName());
        // Pipes in the location become two spaces here.
        location.setText(model.getLocation().replace("|", "  "));
        // Loads the badge through ServerConfig's size mode 2 with corner value 4.
        ImageLoader2.loadWithCorner(getContext(), ServerConfig.getSizedImageUrlMode1(model.getBadge(), 2), logo, 4);
    }


}
