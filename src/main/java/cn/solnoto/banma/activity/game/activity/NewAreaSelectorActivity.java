/*
 * Lets the user pick a city from a list fetched from the server, grouped under pinned letter rows,
 * with a side letter bar and a search box, and returns the chosen city's name and id as the
 * activity result. setupView builds the header view, adapter and side bar, then requests the city
 * list. The response fills the hot cities, and a background thread appends letter rows, stores
 * everything in BMAreaDataManager, assigns pinyin sort letters, sorts, indexes the letter rows and
 * posts the list back to the UI thread. sortedList keeps the full sorted set, while areaList holds
 * the rows shown now; search filters from the first into the second. Tapping a city records it in
 * a history of at most three and finishes.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshTypeListActivity;
import cn.solnoto.banma.activity.game.model.BMCitiesData;
import cn.solnoto.banma.activity.game.view.BMNewAreaSelectorHeaderView;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBar;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.widget.ConfirmDialog;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.SideBar;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AnalyticsTracker;
import util.PinyinHelper;

import app.common.DensityUtil;
import common.EmptyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewAreaSelectorActivity extends BMRefreshTypeListActivity {

    private SideBar sideBar;
    private TextView result;
    /**
     * Full sorted list, letter rows included; onSortList replaces it from the background thread,
     * and search and clear copy from it into areaList.
     */
    private List<Area> sortedList = new ArrayList<Area>();
    private MyAdaptor adaptor;
    private BMNewAreaSelectorHeaderView headView;
    /**
     * Rows the adapter shows; every change in the shown code is followed by notifyDataSetChanged
     * so the list view stays in step with it.
     */
    private List<Area> areaList = new ArrayList<>();

    /**
     * Sorts "@" before everything and "#" after everything, and orders other areas by their
     * initials, so a letter row and its cities group together.
     */
    public final class PinyinComparator implements Comparator<Area> {

        private PinyinComparator() {}

        public int compare(Area o1, Area o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())
                    && (o1.getSortLetters().equals("@") || o1.getSortLetters().equals("#"))) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                // compareTo is lexicographic, so a letter row "B" comes before a city with
                // initials "BJ" (a prefix sorts first), and "BJ" comes before "C"; each letter row
                // therefore heads its cities.
                int letterc = o1.getSortLetters().compareTo(
                        o2.getSortLetters());
                if (letterc == 0) {
                    // matches needs the whole name to be one capital letter, as the rows built in
                    // onSaveNewCityData are; when the initials tie, such a row sorts first.
                    if (o1.getName().matches("[A-Z]")) {
                        return -1;
                    } else if (o2.getName().matches("[A-Z]")) {
                        return 1;
                    }
                }
                return letterc;
            }
        }

    }


    /**
     * Rows with an empty id are letter rows (view type 1), which PinnedSectionListView keeps
     * pinned at the top while scrolling; city rows are type 0.
     */
    public final class MyAdaptor extends PlaceholderBaseAdapter implements
            PinnedSectionListView.PinnedSectionAdapter {

        private MyAdaptor() {}

        @Override
        public int getItemViewType(int position) {
            // The bounds check returns type 0 for any position past the end of areaList instead of
            // throwing.
            if (position < areaList.size() && EmptyUtil.isEmpty(areaList.get(position).getId())) {
                return 1;
            } else
                return 0;

        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType > 0;
        }

        @Override
        public int getCount() {
            return areaList.size();
        }

        public Object getItem(int position) {
            return areaList.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from the list position into areaList
            // instead.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View line1 = null, line2 = null;
            TextView view = null;
            // On first inflation the three child views are chained through tags (row to TextView,
            // TextView to line1, line1 to line2), so a recycled row reads them back in the same
            // order without findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.new_activity_area_list_item, parent, false);
                view = (TextView) convertView.findViewById(R.id.area);
                line1 = convertView.findViewById(R.id.line_1);
                line2 = convertView.findViewById(R.id.line_2);
                convertView.setTag(view);
                view.setTag(line1);
                line1.setTag(line2);
            } else {
                view = (TextView) convertView.getTag();
                line1 = (View) view.getTag();
                line2 = (View) line1.getTag();
            }
            Area game = (Area) getItem(position);
            // While a search keyword is set, the full name is shown instead of the short name;
            // letter rows carry the same letter in both.
            String name = EmptyUtil.isEmpty(mKeyword) ? game.getName() : game.getFullName();
            view.setText(name);

            // Letter rows are white, 2 × divHeight tall and show both lines; city rows are
            // transparent and 3 × divHeight tall. With divHeight at 15dp that gives 30dp and 45dp.
            if (EmptyUtil.isEmpty(game.getId())) {
                convertView.setBackgroundColor(Color.WHITE);
                view.setHeight(divHeight * 2);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                view.setHeight(divHeight * 3);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Maps a letter row's first character to its position in sortedList; that position does not
     * count the list view's header views.
     */
    public final class SectionIndex {
        char name;
        int index;

        private SectionIndex() {}
    }

    //    首字母索引
    private List<SectionIndex> indexeList = new ArrayList<>(30);

    private String mKeyword;
    /**
     * 15 holds only until setupView replaces it with 15dp in pixels.
     */
    private int divHeight = 15;
    /**
     * Also placed in the result intent under "requestCode".
     */
    public static final int NEW_AREA_REQUEST_CODE = 253;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_area_selector);
        setupView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    //选中结果回调
    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header view, so taps on it return early and the rest are
                // shifted by getHeaderViewsCount before indexing areaList.
                if (position < listView.getHeaderViewsCount()) return;
                Area area = areaList.get(position - listView.getHeaderViewsCount());
                // 首字母栏不响应点击
                if (!EmptyUtil.isEmpty(area.getId())) {
                    Intent intent = new Intent();
                    intent.putExtra("name", area.getName());
                    intent.putExtra("id", area.getId());
                    intent.putExtra("requestCode", NEW_AREA_REQUEST_CODE);
                    setResult(RESULT_OK, intent);
                    // The history list is changed in place. The new area goes in front and the
                    // list is trimmed to three. An id already present leaves the list and its
                    // order untouched.
                    List<Area> list = BMAreaDataManager.getInstance().getHistoryArea();
                    int length = list.size();
                    boolean isNeedSave = true;
                    //存放历史选择，只留三个数据,并且如果重复选择则不添加
                    for (int i = 0; i < length; i++) {
                        if (area.getId().equals(list.get(i).getId())) {
                            isNeedSave = false;
                        }
                    }
                    if (isNeedSave) {
                        list.add(0, area);
                        // Example: history [A, B, C], picking D gives [D, A, B, C], then the last
                        // entry is dropped, leaving [D, A, B].
                        while (list.size() > 3) {
                            list.remove(list.size() - 1);
                        }
                        headView.setHistory(list);
                    }
                    // setResult comes before finish, so the caller receives the name and id
                    // extras.
                    finish();
                    AnalyticsTracker.onEvent("city_select");
                }
            }
        });
    }

    /**
     * Cities fetched here are stored in BMAreaDataManager, then sorted into the list.
     */
    private void onGetCitiesFromServer() {
        // A single request with a page size of 1000 fetches the whole city list at once.
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetCityList.json?pageSize=1000";
        RequestManager.getInstance().request(url, BMCitiesData.class, new Response.Listener<BMCitiesData>() {
            @Override
            public void onResponse(final BMCitiesData data) {
                headView.onSetHotCities(data.getRecommendCitys());
                // Building, sorting and indexing the list runs off the main thread; onSortList
                // posts the result back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //耗时的操作
                        onSaveNewCityData(data.getAllCitys());
                        //排序
                        onSortList();
                    }
                }).start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    //给字符串添加拼音
    private void onSortList() {
        // Reads back the list just stored by onSaveNewCityData, so it includes the letter rows.
        sortedList = BMAreaDataManager.getInstance().getCities();
        // 根据a-z进行排序源数据
        setSortLatter(sortedList);
        Collections.sort(sortedList, new PinyinComparator());

        int length = sortedList.size();
        //建立索引
        for (int i = 0; i < length; i++) {
            Area area = sortedList.get(i);
            if (EmptyUtil.isEmpty(area.getId())) {
                SectionIndex sectionIndex = new SectionIndex();
                sectionIndex.name = area.getName().charAt(0);
                sectionIndex.index = i;
                indexeList.add(sectionIndex);
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // areaList is handed to the adapter only on the UI thread.
                onUserSortDate(sortedList);
            }
        });
    }

    private void onUserSortDate(List<Area> list) {
        // Copies instead of aliasing, so later filtering of areaList never alters sortedList.
        areaList.clear();
        areaList.addAll(list);
        adaptor.notifyDataSetChanged();
    }


    /**
     * Appends 23 letter rows that have a name and full name but no id to the given list (the
     * caller's list is changed), then stores the list in BMAreaDataManager. I, U and V are not
     * among them, so those letters get no row.
     */
    public void onSaveNewCityData(List<Area> sortCities) {
//      在列表中插入字母栏
        String[] strings = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
        for (int i = 0; i < 23; i++) {
            String s = strings[i];
            Area area = new Area();
            area.setName(s);
            area.setFullName(s);
            sortCities.add(area);
        }

        BMAreaDataManager.getInstance().setcities(sortCities);

    }

    /**
     * 为地区设置拼音排序字母
     *
     * @param areas
     */
    private void setSortLatter(List<Area> areas) {
        // For each area, works out upper-case initials and full spelling of its name and of its
        // parent name. Any value that is not all A–Z becomes "#", so such areas sort last and fail
        // letter searches.
        PinyinHelper chineseCharToEn = new PinyinHelper();
        for (int i = 0; i < areas.size(); i++) {
            // 汉字转换成拼音  行政区
            Area area = areas.get(i);
            String pinyinAll = chineseCharToEn.getInitials(area.getName());
            String pinyinFull = chineseCharToEn.getFullSpelling(area.getName());

            // 汉字转换成拼音  省份
            String provinceAll = "";
            String provinceFull = "";
            if (!EmptyUtil.isEmpty(area.getParentName())) {
                provinceAll = chineseCharToEn.getInitials(area.getParentName());
                provinceFull = chineseCharToEn.getFullSpelling(area.getParentName());
            }
            // An empty initials string fails "[A-Z]+" and so also falls back to "#".
            if (pinyinAll.matches("[A-Z]+")) {
                // 如果是大写字母
                area.setSortLetters(pinyinAll.toUpperCase());
                area.setSortAllLetters(pinyinFull.toUpperCase());
            } else {
                area.setSortLetters("#");
                area.setSortAllLetters("#");
            }
            // An empty or missing parent name leaves provinceAll as "", which fails the match and
            // gives "#".
            if (provinceAll.matches("[A-Z]+") && !EmptyUtil.isEmpty(provinceAll)) {
//                 如果是大写的字母
                area.setProvinceLetters(provinceAll.toUpperCase());
                area.setProvinceAllLetters(provinceFull.toUpperCase());
            } else {
                area.setProvinceLetters("#");
                area.setProvinceAllLetters("#");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // With no located area, back asks for confirmation first. The first handler dismisses the
        // dialog and runs the normal back action; the second only dismisses it.
        Area area = BMAreaDataManager.getInstance().getDingweiArea();
        if (area == null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", "请选择一个城市开始使用", "暂不选择", "确定", m -> {
                m.dismiss();
                // Calls the Activity's own back handling, skipping this override, so the dialog is
                // not shown again.
                super.onBackPressed();
            }, m -> m.dismiss()
            );
            confirmDialog.show();

        } else
            super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("city_change");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("city_change");
    }

    private void setTitleBar() {
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.title_search_bar, null);
        BMSearchBar searchBar = (BMSearchBar) titleLayout.findViewById(R.id.search_bar);
        titleLayout.setFocusableInTouchMode(false);

        searchBar.setPlaceHolder("搜索城市名、拼音或首字母");
        searchBar.setOnClearListener(new BMSearchBar.onClearListener() {
            @Override
            public void onClear() {
                // Clearing the search restores the full sorted list, the header view and the side
                // bar.
                areaList.clear();
                areaList.addAll(sortedList);
                headView.showView(true);
                sideBar.setVisibility(View.VISIBLE);
                adaptor.notifyDataSetChanged();
            }
        });
        searchBar.setOnSearchListener(new BMSearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                mKeyword = keyword;
                //如果为空，那么直接返回所有的数据
                if (EmptyUtil.isEmpty(keyword)) {
                    areaList.clear();
                    areaList.addAll(sortedList);
                    headView.showView(true);
                    sideBar.setVisibility(View.VISIBLE);
                    adaptor.notifyDataSetChanged();
                } else {
                    //如果不是空的，那么通过关键字字段去过滤数据
                    headView.showView(false);
                    sideBar.setVisibility(View.GONE);
                    List<Area> newList = new ArrayList<Area>();
                    // A keyword made only of letters is upper-cased and matched as a prefix
                    // against the initials, then against the full spelling. For example "bj"
                    // becomes "BJ" and matches initials starting with "BJ".
                    if (keyword.matches("[A-Za-z]+")) {
                        String sortString = keyword.toUpperCase();
                        int length = sortedList.size();
                        for (int i = 0; i < length; i++) {
                            Area area = sortedList.get(i);

                            // 判断两个字符串开头是不是一样的忽略大小写
                            if (area.getSortLetters().startsWith(sortString)) {
                                newList.add(area);
                            } else if (area.getSortAllLetters().startsWith(sortString)) {
                                newList.add(area);
                            }

                            // A separate check on the parent's letters also adds rows whose name
                            // differs from the parent name, so districts turn up when their
                            // province is searched.
                            if (area.getProvinceLetters().startsWith(sortString)) {
                                if (!area.getName().equals(area.getParentName())) {
                                    newList.add(area);
                                }
                            } else if (area.getProvinceAllLetters().startsWith(sortString)) {
                                if (!area.getName().equals(area.getParentName())) {
                                    newList.add(area);
                                }
                            }
                        }
                    } else {
                        //如果是汉字搜索，比较单纯
                        int length = sortedList.size();
                        for (int i = 0; i < length; i++) {
                            Area area = sortedList.get(i);
                            //搜索市或者县
                            if (area.getName().contains(keyword)) {
                                newList.add(area);
                            }
                            //搜索上级地区
                            if (!EmptyUtil.isEmpty(area.getParentName()) && area.getParentName().contains(keyword)) {
                                if (!area.getName().equals(area.getParentName())) {
                                    newList.add(area);
                                }
                            }
                        }
                    }
                    areaList.clear();
                    areaList.addAll(newList);
                    adaptor.notifyDataSetChanged();
                    TalkingDataSDK.onEvent(NewAreaSelectorActivity.this, "local_city_search", null);
                    AnalyticsTracker.onEvent("search");
                }
            }
        });
        getTitleBar().setCustomContentView(titleLayout);
    }


    @Override
    public final void setupView() {
        super.setupView();
        sideBar = (SideBar) findViewById(R.id.side_bar);
        result = (TextView) findViewById(R.id.result);
        // Converts 15dp to pixels; row heights in getView are multiples of this.
        divHeight = DensityUtil.dpToPx(15.0F);
        setTitle("选择城市");
        setTitleBar();
        headView = new BMNewAreaSelectorHeaderView(this);

        List<Area> list = BMAreaDataManager.getInstance().getHistoryArea();
        headView.setHistory(list);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // '*' jumps to position 0, the header view. Any other letter jumps to the first
                // indexed letter row with that character, shifted by the header count. A letter
                // with no row (I, U, V) leaves the list where it is.
                if (s.charAt(0) != '*') {
                    int length = indexeList.size();
                    for (int i = 0; i < length; i++) {
                        SectionIndex index = indexeList.get(i);
                        if (index.name == s.charAt(0)) {
                            listView.setSelection(index.index + listView.getHeaderViewsCount());
                            break;
                        }
                    }

                } else {
                    listView.setSelection(0);
                }
                AnalyticsTracker.onEvent("city_chars");


            }
        });

        sideBar.setTextView(result);
        adaptor = new MyAdaptor();
        // The header view is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        listView.setAdapter(adaptor);
        listView.setDivider(null);
        // Pull-to-refresh is turned off; the list is loaded once, by the request at the end of
        // setupView.
        refreshView.setEnabled(false);


        //初始化地区
        Area dingdweiArea = BMAreaDataManager.getInstance().getDingweiArea();


        // The current city is shown only when the located area has an id; otherwise a prompt is
        // shown with an empty id.
        if (dingdweiArea != null && !EmptyUtil.isEmpty(dingdweiArea.getId())) {
            headView.setCurCity(dingdweiArea.getName(), dingdweiArea.getId());
        } else {
//            未定位时提示选择城市
            headView.setCurCity("请选择城市开始使用", "");
        }

        // Sent after the adapter and header view exist, because the response callbacks use both.
        onGetCitiesFromServer();
        hideSoftKeyBoardWhileScroll();
    }

}
