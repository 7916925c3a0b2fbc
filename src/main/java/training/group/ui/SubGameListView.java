/*
 * Lists the sub-games of a training session: a title with an edit link and one numbered row per
 * game. setData stores the team id and shows the edit link only when myType is above 80. It then
 * fills the container with rows, each bound to a game and its position. The edit link opens the
 * games setting screen for the stored team.
 */
package training.group.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMSubGame;
import cn.solnoto.bmtraininggroup.R;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.util.BMBaseRouter;

public final class SubGameListView extends RelativeLayout implements View.OnClickListener {

    public TextView editButton;

    public LinearLayout rowContainer;

    /**
     * Holds row views by position; getRow reads from this list when it has an entry for the
     * position.
     */
    public List<SubGameRowView> rows = new ArrayList<>();

    public String teamId;

    public SubGameListView(Context context) {
        super(context);
        initView();
        bindListeners();
    }

    /**
     * Returns the stored row for pos if one exists; otherwise it builds a new 30dp-high row.
     */
    public final SubGameRowView getRow(int pos) {
        SubGameRowView rowView;
        if (pos < rows.size()) {
            rowView = rows.get(pos);
        } else {
            rowView = new SubGameRowView(getContext());
            rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30)));
        }
        return rowView;
    }

    public final void bindListeners() {
        editButton.setOnClickListener(this);
    }

    public void setData(List<BMSubGame> games, String teamId, int myType) {
        this.teamId = teamId;
        // Rows from the previous bind are detached first, so the container shows only the new
        // games.
        rowContainer.removeAllViews();
        // The test is strictly above 80: 81 shows the edit link and 80 hides it.
        editButton.setVisibility(myType > 80 ? View.VISIBLE : View.GONE);
        for (int i = 0, size = games.size(); i < size; i++) {
            SubGameRowView rowView = getRow(i);
            BMSubGame game = games.get(i);
            // The zero-based position goes to the row, which displays it as 1-based.
            rowView.bindGame(game, i);
            rowContainer.addView(rowView);
        }
    }

    public final void initView() {
        Context context = getContext();
        int lineHeight = DensityUtil.dp2px(30);
        TextView titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        titleView.setText("对阵场次");
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, lineHeight);
        titleParams.leftMargin = lineHeight / 3;
        addView(titleView, titleParams);
        {
            editButton = new TextView(context);
            editButton.setText("编辑对阵");
            editButton.setTextColor(0xff1677ff);
            editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            editButton.setGravity(Gravity.CENTER);
            editButton.setBackground(DrawableFactory.createTransparentPressState());
            editButton.setPadding(lineHeight / 3, 0, lineHeight / 3, 0);
            LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, lineHeight);
            btnParams.addRule(ALIGN_PARENT_RIGHT);
            addView(editButton, btnParams);
        }
        {
            rowContainer = new LinearLayout(context);
            rowContainer.setOrientation(LinearLayout.VERTICAL);
            LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // This list has no column header, so the rows sit directly below the title.
            containerParams.addRule(RelativeLayout.BELOW, titleView.getId());
            addView(rowContainer, containerParams);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            // Only the team id is needed to open the games setting screen.
            BMBaseRouter.BMTrainingGamesSettingActivity(teamId);
        }
    }
}
