/*
 * Draws one sub-game as an index, the home name, the score and the away name across a fixed-height
 * row. bindGame turns the game's two scores into either a result or a placeholder. initView fixes
 * the cell widths so the two names share the space left around a fixed score column.
 */
package training.group.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMSubGame;
import cn.solnoto.bmtraininggroup.R;

import app.common.DensityUtil;

public final class SubGameRowView extends LinearLayout {

    public TextView indexView;

    public TextView homeNameView;

    public TextView awayNameView;

    public TextView scoreView;

    public SubGameRowView(Context context) {
        super(context);
        initView();
    }

    public void bindGame(BMSubGame game, int index) {
        homeNameView.setText(game.home.name);
        awayNameView.setText(game.away.name);
        // A negative score on either side means there is no result yet, so the middle shows vs.
        // Scores 2 and 1 show 2 : 1, and scores 0 and 0 show 0 : 0.
        if (game.home.score < 0 || game.away.score < 0) {
            scoreView.setText("vs");
        } else {
            scoreView.setText(String.format("%d : %d", game.home.score, game.away.score));
        }
        // The caller passes a zero-based index, so the first game is numbered 1.
        indexView.setText(String.valueOf(index + 1));
    }

    public final void initView() {
        Context context = getContext();
        this.setOrientation(LinearLayout.HORIZONTAL);
        int lineHeight = DensityUtil.dp2px(30);
        setPadding(lineHeight / 3, 0, 0, 0);
        {
            indexView = new TextView(context);
            indexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            indexView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
            indexView.setGravity(Gravity.CENTER_VERTICAL);
            // The index cell is a fixed 30dp wide.
            LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(lineHeight , ViewGroup.LayoutParams.MATCH_PARENT);
            addView(indexView, indexParams);
        }
        {
            homeNameView = new TextView(context);
            homeNameView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            homeNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // The home name is right-aligned so it ends against the score column, mirroring the
            // away name, which starts from it.
            homeNameView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(homeNameView, homeParams);
        }
        {
            scoreView = new TextView(context);
            scoreView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            scoreView.setGravity(Gravity.CENTER);
            // The score cell is a fixed 90dp (3 × 30), and the two weight-1 name cells split the
            // remaining width equally.
            LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
                    lineHeight * 3, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(scoreView, scoreParams);
        }
        {
            awayNameView = new TextView(context);
            awayNameView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            awayNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            awayNameView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams awayParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(awayNameView, awayParams);
        }
    }
}
