/*
 * Shows one list of checkable options whose contents depend on the launching intent's extras, lets
 * the user tick up to max of them, and returns the ticked names joined by "|" under the "position"
 * result extra. findViews reads the extras, then init builds positionList, preselects entries from
 * the previous value, wires row clicks and sets the adapter, so findViews must run first. Row
 * clicks and each checkbox's own click listener edit the same shared state (the isCheck flags,
 * count and checkView) and keep count equal to the number of ticked entries. In team-type mode the
 * last option stands for a free-text entry shown in a list footer.
 */
package cn.solnoto.banma.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.view.BMNormalEditTextView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class BMPositionCheckboxActivity extends BMBaseActivity {
    private ListView listView;
    private List<Position> positionList;
    private MyAdaptor adaptor;
    /**
     * Mode flags from the intent; init tests them in the order isTeamType, fromTeam, fromUserCard,
     * fromHistory, so the first true one decides the list.
     */
    private boolean fromTeam, fromHistory, isTeamType, fromUserCard;
    private String title = "位置", prePosition;
    /**
     * In single-choice mode (max == 1) this holds the checkbox of the currently ticked row, so a
     * new pick can untick it directly.
     */
    private CheckBox checkView = null;
    private BMNormalEditTextView customOption;
    /**
     * Selection limit; a missing or zero extra becomes 3 in init.
     */
    private int max;
    /**
     * Number of entries flagged isCheck; each tick and untick path adjusts it, and it is compared
     * with max to accept or reject a new tick.
     */
    private int count;
    /**
     * Chooses which role list the user-card mode offers: above 90, exactly 81, exactly 82, or any
     * other value.
     */
    private int relation;
    private String type;
    private String sportType = "足球";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        findViews();
        init();
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.list_view);
        // Extras may be absent, in which case the field defaults stay and init falls through to
        // the default list from BMSportTypeInfo.
        Bundle pram = getIntent().getExtras();
        if (pram != null) {
            fromTeam = pram.getBoolean("fromTeam", false);
            fromHistory = pram.getBoolean("fromHistory", false);
            isTeamType = pram.getBoolean("isTeamType", false);
            fromUserCard = pram.getBoolean("fromUserCard", false);
            relation = pram.getInt("relation", 0);
            max = pram.getInt("max", 0);
            title = pram.getString("title", "位置");
            prePosition = pram.getString("position");
            type = pram.getString("type");
            sportType = pram.getString("sportType", "足球");
        }
    }

    /**
     * Adds a title-bar button that builds the result and closes the screen.
     */
    private void setRightTitleButton() {

        TitleView titleView = new TitleView(this);
        titleView.setTitle("完成");

        getTitleBar().addRightView(titleView, "1000", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String position = "";

                // Non-empty custom text replaces the ticked names entirely, so text "T" gives "T|"
                // even with rows ticked; otherwise each ticked name gets a trailing "|", so "A"
                // and "C" give "A|C|" and none gives "".
                if (customOption != null && !StringUtils.isEmpty(customOption.getContent())) {
                    position = customOption.getContent() + "|";
                } else {
                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i).isCheck)
                            position += positionList.get(i).name + "|";
                    }
                }

                Intent resultIntent = new Intent();
                resultIntent.putExtra("position", position);
                // The result is set before onBackPressed so the caller receives it when the
                // activity finishes.
                setResult(RESULT_OK, resultIntent);
                onBackPressed();
            }
        });
    }

    /**
     * Toggles the custom-text footer; the text is cleared first on both paths so a hidden field
     * never feeds the result, then the list is refreshed.
     */
    private void showCustom(boolean show) {
        customOption.setContent("");
        adaptor.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            customOption.requestFocus();
            customOption.setVisibility(View.VISIBLE);
            // The keyboard is toggled after the field takes focus so typing goes to it; hiding
            // uses the field's window token.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            customOption.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(customOption.getWindowToken(), 0);
        }
    }

    /**
     * Builds the option list for the current mode, marks preselected options, and installs the
     * click handling and adapter; it relies on findViews having run.
     */
    public void init() {
        setTitle(title);
        String[] positionArray;
        if (isTeamType) {
            this.setTitle("类型");
            positionArray = BMSportTypeInfo.sports;

            // The free-text field sits in a FrameLayout added as a list footer, hidden until the
            // last option is ticked.
            FrameLayout frameLayout = new FrameLayout(this);
            customOption = new BMNormalEditTextView(this);
            customOption.setHint("输入你想要的球队类型");
            customOption.setVisibility(View.GONE);
            frameLayout.addView(customOption);
            listView.addFooterView(frameLayout);
        } else if (fromTeam) {
            positionArray = BMSportTypeInfo.getPositionArray(false,sportType);
        } else if (fromUserCard) {
            this.setTitle("职务");
            // When type equals the literal tested here, each relation variant gets one extra
            // trailing role; otherwise the four branches choose the same way.
            if ("青训".equals(type)) {
                if(relation > 90){
                    positionArray = new String[]{"队员","副队","领队","财务","教练","摄影师", "啦啦队","家长"};
                }else if (relation == 81){
                    positionArray = new String[]{"队员","队长","副队","财务","教练","摄影师", "啦啦队","家长"};
                }else if (relation == 82){
                    positionArray = new String[]{"队员","财务","教练","摄影师", "啦啦队","家长"};
                }
                else{
                    positionArray = new String[]{"队员","教练","摄影师", "啦啦队","家长"};
                }
            }else{
                if(relation > 90){
                    positionArray = new String[]{"队员","副队","领队","财务","教练","摄影师","啦啦队"};
                }else if (relation == 81){
                    positionArray = new String[]{"队员","队长","副队","财务","教练","摄影师","啦啦队"};
                }else if (relation == 82){
                    positionArray = new String[]{"队员","财务","教练","摄影师","啦啦队"};
                }
                else{
                    positionArray = new String[]{"队员","教练","摄影师","啦啦队"};
                }
            }
        } else if (fromHistory) {
            positionArray = new String[]{"冠军", "亚军", "季军", "四强", "八强", "无名次"};
            FrameLayout frameLayout = new FrameLayout(this);
            customOption = new BMNormalEditTextView(this);
            customOption.setHint("输入你想要的名次");
            customOption.setVisibility(View.GONE);
            frameLayout.addView(customOption);
            listView.addFooterView(frameLayout);
        } else {
            positionArray = BMSportTypeInfo.getPositionArray(false,sportType);
        }

        if (max == 0) {
            max = 3;
        }
        positionList = new ArrayList<>(4);
        for (String s : positionArray) {
            Position position = new Position();
            position.name = s;
            // An option counts as preselected when its name occurs anywhere in the previous value,
            // so "A|C|" ticks A and C and raises count to 2.
            if (!StringUtils.isEmpty(prePosition) && prePosition.contains(s)) {
                position.isCheck = true;
                count++;
            }

            positionList.add(position);

        }

        // If nothing matched in team-type mode: with no previous value the first option is ticked;
        // otherwise the previous value is taken as custom text, so the last option is ticked and
        // the footer shows it. count goes to 1 to match the single ticked entry.
        if (isTeamType) {
            if (count == 0) {
                count++;
                if (StringUtils.isEmpty(prePosition)) {
                    positionList.get(0).isCheck = true;
                } else {
                    positionList.get(positionList.size() - 1).isCheck = true;
                    customOption.setContent(prePosition);
                    customOption.setVisibility(View.VISIBLE);
                }
            }
        }

        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer added in team-type and history modes has no ViewHolder tag and its
                // index is past positionList, so a click on it is ignored.
                if (i >= positionList.size())
                    return;
                ViewHolder holder = (ViewHolder) view.getTag();
                if (positionList.get(i).isCheck) {
                    positionList.get(i).isCheck = false;
                    holder.box.setChecked(false);
                    if (count > 0)
                        count--;
                    if (isTeamType && i == positionList.size() - 1)
                        showCustom(false);
                } else {
                    // Below the limit a tick is accepted; in single-choice mode the new box is
                    // remembered in checkView.
                    if (count < max) {
                        holder.box.setChecked(true);
                        if(max == 1){
                            checkView = holder.box;
                        }

                        positionList.get(i).isCheck = true;
                        count++;
                        if (isTeamType && i == positionList.size() - 1)
                            showCustom(true);
                    } else {
                        // At the limit with max 1 the tick moves: the first ticked entry is
                        // cleared through checkView, the clicked one is ticked and the list
                        // redrawn; with a larger max the click is ignored. E.g. max 1, B ticked,
                        // click D: B unticked, count 1 to 0 to 1, D ticked.
                        if(max == 1){
                            for (int j = 0, size = positionList.size(); j < size; j++) {
                                Position ele = positionList.get(j);
                                if (ele.isCheck) {
                                    ele.isCheck = false;
                                    checkView.setChecked(false);
                                    if (count > 0)
                                        count--;
                                    if (isTeamType && j == positionList.size() - 1)
                                        showCustom(false);
                                    break;
                                }
                            }

                            holder.box.setChecked(true);
                            if(max == 1){
                                checkView = holder.box;
                            }
                            positionList.get(i).isCheck = true;
                            count++;
                            if (isTeamType && i == positionList.size() - 1)
                                showCustom(true);
                            adaptor.notifyDataSetChanged();
                        }

                    }
                }
            }
        });

        // The adapter is created after positionList is complete because getCount reads that list
        // directly.
        adaptor = new MyAdaptor();
        listView.setAdapter(adaptor);

        setRightTitleButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Caches a row's label and checkbox; it is stored as the row view's tag.
     */
    public final class ViewHolder {
        TextView area;
        CheckBox box;

        public ViewHolder(TextView _area, CheckBox _box) {
            this.area = _area;
            this.box = _box;
        }
    }

    public final class MyAdaptor extends BaseAdapter {

        private MyAdaptor() {}

        @Override
        public int getCount() {
            return positionList.size();
        }

        @Override
        public Object getItem(int i) {
            return positionList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled: the checkbox and its listener are set up only when a row is inflated,
         * while every call rebinds the text, checked state and index tag.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.activity_area_list_item, viewGroup, false);
                TextView area = (TextView) view
                        .findViewById(R.id.area);
                CheckBox box = (CheckBox) view.findViewById(R.id.checkbox);
                box.setVisibility(View.VISIBLE);

                // Single-choice mode swaps the checkbox drawable for a radio-style one.
                if(max == 1){
                    box.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_radio_bg,0,0,0);
                }

                holder = new ViewHolder(area, box);
                // The CheckBox has already flipped itself when onClick runs, so isChecked is the
                // requested new state and rejected changes are undone with setChecked.
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index comes from the tag set at the end of getView, since this
                        // listener stays with the view across rebindings.
                        int position = (int)v.getTag();
                        CheckBox box = (CheckBox)v;
                        if(box.isChecked()){
                            if (count < max) {
                                positionList.get(position).isCheck = true;
                                if(max == 1){
                                    checkView = box;
                                }
                                count++;
                                if (isTeamType && position == positionList.size() - 1)
                                    showCustom(true);
                            } else {
                                // Same single-choice swap as the row click handler; with max above
                                // 1 the tick is reverted.
                                if(max == 1){
                                    for (int j = 0, size = positionList.size(); j < size; j++) {
                                        Position ele = positionList.get(j);
                                        if (ele.isCheck) {
                                            ele.isCheck = false;
                                            checkView.setChecked(false);
                                            if (count > 0)
                                                count--;
                                            if (isTeamType && j == positionList.size() - 1)
                                                showCustom(false);
                                            break;
                                        }
                                    }

                                    checkView = box;
                                    positionList.get(position).isCheck = true;
                                    count++;
                                    if (isTeamType && position == positionList.size() - 1)
                                        showCustom(true);
                                    adaptor.notifyDataSetChanged();
                                }else{
                                    box.setChecked(false);
                                }

                            }
                        }else{
                            // An untick is accepted only while count is positive; otherwise the
                            // box is ticked again.
                            if (count > 0){
                                positionList.get(position).isCheck = false;
                                count--;
                                if (isTeamType && position == positionList.size() - 1)
                                    showCustom(false);
                            } else{
                                    box.setChecked(true);
                            }
                        }
                    }
                });

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.area.setText(positionList.get(i).name);

            // Re-sync from the model because a recycled view keeps the previous row's state; in
            // single-choice mode this also points checkView at the box now showing the ticked row.
            if (positionList.get(i).isCheck){
                holder.box.setChecked(true);
                if(max == 1){
                    checkView = holder.box;
                }
            } else {
                holder.box.setChecked(false);
            }

            holder.box.setTag(i);
            return view;
        }

    }

    /**
     * One list entry: its display name and whether it is ticked; the ticked names form the result.
     */
    public final class Position {
        public String name;
        public boolean isCheck;

        private Position() {}
    }


    /**
     * TalkingData session tracking is paired with the activity's pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
