/*
 * Builds the fixed header row of a team standings table. It is a gray horizontal strip,
 * left-padded 15dp, holding four bold 12dp labels. Their weights of 7/4/3/3 match the column
 * weights in BMTeamScoreItemView, so each header sits over its column. The card-column label is
 * kept and returned by getCard.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

class BMTeamHelperView extends LinearLayout {

    private TextView mCard;

    public BMTeamHelperView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Width 0 plus a weight makes the parent LinearLayout split its width by weight, so the team
     * column gets 7 of the 17 parts.
     */
    private TextView setLabel(String text, float weight) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    private void setupView() {
        setPadding(DensityUtil.dip2px(15), 0, 0, 0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.background_gray));

        // The team label drops the horizontal centering that setLabel applied, so its text starts
        // at the left edge.
        setLabel("球队", 7).setGravity(Gravity.CENTER_VERTICAL);
        setLabel("胜/平/负", 4);
        setLabel("进/失", 3);
        mCard = setLabel("红/黄", 3);
    }

    public TextView getCard() {
        return mCard;
    }
}
