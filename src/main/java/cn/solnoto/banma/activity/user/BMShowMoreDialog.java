/*
 * Builds a dialog entirely in code: a white rounded panel three quarters of the screen width, with
 * a bold centered title, a close button at the top right and a vertical list of single-line gray
 * text rows below the title. The constructor lays out the views and attaches the close listener,
 * and renderData later fills the title and rows. Clicking the close button dismisses the dialog
 * through onClick.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMShowMoreDialog extends PositionDialog implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mClose;
    private LinearLayout mContainer;
    /**
     * Items already rendered; once non-empty, renderData adds no more rows.
     */
    private final List<String> mList = new ArrayList<>();

    public BMShowMoreDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        this.setPosition(6, 0.0F, 0.0F);
    }

    private void initListener() {
        this.mClose.setOnClickListener(this);
    }

    private void setupView() {

        // Every other spacing below comes from padding by integer division and shifts, so values
        // truncate: if padding were 62 px, radius would be 12, rightPadding 48 and closeSize 18.
        final int padding = DensityUtil.dpToPx(25.0F);
        final int radius = padding / 5; // 5
        final int rightPadding = radius << 2; // 20

        DensityUtil.dpToPx(54.0F);
        final int closeSize = rightPadding / 5 << 1; // 8

        final int dialogWidth = (int) (DensityUtil.screenWidth() * 0.75F);

        Resources resources = getContext().getResources();

        RelativeLayout main = new RelativeLayout(getContext());
        main.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, Color.WHITE, 0, 0));
        this.setContentView(main, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // title
        RelativeLayout.LayoutParams titleParams;
        this.mTitle = new TextView(getContext());
        this.mTitle.setId(View.generateViewId());
        this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.mTitle.setTextColor(resources.getColor(R.color.bkt_gray_3));
        this.mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        Paint titlePaint = this.mTitle.getPaint();
        titlePaint.setFakeBoldText(true);
        titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = padding;
        // The title's bottom gap, rightPadding minus radius, separates it from the list placed
        // below it.
        titleParams.bottomMargin = rightPadding - radius;
        main.addView(this.mTitle, titleParams);

        // close
        RelativeLayout.LayoutParams searchParams;
        this.mClose = new ImageView(getContext());
        this.mClose.setImageResource(R.drawable.bm_match_close);
        this.mClose.setPadding(closeSize, closeSize, closeSize, closeSize);
        this.mClose.setBackground(DrawableFactory.createTransparentPressState());
        searchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close button is pinned to the right edge and, with no vertical rule, sits at the
        // top, over the title row.
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        main.addView(this.mClose, searchParams);

        // item list
        RelativeLayout.LayoutParams containerParams;
        this.mContainer = new LinearLayout(getContext());
        this.mContainer.setOrientation(LinearLayout.VERTICAL);
        this.mContainer.setPadding(rightPadding, 0, rightPadding, rightPadding);
        containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.BELOW, this.mTitle.getId());
        main.addView(this.mContainer, containerParams);

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Sets the title on every call but creates rows only once: if mList already holds items it
     * returns right after the title, so a second call changes only the title. A first call with an
     * empty list leaves mList empty, so a later call can still add rows.
     */
    public final void renderData(String title, List<String> list) {
        this.mTitle.setText(title);
        if (this.mList.size() != 0) return;
        for (String item : list) {
            this.mList.add(item);
        }
        final int size = this.mList.size();
        for (int i = 0; i < size; ++i) {
            String text = this.mList.get(i);

            TextView item = new TextView(this.getContext());
            item.setId(View.generateViewId());
            item.setText(text);
            item.setTextColor(0xFF8C8C8C);
            // The one-argument setTextSize uses scaled-pixel units, unlike the title's explicit
            // dip size.
            item.setTextSize(14);
            item.setMaxLines(1);
            item.setEllipsize(TextUtils.TruncateAt.END);
            this.mContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }
}
