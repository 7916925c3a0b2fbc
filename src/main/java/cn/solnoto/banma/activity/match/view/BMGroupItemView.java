/*
 * Built once per sport: the constructor adds the group name band and a title row whose goal column
 * depends on sportType. After that, renderData only swaps the name. The layout follows
 * BMBKGroupItemView, except the team column has weight 6, the results column has weight 3 for win,
 * draw and loss, and the goal-column title varies. The weights total 1+6+1+3+2+2 = 15.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

/**
 * Sticky header of a group in the team standings: the group name above the column titles. The
 * columns line up with BMTeamScoreItemView; the goal column title follows the sport (baseball
 * shows runs/hits/errors).
 */
class BMGroupItemView extends LinearLayout {
    private TextView mGroupName;

    /**
     * sportType is read once here, so a header built for one sport cannot switch its titles later.
     */
    public BMGroupItemView(Context context, String sportType) {
        super(context);
        setupView(sportType);
    }

    private TextView addTitle(LinearLayout row, String text, float weight) {
        TextView label = new MyTextCenterView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        label.setTextColor(getResources().getColor(R.color.text_color_gray));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setSingleLine();
        label.setText(text);
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        return label;
    }

    private void setupView(String sportType) {
        setOrientation(VERTICAL);
        int height = DensityUtil.dip2px(40f);
        // With integer division first, a 120px height gives a 90px spacer and a 15px team indent
        // (90 / 6).
        int logoWidth = height / 4 * 3;

        mGroupName = new TextView(getContext());
        mGroupName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mGroupName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mGroupName.setTypeface(Typeface.DEFAULT_BOLD);
        mGroupName.setGravity(Gravity.CENTER_VERTICAL);
        mGroupName.setSingleLine();
        mGroupName.setPadding(DensityUtil.dip2px(12f), 0, 0, 0);
        mGroupName.setBackgroundColor(getResources().getColor(R.color.background_gray));
        addView(mGroupName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(32f)));

        LinearLayout titles = new LinearLayout(getContext());
        titles.setOrientation(HORIZONTAL);
        titles.setGravity(Gravity.CENTER_VERTICAL);
        titles.setBackground(DrawableFactory.getBorderDrawable(0, 0, 0, 1, getResources().getColor(R.color.background_gray), Color.WHITE));
        addView(titles, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30f)));

        // The 32dp name band sits above the 30dp title row, making the header 62dp.
        addTitle(titles, "排名", 1f);
        // The team title stands over the name cell of the rows, past their logo.
        TextView team = new TextView(getContext());
        team.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        team.setTextColor(getResources().getColor(R.color.text_color_gray));
        team.setGravity(Gravity.CENTER_VERTICAL);
        team.setSingleLine();
        team.setText("球队");
        team.setPadding(logoWidth / 6, 0, 0, 0);
        // Empty fixed-width spacer, the width of one logo, that holds the team title clear of the
        // badge column. It takes no weight.
        titles.addView(new TextView(getContext()), new LinearLayout.LayoutParams(logoWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        // With weight 6 of 15, the team title gets the largest share of the width left after the
        // spacer.
        titles.addView(team, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6f));
        addTitle(titles, "场次", 1f);
        // Weight 3 makes room for the three-part win/draw/loss title.
        addTitle(titles, "胜/平/负", 3f);
        // Exact string compare: "棒球" gets 得/安/失 and "橄榄球" gets 得/失. Any other value, including
        // null (equals on a literal never throws), falls to 进/失.
        if ("棒球".equals(sportType)) {
            addTitle(titles, "得/安/失", 2f);
        } else if ("橄榄球".equals(sportType)) {
            addTitle(titles, "得/失", 2f);
        } else {
            addTitle(titles, "进/失", 2f);
        }
        // The points title takes the last weight-2 cell, ending the row.
        addTitle(titles, "积分", 2f);
    }

    /**
     * Only the group name changes; the titles stay as the constructor built them.
     */
    public final void renderData(String groupName) {
        mGroupName.setText(groupName);
    }
}
