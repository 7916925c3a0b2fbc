/*
 * A vertical two-line list row that shows a name above an address, built entirely in code rather
 * than from a layout file. The constructor builds both text lines once through setupView, and
 * renderData only swaps their text, so the same row can be refilled many times. Both lines stay on
 * a single line and cut off long text at the end with an ellipsis.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.DensityUtil;

/**
 * 球场Item
 */
public class BMFieldItemView extends LinearLayout {

    private TextView mName;
    private TextView mAddress;

    public BMFieldItemView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Horizontal padding is the full 20dp value, and vertical padding is half of it (padding20 >>
     * 1).
     */
    private void setupView() {
        int padding20 = DensityUtil.dp2px(20);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(padding20, padding20 >> 1, padding20, padding20 >> 1);
        setBackground(DrawableFactory.createTransparentPressState());

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mName.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams llp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The gap between the name and the address is the same half value as the vertical padding.
        llp.bottomMargin = padding20 >> 1;
        addView(mName, llp);

        mAddress = new TextView(getContext());
        mAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAddress.setTextColor(getResources().getColor(R.color.bkt_gray_53));
        mAddress.setSingleLine();
        mAddress.setEllipsize(TextUtils.TruncateAt.END);
        llp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addView(mAddress, llp);
    }

    /**
     * The only constructor calls setupView, so mName and mAddress are already set whenever this
     * runs.
     */
    public final void renderData(String name, String address) {
        mName.setText(name);
        mAddress.setText(address);
    }
}
