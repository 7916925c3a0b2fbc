/*
 * Builds the header of a bill detail screen from a detail model that holds one bill and its item
 * list. With zero or one item, the bill itself fills a single-line title and amount. With more
 * items, each one gets its own inflated row in a list layout, the bill's description moves to a
 * separate view and a total line appears. The bill's date and author name are set in every case.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMAccountBillDetailItemModel;
import cn.solnoto.banma.activity.team.model.BMAccountDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamBillModel;
import cn.solnoto.banma.home.R;

import java.util.List;

import app.common.StringUtils;


public class BMTeamAccountPlayerItemHeadView extends LinearLayout {
    /**
     * The multi-item case reassigns title, amount and description, so afterwards they point to
     * other views.
     */
    private TextView title, date, name, description, amount,totalAmount;
    private LinearLayout addItemLayout, oneItemLayout, moreItemLayout;

    public BMTeamAccountPlayerItemHeadView(Context context) {
        this(context, null);
    }

    public BMTeamAccountPlayerItemHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_item_bill_head, this);
        findViews();
    }

    private void findViews() {
        title = (TextView) findViewById(R.id.bill_account_title);
        date = (TextView) findViewById(R.id.bill_date);
        name = (TextView) findViewById(R.id.bill_name);
        description = (TextView) findViewById(R.id.bill_description);
        amount = (TextView) findViewById(R.id.bill_amount_account_head);
        addItemLayout = (LinearLayout) findViewById(R.id.account_item_layout);
        totalAmount = (TextView) findViewById(R.id.total_amount_detail);
        oneItemLayout = (LinearLayout) findViewById(R.id.item_one_layout);
        moreItemLayout = (LinearLayout) findViewById(R.id.item_more_layout);

    }


    public void setData(BMAccountDetailModel detailModel) {
        BMTeamBillModel billModel = detailModel.getBill();
        // The zero-item and one-item cases run identical code, and a single item's own name and
        // amount are not shown.
        if (detailModel.getBillItemList().size() == 0) {
            title.setText(billModel.getTitle());
            if (billModel.getType() == 1) {
                amount.setTextColor(getResources().getColor(R.color.text_color_green));
                amount.setText(String.format("+%.2f", billModel.getAmount()));
            } else {
                amount.setTextColor(getResources().getColor(R.color.text_color_dark));
                amount.setText(String.format("-%.2f", billModel.getAmount()));
            }
            // An empty description is hidden. Otherwise the text is set and visibility is left as
            // it was.
            if (StringUtils.isEmpty(billModel.getDescription())) {
                description.setVisibility(GONE);
            } else {
                description.setText(billModel.getDescription());
            }
        } else if (detailModel.getBillItemList().size() == 1) {
            title.setText(billModel.getTitle());
            if (billModel.getType() == 1) {
                amount.setTextColor(getResources().getColor(R.color.text_color_green));
                amount.setText(String.format("+%.2f", billModel.getAmount()));
            } else {
                amount.setTextColor(getResources().getColor(R.color.text_color_dark));
                amount.setText(String.format("-%.2f", billModel.getAmount()));
            }
            if (StringUtils.isEmpty(billModel.getDescription())) {
                description.setVisibility(GONE);
            } else {
                description.setText(billModel.getDescription());
            }
        } else {
            // Swaps the single-line block for the multi-row block.
            oneItemLayout.setVisibility(GONE);
            moreItemLayout.setVisibility(VISIBLE);
            List<BMAccountBillDetailItemModel> itemModels = detailModel.getBillItemList();
            for (int i = 0; i < itemModels.size(); i++) {
                // Each row is inflated without a parent and attached by addView below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.team_account_detail_head_item, null);
                title = (TextView) view.findViewById(R.id.bill_account_title);
                amount = (TextView) view.findViewById(R.id.bill_amount_account_head);
                title.setText(itemModels.get(i).getName());
                // The sign and colour come from the bill's type, not the item's, so all rows share
                // one sign.
                if (billModel.getType() == 1) {
                    amount.setTextColor(getResources().getColor(R.color.text_color_green));
                    amount.setText(String.format("+%.2f", itemModels.get(i).getAmount()));
                } else {
                    amount.setTextColor(getResources().getColor(R.color.text_color_dark));
                    amount.setText(String.format("-%.2f", itemModels.get(i).getAmount()));
                }
                addItemLayout.addView(view);

            }
            // Looked up in this view rather than in a row, for the description shown below the
            // item list.
            description= (TextView) findViewById(R.id.bill_expend_description);
            if (StringUtils.isEmpty(billModel.getDescription())) {
                description.setVisibility(GONE);
            } else {
                description.setVisibility(VISIBLE);
                description.setText(billModel.getDescription());
            }
            totalAmount.setVisibility(VISIBLE);
            // The total uses plain double concatenation with a fixed minus sign. For example, 12.5
            // shows as "总计：-12.5" with no two-decimal formatting.
            totalAmount.setText("总计：-" + billModel.getAmount());
        }
        // Takes the first ten characters of the bill date, which must be at least that long.
        String date1 = billModel.getBillDate().substring(0, 10);
        date.setText(date1);

        name.setText(billModel.getNickName());
    }

}
