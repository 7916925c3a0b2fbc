/*
 * Displays one team bill entry with its title, an optional remark, a signed and coloured amount,
 * and the date part of the bill timestamp. setAccountData fills all of these.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamBillModel;
import cn.solnoto.banma.home.R;

import app.common.StringUtils;


public class BMTeamAccountItemView extends RelativeLayout {
    private TextView accountName;
    private TextView remarkAccount;
    private TextView accountMoneyDetail;
    private TextView accountDate;

    public BMTeamAccountItemView(Context context) {
        this(context, null);
    }

    public BMTeamAccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_item, this);
        findViews();
    }

    private void findViews() {
        accountName = (TextView) findViewById(R.id.account_name);
        remarkAccount = (TextView) findViewById(R.id.remark_accout_item);
        accountMoneyDetail = (TextView) findViewById(R.id.account_money_detail);
        accountDate = (TextView) findViewById(R.id.account_date);
    }

    public void setAccountData(BMTeamBillModel model) {
        accountName.setText(model.getTitle());
        if (StringUtils.isEmpty(model.getDescription())) {
            // An empty description hides the remark so it takes no space. A non-empty one makes it
            // visible again, which matters for reused rows.
            remarkAccount.setVisibility(GONE);
        } else {
            remarkAccount.setVisibility(VISIBLE);
            remarkAccount.setText(model.getDescription());
        }
        // Type 1 shows as green income with a plus sign, and any other type as dark expense with a
        // minus sign. For example, 30 becomes "+30.00" or "-30.00".
        if (model.getType() == 1) {
            accountMoneyDetail.setText(String.format("+%.2f", model.getAmount()));
            accountMoneyDetail.setTextColor(getResources().getColor(R.color.text_color_green));
        } else {
            accountMoneyDetail.setText(String.format("-%.2f", model.getAmount()));
            accountMoneyDetail.setTextColor(getResources().getColor(R.color.text_color_dark));
        }
        // Keeps the first ten characters, so the bill date must be at least ten characters long or
        // substring throws.
        String date = model.getBillDate().substring(0, 10);
        accountDate.setText(date);
    }
}
