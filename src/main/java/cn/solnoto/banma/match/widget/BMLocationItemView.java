/*
 * Renders one venue entry of a match form: a numbered header with a delete icon, a venue picker
 * row, a vertical list of field rows and an add link. renderData binds a BMMatchFieldModel,
 * numbering the header from its index and keeping one row view per entry in the model's field
 * list. Row views are cached in mItemViews and reused by index, so surplus views are detached
 * rather than dropped. Adding and removing rows edit that same list and then the views, which
 * keeps view i paired with list entry i. Venue picking goes to the hosting BMMatchInfoActivity
 * with this entry's index, and deletion is handed to the owning BMMatchLocationsView.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMField;
import cn.solnoto.banma.activity.match.model.BMMatchFieldModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.ui.BMMatchInfoActivity;

import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.SkyItemDescEditView2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMLocationItemView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout mLayout;
    private TextView mAdd;
    /**
     * Cached row views in list order; view i shows mData.getFields().get(i). The cache can hold
     * more views than there are fields, and the extras are detached from mLayout.
     */
    private List<BMMatchFiledItemView> mItemViews = new ArrayList<>(4);
    private TextView mTitle;
    private int mDp18;
    private int mDp40;

    private SkyItemDescEditView2 mLocation;

    /**
     * Owner that removes this whole entry when the delete icon is pressed.
     */
    private BMMatchLocationsView mTarget;
    private BMMatchFieldModel mData;
    /**
     * Position of this entry among its siblings. Every renderData call resets it, and it is passed
     * to the activity when a venue is picked.
     */
    private int mItemIndex;
    private ImageView mDelete;

    public BMLocationItemView(Context context, int itemIndex, BMMatchLocationsView target) {
        super(context);
        mTarget = target;
        mItemIndex = itemIndex;
        setupView();
        initListener();
    }

    /**
     * Returns the cached view at index, or creates one when index is past the cache. renderData
     * asks for indexes in order from 0, so the cache grows one view at a time without gaps. New
     * views are 40dp tall and not yet attached.
     */
    private BMMatchFiledItemView getItemView(int index) {
        if (index < mItemViews.size()) {
            return mItemViews.get(index);
        } else {
            final BMMatchFiledItemView bmMatchLocationItemView = new BMMatchFiledItemView(getContext(), this);
            bmMatchLocationItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDp40));
            mItemViews.add(bmMatchLocationItemView);
            return bmMatchLocationItemView;
        }
    }

    private void initListener() {
        mAdd.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mLocation.setOnClickListener(this);
    }

    private void setupView() {
        mDp18 = DensityUtil.dp2px(18);
        mDp40 = DensityUtil.dp2px(40);
        // di10 is a tenth of 40dp (4dp), used as the gap between the header icon and its text.
        int di10 = mDp40 / 10;

        // The top padding, mDp40 >> 2 (10dp), equals the top inset passed to the background layer
        // below, so the two must change together.
        setPadding(0, mDp40 >> 2, 0, 0);

        setBackground(DrawableFactory.createInsetColorLayer(0, mDp40 >> 2, 0, 0, getResources().getColor(R.color.bkt_gray_93), Color.WHITE));

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_icon_match_locationo, 0, 0, 0);
        mTitle.setCompoundDrawablePadding(di10);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = mDp40;
        layoutParams.leftMargin = mDp18;
        addView(mTitle, layoutParams);

        mDelete = new ImageView(getContext());
        mDelete.setImageResource(R.drawable.bm_icon_match_location_delete);
        mDelete.setBackground(DrawableFactory.createTransparentPressState());
        mDelete.setPadding(mDp40 >> 1, 0, mDp40 >> 1, 0);
        LayoutParams d = new LayoutParams(DensityUtil.dp2px(54), mDp40);
        d.addRule(ALIGN_PARENT_RIGHT);
        addView(mDelete, d);


        final View imageView = new View(getContext());
        imageView.setBackgroundColor(getResources().getColor(R.color.bkt_gray_82));
        // A 2-pixel divider aligned to the header's bottom edge and inset 18dp on each side.
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams1.leftMargin = mDp18;
        layoutParams1.rightMargin = mDp18;
        layoutParams1.addRule(ALIGN_BOTTOM, mTitle.getId());
        addView(imageView, layoutParams1);

        mLocation = new SkyItemDescEditView2(getContext());
        mLocation.setId(View.generateViewId());
        mLocation.setPadding(mDp18, 0, mDp18, 0);
        mLocation.setDescTextHolder("添加球场");
        mLocation.setTitle("球场");
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDp40);
        layoutParams2.addRule(BELOW, mTitle.getId());
        addView(mLocation, layoutParams2);


        mLayout = new LinearLayout(getContext());
        mLayout.setId(View.generateViewId());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(BELOW, mLocation.getId());
        addView(mLayout, layoutParams3);

        mAdd = new TextView(getContext());
        mAdd.setId(View.generateViewId());
        mAdd.setText("新增场地");
        mAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAdd.setTextColor(getResources().getColor(R.color.bkt_blue_3));
        mAdd.setGravity(Gravity.CENTER_VERTICAL);
        mAdd.setBackground(DrawableFactory.createTransparentPressState());
        mAdd.setPadding(mDp18, 0, mDp18, 0);
        LayoutParams d2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mDp40);
        d2.addRule(ALIGN_PARENT_RIGHT);
        // Placed below the rows, so it moves down as rows are added.
        d2.addRule(BELOW, mLayout.getId());
        addView(mAdd, d2);


    }


    @Override
    public void onClick(View v) {
        // Three views lead here. Anything that is neither the venue row nor the delete icon is
        // treated as the add link.
        if (v == mLocation) {
            final Context context = getContext();
            // The venue picker opens only when the host is BMMatchInfoActivity; in any other host
            // the click does nothing.
            if (context instanceof BMMatchInfoActivity) {
                ((BMMatchInfoActivity) context).gotoMatchLocationActivity(mItemIndex);
            }
        } else if (v == mDelete) {
            mTarget.removeItem(this);
        } else {
            // Appends an empty BMField to the bound model and re-renders with last = true, so the
            // new row, which is the last child, asks for the keyboard.
            final BMField bmField = new BMField();
            mData.getFields().add(bmField);
            renderData(mData, false, mItemIndex, true);
        }

    }

    /**
     * Called by a row view to remove itself. Its cache index is also its field index, because
     * renderData pairs them, so the same i is removed from both lists. A view not in the cache is
     * ignored.
     */
    public final void removeItem(BMMatchFiledItemView bmMatchFiledItemView) {
        final int i = mItemViews.indexOf(bmMatchFiledItemView);
        if (i >= 0) {
            mItemViews.remove(bmMatchFiledItemView);
            mData.getFields().remove(i);
            if (bmMatchFiledItemView.getParent() != null) {
                ((ViewGroup) bmMatchFiledItemView.getParent()).removeView(bmMatchFiledItemView);
            }
        }
    }

    /**
     * Binds data at sibling position index; the title is 1-based, so index 0 gives 场地信息1. With
     * merge true and a model already bound, only latitude, longitude, venue address and venue name
     * are copied into the existing model, which keeps its field list and rows. Otherwise data
     * replaces the model. When last is true, the final row gets keyboard focus.
     */
    public final void renderData(BMMatchFieldModel data, boolean merge, int index, boolean last) {
        mTitle.setText(String.format("场地信息%d", index + 1));
        mItemIndex = index;
        if (merge && mData != null) {
            mData.setLatitude(data.getLatitude());
            mData.setLongitude(data.getLongitude());
            mData.setVenueAddress(data.getVenueAddress());
            mData.setVenueName(data.getVenueName());
        } else {
            mData = data;
        }
        // A null field list is replaced with an empty one, so the row loops and later add clicks
        // have a list to use.
        if (mData.getFields() == null) {
            mData.setFields(new ArrayList<>());
        }

        mLocation.setDescText(mData.getVenueName());

        List<BMField> bmMatchFiledItemModels = mData.getFields();
        int size1 = bmMatchFiledItemModels.size();
        int i = 0;
        // Rows 0 to size − 1 are bound from cached views and attached if they are detached.
        for (; i < size1; i++) {
            final BMMatchFiledItemView itemView = getItemView(i);
            itemView.renderData(bmMatchFiledItemModels.get(i));

            if (itemView.getParent() == null) {
                mLayout.addView(itemView);
            }
        }

        // Cached views past the field count are detached but kept for reuse. For example, 3 cached
        // views and 1 field leaves views 1 and 2 outside mLayout.
        for (int s = mItemViews.size(); i < s; i++) {
            final BMMatchFiledItemView bmMatchLocationItemView = mItemViews.get(i);
            if (bmMatchLocationItemView.getParent() != null) {
                ((ViewGroup) bmMatchLocationItemView.getParent()).removeView(bmMatchLocationItemView);
            }
        }

        // The cast holds because mLayout only ever receives row views.
        if (last && mLayout.getChildCount() > 0) {
            final BMMatchFiledItemView childAt = (BMMatchFiledItemView) mLayout.getChildAt(mLayout.getChildCount() - 1);
            childAt.requireKeyboard();
        }

    }

    public final void setTitle(String string) {
        mTitle.setText(string);
    }
}
