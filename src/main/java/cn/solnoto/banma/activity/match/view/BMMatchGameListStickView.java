/*
 * Date header made of two side-by-side labels: a bold dark week label and a lighter date label, on
 * a grey background with 18 dp of left padding. renderData splits the row's text across the two
 * labels according to its length.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

class BMMatchGameListStickView extends LinearLayout {
    private TextView mWeekView;
    private TextView mDateView;

    public BMMatchGameListStickView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        setPadding(DensityUtil.dpToPx(18), 0, 0, 0);
        setBackgroundColor(getResources().getColor(R.color.bkt_gray_93));
        mWeekView = new TextView(getContext());
        mWeekView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mWeekView.setTextColor(getResources().getColor(R.color.bkt_gray_3));
        mWeekView.getPaint().setFakeBoldText(true);
        mWeekView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mWeekView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mDateView = new TextView(getContext());
        mDateView.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mDateView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mDateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public final void renderData(BMMatchGame game) {

        // Text of 11 characters or fewer puts both week fields in the first label and the date, in
        // brackets, in the second. Longer text goes whole into the first label, and the second is
        // cleared so no earlier date remains.
        if (game.dateTime.length() <= 11) {
            mWeekView.setText(String.format("%s %s ", game.week2, game.week));
            mDateView.setText(String.format("(%s)", game.dateTime));
        } else {
            mWeekView.setText(game.dateTime);
            mDateView.setText("");
        }
    }
}
