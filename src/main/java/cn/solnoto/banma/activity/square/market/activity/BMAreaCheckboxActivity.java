/*
 * Lets the user tick at most two child areas under a parent area fetched from the server, then
 * hands their names and ids back to the calling screen. onCreate reads the intent extras, installs
 * the row click handler, starts the area request and adds a "完成" button to the title bar. When the
 * response arrives, the parsed list replaces areaList, entries whose names occur in the incoming
 * "area" text are pre-checked, and only then is the adapter attached. The row handler, the
 * checkbox handler and the pre-check pass all share the count field and the check flag on each
 * Area. onBackPressed reads those flags to build the result.
 */
package cn.solnoto.banma.activity.square.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import util.ToastUtil;

import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

public class BMAreaCheckboxActivity extends BMBaseActivity {

    /**
     * Replaced wholesale by the parsed response, so before the request returns it is empty and
     * going back yields empty result strings.
     */
    private List<Area> areaList = new ArrayList<>(40);
    String cityId;
    /**
     * Free text of previously chosen names, matched by substring against each fetched area name.
     */
    String area;
    ListView listView;
    /**
     * Number of checked areas; both click handlers keep it between 0 and 2.
     */
    int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        findViews();
        init();
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.list_view);
        // Without extras both fields stay null, which onInitPage treats the same as an empty
        // cityId.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            area = extras.getString("area");
            cityId = extras.getString("cityId");
        }
    }

    private void init() {
        setTitle("选择区域");
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The holder comes from the tag getView sets on each inflated row.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                // Tapping a checked row unchecks it; tapping an unchecked row checks it only while
                // fewer than two are checked, otherwise nothing changes.
                if (areaList.get(position).isCheck()) {
                    areaList.get(position).setCheck(false);
                    viewHolder.box.setChecked(false);
                    if (count > 0) {
                        count--;
                    }
                } else {
                    // at most two areas can be checked
                    if (count < 2) {
                        viewHolder.box.setChecked(true);
                        areaList.get(position).setCheck(true);
                        count++;
                    }
                }
            }
        });
        onInitPage();
        setRightTitleButton();
    }

    private void onInitPage() {
        String cId;
        StringBuffer uri = new StringBuffer(ServerConfig.getInstance(this).getContentUrl() + "GetAreaList.do?");
        // Parent id choice: a passed cityId wins; otherwise the stored market area's id is used,
        // "-1" is swapped for the cached open id, and a missing market area falls back to a fixed
        // id.
        if (StringUtils.isEmpty(cityId)) {
            Area marketArea = BMAreaDataManager.getInstance().getMarketArea();
            if (marketArea == null) {
                cId = "5643";
            } else {
                cId = marketArea.getId();
                if (cId.equals("-1")) {
                    cId = AccountManager.getInstance().cachedOpenId;
                }
            }
        } else {
            cId = cityId;
        }
        uri.append("parentId=").append(cId);
        // The request is asynchronous; the list and adapter are only set inside these callbacks.
        RequestManager.getInstance().get(uri.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Parses the "area" member of the response into Area objects.
                areaList = BMGson.fromJson(response.get("area"), new TypeToken<List<Area>>() {
                }.getType());
                // An empty list falls back to the market area itself as the only choice, when a
                // market area is stored.
                if (areaList.size() == 0 && BMAreaDataManager.getInstance().getMarketArea() != null) {
                    Area area = new Area();
                    Area marketArea = BMAreaDataManager.getInstance().getMarketArea();
                    area.setId(marketArea.getId());
                    area.setName(marketArea.getName());
                    areaList.add(area);
                }
                // For example, with area "Chaoyang Haidian", items named "Chaoyang" and "Haidian"
                // are checked and count becomes 2.
                if (!StringUtils.isEmpty(area)) {
                    for (Area areaItem : areaList) {
                        if (area.contains(areaItem.getName())) {
                            areaItem.setCheck(true);
                            count++;
                        }
                    }
                }
                // The adapter is built only now so that getCount reads the freshly parsed list.
                setAdaptor();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown and the list stays empty.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void setAdaptor() {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return areaList.size();
            }

            @Override
            public Object getItem(int position) {
                return areaList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    // The click listener is attached once per inflated view; it reads the position
                    // from the box's tag, so it follows whatever row the recycled view currently
                    // shows.
                    convertView = getLayoutInflater().inflate(R.layout.activity_area_list_item, parent, false);
                    TextView area = (TextView) convertView.findViewById(R.id.area);
                    CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    checkBox.setVisibility(View.VISIBLE);
                    viewHolder = new ViewHolder(area, checkBox);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            CheckBox box = (CheckBox) v;
                            // A CheckBox has already toggled when onClick runs, so isChecked is
                            // the new state; e.g. with two boxes checked, ticking a third is
                            // reverted to unchecked and count stays 2.
                            if (box.isChecked()) {
                                if (count < 2) {
                                    areaList.get(position).setCheck(true);
                                    count++;
                                } else {
                                    box.setChecked(false);
                                }
                            } else {
                                // Unchecking when count is already 0 is undone by re-checking the
                                // box.
                                if (count > 0) {
                                    areaList.get(position).setCheck(false);
                                    count--;
                                } else {
                                    box.setChecked(true);
                                }
                            }
                        }
                    });
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.area.setText(areaList.get(position).getName());
                // Recycled views carry the last row's state, so the box is reset from the model on
                // every bind.
                viewHolder.box.setChecked(areaList.get(position).isCheck());
                // The position tag lets the shared checkbox listener know which Area to update.
                viewHolder.box.setTag(Integer.valueOf(position));
                return convertView;
            }
        });
    }

    private void setRightTitleButton() {
        TitleView rightButton = new TitleView(this);
        rightButton.setTitle("完成");
        // Routing through onBackPressed makes the Done button set the same result as the back key.
        getTitleBar().addRightView(rightButton, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BMAreaCheckboxActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // TalkingData session tracking needs onPause and onResume called in pairs.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Names are joined with spaces and trimmed; each id is followed by "|". For checked areas
        // with ids 11 and 12 and names A and B, the result is "A B" and "11|12|".
        String name = "";
        String code = "";
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).isCheck()) {
                name += " " + areaList.get(i).getName();
                code += areaList.get(i).getId() + "|";
            }
        }
        Intent intent = new Intent();
        intent.putExtra("childArea", name.trim());
        intent.putExtra("childCode", code);
        // RESULT_OK is returned even when nothing is checked, giving two empty strings.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Kept as each row view's tag so getView and the row click handler can reach the label and
     * checkbox without looking them up again.
     */
    public final class ViewHolder {
        TextView area;
        CheckBox box;

        public ViewHolder(TextView area, CheckBox box) {
            this.area = area;
            this.box = box;
        }
    }
}
