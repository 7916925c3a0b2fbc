/*
 * Shows a dialog listing twelve sport choices under a bold title and reports the one the user
 * taps. setupView builds a vertical LinearLayout whose first child is the title and whose
 * remaining children are clickable rows, each with the sport's icon on the left and a check mark
 * on the right. myShow displays the dialog and marks the row whose text matches the given value as
 * selected. onClick moves the selection to the tapped row, maps its text back to the icon resource
 * and passes both to the OnValueClickListener given to the constructor. Row text is the key that
 * ties these methods together, so the labels in setupView and onClick must stay identical.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMTeamCatalogDialog extends PositionDialog implements View.OnClickListener {

    /**
     * Holds the title at index 0 followed by one TextView per sport; myShow and onClick both walk
     * every child, the title included.
     */
    private LinearLayout mList;
    private OnValueClickListener mListener;

    public interface OnValueClickListener {

        /**
         * Receives the dialog, the tapped row's label and its icon resource id, which is 0 only if
         * the label matches none of the names checked in onClick.
         */
        void onValueClick(PositionDialog dialog, String value, int pic);
    }

    /**
     * Appends one 50dp row with this dialog as its click listener; the given id becomes the left
     * drawable, and the right drawable is a selector built from icon_uncheck and mark_select,
     * switched by the setSelected calls in myShow and onClick.
     */
    private void addItem(String s, int id, LinearLayout l) {
        TextView v = new TextView(getContext());
        v.setText(s);
        v.setBackground(DrawableFactory.createTransparentPressState());
        v.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(id),
                null, DrawableFactory.createSelectorDrawable(
                        getContext().getResources().getDrawable(R.drawable.icon_uncheck),
                        getContext().getResources().getDrawable(R.drawable.mark_select),
                        getContext().getResources().getDrawable(R.drawable.mark_select)), null);
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setOnClickListener(this);
        v.setCompoundDrawablePadding(DensityUtil.dipToPx(8));
        v.setPadding(DensityUtil.dipToPx(27), 0, DensityUtil.dipToPx(17), 0);
        l.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(50)));
    }

    private void setupView() {
        mList = new LinearLayout(getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackground(
                DrawableFactory.createRoundedRectDrawable(DensityUtil.dipToPx(8), DensityUtil
                        .dipToPx(8), 0, 0, 0xFFFFFFFF, 0, 0));
        setContentView(mList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView v = new TextView(getContext());
        v.setText("选择运动类型");
        v.setTextColor(0xFF3D3D3D);
        v.getPaint().setFakeBoldText(true);
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setPadding(DensityUtil.dipToPx(26), 0, 0, 0);

        // The title row is 62dp tall, taller than the 50dp sport rows, and gets no click listener.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(62));
        mList.addView(v, l);

        // Calling order sets display order; each label must also appear as a branch in onClick, or
        // the callback receives pic 0.
        addItem("足球", R.drawable.bm_ct_soccer, mList);
        addItem("篮球", R.drawable.bm_ct_basketball, mList);
        addItem("橄榄球", R.drawable.bm_ct_football, mList);
        addItem("棒球", R.drawable.bm_ct_baseball, mList);
        addItem("飞盘", R.drawable.bm_ct_feipan, mList);
        addItem("冰球", R.drawable.bm_ct_hockey, mList);
        addItem("羽毛球", R.drawable.bm_ct_yumao, mList);
        addItem("网球", R.drawable.bm_ct_tennis, mList);
        addItem("匹克球/板网球", R.drawable.bm_ct_peek, mList);
        addItem("排球", R.drawable.bm_ct_volleyball, mList);
        addItem("乒乓球", R.drawable.bm_ct_pinpong, mList);
        addItem("其他", R.drawable.bm_ct_other, mList);
    }

    public BMTeamCatalogDialog(@NonNull Context context, OnValueClickListener o) {
        super(context);
        setupView();
        setPosition(5, 0, -1);
        // onClick calls this listener on every tap, so it must be non-null.
        mListener = o;
    }

    /**
     * For example, myShow("篮球") shows the dialog, then selects only the basketball row and clears
     * every other child; a null or unknown value leaves every row unselected.
     */
    public final void myShow(String s) {
        super.show();
        int count = mList.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) mList.getChildAt(i);
            view.setSelected(view.getText().toString().equals(s));
        }
    }

    @Override
    public void onClick(View v) {
        // Only sport rows carry this listener, so v is always one of them and the TextView cast
        // holds; clearing all children first keeps at most one row selected.
        int count = mList.getChildCount();
        for (int i = 0; i < count; i++) {
            mList.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        String s = ((TextView) v).getText().toString();
        // Map the chosen sport name back to its icon
        int pic = 0;
        if ("足球".equals(s)) {
            pic = R.drawable.bm_ct_soccer;
        } else if ("篮球".equals(s)) {
            pic = R.drawable.bm_ct_basketball;
        } else if ("橄榄球".equals(s)) {
            pic = R.drawable.bm_ct_football;
        } else if ("棒球".equals(s)) {
            pic = R.drawable.bm_ct_baseball;
        } else if ("飞盘".equals(s)) {
            pic = R.drawable.bm_ct_feipan;
        } else if ("冰球".equals(s)) {
            pic = R.drawable.bm_ct_hockey;
        } else if ("羽毛球".equals(s)) {
            pic = R.drawable.bm_ct_yumao;
        } else if ("网球".equals(s)) {
            pic = R.drawable.bm_ct_tennis;
        } else if ("匹克球/板网球".equals(s)) {
            pic = R.drawable.bm_ct_peek;
        } else if ("排球".equals(s)) {
            pic = R.drawable.bm_ct_volleyball;
        } else if ("乒乓球".equals(s)) {
            pic = R.drawable.bm_ct_pinpong;
        } else if ("其他".equals(s)) {
            pic = R.drawable.bm_ct_other;
        }
        mListener.onValueClick(this, s, pic);
    }
}
