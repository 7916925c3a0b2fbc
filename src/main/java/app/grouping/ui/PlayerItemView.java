/*
 * Renders one player as a horizontal row: number badge, name, group selector, the player's
 * temporary sub group name, and either a change-group button or a multi-select box. bind copies
 * the player's fields into the views. It runs again each time the row is reused for another
 * player, so every branch sets visibility explicitly. Taps on the checkbox and the change button
 * go back to the hosting settings activity. A tap on the group selector opens this row's own
 * position picker dialog.
 */
package app.grouping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupSettingActivity;

public final class PlayerItemView extends LinearLayout implements View.OnClickListener {
    /**
     * The player last bound. The click handlers act on it, so bind must run before any tap.
     */
    public BMGroupPlayer player;

    public TextView numberView;    // 号码
    public TextView nameView;  // 名字
    public TextView subGroupView;  // 分组名称
    public GroupSelectView groupSelectView;  // 组选择

    public ImageView changeButton; // 换分组按钮

    public ImageView checkBox;   // 多选框
    /**
     * Created on the first tap of the group selector and reused for later taps on this row.
     */
    public PositionPickerDialog popup;

    public PlayerItemView(Context context) {
        super(context);
        setupViews();
        bindListeners();
    }

    public final void bindListeners() {
        checkBox.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        groupSelectView.setOnClickListener(this);
    }

    public void bind(BMGroupPlayer player) {
        this.player = player;
        nameView.setText(player.name);
        if (EmptyUtil.isEmpty(player.number)) {
            // INVISIBLE rather than GONE keeps the 20dp badge slot, so names stay lined up across
            // rows.
            numberView.setVisibility(INVISIBLE);
        } else {
            numberView.setText(player.number);
            numberView.setVisibility(VISIBLE);
        }
        subGroupView.setText(player.tempSubGroup);
        // A non-negative temp group id means the player is in a group. The row shows the change
        // button and hides the checkbox, clearing its selected look so a reused row does not carry
        // it over. Otherwise the row shows the checkbox with the player's selected flag.
        if (player.tempGroupId >= 0) {
            changeButton.setVisibility(VISIBLE);
            checkBox.setSelected(false);
            checkBox.setVisibility(GONE);
        } else {
            changeButton.setVisibility(GONE);
            checkBox.setVisibility(VISIBLE);
            checkBox.setSelected(player.selected);
        }
        groupSelectView.setPlayer(player);
    }

    public final void setupViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Context context = getContext();
        Resources res = context.getResources();

        // dp2 is 2dp, so dp20 is 20dp (number badge size), dp10 is 10dp (checkbox padding) and dp40 is
        // 40dp (button and checkbox size).
        int dp2 = DensityUtil.dp2px(2);  //常用数值
        int dp20 = dp2 * 10;
        int dp10 = dp20 >> 1;
        int dp40 = dp20 << 1;
        int left = DensityUtil.dp2px(15);

        setBackground(DrawableFactory.createInsetColorLayer(0, 0, 0, 1, getResources().getColor(R.color.background_line_gray), Color.WHITE));

        numberView = new TextView(context); // 号码View
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        numberView.setTextColor(0xffff7c35);
        numberView.setBackground(DrawableFactory.createRoundedSolidDrawable(dp2, 0xffffeadd, 0, 0));
        numberView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(dp20, dp20);
        lp.leftMargin = left;
        addView(numberView, lp);

        nameView = new TextView(context);   // 名字View
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(getResources().getColor(R.color.bkt_gray_3));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2 << 1;
        // Name and sub group text are each limited to about four ems and end with an ellipsis when
        // longer.
        nameView.setEms(4);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView, lp);

        groupSelectView = new GroupSelectView(context);
        // Weight 1 with zero width gives the group selector all the width the fixed-size views
        // leave over.
        lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(groupSelectView, lp);

        subGroupView = new TextView(context);   // 分组名称View
        subGroupView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subGroupView.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        subGroupView.setGravity(Gravity.RIGHT);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subGroupView.setEms(4);
        subGroupView.setEllipsize(TextUtils.TruncateAt.END);
        addView(subGroupView, lp);

        changeButton = new ImageView(context);  // 换分组按钮
        changeButton.setImageResource(R.drawable.bm_group_change);
        changeButton.setScaleType(ImageView.ScaleType.CENTER);
        changeButton.setBackground(DrawableFactory.createTransparentPressState());
        lp = new LayoutParams(dp40, dp40);
        addView(changeButton, lp);

        checkBox = new ImageView(context);  // 多选框
        Drawable un = res.getDrawable(R.drawable.bm_group_unchecked);
        Drawable yes = res.getDrawable(R.drawable.bm_group_checked);
        Drawable no = res.getDrawable(R.drawable.bm_group_checked);
        Drawable nullDrawable = null;
        StateListDrawable selector = DrawableFactory.createStateListDrawable(un, yes, no, nullDrawable);
        checkBox.setImageDrawable(selector);
        lp = new LayoutParams(dp40, dp40);
        checkBox.setPadding(dp10, dp10, dp10, dp10);
        addView(checkBox, lp);
    }

    /**
     * 处理各项点击事件
     */
    @Override
    public void onClick(View view) {
        if (view == checkBox) { //如果是多选框
            // Toggles from the view's current selected state and writes the result to
            // player.selected, so a later bind restores it. Then it tells the activity the new
            // state.
            boolean isChecked = !checkBox.isSelected();
            player.selected = isChecked;
            checkBox.setSelected(isChecked);

            //提醒Activity选中情况
            Context context = getContext();
            if (context instanceof BMTrainingGroupSettingActivity) {
                BMTrainingGroupSettingActivity activity = (BMTrainingGroupSettingActivity) context;
                activity.togglePlayerInGroup(player, isChecked);
            }
        } else if (view == changeButton) {  //如果是换分组按钮
            //提醒Activity换分组
            Context context = getContext();
            // Asks the activity to open the group picker for this player; with any other host the
            // tap does nothing.
            if (context instanceof BMTrainingGroupSettingActivity) {
                BMTrainingGroupSettingActivity activity = (BMTrainingGroupSettingActivity) context;
                activity.showGroupPicker(player);
            }
        } else if (groupSelectView == view) {
            // Created lazily with this row's context and then kept, so repeated taps reuse one
            // dialog.
            if (popup == null) {
                popup = new PositionPickerDialog(getContext());
            }
            popup.showForPlayer(player);
        }
    }
}
