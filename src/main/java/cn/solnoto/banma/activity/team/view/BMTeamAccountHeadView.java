/*
 * Shows the account book header: a title, a two-decimal amount and a right-hand hint, all chosen
 * from the relation value on the model's team. Three cases pick where the amount comes from and
 * what the hint says. Only the first case colours the amount and can show how many members owe.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamAccountBookModel;
import cn.solnoto.banma.home.R;


public class BMTeamAccountHeadView extends FrameLayout {

    private TextView mAmount;
    private TextView mTitle;
    private TextView mRightArrow;

    public BMTeamAccountHeadView(Context context) {
        this(context, null);
    }

    public BMTeamAccountHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_item_head, this);
        mRightArrow = (TextView) findViewById(R.id.right_arrow);
        mTitle = (TextView) findViewById(R.id.title);
        mAmount = (TextView) findViewById(R.id.amount);

    }

    public final void setupView(BMTeamAccountBookModel accountBookModel) {

        // Values above 80, or exactly 72, take this branch. For example 72 and 90 land here, 60
        // falls to the next branch and 50 to the last.
        if (accountBookModel.getTeam().getRelationTeam() > 80 || accountBookModel.getTeam().getRelationTeam() == 72) {
            mTitle.setText("球队队费(元)");
            mAmount.setText(String.format("%.2f", accountBookModel.getBalance()));
            // A zero or negative balance is shown red, and any positive balance green.
            if (accountBookModel.getBalance() <= 0) {
                mAmount.setTextColor(getResources().getColor(R.color.text_color_red));
            } else {
                mAmount.setTextColor(getResources().getColor(R.color.text_color_green));
            }
            // A positive owe count replaces the member-detail hint with "N people need to pay" in
            // red.
            if (accountBookModel.getTeam().getOweCount() > 0) {
                mRightArrow.setText(accountBookModel.getTeam().getOweCount() + "人需要交费");
                mRightArrow.setTextColor(getResources().getColor(R.color.text_color_red));
            } else {
                mRightArrow.setText("队员明细");
                mRightArrow.setTextColor(getResources().getColor(R.color.text_color_gray));
            }

        } else if (accountBookModel.getTeam().getRelationTeam() > 50) {
            mTitle.setText("我的队费(元)");
            // This case shows the user's own amount, not a team balance.
            mAmount.setText(String.format("%.2f", accountBookModel.getUser().getAmount()));
            mRightArrow.setText("队员明细");
            mRightArrow.setTextColor(getResources().getColor(R.color.text_color_gray));
        } else {
            mTitle.setText("球队队费(元)");
            // Reads the team object's balance, not the book-level balance used in the first
            // branch.
            mAmount.setText(String.format("%.2f", accountBookModel.getTeam().getBalance()));
            mRightArrow.setText("队员明细");
            mRightArrow.setTextColor(getResources().getColor(R.color.text_color_gray));
        }


    }
}
