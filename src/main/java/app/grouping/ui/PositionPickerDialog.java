/*
 * Presents a sheet where the user ranks up to three field positions for one player and submits
 * them to the group settings screen. setupView builds the whole layout once in the constructor.
 * showForPlayer opens the sheet, loads the player's stored positions into selectedPositions and
 * redraws the badges. Each option tap edits that ordered list and redraws through
 * refreshSelection; the submit button joins the list with '|' and hands it, with its first entry,
 * to BMTrainingGroupSettingActivity before closing. Plain show is overridden to do nothing but
 * toast, so callers must use showForPlayer.
 */
package app.grouping.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupSettingActivity;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public final class PositionPickerDialog extends PositionDialog implements View.OnClickListener {

    /**
     * The context given at construction is kept so submit can reach the hosting activity; an
     * update is sent only when it is a BMTrainingGroupSettingActivity.
     */
    public Context hostContext;

    /**
     * The player whose positions are being edited; showForPlayer sets it and submit passes it back
     * unchanged.
     */
    public BMGroupPlayer player;

    /**
     * Pinned to the bottom of the sheet; its generated id anchors the scroll view above it.
     */
    public TextView submitButton;


    /**
     * The vertical column inside the scroll view that holds headings and option rows;
     * refreshSelection starts its walk here.
     */
    public LinearLayout optionsContainer;

    /**
     * Ordered selection: index 0 ranks highest and index plus one is the badge number. A tap on a
     * new option never lengthens a list that already has three entries.
     */
    public List<String> selectedPositions = new ArrayList<>(5);

    /**
     * Builds the whole view tree up front, so optionsContainer exists before showForPlayer or any
     * click handler reads it.
     */
    public PositionPickerDialog(@NonNull Context context) {
        super(context);
        this.hostContext = context;
        setupView();
        setPosition(5, 0.0F, -1.0F);

    }

    /**
     * Creates one option wired to this dialog's click handler. A width of 0 with a weight lets a
     * row split its width by weight. Full rows hold four options of weight 1, and shorter rows end
     * in an invisible spacer whose weight fills the gap. For example, one option plus a weight-3
     * spacer gives the option a quarter of the row, matching the columns of full rows.
     */
    public final RelativeLayout createOption(int color, String label, int weight) {
        PositionOptionView optionView = new PositionOptionView(getContext(), label, color);

        optionView.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);

        optionView.setLayoutParams(params);

        return optionView;
    }

    @Override
    public void show() {
        ToastUtil.show("不要用这个");
    }

    /**
     * player must be non-null. The stored position string is split on '|' or ','; for example,
     * "前锋|中场" loads [前锋, 中场], which then show badges 1 and 2. An empty position leaves the list
     * empty, so no option is marked.
     */
    public void showForPlayer(BMGroupPlayer player) {
        super.show();

        this.player = player;

        // Clearing first drops whatever an earlier player or an unsubmitted session left in the
        // list.
        selectedPositions.clear();

        if (!StringUtils.isEmpty(this.player.position)) {
            String[] positionStrings = this.player.position.split("[|,]");

            for (String positionString : positionStrings) {
                selectedPositions.add(positionString);
            }
        }

        refreshSelection(optionsContainer);
    }

    /**
     * Walks the tree recursively, because options sit inside nested horizontal rows rather than
     * directly in optionsContainer. Each option is matched by label against the list and shows
     * list index plus one. Headings are plain TextViews and are skipped, while rows are descended
     * into.
     */
    public final void refreshSelection(ViewGroup container) {
        for (int index = 0, count = container.getChildCount(); index < count; ++index) {
            View view = container.getChildAt(index);

            if (view instanceof PositionOptionView) {
                PositionOptionView optionView = (PositionOptionView) view;
                String label = optionView.getLabel();

                int positionIndex = selectedPositions.indexOf(label);

                if (positionIndex >= 0) {
                    optionView.setSelectedState(true, positionIndex);
                } else {
                    optionView.setSelectedState(false, 0);
                }
            } else if (view instanceof ViewGroup) {
                refreshSelection((ViewGroup) view);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Option taps toggle a position. The only other view wired to this listener is the submit
        // button, so any other view submits.
        if (v instanceof PositionOptionView) {
            String label = ((PositionOptionView) v).getLabel();

            if (selectedPositions.contains(label)) {
                // label is a String, so this calls remove(Object), which drops that entry and
                // shifts later ones up. For example, removing B from [A, B, C] leaves [A, C], and
                // C's badge becomes 2.
                selectedPositions.remove(label);
            } else {
                // With three or more entries, the last one is replaced: tapping D with [A, B, C]
                // selected gives [A, B, D]. The int argument below selects remove(int), not
                // remove(Object).
                if (selectedPositions.size() >= 3) {
                    selectedPositions.remove(selectedPositions.size() - 1);
                }
                selectedPositions.add(label);
            }

            // Every badge is redrawn, since a removal renumbers all later entries.
            refreshSelection(optionsContainer);
        } else {
            //提交
            StringBuilder builder = new StringBuilder();

            // Joins the list with '|'; for example, [前锋, 中场] becomes "前锋|中场" once the trailing
            // separator is deleted below.
            for (String position : selectedPositions) {
                builder.append(position).append("|");
            }

            // An empty selection sends no update, but the dialog still closes. A non-empty builder
            // guarantees the list has an entry, so get(0) below returns the first-ranked position.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);

                Context context = hostContext;

                if (context instanceof BMTrainingGroupSettingActivity) {
                    BMTrainingGroupSettingActivity groupSettingActivity = (BMTrainingGroupSettingActivity) context;
                    // Hands over the player, the joined string and the top-ranked position.
                    groupSettingActivity.updatePlayerPosition(player, builder.toString(), selectedPositions.get(0));
                }
            }

            // Dismiss runs on every submit, whether or not an update was sent.
            dismiss();
        }
    }


    /**
     * Builds the sheet once: a white RelativeLayout sized to part of the screen height, a submit
     * button pinned to its bottom, and a scroll view above the button holding optionsContainer.
     * The container gets a hint line, then a heading and one or two option rows for each group,
     * and each group shares one outline colour.
     */
    public final void setupView() {
        Context context = this.getContext();

        int padding = DensityUtil.dpToPx(15.0F);

        RelativeLayout viewGroup = new RelativeLayout(context);
        float radius = padding;
        viewGroup.setBackground(DrawableFactory.roundCorners(radius, radius, 0.0F, 0.0F, 0xffffffff, 0, 0));

        // Height is a fixed share of the screen; a 2000px screen gives 1200px, so a long option
        // list scrolls instead of growing the sheet.
        this.setContentView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtil.screenHeight() * 0.6f)));

        submitButton = new TextView(context);
        submitButton.setBackground(DrawableFactory.buttonBackground(0xFF0BB20B, DensityUtil.dpToPx(4.0F)));
        submitButton.setText("提交");
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        submitButton.setTextColor(0xFFFFFFFF);
        // A generated id is needed because the scroll view is placed ABOVE the button by id;
        // without it, the rule has no anchor.
        int submitButtonID = View.generateViewId();
        submitButton.setId(submitButtonID);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setOnClickListener(this);
        // Button height is three times the base padding, so 45px padding gives 135px, with equal
        // side and bottom margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3 * padding);
        params.rightMargin = params.leftMargin = params.bottomMargin = padding;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewGroup.addView(submitButton, params);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.leftMargin = scrollParams.rightMargin = padding;
        scrollParams.addRule(RelativeLayout.ABOVE, submitButtonID);
        viewGroup.addView(scrollView, scrollParams);

        optionsContainer = new LinearLayout(context);


        // Left and bottom use the base padding, top doubles it and right halves it; with 30px
        // padding that is 30, 60, 15 and 30.
        optionsContainer.setPadding(padding, padding << 1, padding >> 1, padding);
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(optionsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText("最多可选择3个场上位置,常用位置从高到低");
        textView.setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.bottomMargin = padding << 1;
        optionsContainer.addView(textView, textViewLayoutParams);

        //前锋
        TextView strikerTextView = new TextView(context);
        strikerTextView.setText("前锋");
        strikerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        strikerTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        LinearLayout.LayoutParams strikerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Headings are plain TextViews, so refreshSelection never treats them as options, even
        // where their text equals an option label.
        optionsContainer.addView(strikerTextView, strikerLayoutParams);


        LinearLayout horizontalGroup = new LinearLayout(context);
        horizontalGroup.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        horizontalGroup.addView(createOption(0xFFF94242, "前锋", 1));
        horizontalGroup.addView(createOption(0xFFF94242, "中锋", 1));
        horizontalGroup.addView(createOption(0xFFF94242, "影子前锋", 1));
        horizontalGroup.addView(createOption(0xFFF94242, "左边锋", 1));

        LinearLayout horizontalGroup_2 = new LinearLayout(context);
        horizontalGroup_2.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup_2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontalGroup_2.addView(createOption(0xFFF94242, "右边锋", 1));

        // An invisible weight-3 spacer keeps the single option here at a quarter of the row, lined
        // up with the first column above. Invisible views still take space but are not drawn and
        // get no touches.
        View fakeAttacker = createOption(0xFFF94242, "", 3);
        fakeAttacker.setVisibility(View.INVISIBLE);
        horizontalGroup_2.addView(fakeAttacker);

        //中场
        TextView midFieldTextView = new TextView(context);
        midFieldTextView.setText("中场");
        midFieldTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        midFieldTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        LinearLayout.LayoutParams midFieldTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        midFieldTextLayoutParams.topMargin = padding;
        optionsContainer.addView(midFieldTextView, midFieldTextLayoutParams);

        LinearLayout horizontalGroup_3 = new LinearLayout(context);
        horizontalGroup_3.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup_3, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        horizontalGroup_3.addView(createOption(0xFF0BB20B, "中场", 1));
        horizontalGroup_3.addView(createOption(0xFF0BB20B, "前腰", 1));
        horizontalGroup_3.addView(createOption(0xFF0BB20B, "后腰", 1));
        horizontalGroup_3.addView(createOption(0xFF0BB20B, "中前卫", 1));

        LinearLayout horizontalGroup_4 = new LinearLayout(context);
        horizontalGroup_4.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup_4, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        horizontalGroup_4.addView(createOption(0xFF0BB20B, "左前卫", 1));
        horizontalGroup_4.addView(createOption(0xFF0BB20B, "右前卫", 1));

        // Two options plus a weight-2 spacer again give each option a quarter of the row.
        View fakeMidfielder = createOption(0xFF0BB20B, "", 2);
        fakeMidfielder.setVisibility(View.INVISIBLE);
        horizontalGroup_4.addView(fakeMidfielder);


        //后卫
        TextView defenseTextView = new TextView(context);
        defenseTextView.setText("后卫");
        defenseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        defenseTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        LinearLayout.LayoutParams defenseLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        defenseLayoutParams.topMargin = padding;
        optionsContainer.addView(defenseTextView, defenseLayoutParams);

        LinearLayout horizontalGroup_5 = new LinearLayout(context);
        horizontalGroup_5.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup_5, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        horizontalGroup_5.addView(createOption(0xFF1565FC, "后卫", 1));
        horizontalGroup_5.addView(createOption(0xFF1565FC, "中后卫", 1));
        horizontalGroup_5.addView(createOption(0xFF1565FC, "清道夫", 1));
        horizontalGroup_5.addView(createOption(0xFF1565FC, "左后卫", 1));


        LinearLayout horizontalGroup_6 = new LinearLayout(context);
        horizontalGroup_6.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup_6, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        horizontalGroup_6.addView(createOption(0xFF1565FC, "右后卫", 1));
        // This row follows the same pattern: one weight-1 option beside a weight-3 spacer.
        View fakeDefender = createOption(0xFF1565FC, "", 3);
        fakeDefender.setVisibility(View.INVISIBLE);
        horizontalGroup_6.addView(fakeDefender);


        //门将
        TextView goalkeeperTextView = new TextView(context);
        goalkeeperTextView.setText("门将");
        goalkeeperTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        goalkeeperTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        LinearLayout.LayoutParams goalkeeperLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goalkeeperLayoutParams.topMargin = padding;
        optionsContainer.addView(goalkeeperTextView, goalkeeperLayoutParams);

        LinearLayout horizontalGroup_7 = new LinearLayout(context);
        horizontalGroup_7.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup_7, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        horizontalGroup_7.addView(createOption(0xFFFF7C35, "门将", 1));
        // The spacer's colour is never seen, because the view stays invisible.
        View fakeGoalkeeper = createOption(0xFF0BB20B, "", 3);
        fakeGoalkeeper.setVisibility(View.INVISIBLE);
        horizontalGroup_7.addView(fakeGoalkeeper);

        //其他
        TextView otherCategoryTextView = new TextView(context);
        otherCategoryTextView.setText("其他");
        otherCategoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        otherCategoryTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        LinearLayout.LayoutParams otherCategoryLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherCategoryLayoutParams.topMargin = padding;
        optionsContainer.addView(otherCategoryTextView, otherCategoryLayoutParams);

        LinearLayout horizontalGroup_8 = new LinearLayout(context);
        horizontalGroup_8.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.addView(horizontalGroup_8, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        horizontalGroup_8.addView(createOption(0xFF8C8C8C, "板凳", 1));
        View fakeBench = createOption(0xFF8C8C8C, "", 3);
        fakeBench.setVisibility(View.INVISIBLE);
        horizontalGroup_8.addView(fakeBench);
    }

}
