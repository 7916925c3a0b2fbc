/*
 * Shows an editable list of venue entries, one item view per BMMatchFieldModel, stacked in a
 * vertical LinearLayout with an add button pinned below it. renderData is the only place that
 * assigns mList and syncs the views to it, so it must run before addItem, removeItem or getData.
 * addItem, removeItem and the add button all change mList and then call renderData again. Item
 * views are cached by position and detached, not discarded, when the list shrinks. getData turns
 * the list into a JSON array string.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMField;
import cn.solnoto.banma.activity.match.model.BMMatchFieldModel;
import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BMMatchLocationsView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout mLayout;
    private TextView mAdd;
    private List<BMMatchFieldModel> mList;

    /**
     * Cache of item views indexed like mList; entries past the list size stay here detached, so a
     * later growth reuses them.
     */
    private List<BMLocationItemView> mItemViews = new ArrayList<>(4);

    public BMMatchLocationsView(Context context) {
        this(context, null);
    }

    public BMMatchLocationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void setupView() {
        final Resources resources = getResources();
        final int padding = DensityUtil.dp2px(18);

        mLayout = new LinearLayout(getContext());
        // The generated id lets mAdd be placed BELOW this layout.
        mLayout.setId(View.generateViewId());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLayout, lp);

        mAdd = new TextView(getContext());
        mAdd.setText("+ 添加球场");
        mAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAdd.setTextColor(resources.getColor(R.color.bkt_blue_3));
        // Vertical padding is half the 18dp horizontal padding, so 9dp.
        mAdd.setPadding(padding, padding>>1, padding, padding>>1);
        mAdd.setBackground(
                DrawableFactory.createColorPressDrawable(
                        getResources().getColor(R.color.bkt_gray_93),
                        DrawableFactory.translucentDrawable.getColor()));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, mLayout.getId());
        addView(mAdd, lp);
    }

    private void initListener() {
        mAdd.setOnClickListener(this);
    }

    /**
     * Returns the cached view for the position or creates one; creation appends, so callers must
     * ask for positions in rising order from the cache size, as the loop in renderData does.
     */
    private BMLocationItemView getItemView(int position) {
        if (position < mItemViews.size()) {
            return mItemViews.get(position);
        }
        BMLocationItemView itemView = new BMLocationItemView(getContext(), position, this);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mItemViews.add(itemView);
        return itemView;
    }

    public final void addItem(BMMatchFieldModel item) {
        // mList is only assigned by renderData, so this needs an earlier renderData call.
        mList.add(item);
        renderData(mList);
    }

    public final String getData() {
        JSONArray locations = new JSONArray();
        // Any exception ends the loop, and the locations added so far are still returned.
        try {
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                BMMatchFieldModel item = mList.get(i);
                // Entries with an empty venue name are left out entirely, and the id key is
                // written only when present. Example: three models whose second has no venue name
                // give a two-element array.
                if (!StringUtils.isEmpty(item.getVenueName())) {
                    JSONObject location = new JSONObject();
                    if (!StringUtils.isEmpty(item.getId())) {
                        location.put("id", item.getId());
                    }
                    location.put("venueName", item.getVenueName());
                    location.put("venueAddress", item.getVenueAddress());
                    location.put("venueLongitude", item.getLongitude());
                    location.put("venueLatitude", item.getLatitude());
                    location.put("zbType", item.getZbType());
                    JSONArray fields = new JSONArray();
                    location.put("fields", fields);
                    List<BMField> fieldModels = item.getFields();
                    for (BMField field : fieldModels) {
                        // Fields with an empty name are skipped, so a location can carry an empty
                        // fields array.
                        if (StringUtils.isEmpty(field.fieldName)) {
                            continue;
                        }
                        JSONObject f = new JSONObject();
                        f.put("fieldName", field.fieldName);
                        fields.put(f);
                    }
                    locations.put(location);
                }
            }
        } catch (Exception e) {

        }
        return locations.toString();
    }


    @Override
    public void onClick(View v) {
        addItem(new BMMatchFieldModel());
    }


    public final void removeItem(BMLocationItemView itemView) {
        // The view's index in the cache is also its index in mList, because renderData binds view
        // i to item i. An unknown view removes nothing but still triggers a re-render.
        int p = mItemViews.indexOf(itemView);
        if (p >= 0) {
            // Later cached views shift down one slot, and the renderData call below rebinds them
            // with their new positions.
            mItemViews.remove(itemView);
            mList.remove(p);
            if (itemView.getParent() != null) {
                ((ViewGroup)itemView.getParent()).removeView(itemView);
            }
        }
        renderData(mList);
    }

    public final void renderData(List<BMMatchFieldModel> data) {
        if (data == null) {
            mList = new ArrayList<>(4);
        } else {
            mList = data;
        }
        int i = 0;
        // After this loop i equals the list size, and the detach loop continues from there.
        int size = BMMatchLocationsView.this.mList.size();
        for (; i < size; i++) {
            BMMatchFieldModel item = BMMatchLocationsView.this.mList.get(i);
            BMLocationItemView itemView = getItemView(i);
            itemView.renderData(item, false, i, false);

            // Attached views keep their place and a detached one is appended. Layout order stays
            // equal to cache order because detached views are always the trailing ones. Example: 3
            // items with 5 cached views binds views 0 to 2 and detaches 3 and 4.
            if (itemView.getParent() == null) {
                mLayout.addView(itemView);
            }
        }

        // detach cached item views beyond the current list size
        size = mItemViews.size();
        for (; i < size; i++) {
            View view = mItemViews.get(i);
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        }
    }

    public final void renderItem(int position, BMMatchFieldModel model) {
        // Positions with no cached view are ignored; this passes true as the second flag where
        // renderData passes false.
        if (position < mItemViews.size()) {
            mItemViews.get(position).renderData(model, true, position, false);
        }
    }

    public final List<BMMatchFieldModel> getList() {
        // Returns the live list, so changes made by a caller show up at the next renderData.
        return mList;
    }
}
