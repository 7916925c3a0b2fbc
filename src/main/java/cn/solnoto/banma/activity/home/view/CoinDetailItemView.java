/*
 * Inflates coin_detail_item_view into this LinearLayout, and setData fills its four text views
 * from one CoinExpend entry.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.CoinExpend;
import cn.solnoto.banma.home.R;

import app.util.DateUtils2;

public class CoinDetailItemView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvAmount;
    private TextView tvSubTitle;
    private TextView tvDate;

    public CoinDetailItemView(Context context) {
        this(context, null);
    }

    public CoinDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflate attaches the layout to this view, so findViews must run after it for the ids to
        // resolve.
        inflate(context, R.layout.coin_detail_item_view, this);
        findViews();
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        tvDate = (TextView) findViewById(R.id.tv_date);
    }

    public void setData(CoinExpend expend) {
        tvTitle.setText(expend.getActionName());
        tvSubTitle.setText(expend.getRemarks());
        // Concatenating with an empty string makes setText receive a string whatever type
        // getAmount returns; the date is shown in the yyyy-MM-dd pattern.
        tvAmount.setText("" + expend.getAmount());
        String time = DateUtils2.formatIsoTime(expend.getCreateDate(), "yyyy-MM-dd");
        tvDate.setText(time);
    }


}
