/*
 * Edits two substitution limits for a match: a per-player limit and a total-count limit. The four
 * incoming extras fill the fields, then drive two switches and two numeric inputs. The switches
 * exclude each other: checking one unchecks the other and shows its own input row. Confirm
 * validates whichever input is enabled and returns the same four keys as ints through
 * setResult(RESULT_OK) before finishing. onCreate runs renderData last, so every view and listener
 * already exists when values are pushed in.
 */
package cn.solnoto.banma.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import util.ToastUtil;

import app.norvaria.skybase.widget.SkyItemDescSwitchBtnView;

import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMChangePlayerRuleActivity extends BMBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private SkyItemDescSwitchBtnView mSubstitutionCount;
    private SkyItemDescSwitchBtnView mSubstitutionTime;
    private View mChangeCountLayout;
    private View mChangeTimeLayout;
    private EditText mChangeCountCount;
    private EditText mChangeTimeCount;
    private int mSubstitutionPlayerCountLimitEnabled;
    private int mSubstitutionPlayerCountLimit;
    private int mSubstitutionTotalCountLimitEnabled;
    private int mSubstitutionTotalCountLimit;
    private TextView mConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeperson);
        initBundle();
        findViews();
        setupView();
        initListener();
        renderData();
    }

    private void initBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Absent keys fall back to 0, which renderData shows as a disabled switch with a limit of
        // 0.
        mSubstitutionPlayerCountLimitEnabled =bundle.getInt("substitutionPlayerCountLimitEnabled",0);
        mSubstitutionPlayerCountLimit = bundle.getInt("substitutionPlayerCountLimit",0);
        mSubstitutionTotalCountLimitEnabled = bundle.getInt("substitutionTotalCountLimitEnabled",0);
        mSubstitutionTotalCountLimit = bundle.getInt("substitutionTotalCountLimit",0);
    }

    private void renderData() {
        // Any value above 0 counts as enabled, not just 1.
        mSubstitutionCount.setCheck(mSubstitutionPlayerCountLimitEnabled>0);
        mSubstitutionTime.setCheck(mSubstitutionTotalCountLimitEnabled>0);
        mChangeCountCount.setText(String.valueOf(mSubstitutionPlayerCountLimit));
        mChangeTimeCount.setText(String.valueOf(mSubstitutionTotalCountLimit));
    }

    private void initListener() {
        mSubstitutionCount.setOnCheckedChangeListener(this);
        mSubstitutionTime.setOnCheckedChangeListener(this);
        mConfirm.setOnClickListener(this);
        // The blank area lets a tap outside the inputs dismiss the keyboard.
        findViewById(R.id.blank).setOnClickListener(this);
    }

    private void findViews() {
        mSubstitutionCount = (SkyItemDescSwitchBtnView) findViewById(R.id.substitutionCount);
        mSubstitutionTime = (SkyItemDescSwitchBtnView) findViewById(R.id.substitutionTime);
        mChangeCountLayout = findViewById(R.id.change_count_layout);
        mChangeTimeLayout = findViewById(R.id.change_time_layout);
        mChangeCountCount = (EditText) findViewById(R.id.change_count_count);
        mChangeTimeCount = (EditText) findViewById(R.id.change_time_count);
        mConfirm =(TextView) findViewById(R.id.confirm);
    }

    private void setupView() {
        setTitle("\u6362\u4eba\u89c4\u5219");
        mChangeCountCount.setSelectAllOnFocus(true);
        mChangeTimeCount.setSelectAllOnFocus(true);

        StateListDrawable normalPressedDrawable = DrawableFactory.createNormalPressedDrawable(
                getResources().getDrawable(R.color.bkt_blue_3),
                getResources().getDrawable(R.color.bkt_blue_5));
        mConfirm.setBackground(normalPressedDrawable);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch is identified by the CompoundButton's parent, so the button must be a direct
        // child of its SkyItemDescSwitchBtnView for either branch to match.
        if (buttonView.getParent() == mSubstitutionCount){
            if (isChecked){
                mChangeCountLayout.setVisibility(View.VISIBLE);
                // Unchecking the other switch keeps at most one limit enabled at a time, and that
                // switch's row and keyboard then close through its own branch.
                mSubstitutionTime.setCheck(false);
                onShowSoftKeyBoard(mChangeCountCount);
                // The cursor goes after the existing digits, so typing appends to the current
                // value.
                mChangeCountCount.setSelection(mChangeCountCount.length());
            }else{
                mChangeCountLayout.setVisibility(View.GONE);
                onHideSoftKeyBoard(mChangeCountCount);
            }
        }else if (buttonView.getParent() == mSubstitutionTime){
            if (isChecked){
                mChangeTimeLayout.setVisibility(View.VISIBLE);
                mSubstitutionCount.setCheck(false);
                mChangeTimeCount.setSelection(mChangeTimeCount.length());
                onShowSoftKeyBoard(mChangeTimeCount);
            }else{
                mChangeTimeLayout.setVisibility(View.GONE);
                onHideSoftKeyBoard(mChangeTimeCount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.blank){
            onHideSoftKeyBoard(mChangeCountCount);
        }else if (id == R.id.confirm){
            updateMatchRule();
        }
    }

    public void updateMatchRule() {
        // Disabled limits are sent as "0"/"0" whatever their input holds, because a field's text
        // is read only when its switch is checked.
        String substitutionPlayerCountLimitEnabled = "0";
        String substitutionPlayerCountLimit = "0";
        String substitutionTotalCountLimitEnabled = "0";
        String substitutionTotalCountLimit = "0";
        if (mSubstitutionCount.isChecked()){
            substitutionPlayerCountLimitEnabled = "1";
            substitutionPlayerCountLimit = mChangeCountCount.getText().toString();
            if (StringUtils.isEmpty(substitutionPlayerCountLimit)) {
                ToastUtil.show("\u8bf7\u8f93\u5165\u4eba\u6570");
                return;
            }
            // parseLimit turns blank-free but non-numeric or out-of-int-range text into 0, so
            // "abc" and "99999999999" are rejected here just like "0". Example: "3" gives 3 and
            // passes.
            if (parseLimit(substitutionPlayerCountLimit) <= 0) {
                ToastUtil.show("\u8981\u6c42\u4eba\u6570\u5927\u4e8e0");
                return;
            }
        }
        if (mSubstitutionTime.isChecked()) {
            substitutionTotalCountLimitEnabled = "1";
            substitutionTotalCountLimit = mChangeTimeCount.getText().toString();
            if (StringUtils.isEmpty(substitutionTotalCountLimit)) {
                ToastUtil.show("\u8bf7\u8f93\u5165\u4eba\u6570");
                return;
            }
            // This is the same two-step check as the per-player branch, with the same messages. A
            // failure returns before any result is set.
            if (parseLimit(substitutionTotalCountLimit) <= 0) {
                ToastUtil.show("\u8981\u6c42\u4eba\u6570\u5927\u4e8e0");
                return;
            }
        }
        Intent intent = new Intent();
        // Every string here is either a literal "0"/"1" or text already parsed as a positive int,
        // so these parseInt calls cannot throw. Example: per-player on with "3" and total off
        // gives 1, 3, 0, 0.
        intent.putExtra("substitutionPlayerCountLimitEnabled",Integer.parseInt(substitutionPlayerCountLimitEnabled));
        intent.putExtra("substitutionPlayerCountLimit",Integer.parseInt(substitutionPlayerCountLimit));
        intent.putExtra("substitutionTotalCountLimitEnabled",Integer.parseInt(substitutionTotalCountLimitEnabled));
        intent.putExtra("substitutionTotalCountLimit", Integer.parseInt(substitutionTotalCountLimit));
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Maps any NumberFormatException to 0, so callers can reject bad text and non-positive numbers
     * with one comparison.
     */
    private static int parseLimit(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
