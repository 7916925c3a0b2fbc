/*
 * Shows one player's line in the statistics table: label, group, goals, assists, red cards and
 * yellow cards. initView builds the six cells with the same weights, padding and margin as the
 * list view's header, so the columns line up. bindEvent fills the cells from one event model,
 * which lets a cached row be rebound to other events.
 */
package training.group.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmtraininggroup.R;

import app.common.StringUtils;
import app.common.DensityUtil;

public final class PlayerEventRowView extends LinearLayout {

    public TextView nameView;

    public TextView groupView;

    public TextView goalsView;

    public TextView assistsView;

    public TextView yellowCardsView;

    public TextView redCardsView;

    public PlayerEventRowView(Context context) {
        super(context);
        initView();
    }

    public void bindEvent(BMGameEventModel event) {
        // With no number the label is the nickname alone. Otherwise the number and nickname are
        // joined by a dash, so number 7 and nickname Sam give 7-Sam.
        if (StringUtils.isEmpty(event.getNumber())) {
            nameView.setText(event.getNickName());
        } else {
            nameView.setText(String.format("%s-%s", event.getNumber(), event.getNickName()));
        }
        // An empty group name falls back to a fixed no-group label, so this cell is never blank.
        groupView.setText(StringUtils.isEmpty(event.groupName) ? "无分组" : event.groupName);
        // Counts are printed as plain numbers, in the order goals, assists, red, yellow, the same
        // order as the header.
        goalsView.setText(String.valueOf(event.getGoalCount()));
        assistsView.setText(String.valueOf(event.getAssistCount()));
        redCardsView.setText(String.valueOf(event.getRedCount()));
        yellowCardsView.setText(String.valueOf(event.getYellowCount()));
    }

    public final void initView() {
        Context context = getContext();
        this.setOrientation(LinearLayout.HORIZONTAL);
        int lineHeight = DensityUtil.dp2px(30);
        // The 10dp left padding (30 / 3) matches the header row's inset.
        setPadding(lineHeight / 3, 0, 0, 0);
        {
            TextView nameView = new TextView(context);
            // Single-line mode stops a long label from wrapping past the fixed 30dp row height.
            nameView.setSingleLine();
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            nameView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            // Out of the total weight of 12, the label and group cells get a quarter each and the
            // four count cells an eighth each.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
            addView(nameView, nameParams);
            // Each cell is set up through a local variable and then stored in its field for
            // bindEvent.
            this.nameView = nameView;
        }
        {
            TextView groupView = new TextView(context);
            groupView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            groupView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            groupView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
            addView(groupView, groupParams);
            this.groupView = groupView;
        }
        {
            TextView goalsView = new TextView(context);
            goalsView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            goalsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            goalsView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams goalsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
            addView(goalsView, goalsParams);
            this.goalsView = goalsView;
        }
        {
            TextView assistsView = new TextView(context);
            assistsView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            assistsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            assistsView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams assistsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
            addView(assistsView, assistsParams);
            this.assistsView = assistsView;
        }
        {
            TextView redCardsView = new TextView(context);
            redCardsView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            redCardsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            redCardsView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams redCardsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
            addView(redCardsView, redCardsParams);
            this.redCardsView = redCardsView;
        }
        {
            TextView yellowCardsView = new TextView(context);
            yellowCardsView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            yellowCardsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            yellowCardsView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams yellowCardsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
            // The 15dp margin (30 >> 1) keeps the last count aligned with its header.
            yellowCardsParams.rightMargin = lineHeight >> 1;
            addView(yellowCardsView, yellowCardsParams);
            this.yellowCardsView = yellowCardsView;
        }
    }
}
