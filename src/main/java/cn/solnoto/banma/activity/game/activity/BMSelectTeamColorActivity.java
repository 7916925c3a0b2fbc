/*
 * Lets the user pick one team cloth colour from a grid and returns the chosen position to the
 * caller. onCreate runs findViews before initBundle, because initBundle sets the checkbox.
 * initBundle builds allColorsList as numbered positions for the sport and drops those passed in
 * colorsList. A grid tap marks exactly one model as shown and redraws. The "完成" title button then
 * calls hasSelectOne, which puts clothColorPostion and upDateCommonCloth into the result, and
 * finishes only if a colour was marked.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import cn.solnoto.banma.activity.game.view.BMSelectClothColorItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;
import cn.solnoto.bmbase.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class BMSelectTeamColorActivity extends BMBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backs the adapter; each model's showStatus flag marks the single selected colour.
     */
    List<BMTeamInfoModel> allColorsList = new ArrayList<>();
    /**
     * Every item view handed out by getView is added once; it is emptied on each grid tap.
     */
    List<BMSelectClothColorItemView> allColorsViewList = new ArrayList<>();
    /**
     * Positions the caller already uses; these are removed from the choices.
     */
    private ArrayList<String> colorsList = new ArrayList<>();
    private GridView gridView;
    private String title;
    private MyClothAdapter adapter;
    private String sportType;
    private int clothColorCount;
    private boolean upDateCommonCloth;
    private CheckBox checkbox;

    /**
     * Returns whether this exact view instance is already in allColorsViewList; it does not add
     * anything itself.
     */
    private boolean addToList(BMSelectClothColorItemView colorView) {
        for (int i = 0; i < allColorsViewList.size(); i++) {
            if (allColorsViewList.get(i) == colorView) {
                return true;
            }
        }
        return false;
    }

    private void findViews() {
        gridView = (GridView) findViewById(R.id.grid_view);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // The checkbox state is only copied into upDateCommonCloth here and sent back with the
        // result in hasSelectOne.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                upDateCommonCloth = b;
            }
        });
    }

    /**
     * Takes the first model whose showStatus is true and sets RESULT_OK with its position. If none
     * is marked, it returns false and leaves the result unset.
     */
    private boolean hasSelectOne() {
        int size = allColorsList.size();
        for (int i = 0; i < size; i++) {
            if (allColorsList.get(i).isShowStatus()) {
                String colorPostion = allColorsList.get(i).getClothColorPostion();
                Intent intent = new Intent();
                intent.putExtra("clothColorPostion", colorPostion);
                intent.putExtra("upDateCommonCloth", upDateCommonCloth);
                setResult(RESULT_OK, intent);
                return true;
            }
        }
        return false;
    }

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getStringArrayList("colorsList") != null) {
                colorsList = extras.getStringArrayList("colorsList");
            }
        }
        title = extras.getString("title");
        // When no sportType is given, "足球" is used, which falls into the default branch below.
        sportType = extras.getString("sportType", "足球");
        clothColorCount = extras.getInt("clothColorCount");
        upDateCommonCloth = extras.getBoolean("upDateCommonCloth");
        // When clothColorCount is 5 the checkbox is hidden, but upDateCommonCloth keeps the value
        // read from the extras.
        if (clothColorCount == 5) {// 5个队服时不显示常规队服checkbox
            checkbox.setVisibility(View.GONE);
        } else {// 否则根据相应状态进行设置
            checkbox.setChecked(upDateCommonCloth);
        }
        // 篮球 gets positions 1 to 11 and 25 to 27, so 14 entries in all; any other sport gets 1 to
        // 27.
        switch (sportType) {
            case "篮球":
                // 篮球1 - 11
                for (int i = 1; i <= 11; i++) {
                    BMTeamInfoModel model = new BMTeamInfoModel();
                    model.setClothColorPostion(i + "");
                    model.setShowStatus(false);
                    allColorsList.add(model);
                }
                // 篮球25 - 27
                for (int i = 25; i <= 27; i++) {
                    BMTeamInfoModel model = new BMTeamInfoModel();
                    model.setClothColorPostion(i + "");
                    model.setShowStatus(false);
                    allColorsList.add(model);
                }
                break;
            default:
                for (int i = 1; i <= 27; i++) {
                    BMTeamInfoModel model = new BMTeamInfoModel();
                    model.setClothColorPostion(i + "");
                    model.setShowStatus(false);
                    allColorsList.add(model);
                }
                break;
        }
        // 移除colorsList中已有的颜色
        for (int j = 0; j < colorsList.size(); j++) {
            String c = colorsList.get(j);
            for (int i = 0; i < allColorsList.size(); i++) {
                if (c.equals(allColorsList.get(i).getClothColorPostion())) {
                    allColorsList.remove(allColorsList.get(i));
                }
            }
        }
    }

    private void initData() {
        adapter = new MyClothAdapter();
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
    }

    /**
     * The done button ends the screen only after hasSelectOne has set a result; otherwise it shows
     * a toast and stays.
     */
    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("完成");
        getTitleBar().addRightView(titleView, "1000",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hasSelectOne()) {
                            finish();
                        } else {
                            showToast("请选择队服颜色");
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team_color);
        findViews();
        // Must follow findViews, since it reads and changes the checkbox.
        initBundle();
        setTitle(title);
        setRightTitleButton();
        initData();
    }

    /**
     * The models are compared by reference, so only the tapped position i is marked and every
     * other model is cleared. The tracked views are dropped so that the redraw can collect them
     * again.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        for (int j = 0; j < allColorsList.size(); j++) {
            if (allColorsList.get(j) == allColorsList.get(i)) {
                allColorsList.get(j).setShowStatus(true);
            } else {
                allColorsList.get(j).setShowStatus(false);
            }
        }
        allColorsViewList.clear();
        adapter.notifyDataSetChanged();
    }

    public class MyClothAdapter extends PlaceholderBaseAdapter {

        @Override
        public int getCount() {
            return allColorsList.size();
        }

        @Override
        public Object getItem(int i) {
            return allColorsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Object o = getItem(i);
            if (o instanceof BMTeamInfoModel) {
                BMSelectClothColorItemView colorView = null;
                if (view instanceof BMSelectClothColorItemView) {
                    colorView = (BMSelectClothColorItemView) view;
                }
                if (colorView == null) {
                    colorView = new BMSelectClothColorItemView(getApplicationContext());
                }
                colorView.setSportType(sportType);
                colorView.setupView(allColorsList.get(i));
                if (!addToList(colorView)) {
                    allColorsViewList.add(colorView);
                }
                return colorView;
            }
            return null;
        }
    }
}
