/*
 * Shows a total amount to two decimals, in green when above zero and in red otherwise.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

/**
 * 个人账单总计
 */
public class BMTeamAccountUserTotalMoneyView extends RelativeLayout {

    private TextView totalAmount;

    public BMTeamAccountUserTotalMoneyView(Context context) {
        this(context, null);
    }

    public BMTeamAccountUserTotalMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_total_amount_view, this);
        this.findViews();
    }

    private void findViews() {
        totalAmount = (TextView) findViewById(R.id.tv_total_amount);
    }

    public void setAmount(double amount) {
        // Zero counts as not positive, so 0 shows as 0.00 in red, while 15.5 shows as 15.50 in
        // green.
        if (amount > 0) {
            totalAmount.setTextColor(getResources().getColor(R.color.text_color_green));
        } else {
            totalAmount.setTextColor(getResources().getColor(R.color.text_color_red));
        }
        totalAmount.setText(String.format("%.2f", amount));
    }
}
