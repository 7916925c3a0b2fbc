/*
 * An overlay that lists a game's live streams as selectable labels on a dimmed, full-screen layer.
 * show attaches it to a parent with one label per stream, reusing label views cached in
 * mItemViews. Choosing a label marks it selected, passes its index to a BMGameVideoHeadView parent
 * and removes the overlay. A touch that no label handles also removes it.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMStreamModel;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMStreamDialog extends LinearLayout implements View.OnClickListener {
    private BMBKGameDetailModel mData;
    private List<TextView> mItemViews = new ArrayList<>(2);

    public BMStreamDialog(Context context) {
        this(context, null);
    }

    private TextView getItemView(int i) {
        if (i < mItemViews.size()) {
            return mItemViews.get(i);
        } else {
            int size = DensityUtil.dp2px(20);
            // A twentieth of 20dp. At a density where 20dp is 40px, each label gets 42px of
            // padding on each side and 10px above and below.
            int pad = size / 20;
            TextView view = new TextView(getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(ColorUtil.selectedColors(Color.WHITE, getResources().getColor(R.color.bkt_red_48)));
            view.setPadding(size + pad, size >> 2, size + pad, size >> 2);
            GradientDrawable background = DrawableFactory.roundRect(1000, 0, DensityUtil.dp2px(1), Color.WHITE);
            GradientDrawable selectBackground = DrawableFactory.roundRect(1000, 0, DensityUtil.dp2px(1), getResources().getColor(R.color.bkt_red_48));
            view.setBackground(DrawableFactory.stateSelector(background, selectBackground, selectBackground, null));
            // Every label uses this overlay as its click listener, which is how onClick finds the
            // chosen index.
            view.setOnClickListener(this);
            LayoutParams itemViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            itemViewParams.bottomMargin = DensityUtil.dp2px(5);
            view.setLayoutParams(itemViewParams);
            mItemViews.add(view);
            return view;
        }
    }

    public BMStreamDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ColorUtil.withAlpha(0, 0.75f));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If no child took the touch, the tap landed outside the labels: the overlay removes
        // itself and still consumes the event, so nothing behind it reacts.
        boolean b = super.dispatchTouchEvent(ev);
        if (!b) {
            hide();
            return true;
        }
        return b;
    }

    public final void hide() {
        // Does nothing when the overlay is not attached, so show can call it first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (v == getChildAt(i)) {
                v.setSelected(true);
                // The child position equals the stream's position in the list, because show adds
                // the labels in list order.
                ViewGroup p = (ViewGroup) getParent();
                if (p instanceof BMGameVideoHeadView) {
                    ((BMGameVideoHeadView) p).setStreamIndex(i, true);
                }
            } else {
                getChildAt(i).setSelected(false);
            }
        }
        // The overlay closes after any label click, including one on the label that was already
        // selected.
        hide();
    }

    public final void show(ViewGroup parent, BMBKGameDetailModel data, int streamIndex) {
        mData = data;
        // Detaching first lets show run again while the overlay is up, even with a new parent;
        // Android throws an exception when a view that already has a parent is added again.
        hide();
        removeAllViews();
        List<BMStreamModel> list = mData.getLiveInfo().getLiveStatus().getStreams();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            TextView itemView = getItemView(i);
            if (i == streamIndex) {
                itemView.setSelected(true);
            }
            itemView.setText(list.get(i).getStreamLabel());
            addView(itemView);
        }
        parent.addView(this);
    }
}
