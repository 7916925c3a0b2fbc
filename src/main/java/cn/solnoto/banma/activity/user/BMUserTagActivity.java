/*
 * Shows a grid of tag chips for the user's sport, marks the tags the user already has, lets them
 * toggle up to three, and returns the choice as a "|"-joined string. onCreate runs initBundle,
 * findViews and init in that order, because init reads sportType and the views. The starting tags
 * come either from the signed-in account or from the "tags" extra; onSetTag splits them into
 * tagList, and each onMarkTag call moves matched tags into curTagList. Taps then edit curTagList
 * through setTagStr, and both the back key and the 完成 button return getTagStr() under the "tag"
 * extra.
 */
package cn.solnoto.banma.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.StringUtils;
import app.util.AccountManager;

/**
 * 用户标签！
 */
public class BMUserTagActivity extends BMBaseActivity {

    //标签点击区域！
    LinearLayout div0;
    LinearLayout div1;
    LinearLayout div2;
    LinearLayout div3;
    LinearLayout div4;
    LinearLayout div5;
    LinearLayout div6;
    LinearLayout div7;
    LinearLayout div8;
    LinearLayout div9;
    LinearLayout div10;
    LinearLayout div11;
    LinearLayout div12;
    LinearLayout div13;
    LinearLayout div14;
    LinearLayout div15;
    LinearLayout div16;
    private LinearLayout soccerLayout;
    private LinearLayout basketballLayout;

    private String sportType;
    /**
     * When true, onSetTag reads the account's tags; an intent with extras overwrites this with its
     * "useUserTag" value, which is false when that key is absent.
     */
    private boolean useUserTag = true;
    private String tags;

    /**
     * Tags parsed from the starting string that no chip has matched yet; onMarkTag removes each
     * tag once it is matched.
     */
    private List<String> tagList = new ArrayList<>();
    /**
     * Tags currently selected; this list is the source of the returned string and the count
     * checked against the limit of three.
     */
    private List<String> curTagList = new ArrayList<>();

    /**
     * 找控件WIDGET！
     */
    private void findViews() {
        //四个tag的容器！
        div0 = (LinearLayout) findViewById(R.id.div_0);
        div1 = (LinearLayout) findViewById(R.id.div_1);
        div2 = (LinearLayout) findViewById(R.id.div_2);
        div3 = (LinearLayout) findViewById(R.id.div_3);
        div4 = (LinearLayout) findViewById(R.id.div_4);
        div5 = (LinearLayout) findViewById(R.id.div_5);
        div6 = (LinearLayout) findViewById(R.id.div_6);
        div7 = (LinearLayout) findViewById(R.id.div_7);
        div8 = (LinearLayout) findViewById(R.id.div_8);
        div9 = (LinearLayout) findViewById(R.id.div_9);
        div10 = (LinearLayout) findViewById(R.id.div_10);
        div11 = (LinearLayout) findViewById(R.id.div_11);
        div12 = (LinearLayout) findViewById(R.id.div_12);
        div13 = (LinearLayout) findViewById(R.id.div_13);
        div14 = (LinearLayout) findViewById(R.id.div_14);
        div15 = (LinearLayout) findViewById(R.id.div_15);
        div16 = (LinearLayout) findViewById(R.id.div_16);

        //两套布局！
        soccerLayout = (LinearLayout) findViewById(R.id.ll_soccer);
        basketballLayout = (LinearLayout) findViewById(R.id.ll_basketball);
    }

    /**
     * 获取本地临时变量中（点击选中的[标签]）字符串
     *
     * @return
     */
    private String getTagStr() {
        // Each non-empty tag is followed by "|", so ["A","B"] yields "A|B|"; an empty selection
        // yields a lone "|".
        StringBuilder tag = new StringBuilder();
        for (String item : curTagList) {
            if (!StringUtils.isEmpty(item)) {
                tag.append(item);
                tag.append("|");
            }
        }
        if (tag.length() == 0) {
            tag.append("|");
        }
        return tag.toString();
    }

    /**
     * 初始化页面！
     */
    private void init() {
        //标题！
        setTitle("标签");

        //布局！
        switch (sportType) {
            // Only "篮球" shows the basketball layout; any other sport type falls through to the
            // soccer layout.
            case "篮球":
                basketballLayout.setVisibility(View.VISIBLE);
                soccerLayout.setVisibility(View.GONE);
                break;
            default:
                basketballLayout.setVisibility(View.GONE);
                soccerLayout.setVisibility(View.VISIBLE);
                break;
        }

        //标签！
        onSetTag();

        //右上角！
        setRightTitleButton();
    }

    /**
     * 初始化Bundle！
     */
    private void initBundle() {
        // The account's sport type is the default; an intent with extras replaces it with its
        // "sportType" value.
        sportType = AccountManager.getInstance().getUserValue().getSportType();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sportType = bundle.getString("sportType");
            useUserTag = bundle.getBoolean("useUserTag");
            tags = bundle.getString("tags");
        }
    }

    /**
     * 标记用户已经选择的标签！
     *
     * @param div 区域
     */
    private void onMarkTag(LinearLayout div) {
        // Only the first four children of each row are examined; each chip is a FrameLayout whose
        // child 0 is the label and child 1 the selected mark.
        for (int i = 0; i < 4; i++) {
            View view = div.getChildAt(i);
            if (view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;
                TextView tagTv = (TextView) frameLayout.getChildAt(0);

                int tagListSize = tagList.size();
                if (tagListSize > 0) {
                    int foundIndex = -1;
                    // Scans tagList for the label: each mismatch hides the mark, and a match shows
                    // it, records the tag in curTagList and stops. E.g. tagList ["A","B"] and
                    // label "B": k=0 hides the mark, k=1 shows it and curTagList gains "B".
                    for (int k = 0; k < tagListSize; k++) {
                        String tag = tagList.get(k);
                        if (tagTv.getText().toString().equals(tag)) {
                            frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
                            curTagList.add(tag);
                            foundIndex = k;
                            break;
                        } else {
                            frameLayout.getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                    if (foundIndex > -1) {
                        // Removing the matched tag keeps it from marking a second chip, leaving
                        // ["A"] in the example for later rows.
                        tagList.remove(foundIndex);
                    }
                } else {
                    // With no tags left to match, every remaining chip is shown unselected.
                    frameLayout.getChildAt(1).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示用户当前选中的标签！
     */
    private void onSetTag() {
        String tagStr;
        if (useUserTag) {
            tagStr = AccountManager.getInstance().getUserValue().getTag();
        } else {
            tagStr = tags;
        }

        // An empty tag string leaves every mark as the layout defines it and curTagList empty.
        if (!StringUtils.isEmpty(tagStr)) {
            //分割字符串！
            String[] tagFells = tagStr.split("\\|");
            tagList = new ArrayList<>(Arrays.asList(tagFells));
            onMarkTag(div0);
            onMarkTag(div1);
            onMarkTag(div2);
            onMarkTag(div3);
            onMarkTag(div4);
            onMarkTag(div5);
            onMarkTag(div6);
            onMarkTag(div7);
            onMarkTag(div8);
            onMarkTag(div9);
            onMarkTag(div10);
            onMarkTag(div11);
            onMarkTag(div12);
            onMarkTag(div13);
            onMarkTag(div14);
            onMarkTag(div15);
            onMarkTag(div16);
        }
    }

    private void onUploadUserTags() {
        getTagStr();
    }

    /**
     * 右上角的完成按钮！
     */
    private void setRightTitleButton() {
        TitleView rightTv = new TitleView(this);
        rightTv.setTitle("完成");
        // The 完成 button goes through onBackPressed, so it returns the same result as the back key.
        this.getTitleBar().addRightButton(rightTv, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 设置tagStr！
     */
    private void setTagStr(boolean isAdd, String str) {
        // Toggles str: its first equal entry is removed if present, otherwise str is appended.
        int curTagSize = curTagList.size();
        int index = -1;
        for (int i = 0; i < curTagSize; i++) {
            String tag = curTagList.get(i);
            if (tag.equals(str)) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            curTagList.remove(index);
        } else {
            curTagList.add(str);
        }
    }

    /**
     * 用户点击返回按钮！
     */
    @Override
    public void onBackPressed() {
        String tagStr = getTagStr();

        Intent data = new Intent();
        // The caller receives the selection under "tag" with RESULT_OK whenever the screen is left
        // by back or by 完成.
        data.putExtra("tag", tagStr);
        setResult(RESULT_OK, data);

        super.onBackPressed();
    }

    /**
     * 点击事件！
     *
     * @param v view
     */
    public final void onClick(View v) {
        // v must be a chip FrameLayout with the label at child 0 and the mark at child 1; the
        // mark's visibility decides whether the tap selects or deselects.
        FrameLayout frameLayout = (FrameLayout) v;
        View selectedFlagImgView = frameLayout.getChildAt(1);
        String tagStr = ((TextView) frameLayout.getChildAt(0)).getText().toString();
        if (selectedFlagImgView.getVisibility() == View.VISIBLE) {
            selectedFlagImgView.setVisibility(View.GONE);
            //本地暂存！
            setTagStr(false, tagStr);
            onUploadUserTags();
        } else {
            // A new selection is allowed only while fewer than three tags are selected; otherwise
            // a toast states the limit and nothing changes.
            if (curTagList.size() < 3) {
                selectedFlagImgView.setVisibility(View.VISIBLE);
                //本地暂存！
                setTagStr(true, tagStr);
                onUploadUserTags();
            } else {
                showToast("最多选择三个标签");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tag);

        initBundle();

        findViews();

        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // TalkingData session tracking is paired with the lifecycle here and in onResume.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

}
