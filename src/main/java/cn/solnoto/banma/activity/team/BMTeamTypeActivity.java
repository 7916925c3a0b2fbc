/*
 * Lets the user pick a team attribute in a header view and a sport from a fixed list, with a
 * free-text footer input for sports not in the list, then returns both as the "gameType" and
 * "teamType" result extras. init reads the incoming extras and builds the footer input. It maps an
 * incoming sport that is not in the list onto the last list entry, keeping the original text in
 * the input. It then wires the header, adapter and click listeners. The adapter rows and the click
 * handler both index GAME_TYPES and compare against curGameType, the shared selection; the
 * title-bar done button checks the choices and finishes.
 */
package cn.solnoto.banma.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.view.BMTeamTypeHeaderView;
import cn.solnoto.banma.activity.user.view.BMNormalEditTextView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import app.common.StringUtils;

public class BMTeamTypeActivity extends BMRefreshListActivity {

    /**
     * Array index equals adapter row; the last entry is the catch-all that opens the custom input.
     */
    private final String[] GAME_TYPES = new String[]{"足球", "篮球", "橄榄球", "棒球", "飞盘", "羽毛球",
            "排球", "冰球", "匹克球", "网球", "乒乓球", "田径", "其他"};

    private MyAdapter adapter;
    private BMNormalEditTextView customOption;
    /**
     * Holds either a GAME_TYPES entry or, once the done button accepts custom text, that text.
     */
    private String curGameType;
    private String teamType;
    /**
     * Stays false when there are no extras, but defaults to true when extras exist without the
     * key, and then the adapter shows zero sport rows.
     */
    private boolean hideSportType = false;

    /**
     * 初始化运动类型选择, 不在列表中的类型显示在自定义输入框里
     */
    private void initTeamType() {

        // Exact, case-sensitive match against the fixed list.
        boolean find = false;
        String gameType = null;
        for (String type : GAME_TYPES) {
            if (type.equals(curGameType)) {
                find = true;
                break;
            }
        }

        if (find) {
            customOption.setVisibility(View.GONE);
        } else {
            // The unknown value is kept so it can pre-fill the input, while curGameType becomes
            // the last entry so that row draws as checked.
            gameType = this.curGameType;
            this.curGameType = "其他";
            customOption.requestFocus();
            customOption.setVisibility(View.VISIBLE);
            customOption.setContent(gameType);

            scrollMyListViewToBottom();
        }
    }

    private void scrollMyListViewToBottom() {
        // Posting defers the selection until the list has been laid out; with zero adapter rows
        // the position passed is -1.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    private void setRightTitleButton() {
        TitleView rightTitleView = new TitleView(this);
        rightTitleView.setTitle("完成");
        this.getTitleBar().addRightView(rightTitleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team attribute is checked first, so a missing one is reported even when the
                // sport is also missing.
                if (StringUtils.isEmpty(teamType)) {
                    showToast("请选择球队属性");
                    return;
                }

                // Custom text replaces the selection only when the last entry is selected; with
                // any other sport selected the text is ignored, and with the last entry and no
                // text the result is refused.
                if (!StringUtils.isEmpty(customOption.getContent())) {
                    if ("其他".equals(curGameType)) {
                        curGameType = customOption.getContent();
                    }
                } else if ("其他".equals(curGameType)) {
                    showToast("请选择运动类型");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("gameType", curGameType);
                intent.putExtra("teamType", teamType);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    private void showCustom(boolean bCustom) {
        // The input is cleared on every sport tap, so switching away from the last entry and back
        // loses typed text.
        customOption.setContent("");
        if (bCustom) {
            customOption.requestFocus();
            customOption.setVisibility(View.VISIBLE);
            scrollMyListViewToBottom();
        } else {
            customOption.setVisibility(View.GONE);
        }
        // Redraws every row so the checkboxes follow the new curGameType.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.list_view_with_refresh);

        init();
    }

    @Override
    public void init() {
        super.init();

        this.setTitle("球队类型");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            curGameType = bundle.getString("gameType", "");
            teamType = bundle.getString("teamType", "");
            hideSportType = bundle.getBoolean("hideSportType", true);
        }
        FrameLayout layout = new FrameLayout(this);
        customOption = new BMNormalEditTextView(this);
        customOption.setHint("输入你想要的球队类型");
        customOption.setVisibility(View.GONE);
        layout.addView(customOption);

        // customOption must already exist here; the posted scroll reads adapter only when it runs,
        // after it has been assigned below.
        if (!StringUtils.isEmpty(curGameType)) {
            initTeamType();
        }
        // Pull-to-refresh is disabled because this list is static.
        refreshView.setEnabled(false);
        adapter = new MyAdapter();
        listView.setDivider(null);
        BMTeamTypeHeaderView headerView = new BMTeamTypeHeaderView(this);
        headerView.setTeamType(teamType);
        // Header and footer are added before setAdapter, so sport rows start at list position 1.
        listView.addHeaderView(headerView);
        headerView.setOnChangeListener(new BMTeamTypeHeaderView.OnChangeListener() {
            @Override
            public void onChange(String teamType) {
                // Only this listener updates teamType after init; the done button requires it to
                // be non-empty.
                BMTeamTypeActivity.this.teamType = teamType;
            }
        });
        listView.addFooterView(layout);

        if (hideSportType) {
            headerView.hideSportTypeTitle();
        }
        listView.setAdapter(adapter);
        this.dismissLoadingView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so sport rows start at 1 and map to
                // GAME_TYPES[position - 1]. Position GAME_TYPES.length is "其他"; the footer after
                // the shown sport rows is ignored here.
                if (position > 0 && position <= adapter.getCount()) {
                    BMTeamTypeActivity.this.curGameType = GAME_TYPES[position - 1];
                    // Position GAME_TYPES.length maps to the last entry, the only one that shows
                    // the input.
                    if (position == GAME_TYPES.length) {
                        showCustom(true);
                    } else {
                        showCustom(false);
                    }
                }
            }
        });

        this.setRightTitleButton();
    }

    public class MyAdapter extends PlaceholderBaseAdapter {

        @Override
        public int getCount() {
            // Zero rows hides the sport list while the header and the footer input stay in the
            // list.
            if (hideSportType) {
                return 0;
            }
            return GAME_TYPES.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater mInflater = BMTeamTypeActivity.this.getLayoutInflater();
                convertView = mInflater.inflate(R.layout.team_type_list_item,
                        parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                viewHolder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.radio_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The checked state is set on every bind because recycled rows keep their previous
            // state.
            if (!StringUtils.isEmpty(BMTeamTypeActivity.this.curGameType) && BMTeamTypeActivity.this.curGameType.equals(GAME_TYPES[position])) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.titleView.setText(GAME_TYPES[position]);
            return convertView;
        }


        public class ViewHolder {
            TextView titleView;
            CheckBox checkBox;
        }
    }

}
