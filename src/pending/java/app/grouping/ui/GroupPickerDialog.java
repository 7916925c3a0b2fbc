/*
 * Builds a PositionDialog listing the given groups' names as tappable rows, under a titled header
 * with a close button. Callers open it through showAt, which shows the dialog and records the
 * anchor view. The show override only posts a toast and never opens the dialog. Tapping a row
 * dismisses the dialog, finds the first group whose name equals the row text, and passes the
 * anchor and that group to onGroupSelected when the context is a BMUpdateGroupGameActivity. Rows
 * and content height are fixed from the group list at construction, so later changes to that list
 * are not reflected.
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

import androidx.annotation.NonNull;

import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.activity.BMUpdateGroupGameActivity;

import util.ToastUtil;

import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public final class GroupPickerDialog extends PositionDialog implements View.OnClickListener {
    public Context context;
    public List<BMTrainingGroup> groups;
    public TextView titleText;
    public ImageView closeButton;
    public LinearLayout groupList;

    public View anchorView;

    public GroupPickerDialog(@NonNull Context context, List<BMTrainingGroup> groups) {
        super(context);
        this.context = context;
        this.groups = groups;
        setupView();
        setPosition(5, 0.0F, -1.0F);
    }

    public void showAt(View anchorView, String playerId) {
        // Calls the parent's show directly, bypassing this class's override.
        super.show();
        // Stored after showing; rows can only be tapped later, so onClick sees this value.
        this.anchorView = anchorView;
    }

    @Override
    public void show() {
        // Any caller using plain show gets the toast and no dialog.
        ToastUtil.show("不要用这个方法");
    }

    @Override
    public void onClick(View view) {
        if(view == closeButton) {
            dismiss();
        }
        else {
            // The dialog is dismissed for every row tap, even when no group or handler matches.
            dismiss();
            if(view instanceof TextView) {
                String name = ((TextView)view).getText().toString();
                // Rows are matched by their displayed name. With duplicate names the first group
                // in list order wins, and the break stops the search there.
                for(BMTrainingGroup group : groups) {
                    if(name.equals(group.name)) {
                        // With any other context type, the tap only closes the dialog.
                        if(context instanceof BMUpdateGroupGameActivity) {
                            ((BMUpdateGroupGameActivity)context).onGroupSelected(anchorView, group);
                        }
                        break;
                    }
                }
            }
        }
    }

    public final void setupView() {
        Context context = getContext();
        final int space1 = DensityUtil.dpToPx(15);
        final int space2 = DensityUtil.dpToPx(40);
        final int space3 = DensityUtil.dpToPx(50);

        RelativeLayout rootView = new RelativeLayout(context);
        rootView.setBackground(DrawableFactory.createRoundedRectDrawable(space1, space1, 0, 0, 0xFFFFFFFF, 0, 0));
        // Height is title 40dp plus 20dp plus 50dp per row. For 3 groups that is 40 + 20 + 150 =
        // 210dp, in pixels. The row height below must stay in step with this.
        int height = space2 + (space2 >> 1) + space3 * groups.size();
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        ));

        titleText = new TextView(context);
        ((TextView)titleText).setText("选择分组");
        titleText.setId(View.generateViewId());
        ((TextView)titleText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        ((TextView)titleText).getPaint().setFakeBoldText(true);
        ((TextView)titleText).setGravity(Gravity.CENTER);
        ((TextView)titleText).setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                space2
        );
        rootView.addView(titleText, titleTextParams);

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.bm_group_close);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setBackground(DrawableFactory.createTransparentPressState());
        closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                space2,
                space2
        );
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(closeButton, closeButtonParams);

        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );
        // The 1px divider is aligned with the title's bottom edge, so it overlays the last pixel
        // row of the title.
        lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleText.getId());
        rootView.addView(line, lineParams);

        groupList = new LinearLayout(context);
        ((LinearLayout)groupList).setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams groupListParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The group rows stack directly below the title area.
        groupListParams.addRule(RelativeLayout.BELOW, titleText.getId());
        rootView.addView(groupList, groupListParams);

        TextView item;
        // One 50dp row per group, in list order, matching the height computed above.
        for(BMTrainingGroup group : groups) {
            item = new TextView(getContext());
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            int defaultColor = getContext().getResources().getColor(R.color.bkt_gray_3);
            item.setTextColor(ColorUtil.createColorStateList(
                    defaultColor,
                    defaultColor,
                    getContext().getResources().getColor(R.color.bkt_gray_82)
            ));
            item.setGravity(Gravity.CENTER);
            item.setText(group.name);
            item.setBackground(DrawableFactory.createTransparentPressState());
            // Every row shares this listener; onClick tells rows apart only by their text.
            item.setOnClickListener(this);
            ((LinearLayout)groupList).addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    space3
            ));
        }
    }
}
