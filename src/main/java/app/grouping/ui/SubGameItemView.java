/*
 * Shows one sub game as a white row: an icon, the home name, the score, the away name and a
 * tappable arrow. bind stores the sub game and fills in the texts. Only the arrow listens for
 * clicks, and it hands the stored sub game to the games settings activity for editing.
 */
package app.grouping.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.bmbase.model.BMSubGame;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGamesSettingActivity;

public final class SubGameItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by bind and null until then. onClick passes whatever it holds.
     */
    public BMSubGame subGame;

    public ImageView icon;
    public TextView homeNameView;
    public TextView scoreView;
    public TextView awayNameView;
    public ImageView arrowView;


    public SubGameItemView(Context context) {
        super(context);
        setupViews();
        bindListeners();
    }

    public final void bindListeners() {
        arrowView.setOnClickListener(this);
    }

    public void bind(BMSubGame core) {
        this.subGame = core;
        homeNameView.setText(core.aName);
        awayNameView.setText(core.bName);
        int aScore = core.aScore;
        int bScore = core.bScore;
        // A negative score on either side is shown as VS. Example: scores 3 and -1 give "VS"; 21
        // and 15 give "21 - 15".
        if (aScore < 0 || bScore < 0) {
            scoreView.setText("VS");
        } else {
            scoreView.setText(String.format("%d - %d", aScore, bScore));
        }
    }

    public final void setupViews() {
        Context context = getContext();
        LinearLayout.LayoutParams lp;

        // dp10 is 10dp of icon padding and dp45 is 45dp, the width of the icon and arrow.
        int dp10 = DensityUtil.dp2px(10);     // 常用数值
        int dp45 = DensityUtil.dp2px(45);

        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        icon = new ImageView(context);
        icon.setImageResource(R.drawable.bm_group_order);
        icon.setPadding(dp10, dp10, dp10, dp10);
        lp = new LayoutParams(dp45, LayoutParams.MATCH_PARENT);
        addView(icon, lp);

        homeNameView = new TextView(context);
        homeNameView.setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
        homeNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Right-aligning the home name keeps it close to the score on its left side.
        homeNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Both names take weight 1 with zero width, so they split evenly the space left after the
        // 45dp icon, the 60dp score and the 45dp arrow, which keeps the score centered.
        lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(homeNameView, lp);

        scoreView = new TextView(context);
        scoreView.setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        scoreView.setGravity(Gravity.CENTER);
        lp = new LayoutParams(DensityUtil.dp2px(6 * 10), LayoutParams.MATCH_PARENT);
        addView(scoreView, lp);

        awayNameView = new TextView(context);
        awayNameView.setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
        awayNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        awayNameView.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(awayNameView, lp);

        arrowView = new ImageView(context);
        arrowView.setPadding(dp10, dp10, dp10, dp10);
        arrowView.setImageResource(R.drawable.bm_group_game_arrow);
        arrowView.setBackground(DrawableFactory.createTransparentPressState());
        lp = new LayoutParams(dp45, LayoutParams.MATCH_PARENT);
        addView(arrowView, lp);
    }

    @Override
    public void onClick(View view) {
        if (arrowView == view) {
            Context context = getContext();
            // Only a games settings activity host receives the tap; with any other host the arrow
            // does nothing.
            if (context instanceof BMTrainingGamesSettingActivity) {
                BMTrainingGamesSettingActivity activity = (BMTrainingGamesSettingActivity) context;
                activity.openUpdateGroupGame(subGame);
            }

        }
    }
}
