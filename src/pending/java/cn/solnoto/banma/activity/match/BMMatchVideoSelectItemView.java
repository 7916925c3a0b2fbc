/*
 * A tile for one video that shows a thumbnail, the duration in the bottom-right corner and a
 * checkbox in the top-right corner. renderData stores the model and shows its poster, duration and
 * checked state. Tapping the checkbox flips the view's selected flag and writes it back to the
 * model. When the tile is hosted in BMMatchVideoSelectionListActivity, the tap also reports +1 or
 * -1 to that activity's selected count. renderData must run before any tap, since onClick reads
 * mData.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;

class BMMatchVideoSelectItemView extends FrameLayout implements View.OnClickListener {

    private ImageView mBadge;
    private ImageView mSelect;
    private TextView mDuration;

    private BMVideoModel mData;

    public BMMatchVideoSelectItemView(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mSelect.setOnClickListener(this);
    }

    private void setupView() {
        // p is 2dp, so the checkbox is a square of 20 × p = 40dp. pm is a quarter of that, 10dp,
        // as padding on each side, which leaves 20dp for the icon.
        final int p = DensityUtil.dp2px(2);
        final int size = 20 * p;
        final int pm = size >> 2;
        mBadge = new ImageView(getContext());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mBadge, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mDuration = new TextView(getContext());
        mDuration.setTextColor(Color.WHITE);
        mDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDuration.setPadding(0, 0, p, p);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(mDuration, params);

        mSelect = new ImageView(getContext());
        mSelect.setPadding(pm, pm, pm, pm);
        Drawable checkBoxFalseHalo = getResources().getDrawable(R.drawable.match_video_ckbox_f);
        Drawable checkBoxTrueHalo = getResources().getDrawable(R.drawable.match_video_ckbox_t);
        mSelect.setImageDrawable(DrawableFactory.createStateListDrawable(checkBoxFalseHalo, checkBoxFalseHalo, checkBoxTrueHalo, checkBoxFalseHalo));
        params = new LayoutParams(size, size);
        params.gravity = Gravity.RIGHT;
        addView(mSelect, params);
    }

    @Override
    public void onClick(View view) {
        // The selected flag is mirrored into the model so that a later renderData restores the
        // same checked state.
        view.setSelected(!view.isSelected());
        mData.setCheck(view.isSelected());

        Context context = getContext();
        // The count changes only when the host is that activity; in any other context only the
        // model is updated.
        if (context instanceof BMMatchVideoSelectionListActivity) {
            ((BMMatchVideoSelectionListActivity) context).onSelectCountChange(view.isSelected() ? 1 : -1);
        }
    }

    public final void renderData(BMVideoModel data) {
        mData = data;

        // The poster fills the whole tile behind the duration and the checkbox.
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(data.getPoster(), 1), mBadge);
        mSelect.setSelected(data.isCheck());
        mDuration.setText(data.getDuration());
    }
}
