/*
 * Shows a list of Area entries in a ListView taken from an inflated layout, one centered text row
 * per area, and keeps one selected position. setAreas supplies the list and builds a new adapter,
 * so no rows appear before it is called. The adapter and the click handler both read the shared
 * areas list and selectedIndex. The selected row is drawn red and stays enabled, while rows whose
 * id is "-1" are greyed out and can't be clicked. A row click records its position and hands the
 * clicked Area to the listener.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.DensityUtil;

import cn.solnoto.bmbase.R;
import cn.solnoto.bmbase.model.Area;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BMPhotoFactory extends LinearLayout {

    /**
     * Replaced by reference in setAreas, so the adapter reads whatever list the caller passed, not
     * a copy.
     */
    public List<Area> areas = new ArrayList<>();
    /**
     * Starts at 0, so the first row is drawn as selected until a click or setInitSelectIndex
     * changes it.
     */
    public int selectedIndex = 0;
    public ListView listView;
    public AreaAdapter adapter;

    public AreaSelectListener itemClickListener;

    public BMPhotoFactory(Context context) {
        this(context, null);
    }

    public BMPhotoFactory(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.drop_down_menu, this);
        initListView();
    }

    public final void initListView() {
        // Must run after the inflate in the constructor, because list_view only exists once the
        // layout has been added to this view.
        listView = (ListView) findViewById(R.id.list_view);
        // Zero height and a null divider together remove the separators between rows.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        bindItemClick();
    }

    public void bindItemClick(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The position indexes areas directly, so it relies on the adapter showing one row
                // per area, in list order.
                if (itemClickListener != null) itemClickListener.onItemClick(areas.get(position));
            }
        });
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
        // A fresh adapter is made on each call, and setAdapter makes the list rebuild all of its
        // rows.
        adapter = new AreaAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The argument is compared with each area's name, not used as a position. The first match
     * wins, and with no match selectedIndex keeps its old value. For names [A, B, B], passing "B"
     * selects 1.
     */
    public void setInitSelectIndex(String index) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getName().equals(index)) {
                selectedIndex = i;
                break;
            }
        }
        // Skipped before setAreas has run, since there is no adapter yet to refresh.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public final void setListViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);
    }

    public void setOnItemClickListener(AreaSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the name String, not the Area, so callers of getItem get text only.
            return areas.get(i).getName();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int i) {
            // A row with id "-1" is disabled unless it is the selected one. For example, with that
            // id at position 3, the row is disabled while selectedIndex is 0 and enabled once it
            // is 3.
            return i == selectedIndex || !"-1".equals(areas.get(i).getId());
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView cell = null;
            // Recycled rows are reused as TextViews; only new ones get the 45dp height and
            // centered gravity.
            if (view == null) {
                cell = new TextView(getContext());
                cell.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                cell.setHeight(DensityUtil.dp2px(45));
                cell.setGravity(Gravity.CENTER);
            } else {
                cell = (TextView) view;
            }
            Area a = areas.get(i);
            cell.setText(a.getName());
            // Color and enabled state are set on every bind, because a recycled cell still carries
            // the state of the row it showed before.
            if (i == selectedIndex) {
                cell.setTextColor(getResources().getColor(R.color.text_color_red));
                cell.setEnabled(true);
            } else {
                if ("-1".equals(a.getId())) {
                    cell.setTextColor(getResources().getColor(R.color.text_color_btn_disable));
                    cell.setEnabled(false);
                } else {
                    cell.setEnabled(true);
                    cell.setTextColor(getResources().getColor(R.color.text_color_dark));
                }
            }
            return cell;
        }
    }

    public interface AreaSelectListener {
        void onItemClick(Area area);
    }

    // Names the callers use for the same row callback.
    public interface OnItemClickListener extends AreaSelectListener {
    }

    public interface ItemClickListener extends AreaSelectListener {
    }
}
