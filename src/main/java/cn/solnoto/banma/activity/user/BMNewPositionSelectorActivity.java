/*
 * Lets the user pick a limited number of playing positions for one sport and returns them as a
 * "|"-joined string in the result intent. onCreate reads the extras, then builds one category view
 * per position group under the sport whose value matches the team type. It then preselects the
 * positions named in the incoming string. Clicks from the category views add or remove items in
 * the shared selectViews list, which is the only record of the selection; an item's place in that
 * list sets the index passed to its highlight style. Leaving by Done or Back joins the list into
 * the result.
 */
package cn.solnoto.banma.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.solnoto.banma.activity.user.model.PositionCategory;
import cn.solnoto.banma.activity.user.view.BMPositionItemView;
import cn.solnoto.banma.activity.user.view.PositionCategoryView;
import cn.solnoto.banma.home.R;

import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;

/**
 * 选择位置
 */
public class BMNewPositionSelectorActivity extends BMNavigationActivity implements View.OnClickListener, PositionCategoryView.OnPositionClickListener {

    /**
     * Upper bound on selectViews' size, kept by OnPositionClick; initBundle defaults it to 3.
     */
    private int mMax;
    private String mTeamType;
    private TextView mDone;
    private LinearLayout mContents;
    /**
     * Incoming selection as values joined by "|"; setupView reads it once through setSelectViews
     * to preselect items.
     */
    private String mPosition;
    /**
     * Parsed once when the class loads and shared by every instance. It is a three-level list:
     * sports, then position groups, then selectable positions. setupView matches the top level by
     * value against mTeamType and builds one PositionCategoryView per group.
     */
    private static final List<PositionCategory> positionCategories = JsonUtil.fromJsonToken("[{\"value\":\"足球\",\"label\":\"足球\",\"category\":[{\"value\":\"前锋\",\"label\":\"前锋\",\"category\":[{\"value\":\"中锋\",\"label\":\"CF中锋\",\"pre\":\"CF\",\"sub\":\"中锋\"},{\"value\":\"影子前锋\",\"label\":\"SS影子前锋\",\"pre\":\"SS\",\"sub\":\"影子前锋\"},{\"value\":\"左边锋\",\"label\":\"LWF左边锋\",\"pre\":\"LWF\",\"sub\":\"左边锋\"},{\"value\":\"右边锋\",\"label\":\"RWF右边锋\",\"pre\":\"RWF\",\"sub\":\"右边锋\"}]},{\"value\":\"中场\",\"label\":\"中场\",\"category\":[{\"value\":\"前腰\",\"label\":\"CAM前腰\",\"pre\":\"CAM\",\"sub\":\"前腰\"},{\"value\":\"后腰\",\"label\":\"CDM后腰\",\"pre\":\"CDM\",\"sub\":\"后腰\"},{\"value\":\"中前卫\",\"label\":\"CM中前卫\",\"pre\":\"CM\",\"sub\":\"中前卫\"},{\"value\":\"左前卫\",\"label\":\"LM左前卫\",\"pre\":\"LM\",\"sub\":\"左前卫\"},{\"value\":\"右前卫\",\"label\":\"RM右前卫\",\"pre\":\"RM\",\"sub\":\"右前卫\"}]},{\"value\":\"后卫\",\"label\":\"后卫\",\"category\":[{\"value\":\"中后卫\",\"label\":\"CB中后卫\",\"pre\":\"CB\",\"sub\":\"中后卫\"},{\"value\":\"清道夫\",\"label\":\"SW清道夫\",\"pre\":\"SW\",\"sub\":\"清道夫\"},{\"value\":\"左后卫\",\"label\":\"LB左后卫\",\"pre\":\"LB\",\"sub\":\"左后卫\"},{\"value\":\"右后卫\",\"label\":\"RB右后卫\",\"pre\":\"RB\",\"sub\":\"右后卫\"}]},{\"value\":\"门将\",\"label\":\"门将\",\"category\":[{\"value\":\"门将\",\"label\":\"门将\",\"pre\":\"GK\",\"sub\":\"门将\"}]},{\"value\":\"其他\",\"label\":\"其他\",\"category\":[{\"value\":\"板凳\",\"label\":\"板凳\",\"pre\":\"BP\",\"sub\":\"板凳\"}]}]},{\"value\":\"篮球\",\"label\":\"篮球\",\"category\":[{\"value\":\"篮球\",\"label\":\"篮球\",\"category\":[{\"value\":\"控球后卫\",\"label\":\"PG控球后卫\",\"pre\":\"PG\",\"sub\":\"控球后卫\"},{\"value\":\"得分后卫\",\"label\":\"SG得分后卫\",\"pre\":\"SG\",\"sub\":\"得分后卫\"},{\"value\":\"小前锋\",\"label\":\"SF小前锋\",\"pre\":\"SF\",\"sub\":\"小前锋\"},{\"value\":\"大前锋\",\"label\":\"PF大前锋\",\"pre\":\"PF\",\"sub\":\"大前锋\"},{\"value\":\"中锋\",\"label\":\"C中锋\",\"pre\":\"C\",\"sub\":\"中锋\"}]}]},{\"value\":\"冰球\",\"label\":\"冰球\",\"category\":[{\"name\":\"前锋\",\"label\":\"前锋\",\"category\":[{\"value\":\"中锋\",\"label\":\"C中锋\",\"pre\":\"C\",\"sub\":\"中锋\"},{\"value\":\"左边锋\",\"label\":\"LWF左边锋\",\"pre\":\"LWF\",\"sub\":\"左边锋\"},{\"value\":\"右边锋\",\"label\":\"RWF右边锋\",\"pre\":\"RWF\",\"sub\":\"右边锋\"}]},{\"name\":\"边卫\",\"label\":\"边卫\",\"category\":[{\"value\":\"左边卫\",\"label\":\"LD左边卫\",\"pre\":\"LD\",\"sub\":\"左边卫\"},{\"value\":\"右边卫\",\"label\":\"RD右边卫\",\"pre\":\"RD\",\"sub\":\"右边卫\"}]},{\"name\":\"守门员\",\"label\":\"守门员\",\"category\":[{\"value\":\"守门员\",\"label\":\"G守门员\",\"pre\":\"G\",\"sub\":\"守门员\"}]},{\"name\":\"其他\",\"label\":\"其他\",\"category\":[{\"value\":\"板凳\",\"label\":\"板凳\",\"pre\":\"BP\",\"sub\":\"板凳\"}]}]},{\"value\":\"飞盘\",\"label\":\"飞盘\",\"category\":[{\"name\":\"位置\",\"label\":\"位置\",\"category\":[{\"value\":\"跑锋\",\"label\":\"跑锋\"},{\"value\":\"控盘手\",\"label\":\"控盘手\"},{\"value\":\"防守\",\"label\":\"防守\"}]}]},{\"value\":\"棒球\",\"label\":\"棒球\",\"category\":[{\"value\":\"棒球\",\"label\":\"棒球\",\"category\":[{\"value\":\"投手\",\"label\":\"P投手\",\"pre\":\"P\",\"sub\":\"投手\"},{\"value\":\"捕手\",\"label\":\"C捕手\",\"pre\":\"C\",\"sub\":\"捕手\"},{\"value\":\"一垒手\",\"label\":\"1B一垒手\",\"pre\":\"1B\",\"sub\":\"一垒手\"},{\"value\":\"二垒手\",\"label\":\"2B二垒手\",\"pre\":\"2B\",\"sub\":\"二垒手\"},{\"value\":\"三垒手\",\"label\":\"3B三垒手\",\"pre\":\"3B\",\"sub\":\"三垒手\"},{\"value\":\"游击手\",\"label\":\"SS游击手\",\"pre\":\"SS\",\"sub\":\"游击手\"},{\"value\":\"左外野手\",\"label\":\"LF左外野手\",\"pre\":\"LF\",\"sub\":\"左外野手\"},{\"value\":\"中间手\",\"label\":\"CF中间手\",\"pre\":\"CF\",\"sub\":\"中间手\"},{\"value\":\"右外野手\",\"label\":\"RF右外野手\",\"pre\":\"RF\",\"sub\":\"右外野手\"}]}]},{\"value\":\"排球\",\"label\":\"排球\",\"category\":[{\"value\":\"排球\",\"label\":\"排球\",\"category\":[{\"value\":\"二传\",\"label\":\"二传\"},{\"value\":\"接应二传\",\"label\":\"接应二传\"},{\"value\":\"副攻\",\"label\":\"副攻\"},{\"value\":\"主攻\",\"label\":\"主攻\"},{\"value\":\"自由人\",\"label\":\"自由人\"}]}]},{\"value\":\"橄榄球\",\"label\":\"橄榄球\",\"category\":[{\"value\":\"进攻组\",\"label\":\"进攻组\",\"category\":[{\"value\":\"QB\",\"label\":\"QB四分卫\",\"pre\":\"QB\",\"sub\":\"四分卫\"},{\"value\":\"RB\",\"label\":\"RB跑卫\",\"pre\":\"RB\",\"sub\":\"跑卫\"},{\"value\":\"WR\",\"label\":\"WR外接手\",\"pre\":\"WR\",\"sub\":\"外接手\"},{\"value\":\"TE\",\"label\":\"TE近端锋\",\"pre\":\"TE\",\"sub\":\"近端锋\"},{\"value\":\"OL\",\"label\":\"OL进攻内锋\",\"pre\":\"OL\",\"sub\":\"进攻内锋\"}]},{\"value\":\"防守组\",\"label\":\"防守组\",\"category\":[{\"value\":\"DL\",\"label\":\"DL防守锋线\",\"pre\":\"DL\",\"sub\":\"防守锋线\"},{\"value\":\"LB\",\"label\":\"LB线卫\",\"pre\":\"LB\",\"sub\":\"线卫\"},{\"value\":\"DB\",\"label\":\"DB后卫\",\"pre\":\"DB\",\"sub\":\"后卫\"},{\"value\":\"CB\",\"label\":\"CB角卫\",\"pre\":\"CB\",\"sub\":\"角卫\"},{\"value\":\"S\",\"label\":\"S中卫\",\"pre\":\"S\",\"sub\":\"中卫\"}]},{\"value\":\"特勤组\",\"label\":\"特勤组\",\"category\":[{\"value\":\"K\",\"label\":\"K踢球手\",\"pre\":\"K\",\"sub\":\"踢球手\"},{\"value\":\"P\",\"label\":\"P弃踢手\",\"pre\":\"P\",\"sub\":\"弃踢手\"},{\"value\":\"R\",\"label\":\"R回攻手\",\"pre\":\"R\",\"sub\":\"回攻手\"}]}]}]", new TypeToken<List<PositionCategory>>() {
    });
    /**
     * Current selection in click order. getSelectedContent joins values in this order, and
     * showSelectViews passes each item's index here to its highlight style.
     */
    private final List<BMPositionItemView> selectViews = new ArrayList<>();

    /**
     * Defaults apply when the intent has no extras or lacks a key, so mMax and mTeamType are
     * always set before showSelectViews reads mTeamType.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        mMax = bundle.getInt("max", 3);
        mPosition = bundle.getString("position", "");
        mTeamType = bundle.getString("teamType", "足球");
    }

    /**
     * Must run after setupView, because mDone is only created there.
     */
    private void initListener() {
        mDone.setOnClickListener(this);
    }

    /**
     * Each non-empty value in the preset is offered to every category view together with the
     * shared selectViews list, so the views decide which items to add. Highlights are then redrawn
     * once for the whole list.
     */
    private void setSelectViews(String selectedValues) {
        if (StringUtils.isEmpty(selectedValues)) {
            // A null or empty preset falls back to the bench value, so a first visit asks the
            // views to preselect that entry.
            selectedValues = "板凳";
        }
        // The pipe is escaped because split takes a regex. "中锋|板凳" yields two values. "|" yields
        // an empty array, because trailing empty strings are dropped, so nothing is preselected.
        // Blank pieces such as the middle of "a||b" are skipped by the check below.
        String[] split = selectedValues.split("\\|");
        for (String selectedValue : split) {
            if (!StringUtils.isEmpty(selectedValue)) {
                int childCount = mContents.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // The cast holds only because setupView adds nothing but PositionCategoryView
                    // children to mContents.
                    PositionCategoryView view = (PositionCategoryView) mContents.getChildAt(i);
                    view.collectSelectPosition(selectedValue, selectViews);
                }
            }
        }
        showSelectViews();
    }

    /**
     * Builds the screen top-down: a grey vertical root, the white action bar with back and Done, a
     * hint box, and a ScrollView wrapping mContents. It then fills mContents for the chosen sport
     * and applies the preset selection. It reads mTeamType and mPosition, so initBundle must have
     * run.
     */
    private void setupView() {
        LinearLayout contentView = new LinearLayout(this);
        contentView.setBackgroundColor(0xfff0f0f3);
        int contentPadding = DensityUtil.dip2px(15f);
        contentView.setPadding(contentPadding, contentPadding, 0, contentPadding);
        contentView.setOrientation(LinearLayout.VERTICAL);
        setContentView(contentView);

        setStatusBarTextColor(true);
        setStatusBarColor(0xffffffff, false);

        setTitle("选择场上位置");
        mActionBar.setBackgroundColor(0xffffffff);
        mActionBar.setTitleColor(0xff3d3d3d);
        mActionBar.setDividerHeight(0);

        // The back button goes through the activity's normal back handling, which in this class is
        // onBackPressed, so it returns a result just as Done does.
        View back = newBackBtn(R.drawable.bm_shop_back);
        back.setBackground(DrawableFactory.createTransparentPressState());
        mActionBar.addLeftView(back, false);

        mDone = new TextView(this);
        mDone.setText("\u3000完成\u3000");
        mDone.setBackground(DrawableFactory.createRoundedPressDrawable(0xff1d2129, 1000));
        mDone.setTextColor(0xffffffff);
        mDone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mDone.setGravity(Gravity.CENTER);
        mActionBar.addRightView(mDone, DensityUtil.dip2px(8f), DensityUtil.dip2px(8f), 0, DensityUtil.dip2px(10f));

        TextView hint = new TextView(this);
        hint.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(3f), 0xfffffaf1, 1, 0xfff4ecde));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        hint.setTextColor(0xffa44f21);
        hint.setGravity(Gravity.CENTER_VERTICAL);
        hint.setText("球员最多可选择3个常设位置");
        hint.setPadding(DensityUtil.dip2px(10f), 0, 0, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(40f));
        lp.bottomMargin = DensityUtil.dip2px(20f);
        lp.rightMargin = DensityUtil.dip2px(15f);
        contentView.addView(hint, lp);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setScrollBarSize(0);
        contentView.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // mContents is the container setSelectViews walks to find category views.
        mContents = new LinearLayout(this);
        mContents.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContents, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        PositionCategory temp;
        int size = positionCategories.size();
        for (int i = 0; i < size; i++) {
            temp = positionCategories.get(i);
            // If no sport matches mTeamType, no groups are added, and the preset finds nothing to
            // select.
            if (temp.getValue().equals(mTeamType)) {
                int categorySize = temp.getCategory().size();
                for (int j = 0; j < categorySize; j++) {
                    PositionCategory positionCategory = temp.getCategory().get(j);
                    PositionCategoryView positionCategoryView = new PositionCategoryView(this);
                    // The group index j is handed to the category view together with its data.
                    positionCategoryView.setupView(positionCategory, j);
                    positionCategoryView.setOnPositionClickListener(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the first group sits directly under the hint; each later one gets a
                    // 20dp gap above it.
                    if (j != 0) params.topMargin = DensityUtil.dip2px(20f);
                    mContents.addView(positionCategoryView, params);
                }
                // Stops at the first matching sport, so a duplicate value later in the table is
                // ignored.
                break;
            }
        }
        // Preselection must come after every category view exists, since it searches them.
        setSelectViews(mPosition);
    }

    /**
     * Repaints every selected item with its current list index, choosing the basketball style only
     * when mTeamType is "篮球". After an item is removed, the ones behind it are renumbered. For
     * example, dropping A from [A,B,C] redraws B with 0 and C with 1.
     */
    private void showSelectViews() {
        boolean isBasketball = mTeamType.equals("篮球");
        if (isBasketball) {
            int size = selectViews.size();
            for (int i = 0; i < size; i++) {
                BMPositionItemView selectView = selectViews.get(i);
                selectView.showBasketballHightLightStyle(true, i);
            }
        } else {
            int size = selectViews.size();
            for (int i = 0; i < size; i++) {
                BMPositionItemView selectView = selectViews.get(i);
                selectView.showHightLightStyle(true, i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Done only triggers the back path, which builds and sets the result.
        if (v == mDone) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: extras first, since setupView reads mTeamType and mPosition, then the
        // views, then the listener on the mDone that setupView created.
        initBundle();
        setupView();
        initListener();
    }

    @Override
    public void OnPositionClick(BMPositionItemView positionItemView) {
        if (selectViews.contains(positionItemView)) {
            // The unhighlight is done here because showSelectViews only repaints items still in
            // the list.
            positionItemView.showHightLightStyle(false, 0);
            selectViews.remove(positionItemView);
        } else {
            if (selectViews.size() < mMax) {
                selectViews.add(positionItemView);
            } else {
                // Guards the get(size - 1) call, which would fail on an empty list when mMax is
                // zero or less.
                if (selectViews.size() > 0) {
                    // 已达上限时替换最后选中的位置
                    BMPositionItemView need2Remove = selectViews.get(selectViews.size() - 1);
                    need2Remove.showHightLightStyle(false, 0);
                    selectViews.remove(need2Remove);
                    selectViews.add(positionItemView);
                }
            }
        }
        // Redraws all remaining items, since adding or removing one can shift the indices of the
        // others.
        showSelectViews();
    }

    /**
     * Joins the selected values with "|" in click order, so [A,B] gives "A|B".
     */
    public String getSelectedContent() {
        StringBuilder sb = new StringBuilder();
        int size = selectViews.size();
        BMPositionItemView view;
        for (int i = 0; i < size; i++) {
            view = selectViews.get(i);
            sb.append(view.getValue());
            if (i < size - 1) {
                sb.append("|");
            }
        }
        // An empty selection becomes "|" rather than "". setSelectViews splits "|" to nothing, so
        // an empty choice stays empty when passed back in; an empty string would instead default
        // to the bench.
        if (sb.length() == 0) sb.append("|");
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        String str = getSelectedContent();
        Intent intent = new Intent();
        intent.putExtra("position", str);
        setResult(RESULT_OK, intent);
        // The result is set before the superclass finishes the activity.
        super.onBackPressed();
    }
}
