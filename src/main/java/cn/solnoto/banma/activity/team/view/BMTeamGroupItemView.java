/*
 * A list row that stands for a whole group of users and carries one checkbox for all of them.
 * setupView must run first. It stores the group and fills the row: the title shows the group name
 * and member count, the description shows the members' nicknames joined by commas, and the box is
 * checked only when the group has members and every one is checked. A tap on the box, or a call to
 * toggleBoxCheck, copies the box state onto every user in the group and then notifies the
 * listener. Until setupView has run, clicks change nothing.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMGroup;
import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.home.R;

public class BMTeamGroupItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by setupView; onClick does nothing while this is null.
     */
    BMGroup mGroup;
    private TextView name;
    private TextView desc;
    private CheckBox box;

    public BMTeamGroupItemView(Context context) {
        this(context, null);
    }

    public BMTeamGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.team_group_item_view, this);
        this.name = (TextView) findViewById(R.id.name);
        this.desc = (TextView) findViewById(R.id.desc);
        this.box = (CheckBox) findViewById(R.id.checkbox);
        // Only the checkbox is wired here, so taps elsewhere on the row change nothing unless the
        // caller calls toggleBoxCheck.
        this.box.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mGroup != null) {
            // The box has already toggled when onClick runs, so isChecked gives the new state.
            for (BMGroupUser user : mGroup.getUsers()) {
                user.setChecked(this.box.isChecked());
            }
            // The listener runs after all users are updated, so it sees the new selection.
            if (this.checkChangeListener != null) {
                this.checkChangeListener.onCheckedChanged(this.box.isChecked());
            }
        }
    }

    public final void setupView(BMGroup group) {
        this.mGroup = group;
        StringBuilder sb = new StringBuilder();
        // Starts true, and the first unchecked user turns it false for good.
        boolean isAllChecked = true;
        for (BMGroupUser user : mGroup.getUsers()) {
            sb.append(user.getNickName()).append(",");
            if (isAllChecked) {
                if (!user.isChecked()) {
                    isAllChecked = false;
                }
            }
        }
        // With zero users the loop never runs and the flag would stay true, so an empty group
        // shows unchecked.
        if(mGroup.getUsers().size() <= 0) {
            isAllChecked = false;
        }
        if (sb.length() > 0) {
            // Drops the trailing comma, so "A,B," becomes "A,B".
            sb.deleteCharAt(sb.length() - 1);
        }
        this.desc.setText(sb);
        // A programmatic setChecked does not call onClick, so binding never writes back to the
        // users.
        this.box.setChecked(isAllChecked);
        // For example, a group named "Alpha" with 3 users shows "Alpha(3)".
        this.name.setText(mGroup.getName() + "(" + mGroup.getUsers().size() + ")");
    }

    private OnCheckChangeListener checkChangeListener;

    public final void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public interface OnCheckChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public final void toggleBoxCheck() {
        // The box is flipped before onClick so it sees the new state, the same as after a real
        // tap.
        this.box.setChecked(!this.box.isChecked());
        this.onClick(this.box);
    }
}
