/*
 * Edits one roster entry as a row: a number field, a name field, and a badge labelled for starters
 * or for players on court that shows the entry's selected state. renderData binds the row to a
 * BMRoster, the list of all entries and a cap. From then on, typing writes straight into the bound
 * BMRoster. A tap on the row toggles its select flag, but refuses to select when the list already
 * holds as many selected entries as the cap.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMRoster;

import util.ToastUtil;

import java.util.List;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMPlayerSelectItemView extends RelativeLayout implements View.OnClickListener, TextWatcher {

    /**
     * The entry the fields write into. It is null until renderData, and both watchers skip their
     * writes while it is null.
     */
    private BMRoster mRoster;
    private EditText mName;
    private EditText mNumber;
    private TextView mHot;
    /**
     * All entries, scanned on each select attempt to count how many are already selected.
     */
    private List<BMRoster> mList;
    /**
     * The cap on selected entries. A cap of 0 refuses every select.
     */
    private int mMax;

    public BMPlayerSelectItemView(Context context, boolean starter) {
        // The chained constructor builds nothing. starter only chooses the badge label.
        this(context, null);
        setupView(starter);
        initListener();
    }

    private void initListener() {
        setOnClickListener(this);
    }

    private void setupView(boolean starter) {
        int height = DensityUtil.dpToPx(38);
        int padSize = DensityUtil.dpToPx(10);
        int strokeColor = getResources().getColor(R.color.bkt_gray_8);
        int textColor = getResources().getColor(R.color.bkt_gray_1);
        mNumber = new EditText(getContext());
        mNumber.setId(View.generateViewId());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mNumber.setTextColor(textColor);
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setSingleLine();
        // A numeric keyboard that also accepts a decimal point. The text is stored as typed,
        // without parsing.
        mNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mNumber.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2), Color.TRANSPARENT, 1, strokeColor));
        mNumber.setSelectAllOnFocus(true);
        // Number edits go through this inner watcher and name edits through the class's own
        // watcher, so each field writes only its own property.
        mNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != mRoster) {
                    mRoster.setNumber(s.toString());
                }
            }
        });
        LayoutParams lp = new LayoutParams(DensityUtil.dpToPx(49), height);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = padSize;
        addView(mNumber, lp);
        mName = new EditText(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.setTextColor(textColor);
        mName.setGravity(Gravity.CENTER);
        mName.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2), Color.TRANSPARENT, 1, strokeColor));
        mName.addTextChangedListener(this);
        mName.setSingleLine();
        mName.setSelectAllOnFocus(true);
        LayoutParams slp = new LayoutParams(DensityUtil.dpToPx(130), height);
        slp.addRule(CENTER_VERTICAL);
        slp.addRule(RIGHT_OF, mNumber.getId());
        slp.leftMargin = DensityUtil.dpToPx(6);
        addView(mName, slp);
        mHot = new TextView(getContext());
        mHot.setId(View.generateViewId());
        mHot.setText(starter ? "首发" : "上场");
        mHot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHot.setTextColor(Color.WHITE);
        mHot.setGravity(Gravity.CENTER);
        mHot.setBackground(DrawableFactory.createFourCornerStateDrawable(getResources().getColor(R.color.bkt_gray_8), getResources().getColor(R.color.bkt_red_4),
                getResources().getColor(R.color.bkt_red_4), Color.WHITE, DensityUtil.dpToPx(2)));
        LayoutParams hlp = new LayoutParams(height, height);
        hlp.addRule(CENTER_VERTICAL);
        hlp.addRule(ALIGN_PARENT_RIGHT);
        hlp.rightMargin = padSize;
        addView(mHot, hlp);
        View line = new View(getContext());
        line.setBackgroundColor(strokeColor);
        // A one-pixel divider along the bottom. It runs from the number field's start to the
        // badge's end rather than across the full row.
        LayoutParams dlp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dlp.addRule(ALIGN_START, mNumber.getId());
        dlp.addRule(ALIGN_END, mHot.getId());
        dlp.addRule(ALIGN_PARENT_BOTTOM);
        addView(line, dlp);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Deselecting an already selected entry needs no limit check.
        if (mRoster.getSelect() > 0) {
            mRoster.setSelect(0);
            mHot.setSelected(false);
        } else {
            //已经点击的      进行过滤
            int count = 0;
            // Counts across the whole list. The bound entry is unselected in this branch, so it
            // never counts itself. For example, with a cap of 5 and 4 selected, this entry becomes
            // the fifth; with 5 selected, the toast shows and nothing changes.
            for (BMRoster roster : mList) {
                if (roster.getSelect() > 0) {
                    count++;
                }
            }
            if (count >= mMax) {
                ToastUtil.showToast(String.format("最多 %d人 首发", mMax));
            } else {
                // The model flag and the badge's selected state change together, so they stay in
                // step.
                mRoster.setSelect(1);
                mHot.setSelected(true);
            }
        }
    }

    /**
     * Must be called before the row is clicked, since onClick reads mRoster and mList without
     * checks.
     */
    public final void renderData(BMRoster roster, List<BMRoster> list, int maxCount) {
        // mRoster is assigned before the setText calls, so the watchers fire on the new entry and
        // write its own name and number back to it. A null name or number is shown as empty text
        // and then stored back as an empty string.
        this.mRoster = roster;
        this.mList = list;
        this.mMax = maxCount;
        mName.setText(mRoster.getName());
        mNumber.setText(mRoster.getNumber());
        // The badge mirrors select > 0. Any other value shows it unselected.
        if (mRoster.getSelect() > 0) {
            mHot.setSelected(true);
        } else {
            mHot.setSelected(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Name edits land here. The number field uses its own inner watcher.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (null != mRoster) {
            mRoster.setName(s.toString());
        }
    }

    /**
     * Builds no child views. Only the starter constructor calls setupView.
     */
    public BMPlayerSelectItemView(Context context, AttributeSet set) {
        super(context, set);
    }
}
