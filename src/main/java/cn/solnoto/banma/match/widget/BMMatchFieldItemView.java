/*
 * Shows a venue's name and address stacked in a column, with a delete icon on the right edge. A
 * tap on the icon is passed to an optional DeleteListener with this row as the argument, so the
 * owner can remove the row. renderData only sets the two texts and keeps no reference to the
 * model.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchFieldModel;
import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import common.DimenUtil;

public class BMMatchFieldItemView extends RelativeLayout implements View.OnClickListener {

    private TextView mName;
    private TextView mLocation;
    private ImageView mDelete;
    private DeleteListener deleteListener;

    public BMMatchFieldItemView(Context context) {
        this(context, null);
    }

    public BMMatchFieldItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        int mPadding = DimenUtil.dip2px(15);
        // Division runs before the shift, so this is (mPadding / 3) * 2, e.g. 45 / 3 = 15, then 15
        // << 1 = 30 px.
        int mMinPadding = mPadding / 3 << 1;
        // In that example: 60 px left padding, 30 px bottom padding, nothing on top or right.
        setPadding(mMinPadding << 1, 0, 0, mMinPadding);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The column fills the whole row. The delete icon is added later, so it is drawn on top of
        // the column's right end.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View blank = new Space(getContext());
        // Zero-size spaces take the leftover height by weight, split 2:1:2. The name and address
        // sit centered, with a smaller gap between them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        lp.weight = 2.0f;
        content.addView(blank, lp);

        mName = new TextView(getContext());
        mName.setTextSize(16);
        mName.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content.addView(mName, lp1);

        blank = new Space(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.weight = 1.0f;
        content.addView(blank, lp);

        mLocation = new TextView(getContext());
        mLocation.setTextSize(14);
        mLocation.setTextColor(getResources().getColor(R.color.bkt_gray_67));
        mLocation.setSingleLine();
        mLocation.setEllipsize(TextUtils.TruncateAt.END);
        lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A quarter of the small padding, e.g. 30 >> 2 = 7 px.
        lp1.rightMargin = mMinPadding >> 2;
        content.addView(mLocation, lp1);

        blank = new Space(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.weight = 2.0f;
        content.addView(blank, lp);

        mDelete = new ImageView(getContext());
        mDelete.setImageResource(R.drawable.title_icon_close);
        mDelete.setBackground(DrawableFactory.createTransparentPressState());
        mDelete.setOnClickListener(this);
        mDelete.setPadding(mPadding, mPadding, mPadding, mPadding);
        // A 50dp square with 15dp padding on each side leaves 20dp for the icon and keeps the
        // larger area tappable.
        LayoutParams deleteLp = new LayoutParams(DimenUtil.dip2px(50), DimenUtil.dip2px(50));
        deleteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteLp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mDelete, deleteLp);
    }

    public final void renderData(BMMatchFieldModel d) {
        mName.setText(d.getVenueName());
        mLocation.setText(d.getVenueAddress());
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps on the icon are ignored.
        if (deleteListener != null)
            deleteListener.onDelete(this);
    }

    public final void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteListener {
        void onDelete(View v);
    }
}
