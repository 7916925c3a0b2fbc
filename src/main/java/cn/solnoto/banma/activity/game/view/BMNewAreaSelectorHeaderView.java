/*
 * Header for a city selection screen showing the current city, up to four recent cities and up to
 * sixteen hot cities, each a TextView whose tag carries the city id. Picking a city puts its name,
 * id and request code 253 into the hosting Activity's result and finishes it, so the view's
 * context must be an Activity. A hot-city click also pushes the city onto the front of the recent
 * list held by BMAreaDataManager and redraws the recent slots through setHistory, which stores the
 * list back; it then logs analytics events. showView shows or hides the whole block.
 */
package cn.solnoto.banma.activity.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;

import com.tendcloud.tenddata.TalkingDataSDK;

import util.AnalyticsHelper;

import java.util.List;

import common.EmptyUtil;

public class BMNewAreaSelectorHeaderView extends LinearLayout {
    /**
     * Row holding the current city; the row's tag, not the TextView's, carries the current city
     * id.
     */
    private LinearLayout llCurArea;
    private TextView curArea;
    /**
     * These are the four recent-city slots, which setHistory fills in list order and which use the
     * history listener.
     */
    private TextView old_1;
    private TextView old_2;
    private TextView old_3;
    private TextView old_4;
    /**
     * These are the sixteen hot-city slots, which onSetHotCities fills in list order, so slot n
     * shows entry n-1.
     */
    private TextView hot_1;
    private TextView hot_2;
    private TextView hot_3;
    private TextView hot_4;
    private TextView hot_5;
    private TextView hot_6;
    private TextView hot_7;
    private TextView hot_8;
    private TextView hot_9;
    private TextView hot_10;
    private TextView hot_11;
    private TextView hot_12;
    private TextView hot_13;
    private TextView hot_14;
    private TextView hot_15;
    private TextView hot_16;
    /**
     * Container toggled by showView; hiding it hides every slot at once.
     */
    private View parentView;


    public BMNewAreaSelectorHeaderView(Context context) {
        this(context, null);
    }

    public BMNewAreaSelectorHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view so the lookups below find its children; every id
        // looked up must exist in that layout or the field stays null.
        inflate(context, R.layout.new_area_selector_header, this);
        parentView = findViewById(R.id.parent_view);
        curArea = (TextView) findViewById(R.id.cur_area);
        old_1 = (TextView) findViewById(R.id.old_1);
        old_2 = (TextView) findViewById(R.id.old_2);
        old_3 = (TextView) findViewById(R.id.old_3);
        old_4 = (TextView) findViewById(R.id.old_4);
        hot_1 = (TextView) findViewById(R.id.hot_1);
        hot_2 = (TextView) findViewById(R.id.hot_2);
        hot_3 = (TextView) findViewById(R.id.hot_3);
        hot_4 = (TextView) findViewById(R.id.hot_4);
        hot_5 = (TextView) findViewById(R.id.hot_5);
        hot_6 = (TextView) findViewById(R.id.hot_6);
        hot_7 = (TextView) findViewById(R.id.hot_7);
        hot_8 = (TextView) findViewById(R.id.hot_8);
        hot_9 = (TextView) findViewById(R.id.hot_9);
        hot_10 = (TextView) findViewById(R.id.hot_10);
        hot_11 = (TextView) findViewById(R.id.hot_11);
        hot_12 = (TextView) findViewById(R.id.hot_12);
        hot_13 = (TextView) findViewById(R.id.hot_13);
        hot_14 = (TextView) findViewById(R.id.hot_14);
        hot_15 = (TextView) findViewById(R.id.hot_15);
        hot_16 = (TextView) findViewById(R.id.hot_16);
        llCurArea = (LinearLayout) findViewById(R.id.ll_cur_area);
    }

    /**
     * Shared by every hot slot; it rebuilds the city from the clicked TextView, so it only works
     * on views whose tag was set by the fill code.
     */
    private View.OnClickListener onHotClickListener;

    /**
     * 设置热门城市信息，包括城市名字和ID
     */
    public final void onSetHotCities(List<Area> data) {
        // Built lazily on the first call and reused on later calls, so every hot slot always
        // shares one instance.
        if (onHotClickListener == null) {
            onHotClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked slot's text becomes the name, and its tag, which the fill code
                    // below stores, becomes the id.
                    Area area = new Area();
                    area.setName(((TextView) view).getText().toString());
                    // The cast requires the tag to be a String, which holds because the fill code
                    // stores Area ids there.
                    area.setId((String) view.getTag());
                    Intent intent = new Intent();
                    intent.putExtra("name", area.getName());
                    intent.putExtra("id", area.getId());
                    // The same 253 is sent by the current-city and history listeners, so the
                    // receiving screen sees one code for every pick.
                    intent.putExtra("requestCode", 253);
                    ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);

                    // 添加到最近
                    List<Area> history = BMAreaDataManager.getInstance().getHistoryArea();
                    // 将本次location的列表记录下
                    boolean isp = true;
                    // Scans the whole history for a matching id; a city already present leaves the
                    // history untouched and is not moved to the front.
                    int size = history.size();
                    for (int i = 0; i < size; i++) {
                        if (area.getId().equals(history.get(i).getId())) {
                            isp = false;
                        }
                    }
                    if (isp) {

                        // The new city goes first and the oldest are dropped: for example,
                        // [A,B,C,D] plus E becomes [E,A,B,C,D] and then [E,A,B,C].
                        history.add(0, area);
                        // 保留4个
                        while (history.size() > 4) {
                            history.remove(history.size() - 1);
                        }
                        // Redraws the four recent slots and writes the trimmed list back through
                        // BMAreaDataManager.
                        setHistory(history);
                    }

                    ((Activity) getContext()).finish();
                    // finish only asks the Activity to close, so the analytics calls below still
                    // run within this click.
                    int id = view.getId();
                    // Event names depend on which group the clicked view's id belongs to; the hot
                    // ids log the city_hot family.
                    if (id == R.id.hot_1 || id == R.id.hot_2 ||
                            id == R.id.hot_3 || id == R.id.hot_4 ||
                            id == R.id.hot_5 || id == R.id.hot_6 ||
                            id == R.id.hot_7 || id == R.id.hot_8 ||
                            id == R.id.hot_9 || id == R.id.hot_10 ||
                            id == R.id.hot_11 || id == R.id.hot_12 ||
                            id == R.id.hot_13 || id == R.id.hot_14 ||
                            id == R.id.hot_15 || id == R.id.hot_16) {
                        //选择热门城市的口来进入，标识为热门城市
                        if (!EmptyUtil.isEmpty("")) {
                            TalkingDataSDK.onEvent(getContext(), "local_city_hot", null);
                        } else {
                            TalkingDataSDK.onEvent(getContext(), "transfer_city_hot", null);
                        }
                        // Logged through a second analytics helper in addition to the TalkingData
                        // event above.
                        AnalyticsHelper.onEvent("city_hot");
                    } else if (id == R.id.old_1 || id == R.id.old_2 ||
                            id == R.id.old_3 || id == R.id.old_4) {
                        if (!EmptyUtil.isEmpty("")) {
                            TalkingDataSDK.onEvent(getContext(), "local_city_history", null);
                        } else {
                            TalkingDataSDK.onEvent(getContext(), "transfer_city_history", null);
                        }
                        AnalyticsHelper.onEvent("city_history");
                        //选择历史城市的口来进入，标识为历史城市
                    }
                }
            };
        }

        // Slot i+1 shows entry i when the list is long enough; otherwise it becomes INVISIBLE,
        // keeping its place in the layout, and loses its listener. For example, 3 cities fill
        // hot_1..hot_3 and blank hot_4..hot_16. Entries past the sixteenth are ignored, and data
        // must not be null.
        if (data.size() > 0) {
            hot_1.setText(data.get(0).getName());
            hot_1.setTag(data.get(0).getId());
            hot_1.setVisibility(View.VISIBLE);
            hot_1.setOnClickListener(onHotClickListener);
        } else {
            hot_1.setVisibility(View.INVISIBLE);
            hot_1.setOnClickListener(null);
        }
        if (data.size() > 1) {
            hot_2.setText(data.get(1).getName());
            hot_2.setTag(data.get(1).getId());
            hot_2.setVisibility(View.VISIBLE);
            hot_2.setOnClickListener(onHotClickListener);
        } else {
            hot_2.setVisibility(View.INVISIBLE);
            hot_2.setOnClickListener(null);
        }
        if (data.size() > 2) {
            hot_3.setText(data.get(2).getName());
            hot_3.setTag(data.get(2).getId());
            hot_3.setVisibility(View.VISIBLE);
            hot_3.setOnClickListener(onHotClickListener);
        } else {
            hot_3.setVisibility(View.INVISIBLE);
            hot_3.setOnClickListener(null);
        }
        if (data.size() > 3) {
            hot_4.setText(data.get(3).getName());
            hot_4.setTag(data.get(3).getId());
            hot_4.setVisibility(View.VISIBLE);
            hot_4.setOnClickListener(onHotClickListener);
        } else {
            hot_4.setVisibility(View.INVISIBLE);
            hot_4.setOnClickListener(null);
        }
        if (data.size() > 4) {
            hot_5.setText(data.get(4).getName());
            hot_5.setTag(data.get(4).getId());
            hot_5.setVisibility(View.VISIBLE);
            hot_5.setOnClickListener(onHotClickListener);
        } else {
            hot_5.setVisibility(View.INVISIBLE);
            hot_5.setOnClickListener(null);
        }
        if (data.size() > 5) {
            hot_6.setText(data.get(5).getName());
            hot_6.setTag(data.get(5).getId());
            hot_6.setVisibility(View.VISIBLE);
            hot_6.setOnClickListener(onHotClickListener);
        } else {
            hot_6.setVisibility(View.INVISIBLE);
            hot_6.setOnClickListener(null);
        }
        if (data.size() > 6) {
            hot_7.setText(data.get(6).getName());
            hot_7.setTag(data.get(6).getId());
            hot_7.setVisibility(View.VISIBLE);
            hot_7.setOnClickListener(onHotClickListener);
        } else {
            hot_7.setVisibility(View.INVISIBLE);
            hot_7.setOnClickListener(null);
        }
        if (data.size() > 7) {
            hot_8.setText(data.get(7).getName());
            hot_8.setTag(data.get(7).getId());
            hot_8.setVisibility(View.VISIBLE);
            hot_8.setOnClickListener(onHotClickListener);
        } else {
            hot_8.setVisibility(View.INVISIBLE);
            hot_8.setOnClickListener(null);
        }
        if (data.size() > 8) {
            hot_9.setText(data.get(8).getName());
            hot_9.setTag(data.get(8).getId());
            hot_9.setVisibility(View.VISIBLE);
            hot_9.setOnClickListener(onHotClickListener);
        } else {
            hot_9.setVisibility(View.INVISIBLE);
            hot_9.setOnClickListener(null);
        }
        if (data.size() > 9) {
            hot_10.setText(data.get(9).getName());
            hot_10.setTag(data.get(9).getId());
            hot_10.setVisibility(View.VISIBLE);
            hot_10.setOnClickListener(onHotClickListener);
        } else {
            hot_10.setVisibility(View.INVISIBLE);
            hot_10.setOnClickListener(null);
        }
        if (data.size() > 10) {
            hot_11.setText(data.get(10).getName());
            hot_11.setTag(data.get(10).getId());
            hot_11.setVisibility(View.VISIBLE);
            hot_11.setOnClickListener(onHotClickListener);
        } else {
            hot_11.setVisibility(View.INVISIBLE);
            hot_11.setOnClickListener(null);
        }
        if (data.size() > 11) {
            hot_12.setText(data.get(11).getName());
            hot_12.setTag(data.get(11).getId());
            hot_12.setVisibility(View.VISIBLE);
            hot_12.setOnClickListener(onHotClickListener);
        } else {
            hot_12.setVisibility(View.INVISIBLE);
            hot_12.setOnClickListener(null);
        }
        if (data.size() > 12) {
            hot_13.setText(data.get(12).getName());
            hot_13.setTag(data.get(12).getId());
            hot_13.setVisibility(View.VISIBLE);
            hot_13.setOnClickListener(onHotClickListener);
        } else {
            hot_13.setVisibility(View.INVISIBLE);
            hot_13.setOnClickListener(null);
        }
        if (data.size() > 13) {
            hot_14.setText(data.get(13).getName());
            hot_14.setTag(data.get(13).getId());
            hot_14.setVisibility(View.VISIBLE);
            hot_14.setOnClickListener(onHotClickListener);
        } else {
            hot_14.setVisibility(View.INVISIBLE);
            hot_14.setOnClickListener(null);
        }
        if (data.size() > 14) {
            hot_15.setText(data.get(14).getName());
            hot_15.setTag(data.get(14).getId());
            hot_15.setVisibility(View.VISIBLE);
            hot_15.setOnClickListener(onHotClickListener);
        } else {
            hot_15.setVisibility(View.INVISIBLE);
            hot_15.setOnClickListener(null);
        }
        if (data.size() > 15) {
            hot_16.setText(data.get(15).getName());
            hot_16.setTag(data.get(15).getId());
            hot_16.setVisibility(View.VISIBLE);
            hot_16.setOnClickListener(onHotClickListener);
        } else {
            hot_16.setVisibility(View.INVISIBLE);
            hot_16.setOnClickListener(null);
        }

    }

    /**
     * 设置当前城市信息
     */
    public final void setCurCity(String name, final String id) {
        // Each call installs a new listener on the row; the id sent back is read from the row's
        // tag at click time, not from the parameter.
        curArea.setText(name);
        llCurArea.setTag(id);
        llCurArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the row shows the placeholder prompt, no city is chosen, so a click does
                // nothing.
                if (!"请选择城市开始使用".equals(curArea.getText().toString())) {
                    String id = (String)llCurArea.getTag();
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("name", curArea.getText().toString());
                    intent.putExtra("requestCode", 253);
                    ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * 设置历史城市信息，包括城市名字和ID
     */
    public final void setHistory(List<Area> data) {
        // All four slots are first hidden and unhooked so slots past the new list's length stay
        // blank; for example, a list of two leaves old_3 and old_4 hidden.
        old_1.setVisibility(View.INVISIBLE);
        old_2.setVisibility(View.INVISIBLE);
        old_3.setVisibility(View.INVISIBLE);
        old_4.setVisibility(View.INVISIBLE);

        old_1.setOnClickListener(null);
        old_2.setOnClickListener(null);
        old_3.setOnClickListener(null);
        old_4.setOnClickListener(null);

        // Created once and shared by the four slots; unlike the hot listener, it only returns the
        // city and finishes, without touching the history or logging events.
        if (onHistoryClickListener == null) {
            onHistoryClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name;
                    name = ((TextView) view).getText().toString();
                    String id = (String) view.getTag();
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    intent.putExtra("requestCode", 253);
                    ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
                    ((Activity) getContext()).finish();
                }
            };
        }

        int size = data.size();
        // Only the first four entries are drawn, because an index past 3 matches no branch.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                old_1.setText(data.get(i).getName());
                old_1.setTag(data.get(i).getId());
                old_1.setVisibility(View.VISIBLE);
                old_1.setOnClickListener(onHistoryClickListener);
            } else if (i == 1) {
                old_2.setText(data.get(i).getName());
                old_2.setTag(data.get(i).getId());
                old_2.setVisibility(View.VISIBLE);
                old_2.setOnClickListener(onHistoryClickListener);
            } else if (i == 2) {
                old_3.setText(data.get(i).getName());
                old_3.setTag(data.get(i).getId());
                old_3.setVisibility(View.VISIBLE);
                old_3.setOnClickListener(onHistoryClickListener);
            } else if (i == 3) {
                old_4.setText(data.get(i).getName());
                old_4.setTag(data.get(i).getId());
                old_4.setVisibility(View.VISIBLE);
                old_4.setOnClickListener(onHistoryClickListener);
            }
        }
        // Stores the whole list passed in, not just the four entries drawn.
        BMAreaDataManager.getInstance().setHistoryArea(data);

    }

    /**
     * Stays null until setHistory first runs.
     */
    private View.OnClickListener onHistoryClickListener;

    /**
     * true shows the header; false uses GONE, so the header takes no space instead of leaving a
     * blank area.
     */
    public final void showView(boolean need) {
        if (need) {
            parentView.setVisibility(View.VISIBLE);
        } else {
            parentView.setVisibility(View.GONE);
        }
    }
}
