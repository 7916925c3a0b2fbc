/*
 * A two-column drop-down for picking a province and then a city. Each column is a ListView backed
 * by MyAdapter, and each row is a BMDropDownMenuCityItem. A row is given the current selection,
 * the dingwei area and tempSelectProvince to compare itself against. Clicks go to one
 * OnItemClickListener: a province click passes the province first and null second, and a city
 * click passes null first and the city second. A click does not change any selection here, so the
 * listener has to call the setters to update the columns. setProvinceList must come first, with a
 * non-empty list, because it picks the initial province and loads its cities.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;

import java.util.ArrayList;
import java.util.List;

public class BMDropDownCityMenu extends LinearLayout {
    /**
     * This single list instance lives as long as the menu. setCityList copies into it, so the city
     * adapter, which holds this same reference, sees every change.
     */
    List<Area> cityList = new ArrayList<>();
    ListView cityListView;
    private Area dingweiCity;
    private Area dingweiProvince;
    /**
     * Unlike cityList, this reference is replaced by setProvinceList, which therefore builds a new
     * adapter.
     */
    List<Area> provinceList = new ArrayList<>();
    ListView provinceListView;
    private OnItemClickListener mListener;
    private Area selectCity;
    private Area selectProvince;
    private Area tempSelectProvince;

    /**
     * One adapter type serves both columns. isCity chooses which selection and which dingwei area
     * each row is compared with.
     */
    public class MyAdapter extends BaseAdapter {
        boolean isCity;
        List<Area> list;

        public MyAdapter(List<Area> list, boolean isCity) {
            this.list = list;
            this.isCity = isCity;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the area's name, not the Area itself.
            return this.list.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BMDropDownMenuCityItem view;
            if (convertView == null) {
                view = new BMDropDownMenuCityItem(BMDropDownCityMenu.this.getContext());
            } else {
                view = (BMDropDownMenuCityItem) convertView;
            }
            Area item = this.list.get(position);
            // Province rows ignore the selection argument and are highlighted only when they match
            // tempSelectProvince. City rows ignore tempSelectProvince and are highlighted when
            // they match selectCity.
            view.setupView(item, this.isCity, this.isCity ? BMDropDownCityMenu.this.selectCity : BMDropDownCityMenu.this.selectProvince, this.isCity ? BMDropDownCityMenu.this.dingweiCity : BMDropDownCityMenu.this.dingweiProvince, BMDropDownCityMenu.this.tempSelectProvince);
            return view;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Area area, Area area2);
    }

    public BMDropDownCityMenu(Context context) {
        this(context, null);
    }

    public BMDropDownCityMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.drop_down_area_menu, this);
        findViews();
        init();
    }

    private void findViews() {
        this.provinceListView = (ListView) findViewById(R.id.province_list);
        this.cityListView = (ListView) findViewById(R.id.city_list);
    }

    private void init() {
        this.cityListView.setDividerHeight(0);
        this.provinceListView.setDividerHeight(0);
        this.provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's enable flag and a non-null listener are both required for a click to
                // pass. Only the index-based setupView overload ever clears enable, so rows bound
                // by MyAdapter stay clickable.
                if (((BMDropDownMenuCityItem) view).enable && BMDropDownCityMenu.this.mListener != null) {
                    BMDropDownCityMenu.this.mListener.onItemClick(BMDropDownCityMenu.this.provinceList.get(position), null);
                }
            }
        });
        this.cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (((BMDropDownMenuCityItem) view).enable && BMDropDownCityMenu.this.mListener != null) {
                    BMDropDownCityMenu.this.mListener.onItemClick(null, BMDropDownCityMenu.this.cityList.get(position));
                }
            }
        });
    }

    private void updateCityListView() {
        // The first call creates the adapter. Later calls only refresh it, because it already
        // holds cityList.
        if (this.cityListView.getAdapter() == null) {
            this.cityListView.setAdapter(new MyAdapter(this.cityList, true));
        } else {
            ((MyAdapter) this.cityListView.getAdapter()).notifyDataSetChanged();
        }
    }

    private void updateProvinceListView() {
        if (this.provinceListView.getAdapter() == null) {
            this.provinceListView.setAdapter(new MyAdapter(this.provinceList, false));
        } else {
            ((MyAdapter) this.provinceListView.getAdapter()).notifyDataSetChanged();
        }
    }

    public final Area getDingweiCity() {
        return this.dingweiCity;
    }

    public final Area getDingweiProvince() {
        return this.dingweiProvince;
    }

    public final List<Area> getProvinceList() {
        return this.provinceList;
    }

    public final Area getSelectCity() {
        return this.selectCity;
    }

    public final Area getSelectProvince() {
        return this.selectProvince;
    }

    public final Area getTempSelectProvince() {
        return this.tempSelectProvince;
    }

    /**
     * Matches selectProvince by reference (==), not by id. An equal but distinct Area is not
     * found, and the list scrolls to position 0.
     */
    public final void scrollToSelectProvince() {
        int size = this.provinceList.size();
        int coorY = 0;
        for (int i = 0; i < size; i++) {
            if (this.provinceList.get(i) == this.selectProvince) {
                coorY = i;
                break;
            }
        }
        this.provinceListView.setSelection(coorY);
    }

    /**
     * Copies the items rather than keeping mCityList. The argument must be non-null, since
     * ArrayList.addAll throws on null.
     */
    public final void setCityList(List<Area> mCityList) {
        this.cityList.clear();
        this.cityList.addAll(mCityList);
        updateCityListView();
    }

    public final void setDingweiCity(Area area) {
        this.dingweiCity = area;
    }

    public final void setDingweiProvince(Area area) {
        this.dingweiProvince = area;
    }

    /**
     * Uses the layout params present after inflation and gives both columns the same width.
     */
    public final void setListViewWidth(int width) {
        ViewGroup.LayoutParams params = this.provinceListView.getLayoutParams();
        params.width = width;
        this.provinceListView.setLayoutParams(params);
        params = this.cityListView.getLayoutParams();
        params.width = width;
        this.cityListView.setLayoutParams(params);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The list must be non-empty, because get(0) throws otherwise. The first province becomes both
     * the committed and the highlighted province, and its children become the cities.
     */
    public final void setProvinceList(List<Area> provinceList) {
        this.provinceList = provinceList;
        this.selectProvince = provinceList.get(0);
        this.tempSelectProvince = provinceList.get(0);
        this.provinceListView.setAdapter(new MyAdapter(provinceList, false));
        // The first province's children must be non-null here. The other setters check this before
        // calling setCityList.
        setCityList(this.selectProvince.getChildren());
    }

    public final void setSelectCity(Area area) {
        this.selectCity = area;
    }

    /**
     * Sets both the committed and the highlighted province. If the province has no children, the
     * previous city list stays on screen.
     */
    public final void setSelectProvince(Area selectProvince) {
        this.selectProvince = selectProvince;
        this.tempSelectProvince = selectProvince;
        updateProvinceListView();
        if (selectProvince.getChildren() != null) {
            setCityList(this.selectProvince.getChildren());
        }
    }

    /**
     * Changes only the highlighted province and its city column, leaving selectProvince as the
     * committed choice.
     */
    public final void setTempSelectProvince(Area area) {
        this.tempSelectProvince = area;
        updateProvinceListView();
        if (area.getChildren() != null) {
            setCityList(this.tempSelectProvince.getChildren());
        }
    }
}
