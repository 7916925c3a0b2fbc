/*
 * Runs a two-level area picker fed by a server list. The first level lists top areas (parentId
 * "1"). Picking one opens the next level through BMBaseRouter.AreaActivityForResult, and
 * onActivityResult joins the child's pick with the parent's. The extras parentId, areas and codes
 * carry the current choice, where areas and codes hold "|"-separated names and ids such as "P|C"
 * and "1001|1002". A header row, when one is shown, stands for that current choice. With a
 * cityarea host the first level returns one area right away.
 */
package cn.solnoto.banma.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区页；Intent 的 host 为 cityarea 时只能选择市
 */
public class AreaActivity extends BMBaseActivity {

    /**
     * Request code passed when the child level is opened.
     */
    public static final int GET_AREA_CODE = 153;

    /**
     * Endpoint appended to the content URL; the trailing "?" lets the parentId parameter follow
     * directly.
     */
    private static final String GET_AREA_LIST = "GetAreaList.do?";
    /**
     * Areas of the level on screen; replaced by the server list when the response arrives, and
     * read live by the adapter.
     */
    private List<Area> areaList = new ArrayList<Area>(40);
    ListView listView;
    /**
     * Id of the area whose children are listed; null means the top level and becomes "1" when the
     * request is built.
     */
    String parentId;
    // 地址全称
    String areas;
    // 地址代码全称
    String codes;
    /**
     * Name picked on the first level; onActivityResult puts it before the child's name.
     */
    private String resultArea;
    /**
     * Id picked on the first level; onActivityResult puts it before the child's code.
     */
    private String tempParentId;

    // 只能选择市
    boolean onlyCity = false;

    /**
     * 当前级别：1 为顶级列表，2 为下级列表
     */
    private int level = 1;

    /**
     * Without extras, all three values stay null, which gives a top-level list with no header.
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.list_view);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parentId = extras.getString("parentId");// 位置id
            codes = extras.getString("codes");// 位置代码
            areas = extras.getString("areas");// 位置名称
        }
    }

    private void init() {
        onInitTitleBar();
        listView.setDivider(null);
        // setListener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count makes the header -1 and the first list row 0; the
                // count is 0 when no header was added or it was removed.
                position -= listView.getHeaderViewsCount();
                if (level == 1) {
                    // City-only mode returns the tapped first-level area at once; a header tap is
                    // ignored.
                    if (onlyCity) {
                        if (position < 0) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("area", areaList.get(position).getName());// 中文
                        intent.putExtra("code", areaList.get(position).getId());// 代码
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Header tapped: the current choice in areas and codes becomes the parent.
                        if (position < 0) {
                            // Without codes, the id is found by matching the first name in areas
                            // against the loaded list; if no name matches, the tap does nothing.
                            if (codes == null) {
                                String[] splitAreas = areas.split("\\|");
                                for (Area a: areaList) {
                                    if (a.getName() != null && a.getName().equals(splitAreas[0])) {
                                        tempParentId = a.getId();
                                        // Here codes is still null, so it becomes the found id alone.
                                        codes = tempParentId;
                                        break;
                                    }
                                }
                                if (tempParentId == null || tempParentId.trim().equals("")) {
                                    return;
                                }
                            }
                            // For example, codes "1001|1002" and areas "P|C" give parent id "1001"
                            // and name "P".
                            tempParentId = codes.split("\\|")[0];
                            resultArea = areas.split("\\|")[0];
                        } else {
                            tempParentId = areaList.get(position).getId();
                            resultArea = areaList.get(position).getName();
                        }
                        // The next level gets the chosen parent plus the current areas and codes,
                        // so it can show its own header.
                        BMBaseRouter.AreaActivityForResult(tempParentId, areas, codes, GET_AREA_CODE);
                    }
                } else {
                    // Second level: the pick goes back to the first level's onActivityResult as
                    // childArea and childCode.
                    Intent intent = new Intent();
                    // On the second level the header means "all", so the second part of areas and
                    // codes is returned as is; without both parts nothing is chosen.
                    if (position < 0) {// 选择全部
                        String[] splitAreas = areas.split("\\|");
                        String[] splitCodes = codes.split("\\|");
                        // For example, areas "P" with codes "1001" has no second part, so empty
                        // strings are returned, which the first level treats as no choice.
                        boolean hasChild = splitAreas.length > 1 && splitCodes.length > 1;
                        intent.putExtra("childArea", hasChild ? splitAreas[1] : "");
                        intent.putExtra("childCode", hasChild ? splitCodes[1] : "");
                    } else {
                        intent.putExtra("childArea", areaList.get(position).getName());
                        intent.putExtra("childCode", areaList.get(position).getId());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The request is sent only after the header and listener are set up; rows appear when the
        // response arrives.
        onInitPage();
    }

    /**
     * Builds, for the top level, the content URL followed by "GetAreaList.do?parentId=1".
     */
    private void onInitPage() {
        StringBuffer sb = new StringBuffer(ServerConfig.getInstance(this).getContentUrl());
        sb.append(GET_AREA_LIST);
        if (parentId == null) {
            parentId = "1";
        }
        sb.append("parentId=").append(parentId);
        // Runs asynchronously: on success the "area" array replaces areaList and the adapter is
        // created; on error only a toast shows and the list stays empty.
        RequestManager.getInstance().request(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                Type type = new TypeToken<List<Area>>() {}.getType();
                areaList = BMGson.fromJson(response.get("area"), type);
                setAdaptor();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Runs before onInitPage fills in the default parentId, so a null parentId here still counts
     * as level 1.
     */
    private void onInitTitleBar() {
        setTitle("选择地区");
        // 确定当前级别
        if (parentId != null && !parentId.equals("1")) {
            level = 2;
        } else {
            level = 1;
        }

        // A header is added only when areas has text besides separators; "|" or " | " alone gives
        // none.
        if (areas != null && !areas.replace("|", "").trim().equals("")) {
            LayoutInflater inflater = getLayoutInflater();
            View headView = inflater.inflate(R.layout.activity_area_list_head, null);
            headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.addHeaderView(headView);
            TextView curArea = (TextView) headView.findViewById(R.id.cur_area);
            String[] splitAreas = areas.split("\\|");
            // On the first level the header shows the first name.
            if (level == 1) {
                curArea.setText(splitAreas[0]);
            } else {
                // On the second level the header shows the second name only when this list's
                // parent is the first code of the current choice; otherwise the header is removed,
                // so no row stands for "all".
                if (codes != null && parentId.equals(codes.split("\\|")[0])) {// 是否为当前地址
                    if (splitAreas.length > 1) {
                        curArea.setText(splitAreas[1]);
                    }
                } else {
                    listView.removeHeaderView(headView);
                }
            }
        }
    }

    private void setAdaptor() {
        // The list is enabled once data has arrived.
        listView.setEnabled(true);
        // setAdapter
        BaseAdapter adapter = new BaseAdapter() {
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
                TextView tv = null;
                // Recycled rows keep their TextView in the tag, so the lookup runs only when a row
                // is first inflated.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.activity_area_list_item, parent, false);
                    tv = (TextView) convertView.findViewById(R.id.area);
                    convertView.setTag(tv);
                } else {
                    tv = (TextView) convertView.getTag();
                }
                tv.setText(areaList.get(position).getName());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a canceled child level leaves this page open.
        if (resultCode == RESULT_OK) {
            String childArea = data.getStringExtra("childArea");
            // An empty child choice keeps this page open so another area can be picked.
            if (childArea == null || childArea.trim().equals("")) {
                return;
            }
            // For example, resultArea "P" and tempParentId "1001" with child "C" and "1002" return
            // childArea "P|C" and childCode "1001|1002".
            resultArea = resultArea + "|" + data.getStringExtra("childArea");
            String childCode = tempParentId + "|" + data.getStringExtra("childCode");
            Intent intent = new Intent();
            intent.putExtra("childArea", resultArea);
            intent.putExtra("childCode", childCode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // The launching intent must carry a data URI; its host selects city-only mode.
        String host = getIntent().getData().getHost();
        if (host.equals("cityarea")) {
            onlyCity = true;
        }
        // findViews must run before init, since init reads the extras and the ListView.
        findViews();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page pause and resume are reported to the TalkingData analytics SDK.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
