/*
 * One row in a basketball game detail, showing a player's rounded avatar, name and up to four
 * counters. setUpView fills the row from a stats model. Rebound, block, steal and foul counts go
 * into the layout's goal, assist, yellow and red slots. The caller attaches click and long-click
 * listeners through the two setters and can read the row index back from the view's tag.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMStatsModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMGameDetailBasketballItemView extends RelativeLayout {
    private ImageView avatar;
    private LinearLayout llGoalType;
    private LinearLayout llAssistType;
    private LinearLayout llYellowType;
    private LinearLayout llRedType;
    private TextView tvName;
    private TextView tvGoalCount;
    private TextView tvAssistCount;
    private TextView tvYellowCount;
    private TextView tvRedCount;

    public BMGameDetailBasketballItemView(Context context) {
        this(context, null);
    }

    public BMGameDetailBasketballItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view, so findViews looks up the children directly.
        View.inflate(context, R.layout.game_score_item_view, this);
        findViews();
    }


    private void findViews() {
        avatar = (ImageView) findViewById(R.id.avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGoalCount = (TextView) findViewById(R.id.tv_goal_count);
        tvAssistCount = (TextView) findViewById(R.id.tv_assist_count);
        tvYellowCount = (TextView) findViewById(R.id.tv_yellow_count);
        tvRedCount = (TextView) findViewById(R.id.tv_red_count);
        llGoalType = (LinearLayout) findViewById(R.id.ll_goal_type);
        llAssistType = (LinearLayout) findViewById(R.id.ll_assist_type);
        llYellowType = (LinearLayout) findViewById(R.id.ll_yellow_type);
        llRedType = (LinearLayout) findViewById(R.id.ll_red_type);
    }

    /**
     * Sets the click listener on the whole row.
     */
    public void setItemListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setLongListener(OnLongClickListener longListener) {
        setOnLongClickListener(longListener);
    }

    /**
     * Can be called again to reuse the row for another player. Every counter slot is set to shown
     * or hidden on each call, so no value is left over from the previous player.
     */
    public void setUpView(BMStatsModel event, int index) {
        // Stores the index as the tag so a shared listener can tell which row was clicked.
        setTag(index);
        // Requests the avatar in size mode 2, then shows it rounded with a corner value of 40.
        String url = ServerConfig.getSizedImageUrlMode1(event.getUserAvatar(), 2);
        //设置头像信息
        ImageLoader2.displayRoundImage(getContext(), url, avatar, 40);

        tvName.setText(event.getUserName());
        // The goal slot shows rebounds. A slot is shown, with an "x" prefix such as "x3", only
        // when its count is above zero.
        if (event.getRebound() > 0) {
            llGoalType.setVisibility(VISIBLE);
            tvGoalCount.setText("x" + (event.getRebound()));
        } else {
            llGoalType.setVisibility(GONE);
        }

        // The assist slot shows blocks.
        if (event.getBlock() > 0) {
            llAssistType.setVisibility(VISIBLE);
            tvAssistCount.setText("x" + (event.getBlock()));
        } else {
            llAssistType.setVisibility(GONE);
        }

        // The yellow slot shows steals.
        if (event.getSteal() > 0) {
            llYellowType.setVisibility(VISIBLE);
            tvYellowCount.setText("x" + (event.getSteal()));
        } else {
            llYellowType.setVisibility(GONE);
        }

        // The red slot shows fouls.
        if (event.getFoul() > 0) {
            llRedType.setVisibility(VISIBLE);
            tvRedCount.setText("x" + (event.getFoul()));
        } else {
            llRedType.setVisibility(GONE);
        }
    }
}
