/*
 * Presents a dialog that moves one player between training groups. It shows one tappable row per
 * group and a final ungrouped row, under a title and a close icon. The rows are built once in the
 * constructor from the groups passed in. Callers open the dialog with showForPlayer, which stores
 * the player that onClick later moves. Tapping a row rewrites the groups' player lists and the
 * player's temporary group fields, then asks a hosting settings activity to refresh.
 */
package training.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupSettingActivity;

import androidx.annotation.NonNull;

import util.ToastUtil;

import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public final class GroupPickerDialog extends PositionDialog implements View.OnClickListener {

    /**
     * This is the list passed to the constructor, and onClick changes each group's players list in
     * place, so the caller sees the move in its own objects.
     */
    public List<BMTrainingGroup> groups;

    public LinearLayout playerListView;

    public Context context;

    public TextView titleView;

    public ImageView closeView;

    public BMGroupPlayer player;

    public GroupPickerDialog(@NonNull Context context, List<BMTrainingGroup> groups) {
        super(context);
        this.context = context;
        this.groups = groups;
        setupView();
        setPosition(5, 0, -1);
    }

    /**
     * This is the supported way to open the dialog: it goes through the superclass show, bypassing
     * the override below, then records the player and puts the player's name into the title.
     */
    public void showForPlayer(BMGroupPlayer player) {
        super.show();
        this.player = player;
        titleView.setText(String.format("调整%s的分组", player.name));
    }

    @Override
    public void show() {
        // A plain show call only raises a toast, so the dialog does not open without a player to
        // move.
        ToastUtil.showToast("不要用这个方法");
    }

    @Override
    public void onClick(View v) {
        // The close icon only dismisses; every other click comes from a group row or from the
        // trailing ungrouped row.
        if (v == closeView) {
            dismiss();
        } else {
            dismiss();
            if (v instanceof TextView) {
                // The tapped row is matched to a group by its visible text, so group names act as
                // the lookup key here.
                String groupName = ((TextView) v).getText().toString();
                boolean isSet = false;
                for (BMTrainingGroup group : groups) {
                    // The player is first removed from every group, so a tap moves the player
                    // rather than copying them. Any group whose name equals the tapped text gets
                    // the player back and becomes the player's temporary group.
                    group.players.remove(player);
                    if (groupName.equals(group.name)) {
                        player.tempGroupId = group.id;
                        player.tempSubGroup = group.name;
                        group.players.add(player);
                        isSet = true;
                    }
                }
                // When no group name matched, as with the ungrouped row, the temporary group is
                // cleared to an empty name and id -1.
                if (!isSet) {
                    player.tempSubGroup = "";
                    player.tempGroupId = -1;
                }
                // Only a settings activity host is told to refresh; with any other context the
                // model still changes but nothing redraws from here.
                if (context instanceof BMTrainingGroupSettingActivity) {
                    ((BMTrainingGroupSettingActivity) context).refreshPages();
                }
            }
        }
    }

    /**
     * Builds the whole content tree in code and sizes it up front to fit every row.
     */
    public final void setupView() {
        Context context = getContext();
        int radius = DensityUtil.dp2px(15);
        int titleHeight = DensityUtil.dp2px(40);
        int lineHeight = DensityUtil.dp2px(50);
        RelativeLayout background = new RelativeLayout(context);
        Drawable backDrawable = DrawableFactory.createRoundedRectDrawable(radius, radius, 0, 0, Color.WHITE, 0, 0);
        background.setBackground(backDrawable);
        // The height covers the title, one row per group and the extra ungrouped row. With 3
        // groups it is 40 + 50 + 3 × 50 = 240dp, converted to pixels.
        ViewGroup.LayoutParams backParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight + lineHeight + lineHeight * groups.size());
        setContentView(background, backParams);
        {
            titleView = new TextView(context);
            titleView.setId(View.generateViewId());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
            background.addView(titleView, titleParams);
        }
        {
            closeView = new ImageView(context);
            closeView.setImageResource(R.drawable.bm_group_close);
            closeView.setScaleType(ImageView.ScaleType.CENTER);
            closeView.setBackground(DrawableFactory.createTransparentPressState());
            closeView.setOnClickListener(this);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(titleHeight, titleHeight);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            background.addView(closeView, closeParams);
        }
        {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // This one-pixel divider is aligned to the title's bottom edge, which is why the title
            // needs a generated id.
            lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleView.getId());
            background.addView(line, lineParams);
        }
        {
            playerListView = new LinearLayout(context);
            playerListView.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listParams.addRule(RelativeLayout.BELOW, titleView.getId());
            background.addView(playerListView, listParams);
            for (BMTrainingGroup group : groups) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_3));
                textView.setGravity(Gravity.CENTER);
                textView.setText(group.name);
                textView.setBackground(DrawableFactory.createTransparentPressState());
                textView.setOnClickListener(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
                playerListView.addView(textView, layoutParams);
            }
            // The trailing ungrouped row belongs to no group, and its text matches no group in
            // onClick unless a group has the same name.
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_3));
            textView.setGravity(Gravity.CENTER);
            textView.setText("待分组");
            textView.setBackground(DrawableFactory.createTransparentPressState());
            textView.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
            playerListView.addView(textView, layoutParams);
        }
    }
}
