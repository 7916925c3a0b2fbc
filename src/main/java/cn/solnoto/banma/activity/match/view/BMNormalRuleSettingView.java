/*
 * Lets a user edit a match's equipment and timing rules and turns the edits into request
 * parameters. renderData must run first: it stores the BMMatchRuleModel that getRequestParams,
 * onClick and both setChangePersonData methods read or update, and it copies the model into the
 * switches, spike picks and duration fields. Clicks on the six shoe layouts flip their selected
 * state, which getSpikeId reads back as a pipe-joined id string. The substitution values live only
 * in the model; they are edited in another activity opened with CHANGE_PERSION_REQUEST_CODE and
 * come back through setChangePersonData(Intent). The caller should run checkParamValid before
 * getRequestParams, because getRequestParams writes "-1" when the spike rule is on but no spike is
 * picked.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.match.model.BMMatchRuleModel;
import cn.solnoto.banma.activity.match.model.SpikesModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.widget.BMMatchNumTextBtnView;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import androidx.annotation.NonNull;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.norvaria.skybase.widget.SkyItemDescEditView2;
import app.norvaria.skybase.widget.SkyItemDescSwitchBtnView;

import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * Serves as click listener for the shoe layouts and the substitution row, and as checked-change
 * listener for the spike switch.
 */
public class BMNormalRuleSettingView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SkyItemDescSwitchBtnView mStudsBtn, mShinGuardsBtn, mJewelryBtn;
    private RelativeLayout mShoes1Layout, mShoes2Layout, mShoes3Layout, mShoes4Layout, mShoes5Layout, mShoes6Layout;
    private BMMatchNumTextBtnView mHalfTime, mRestTime;
    /**
     * Panel of spike options, shown only while the spike switch is on; cleanState casts its
     * even-indexed children to RelativeLayout.
     */
    private LinearLayout mStuds;
    private SkyItemDescEditView2 mChange;
    /**
     * Null until renderData runs; setChangePersonData(Intent) later overwrites its substitution
     * fields in place.
     */
    private BMMatchRuleModel mMatchRule;
    /**
     * Request code passed to the router when the substitution screen opens, so the host can match
     * the result it gets back.
     */
    public static final int CHANGE_PERSION_REQUEST_CODE = 9526;

    public BMNormalRuleSettingView(BMMatchRuleModel item, @NonNull Context context) {
        super(context);
        inflate(context, R.layout.bm_match_normal_rule_setting_view, this);
        findView();
        setupView();
        initListener();
    }

    /**
     * Deselects every even-indexed child of mStuds (indexes 0, 2, 4 and so on), so turning the
     * spike rule on starts with no picks.
     */
    private void cleanState() {

        for (int i = 0; i < mStuds.getChildCount(); i++) {
            if (i % 2 == 0) {
                ((RelativeLayout) mStuds.getChildAt(i)).setSelected(false);
            }
        }
    }

    private void findView() {
        mStudsBtn = (SkyItemDescSwitchBtnView) findViewById(R.id.studs_btn);
        mShoes1Layout = (RelativeLayout) findViewById(R.id.shoes1_layout);
        mShoes2Layout = (RelativeLayout) findViewById(R.id.shoes2_layout);
        mShoes3Layout = (RelativeLayout) findViewById(R.id.shoes3_layout);
        mShoes4Layout = (RelativeLayout) findViewById(R.id.shoes4_layout);
        mShoes5Layout = (RelativeLayout) findViewById(R.id.shoes5_layout);
        mShoes6Layout = (RelativeLayout) findViewById(R.id.shoes6_layout);
        mHalfTime = (BMMatchNumTextBtnView) findViewById(R.id.half_time);
        mRestTime = (BMMatchNumTextBtnView) findViewById(R.id.rest_time);
        mStuds = (LinearLayout) findViewById(R.id.studs);
        mShinGuardsBtn = (SkyItemDescSwitchBtnView) findViewById(R.id.shin_guards_btn);
        mJewelryBtn = (SkyItemDescSwitchBtnView) findViewById(R.id.jewelry_btn);
        mChange = (SkyItemDescEditView2) findViewById(R.id.change);
    }

    /**
     * Joins the ids of the selected shoe layouts, in order 1 to 6, with '|'. For example, with
     * layouts 2 and 5 selected the builder holds "2|5|", and dropping the last character gives
     * "2|5". With nothing selected it returns an empty string.
     */
    private String getSpikeId() {

        StringBuilder builder = new StringBuilder();

        if (mShoes1Layout.isSelected()) {
            builder.append("1|");
        }
        if (mShoes2Layout.isSelected()) {
            builder.append("2|");
        }
        if (mShoes3Layout.isSelected()) {
            builder.append("3|");
        }
        if (mShoes4Layout.isSelected()) {
            builder.append("4|");
        }
        if (mShoes5Layout.isSelected()) {
            builder.append("5|");
        }
        if (mShoes6Layout.isSelected()) {
            builder.append("6|");
        }
        // Removes the trailing separator; the length check keeps an empty builder from failing.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * The spike switch reports through onCheckedChanged; the shoe layouts and the substitution row
     * report through onClick.
     */
    private void initListener() {
        mStudsBtn.setOnCheckedChangeListener(this);
        mShoes1Layout.setOnClickListener(this);
        mShoes2Layout.setOnClickListener(this);
        mShoes3Layout.setOnClickListener(this);
        mShoes4Layout.setOnClickListener(this);
        mShoes5Layout.setOnClickListener(this);
        mShoes6Layout.setOnClickListener(this);
        mChange.setOnClickListener(this);
    }

    /**
     * Gives each shoe layout's first child, which must be an ImageView, a state drawable that uses
     * the picked icon for the pressed and selected states, so toggling selection in onClick
     * changes the icon. A separate drawable is built for each icon.
     */
    private void setupView() {
        Drawable normal = getResources().getDrawable(R.drawable.bm_icon_unpicked);
        Drawable pressed = getResources().getDrawable(R.drawable.bm_icon_picked);
        Drawable disabled = null;
        Drawable selected = pressed;
        ((ImageView) mShoes1Layout.getChildAt(0)).setImageDrawable(DrawableFactory.createStateListDrawable(normal, pressed, selected, disabled));
        ((ImageView) mShoes2Layout.getChildAt(0)).setImageDrawable(DrawableFactory.createStateListDrawable(normal, pressed, selected, disabled));
        ((ImageView) mShoes3Layout.getChildAt(0)).setImageDrawable(DrawableFactory.createStateListDrawable(normal, pressed, selected, disabled));
        ((ImageView) mShoes4Layout.getChildAt(0)).setImageDrawable(DrawableFactory.createStateListDrawable(normal, pressed, selected, disabled));
        ((ImageView) mShoes5Layout.getChildAt(0)).setImageDrawable(DrawableFactory.createStateListDrawable(normal, pressed, selected, disabled));
        ((ImageView) mShoes6Layout.getChildAt(0)).setImageDrawable(DrawableFactory.createStateListDrawable(normal, pressed, selected, disabled));

    }

    /**
     * Fails only when the spike rule is on and getSpikeId is empty. In that case it shows a toast
     * and returns false; in every other case it returns true.
     */
    public final boolean checkParamValid() {

        if (mStudsBtn.isChecked()) {
            if (StringUtils.isEmpty(getSpikeId())) {
                ToastUtil.show("请选择至少一项鞋钉类型");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the save request from the current widget state and mMatchRule; renderData must have
     * set mMatchRule first. Booleans are sent as "1" or "0".
     */
    public Map<String, String> getRequestParams() {

        Map<String, String> params = new HashMap<String, String>();

        // The passport value is the id of the current session from AccountManager.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("matchId", mMatchRule.getId());

        params.put("spikeRuleEnabled", mStudsBtn.isChecked() ? "1" : "0");

        // spikeOptions is sent only while the switch is on. Picks left on a hidden panel are
        // therefore ignored.
        if (mStudsBtn.isChecked()) {
            String spikes = getSpikeId();
            if (!StringUtils.isEmpty(spikes)) {
                params.put("spikeOptions", spikes.toString());
            } else {
                // This is reached only when the caller skipped checkParamValid, since that method
                // rejects an empty pick list.
                params.put("spikeOptions", "-1");
            }
        }

        params.put("metalWearAllowed", mJewelryBtn.isChecked() ? "1" : "0");

        params.put("legGuardRequired", mShinGuardsBtn.isChecked() ? "1" : "0");

        // An empty field becomes "0". A "0" field also maps to "0", so it sends the same value as
        // the else branch would.
        if (StringUtils.isEmpty(mHalfTime.getDescText()) || "0".equals(mHalfTime.getDescText())) {
            params.put("semiDuration", "0");
        } else {
            params.put("semiDuration", mHalfTime.getDescText());
        }

        if (StringUtils.isEmpty(mRestTime.getDescText()) || "0".equals(mRestTime.getDescText())) {
            params.put("halfTimeDuration", "0");
        } else {
            params.put("halfTimeDuration", mRestTime.getDescText());
        }

        // The substitution settings come from the model rather than a widget; they change only
        // through setChangePersonData(Intent).
        params.put("substitutionPlayerCountLimitEnabled", String.valueOf(mMatchRule.getSubstitutionPlayerCountLimitEnabled()));
        params.put("substitutionPlayerCountLimit", String.valueOf(mMatchRule.getSubstitutionPlayerCountLimit()));
        params.put("substitutionTotalCountLimitEnabled", String.valueOf(mMatchRule.getSubstitutionTotalCountLimitEnabled()));
        params.put("substitutionTotalCountLimit", String.valueOf(mMatchRule.getSubstitutionTotalCountLimit()));

        return params;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Turning the rule on shows the panel and clears earlier picks. Turning it off only hides
        // the panel and keeps the picks.
        if (isChecked) {
            mStuds.setVisibility(View.VISIBLE);
            cleanState();
        } else {
            mStuds.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Each shoe layout toggles its own selected state, so a second tap undoes the first.
        if (v.getId() == R.id.shoes1_layout) {
            mShoes1Layout.setSelected(!mShoes1Layout.isSelected());
        } else if (v.getId() == R.id.shoes2_layout) {
            mShoes2Layout.setSelected(!mShoes2Layout.isSelected());
        } else if (v.getId() == R.id.shoes3_layout) {
            mShoes3Layout.setSelected(!mShoes3Layout.isSelected());
        } else if (v.getId() == R.id.shoes4_layout) {
            mShoes4Layout.setSelected(!mShoes4Layout.isSelected());
        } else if (v.getId() == R.id.shoes5_layout) {
            mShoes5Layout.setSelected(!mShoes5Layout.isSelected());
        } else if (v.getId() == R.id.shoes6_layout) {
            mShoes6Layout.setSelected(!mShoes6Layout.isSelected());
        } else if (v.getId() == R.id.studs_btn) {
            if (!mStudsBtn.isChecked()) {
                mStuds.setVisibility(View.VISIBLE);
                cleanState();
            } else {
                mStuds.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.change) {
            // Opens the substitution screen with the four current values only when hosted by a
            // BMBaseActivity; any other host ignores the tap.
            if (getContext() instanceof BMBaseActivity) {
                BMBaseRouter.BMChangePlayerRuleActivityForResult(mMatchRule.getSubstitutionPlayerCountLimitEnabled(),
                        mMatchRule.getSubstitutionPlayerCountLimit(),
                        mMatchRule.getSubstitutionTotalCountLimitEnabled(),
                        mMatchRule.getSubstitutionTotalCountLimit(),
                        CHANGE_PERSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Copies the model into the widgets and keeps it as the instance whose fields later edits and
     * requests use.
     */
    public final void renderData(BMMatchRuleModel model) {

        mMatchRule = model;

        mStudsBtn.setCheck(mMatchRule.getSpikeRuleEnabled() == 1);

        // Selects the layout matching each option whose selected flag is 1; ids outside 1 to 6 are
        // skipped. Layouts are only set, never cleared, here, and the panel is not hidden when the
        // rule is off.
        if (mMatchRule.getSpikeRuleEnabled() == 1) {
            mStuds.setVisibility(View.VISIBLE);
            List<SpikesModel> models = mMatchRule.getSpikeOptions();
            for (SpikesModel info : models) {

                if (info.getSelected() == 1) {
                    switch (info.getId()) {
                        case 1:
                            mShoes1Layout.setSelected(true);
                            break;
                        case 2:
                            mShoes2Layout.setSelected(true);
                            break;
                        case 3:
                            mShoes3Layout.setSelected(true);
                            break;
                        case 4:
                            mShoes4Layout.setSelected(true);
                            break;
                        case 5:
                            mShoes5Layout.setSelected(true);
                            break;
                        case 6:
                            mShoes6Layout.setSelected(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        mShinGuardsBtn.setCheck(mMatchRule.getLegGuardRequired() == 1);
        mJewelryBtn.setCheck(mMatchRule.getMetalWearAllowed() == 1);

        // The durations are shown as plain numbers, so getRequestParams sends them back unchanged
        // unless the user edits them.
        mHalfTime.setDescText(String.valueOf(mMatchRule.getSemiDuration()));
        mRestTime.setDescText(String.valueOf(mMatchRule.getHalfTimeDuration()));

        setChangePersonData();
    }

    /**
     * Reads the four substitution extras into mMatchRule, using 0 for any missing extra, then
     * refreshes the summary. renderData must have run first.
     */
    public final void setChangePersonData(Intent data) {

        mMatchRule.setSubstitutionPlayerCountLimitEnabled(data.getIntExtra("substitutionPlayerCountLimitEnabled", 0));
        mMatchRule.setSubstitutionPlayerCountLimit(data.getIntExtra("substitutionPlayerCountLimit", 0));
        mMatchRule.setSubstitutionTotalCountLimitEnabled(data.getIntExtra("substitutionTotalCountLimitEnabled", 0));
        mMatchRule.setSubstitutionTotalCountLimit(data.getIntExtra("substitutionTotalCountLimit", 0));

        setChangePersonData();
    }

    /**
     * The player-count limit takes precedence. For example, with the player limit enabled at 3 and
     * the total limit also enabled, only the player text with 3 appears. When neither is enabled
     * the text is cleared.
     */
    private void setChangePersonData() {
        if (mMatchRule.getSubstitutionPlayerCountLimitEnabled() > 0) {
            mChange.setDescText(String.format("限制人数 %d人", mMatchRule.getSubstitutionPlayerCountLimit()));
        } else if (mMatchRule.getSubstitutionTotalCountLimitEnabled() > 0) {
            mChange.setDescText(String.format("限制次数 %d次", mMatchRule.getSubstitutionTotalCountLimit()));
        } else {
            mChange.setDescText("");
        }
    }
}
