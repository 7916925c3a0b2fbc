/*
 * Shows one player's match statistics in a row inflated from a layout that holds both a soccer
 * panel and a basketball panel. Each setup method fills the name and its counters from a
 * BMGameEventModel and shows only its own panel. setonEditPlayerListener wires the edit button and
 * stores the row position in its tag.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.StringUtils;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

public class BMSelectMatchPlayerView extends LinearLayout {
    private TextView tvName;
    private TextView tvEnterCount;
    private TextView tvAssistCount;
    private TextView tvYellowCount;
    private TextView tvRedCount;
    private TextView tvEdit;

    private TextView score;
    private TextView rebound;
    private TextView assist;
    private TextView steal;
    private TextView block;

    private LinearLayout soccerLayout;
    private LinearLayout basketballlayout;

    public BMSelectMatchPlayerView(Context context) {
        this(context, null);
    }

    public BMSelectMatchPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, so findViews must run after it to find the
        // children.
        View.inflate(context, R.layout.select_match_player_item_view, this);
        findViews();
    }

    private void findViews() {
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvEnterCount = (TextView) findViewById(R.id.tv_enter_count);
        tvAssistCount = (TextView) findViewById(R.id.tv_assist_count);
        tvYellowCount = (TextView) findViewById(R.id.tv_yellow_count);
        tvRedCount = (TextView) findViewById(R.id.tv_red_count);

        score = (TextView) findViewById(R.id.score);
        rebound = (TextView) findViewById(R.id.rebound);
        assist = (TextView) findViewById(R.id.assist);
        steal = (TextView) findViewById(R.id.steal);
        block = (TextView) findViewById(R.id.block);

        soccerLayout = (LinearLayout) findViewById(R.id.ll_soccer);
        basketballlayout = (LinearLayout) findViewById(R.id.ll_basketball);
    }

    /**
     * The listener is attached only on the first call, so a reused row keeps its first listener.
     * The position tag is updated on every call, so the listener can read the tag to know which
     * row was tapped.
     */
    public void setonEditPlayerListener(OnClickListener onClickListener, int pos) {
        if (!tvEdit.hasOnClickListeners()) {
            tvEdit.setOnClickListener(onClickListener);
        }
        tvEdit.setTag(pos);
    }

    /**
     * Basketball variant: shows the basketball panel, hides the soccer one, and fills the five
     * basketball counters.
     */
    public void setupBasketballView(BMGameEventModel model) {
        soccerLayout.setVisibility(View.GONE);
        basketballlayout.setVisibility(View.VISIBLE);

        // With a number the name reads as number, " - ", then the name, for example "10 - "
        // followed by the name; otherwise only the name is shown.
        if (StringUtils.isEmpty(model.getNumber())) {
            tvName.setText(model.getTrueName());
        } else {
            tvName.setText(model.getNumber() + " - " + model.getTrueName());
        }

        // Concatenating with "" turns each value into text, so an int is never read as a string
        // resource id by setText.
        score.setText("" + model.getScore());
        rebound.setText("" + model.getRebound());
        assist.setText("" + model.getAssistCount());
        steal.setText("" + model.getSteal());
        block.setText("" + model.getBlock());
    }

    /**
     * Soccer variant: fills goals, assists, and yellow and red cards, then shows only the soccer
     * panel.
     */
    public void setupView(BMGameEventModel model) {
        if (StringUtils.isEmpty(model.getNumber())) {
            tvName.setText(model.getTrueName());
        } else {
            tvName.setText(model.getNumber() + " - " + model.getTrueName());
        }
        tvEnterCount.setText("" + model.getGoalCount());
        tvAssistCount.setText("" + model.getAssistCount());
        tvYellowCount.setText("" + model.getYellowCardCount());
        tvRedCount.setText("" + model.getRedCardCount());

        soccerLayout.setVisibility(View.VISIBLE);
        basketballlayout.setVisibility(View.GONE);
    }


}
