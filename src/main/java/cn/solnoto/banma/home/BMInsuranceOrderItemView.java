/*
 * Renders one insurance order as a single row: a type icon, a coverage icon and a one-line
 * summary. renderData takes the first seven characters of startDate and endDate and removes the
 * dashes. For a year-month prefix this gives an integer in which one year is 100. It picks the
 * icons and labels from that span and from totalNum, then builds the text from a masked mobile
 * number or name.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.BMInsuranceOrder;

import java.util.Date;

import app.common.DateUtil;
import app.common.StringUtils;
import app.common.DensityUtil;

final class BMInsuranceOrderItemView extends LinearLayout {

    private ImageView mType;
    private ImageView mTime;
    private TextView mDesc;

    public BMInsuranceOrderItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int dp12 = DensityUtil.dp(12);
        int dp11 = DensityUtil.dp(11);

        setGravity(Gravity.CENTER_VERTICAL);

        mType = new ImageView(getContext());
        mType.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams lp = new LayoutParams(dp12, dp12);
        lp.leftMargin = dp12/5;
        addView(mType, lp);

        mTime = new ImageView(getContext());
        mTime.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams lp2 = new LayoutParams(dp11, dp11);
        lp2.leftMargin = dp12/12;
        addView(mTime, lp2);

        mDesc = new TextView(getContext());
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDesc.setTextColor(0xffa2a2a2);
        mDesc.setSingleLine();
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = dp12/12;
        addView(mDesc, lp3);
    }

    public void renderData(BMInsuranceOrder order) {
        // Both strings need at least seven characters that are digits once the dashes are removed,
        // or substring or parseInt throws. A difference of 100 or more is treated as yearly cover.
        int startDate = Integer.parseInt(order.startDate.substring(0, 7).replaceAll("-", ""));
        int endDate = Integer.parseInt(order.endDate.substring(0, 7).replaceAll("-", ""));

        String time = null;
        if (endDate-startDate >= 100) {
            mTime.setImageResource(R.drawable.bm_insurance_year);
            time = "年度保障";
        } else {
            mTime.setImageResource(R.drawable.bm_insurance_game);
            time = "场次保障";
        }

        if (order.totalNum > 1) {
            mType.setImageResource(R.drawable.bm_insurance_team);
        } else {
            mType.setImageResource(R.drawable.bm_insurance_user);
        }

        String times = null;
        // With several copies the count is shown. For one copy the length is shown: whole years as
        // the difference divided by 100 (101 and 199 both give 1), otherwise whole days.
        if (order.totalNum > 1) {
            times = String.format("%s份",order.totalNum);
        } else {
            if (endDate-startDate >= 100) {
                times = String.format("%d年", (endDate-startDate)/100);
            } else {
                Date sDate = DateUtil.parseDate(order.startDate, null);
                Date eDate = DateUtil.parseDate(order.endDate, null);
                // The millisecond gap is divided down to whole days, dropping any remainder, so a
                // 36-hour gap gives 1.
                long l = eDate.getTime() - sDate.getTime();
                long day=l/1000/60/60/24;
                times = String.format("%d天", day);
            }
        }

        // Only the last two characters of the mobile are shown, and only when it has at least
        // three. Otherwise a name longer than two characters keeps its first two plus "**", and a
        // shorter name is replaced entirely; name must be non-null here.
        if (!StringUtils.isBlank(order.mobile) && order.mobile.length() >= 3) {
            String name = "尾号";
            String mobile = order.mobile.substring(order.mobile.length()-2);
            mDesc.setText(String.format("%s*%s投保[%s]%s", name, mobile, time, times));
        } else {
            if (order.name.length() > 2) {
                String name = order.name;
                name = name.substring(0, 2) + "**";
                mDesc.setText(String.format("%s投保[%s]%s", name, time, times));
            } else {
                String name = "尾号";
                mDesc.setText(String.format("%s**投保[%s]%s", name, time, times));
            }
        }
    }
}
