/*
 * Shows a dialog that lists every training group plus a final ungrouped option, and moves one
 * player into the chosen group. The constructor builds all option rows once, from the groups list
 * as it stands at that moment. Callers open the dialog through showForPlayer, which records the
 * target player and sets the title. Tapping an option then rewrites each group's player list and
 * the player's temporary group fields, and asks the hosting settings activity to refresh its
 * games. The close button only dismisses the dialog.
 */
package app.grouping.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DrawableFactory;
import util.ToastUtil;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupSettingActivity;

import app.common.DensityUtil;

import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;

import androidx.annotation.NonNull;

public final class GroupPickerDialog2 extends PositionDialog implements View.OnClickListener {
    public ImageView closeButton;
    public TextView titleView;
    public LinearLayout groupList;
    public Context context;
    /**
     * Set by showForPlayer. onClick reads it, so it must be set before any option is tapped.
     */
    public BMGroupPlayer player;
    /**
     * Held by reference from the constructor argument. onClick edits each group's players list in
     * place.
     */
    public List<BMTrainingGroup> groups;

    public GroupPickerDialog2(@NonNull Context context, List<BMTrainingGroup> groups) {
        super(context);
        this.context = context;
        this.groups = groups;
        setupView();
        setPosition(5, 0, -1);
    }

    @Override
    public void show() {
        // A plain show() only raises a toast and never displays the dialog. onClick depends on the
        // player, which only showForPlayer supplies.
        ToastUtil.showToast("不要用这个方法");
    }

    public void showForPlayer(BMGroupPlayer player) {
        // Calls the superclass show directly to get past the overridden show(), which would only
        // toast.
        super.show();
        this.player = player;
        titleView.setText(String.format("调整%s的分组", player.name));
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else {
            // Any tap other than the close button also dismisses first. The regrouping below runs
            // only for TextView rows, and every option row is one.
            dismiss();
            if (v instanceof TextView) {
                String name = ((TextView) v).getText().toString();
                boolean _isSet = false;
                // The player is removed from every group first, then added back to each group
                // whose name equals the tapped text, with its temp group id and name set from that
                // group. Example: tapping "B" with groups A and B removes the player from both,
                // then adds it to B only.
                for (BMTrainingGroup group : groups) {
                    group.players.remove(player);
                    if (name.equals(group.name)) {
                        player.tempGroupId = group.id;
                        player.tempSubGroup = group.name;
                        group.players.add(player);
                        _isSet = true;
                    }
                }
                // No group name matched, as with the trailing ungrouped row. The player is marked
                // ungrouped: empty sub group, id -1 and selection cleared.
                if (!_isSet) {
                    player.tempSubGroup = "";
                    player.tempGroupId = -1;
                    player.selected = false;
                }

                // Only a settings activity host is told to rebuild its games. Any other host gets
                // the data change with no refresh call.
                if (context instanceof BMTrainingGroupSettingActivity) {
                    BMTrainingGroupSettingActivity activity = (BMTrainingGroupSettingActivity) context;
                    activity.updateGames();
                }
            }
        }
    }

    public final void setupView() {
        Context context = getContext();
        int cornerRadius = DensityUtil.dp2px(15);
        int titleHeight = DensityUtil.dp2px(40);
        int optionHeight = DensityUtil.dp2px(50);

        RelativeLayout layoutRoot = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp;

        layoutRoot.setBackground(DrawableFactory.createRoundedRectDrawable(cornerRadius, cornerRadius, 0, 0, 0xffffffff, 0, 0));
        // The height covers the title, one row per group and one extra row for the ungrouped
        // option. With 3 groups that is 40 + 3×50 + 50 = 240dp, converted to pixels.
        ViewGroup.LayoutParams overallLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight + groups.size() * optionHeight + optionHeight);
        setContentView(layoutRoot, overallLp);

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
        layoutRoot.addView(titleView, lp);

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.bm_group_close);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setBackground(DrawableFactory.createTransparentPressState());
        closeButton.setOnClickListener(this);
        lp = new RelativeLayout.LayoutParams(titleHeight, titleHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutRoot.addView(closeButton, lp);

        View lineView = new View(context);
        lineView.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // The 1px divider is aligned to the title's bottom edge, so it sits on the title's last
        // pixel row.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, titleView.getId());
        layoutRoot.addView(lineView, lp);

        groupList = new LinearLayout(context);
        groupList.setOrientation(LinearLayout.VERTICAL);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        layoutRoot.addView(groupList, lp);

        // One centered, pressable row per group. Its text is the group name, which onClick later
        // matches against group.name.
        for (BMTrainingGroup group : groups) {
            TextView optionView = new TextView(getContext());
            optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            optionView.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_3));
            optionView.setGravity(Gravity.CENTER);
            optionView.setText(group.name);
            optionView.setBackground(DrawableFactory.createTransparentPressState());
            optionView.setOnClickListener(this);
            LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    optionHeight);
            groupList.addView(optionView, olp);
        }


        // Unless some group carries this same name, tapping this last row matches no group in
        // onClick, so it ungroups the player.
        TextView optionView = new TextView(getContext());
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        optionView.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_3));
        optionView.setGravity(Gravity.CENTER);
        optionView.setText("待分组");
        optionView.setBackground(DrawableFactory.createTransparentPressState());
        optionView.setOnClickListener(this);
        LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                optionHeight);
        groupList.addView(optionView, olp);
    }

}
