/*
 * Header row for one group of members in an SMS notice picker. It shows the group name, an expand
 * arrow and a select-all checkbox image whose state lives in the bound BMGroupUser. A tap on the
 * select-all area flips that model's checked flag and reports the new value to
 * SelectAllClickListener. A tap on the head area asks the listener to fold or unfold the group.
 * The owner calls setCheckBox to bind the model before select-all taps arrive.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

public class BMGameSMSNoticeUserSectionView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mTitle;
    private ImageView mListArrow;
    private ImageView ivCheckBox;
    private BMGroupUser model;
    private SelectAllClickListener selectAllClickListener;

    public BMGameSMSNoticeUserSectionView(Context c) {
        this(c, null);
    }

    public BMGameSMSNoticeUserSectionView(Context c, AttributeSet as) {
        super(c, as);
        inflate(c, R.layout.game_sms_notice_user_section_view, this);
        mTitle = (TextView) findViewById(R.id.title);
        mListArrow = (ImageView) findViewById(R.id.list_arrow);
        ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        findViewById(R.id.ll_select_all).setOnClickListener(this);
        findViewById(R.id.rl_head_view).setOnClickListener(this);
        // Taps on the section outside the two registered children also reach onClick. They match
        // neither id, so they are consumed without further effect.
        setOnClickListener(this);
        ((View) mTitle.getParent()).
                getLayoutParams().width = DensityUtil.getScreenWidth();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Updates the model and notifies the listener only when both are present. Otherwise the
        // change is ignored.
        if (model != null && selectAllClickListener != null) {
            model.setChecked(isChecked);
            selectAllClickListener.selectAll(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select_all) {
            // The image is chosen from the state before the toggle, so a checked model shows the
            // normal box and an unchecked one the pressed box, matching the state set on the next
            // line.
            ivCheckBox.setImageResource(model.isChecked() ? R.drawable.checkbox_normal : R.drawable.checkbox_press);
            if (model != null) {
                model.setChecked(!model.isChecked());
            }
            if (selectAllClickListener != null) {
                // The listener receives the state after the toggle.
                selectAllClickListener.selectAll(model.isChecked());
            }
        } else if (v.getId() == R.id.rl_head_view) {
            if (selectAllClickListener != null) {
                selectAllClickListener.foldGroup();
            }
        }
    }

    /**
     * The arrow turns to -90 degrees when the group is expanded and back to 0 when it is
     * collapsed.
     */
    public final void setupListArrow(boolean isExpanded) {
        if (isExpanded)
            mListArrow.setRotation(-90.0f);
        else
            mListArrow.setRotation(0.0f);
    }

    public final void setupView(String name) {
        mTitle.setText(name);
    }

    /**
     * Stores the model that later select-all taps read and flip. The image then mirrors its
     * current checked flag.
     */
    public void setCheckBox(BMGroupUser player) {
        this.model = player;
        ivCheckBox.setImageResource(model.isChecked() ? R.drawable.checkbox_press : R.drawable.checkbox_normal);
    }

    public interface SelectAllClickListener {
        void selectAll(boolean isChecked);
        void foldGroup();
    }

    public void setSelectAllClickListener(SelectAllClickListener selectAllClickListener) {
        this.selectAllClickListener = selectAllClickListener;
    }
}
