/*
 * Renders one bill line in a personal account list: the title, an optional description, a signed
 * amount and the bill's date.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.StringUtils;

import cn.solnoto.banma.activity.team.model.BMTeamBillModel;
import cn.solnoto.banma.home.R;

/**
 * 个人账目
 */
public class BMTeamAccountUserItemView extends RelativeLayout {

    private TextView accountName;
    private TextView accountMoneyDetail;
    private TextView accountDate;
    private TextView remarkAccount;

    public BMTeamAccountUserItemView(Context context) {
        this(context, null);
    }

    public BMTeamAccountUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_user_item, this);
        // Lookups must follow the inflate call, which adds the layout's views to this view.
        this.findViews();
    }

    private void findViews() {
        accountName = (TextView) findViewById(R.id.account_name);
        remarkAccount = (TextView) findViewById(R.id.remark_accout_item);
        accountMoneyDetail = (TextView) findViewById(R.id.account_money_detail);
        accountDate = (TextView) findViewById(R.id.account_date);
    }

    /**
     * 设置账单信息
     */
    public void setAccountData(BMTeamBillModel data) {
        accountName.setText(data.getTitle());
        // An empty description hides its row so it takes no space; otherwise the row is made
        // visible again, since an earlier call may have hidden it.
        if (StringUtils.isEmpty(data.getDescription())) {
            remarkAccount.setVisibility(View.GONE);
        } else {
            remarkAccount.setVisibility(View.VISIBLE);
            remarkAccount.setText(data.getDescription());
        }
        // Type 1 shows with a + prefix in green and every other type with a - prefix in dark text.
        // The sign comes from the type, not the amount, so a stored 20.0 shows as +20.00 or
        // -20.00.
        if (data.getType() == 1) {
            accountMoneyDetail.setText(String.format("+%.2f", data.getAmount()));
            accountMoneyDetail.setTextColor(getResources().getColor(R.color.text_color_green));
        } else {
            accountMoneyDetail.setText(String.format("-%.2f", data.getAmount()));
            accountMoneyDetail.setTextColor(getResources().getColor(R.color.text_color_dark));
        }
        // Keeps only the first 10 characters, the date part of the timestamp; a bill date shorter
        // than 10 characters throws.
        String time = data.getBillDate();
        String date = time.substring(0, 10);
        accountDate.setText(date);
    }
}
