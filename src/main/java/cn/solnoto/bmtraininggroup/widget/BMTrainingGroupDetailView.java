/*
 * Builds one training-game card entirely in code and fills it from a BMGameInfoModel. The card
 * shows a badge, a title, a group button, a status line with an edit button, a horizontally
 * scrolling row of group cards, a sub-game list and a player list. buildLayout creates every child
 * once, and bindData later sets their text and visibility from the game data and an integer state.
 * Group cards are cached in rowViews and reused across calls to bindData. Clicks open other
 * screens using the id of the game bound last, so bindData must run before the user can tap.
 */
package cn.solnoto.bmtraininggroup.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmtraininggroup.R;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import training.group.ui.GroupCardView;
import training.group.ui.PlayerEventListView;
import training.group.ui.SubGameListView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is itself the click listener for both buttons, and onClick tells them apart by
 * reference.
 */
public class BMTrainingGroupDetailView extends FrameLayout implements View.OnClickListener {

    public ImageView badgeView; // 徽标
    public TextView titleView; // 游戏类型名称
    public TextView groupButton; // 分组按钮 编辑分组用的
    public TextView statusView; // 显示分组状态和对抗组数
    public LinearLayout groupContainer; // 用来装分组组别的
    public HorizontalScrollView groupScroll;
    public TextView editButton;
    public SubGameListView gameListView;
    public PlayerEventListView playerListView;
    public BMGameInfoModel gameInfo;
    /**
     * This cache only grows. bindData detaches all cards and then reattaches the first N, so cards
     * beyond the current group count stay cached for a later bind.
     */
    public List<GroupCardView> rowViews = new ArrayList<>(); // 复用

    public BMTrainingGroupDetailView(@NonNull Context context) {
        this(context, null);
    }

    public BMTrainingGroupDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // buildLayout must run before bindClickListeners, because the listeners are set on
        // groupButton and editButton, which buildLayout creates; in the other order they would
        // still be null.
        buildLayout();
        bindClickListeners();
    }

    public final void buildLayout() {
        Context context = getContext();
        int imageWidth = DensityUtil.dp2px(48);
        // The badge padding ends up as imageWidth / 48 after the shift below. For example, if
        // dp2px(48) returns 144, then 144 / 12 = 12, and 12 >> 2 = 3 px.
        int padding = imageWidth / 12; // 给徽标一点空隙
        padding = padding >> 2;
        int margin20 = DensityUtil.dp2px(20);
        // Half of margin20 using integer division; if margin20 is 60 px, margin10 is 30 px.
        int margin10 = margin20 >> 1;
        int margin15 = DensityUtil.dp2px(15);


        setBackgroundColor(Color.WHITE);
        RelativeLayout layout = new RelativeLayout(context); // 最外层
        layout.setBackgroundColor(0xFFF7F7F7);
        // Padding on this outer white frame leaves a white border around the grey RelativeLayout
        // body.
        setPadding(margin15, margin15, margin15, margin15);
        addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        {
            badgeView = new ImageView(context);
            // Generated ids let the RelativeLayout rules below anchor to this view. Views that no
            // other view is positioned against, such as titleView and editButton, get no id.
            badgeView.setId(View.generateViewId());
            badgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            badgeView.setPadding(padding, padding, padding, padding);// 内边距
            badgeView.setBackground(DrawableFactory.createShape(1000, Color.WHITE, 1, 0xFFE7E7E7));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            params.topMargin = margin20;
            params.leftMargin = margin10;
            layout.addView(badgeView, params);

            groupButton = new TextView(context);
            groupButton.setId(View.generateViewId());
            groupButton.setTextColor(ColorUtil.pressedColorList(0xFF1677FF, Color.WHITE));
            groupButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            groupButton.setGravity(Gravity.CENTER);
            groupButton.setPadding(margin15, 0, margin15, 0);
            // margin20 / 20 gives the pixel size of roughly one dp, which is used as the border
            // width. The normal state is an outlined shape and the pressed state is filled,
            // matching the text colours that switch to white when pressed.
            GradientDrawable normal = DrawableFactory.createShape(1000, Color.WHITE, margin20 / 20, 0xFF1677FF);
            GradientDrawable check = DrawableFactory.createShape(1000, 0xFF1677FF, 0, 0);
            groupButton.setBackground(DrawableFactory.createPressedSelector(normal, check));

            // The height margin20 + margin10 comes to about 30 dp. ALIGN_TOP together with the 8
            // dp top margin places the button 8 dp below the top edge of the badge.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, margin20 + margin10);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.addRule(RelativeLayout.ALIGN_TOP, badgeView.getId());
            params1.leftMargin = margin10;
            params1.rightMargin = margin10;
            params1.topMargin = DensityUtil.dp2px(8);
            layout.addView(groupButton, params1);


            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setMaxLines(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligning to both the top and the bottom of the badge makes the title exactly as tall
            // as the badge. Being placed right of the badge and left of groupButton keeps long
            // titles, which are cut to two lines, from running under the button.
            params2.addRule(RelativeLayout.ALIGN_TOP, badgeView.getId());
            params2.addRule(RelativeLayout.ALIGN_BOTTOM, badgeView.getId());
            params2.addRule(RelativeLayout.RIGHT_OF, badgeView.getId());
            params2.addRule(RelativeLayout.LEFT_OF, groupButton.getId());
            params2.leftMargin = margin10;
            layout.addView(titleView, params2);

            View line = new View(context);
            line.setId(View.generateViewId());
            line.setBackgroundColor(0xFFF3F3F3);
            // About one dp thick, found the same way as the button border, e.g. 45 px / 15 = 3 px.
            int lineWidth = margin15 / 15;
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineWidth);
            params3.addRule(RelativeLayout.BELOW, badgeView.getId());
            params3.topMargin = margin10;
            params3.rightMargin = margin10;
            params3.leftMargin = margin10;
            layout.addView(line, params3);

            // statusView and editButton share this height and are both placed below the first
            // divider, so they sit on one row with the edit button pinned to the right.
            int lineHeight = margin15 * 3;
            statusView = new TextView(context);
            statusView.setId(View.generateViewId());
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            statusView.setTextColor(getResources().getColor(R.color.text_color_gray_3));
            statusView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight);
            params4.addRule(RelativeLayout.BELOW, line.getId());
            params4.leftMargin = margin10;
            layout.addView(statusView, params4);


            editButton = new TextView(context);
            editButton.setText("编辑对阵");
            editButton.setTextColor(0xFF1677FF);
            editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            editButton.setGravity(Gravity.CENTER_VERTICAL);
            editButton.setPadding(margin10, 0, margin10, 0);
            editButton.setBackground(DrawableFactory.createTransparentPressState());


            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight);
            params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params5.addRule(RelativeLayout.BELOW, line.getId());
            layout.addView(editButton, params5);

            groupScroll = new HorizontalScrollView(context);
            groupScroll.setId(View.generateViewId());
            // A scroll bar size of zero keeps the group card row without a visible bar.
            groupScroll.setScrollBarSize(0);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params6.addRule(RelativeLayout.BELOW, statusView.getId());
            params6.bottomMargin = margin10;
            layout.addView(groupScroll, params6);


            // obtainRow supplies the children of this container; bindData clears and refills it on
            // each bind.
            groupContainer = new LinearLayout(context);
            groupContainer.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            groupScroll.addView(groupContainer, params7);

            View line2 = new View(context);
            line2.setId(View.generateViewId());
            line2.setBackgroundColor(0xFFF3F3F3);
            RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineWidth);
            params8.addRule(RelativeLayout.BELOW, groupScroll.getId());
            params8.rightMargin = margin10;
            params8.leftMargin = margin10;
            layout.addView(line2, params8);


            // The sub-game list sits below the second divider, and the player list is placed below
            // the sub-game list.
            gameListView = new SubGameListView(context);
            gameListView.setId(View.generateViewId());
            RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params9.addRule(RelativeLayout.BELOW, line2.getId());
            layout.addView(gameListView, params9);


            playerListView = new PlayerEventListView(context);
            RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params10.addRule(RelativeLayout.BELOW, gameListView.getId());
            layout.addView(playerListView, params10);
        }
    }


    /**
     * gameInfo and its home team are dereferenced without checks, so both must be non-null. A
     * state above 80 enables editing. For example, with groups present and no groupGames, state 90
     * shows "修改分组" and the edit button, while state 80 shows "查看分组" and hides the edit button,
     * because the comparison is strict.
     */
    public final void bindData(BMGameInfoModel gameInfo, int state) {


        this.gameInfo = gameInfo;
        // 徽标
        String imageUrl =  ServerConfig.getSizedImageUrlMode1(gameInfo.getHomeTeam().getBadge(), 4);
        ImageLoader2.loadImage(getContext(), imageUrl, badgeView, 1000);

        // 标题

        if (gameInfo.isCanceled()) {
            // The catalog is used when it is non-empty, otherwise the sport type. Because the text
            // passes through Html.fromHtml, any markup in the name is interpreted, and a cancelled
            // game gets a grey "已取消" suffix.
            titleView.setText(Html.fromHtml(String.format("%s<font color='#999999'>已取消</font>", StringUtils.isEmpty(gameInfo.getCatalog()) ? gameInfo.getSportType() : gameInfo.getCatalog())));
        } else {
            titleView.setText(Html.fromHtml(StringUtils.isEmpty(gameInfo.getCatalog()) ? gameInfo.getSportType() : gameInfo.getCatalog()));
        }

        // 分组情况
        if (StringUtils.isEmptyList(gameInfo.groups)) { // 无分组情况
            statusView.setText("分组待定");
            // Without groups, the button appears only in editing states, showing "设置分组"; otherwise
            // it is hidden, so its text is set only when it is visible.
            if (state > 80) {
                groupButton.setText("设置分组");
                groupButton.setVisibility(VISIBLE);
            } else {
                groupButton.setVisibility(GONE);
            }
            // Every group-dependent view is hidden. This branch does not clear groupContainer, so
            // cards from an earlier bind stay attached but out of sight.
            editButton.setVisibility(GONE);
            groupContainer.setVisibility(GONE);
            groupScroll.setVisibility(GONE);
            gameListView.setVisibility(GONE); // 隐藏子游戏列表
            playerListView.setVisibility(GONE); // 隐藏运动员列表
        } else { // 有分组情况
            // With groups present, the button is always shown, and only its text depends on state.
            groupButton.setVisibility(VISIBLE);
            if (state > 80) {
                groupButton.setText("修改分组");
                // Editing matchups is offered only before any sub-games exist. Once groupGames is
                // non-empty, the edit button is hidden even in editing states.
                if (StringUtils.isEmptyList(gameInfo.groupGames)) {
                    editButton.setVisibility(VISIBLE);
                } else {
                    editButton.setVisibility(GONE);
                }
            } else {
                groupButton.setText("查看分组");
                editButton.setVisibility(GONE);
            }

            // For example, three groups produce "3组对抗".
            statusView.setText(String.format("%d组对抗", gameInfo.groups.size()));


            // 更新分组列表
            groupContainer.removeAllViews();
            // Clearing the container first detaches the cached cards, so adding them again does
            // not throw IllegalStateException for a child that already has a parent. For example,
            // a first bind with four groups creates cards 0 to 3, and a later bind with two groups
            // reuses cards 0 and 1 only.
            int size = gameInfo.groups.size();
            GroupCardView row;
            for (int i = 0; i < size; i++) {
                BMTrainingGroup group = gameInfo.groups.get(i);
                row = obtainRow(i);
                row.bindGroup(group);
                groupContainer.addView(row);
            }
            groupContainer.setVisibility(VISIBLE);
            groupScroll.setVisibility(VISIBLE);
            // 更新子游戏列表
            if (StringUtils.isEmptyList(gameInfo.groupGames)) { // 子游戏没得的情况
                gameListView.setVisibility(GONE);
            } else { // 有子游戏的情况
                // The sub-game list receives the group games, the game id and the state.
                gameListView.setData(gameInfo.groupGames, this.gameInfo.getId(), state);
                gameListView.setVisibility(VISIBLE);
            }
            if (StringUtils.isEmptyList(gameInfo.groups)) {
                playerListView.setVisibility(GONE);
            } else {
                // The player list receives the game's players, the game id, the home team id and
                // the state.
                playerListView.setData(gameInfo.getGamePlayers(), this.gameInfo.getId(), this.gameInfo.getHomeTeam().getId(), state);
                playerListView.setVisibility(VISIBLE);
            }


        }
    }


    // 取出已创建的分组视图复用，不够时新建
    public final GroupCardView obtainRow(int position) {
        // Callers request positions in order, starting at 0, so a new card is appended exactly at
        // index == position. For example, with two cached cards, position 2 creates and caches a
        // third card.
        if (position >= rowViews.size()) {
            GroupCardView row = new GroupCardView(getContext());
            // Each card is 22 dp tall and as wide as its content, with a 6 dp gap on its left
            // inside the horizontal row.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(22));
            params1.leftMargin = DensityUtil.dp2px(6);
            row.setLayoutParams(params1);
            rowViews.add(row);
            return row;
        } else {
            return rowViews.get(position);
        }
    }

    public final void bindClickListeners() {
        groupButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both routes use the id of the gameInfo stored by bindData; a tap before any bind would
        // find gameInfo still null.
        if (v == groupButton) {
            BMBaseRouter.BMTrainingGroupActivity(gameInfo.getId());
        } else if (v == editButton) {
            BMBaseRouter.BMTrainingGamesSettingActivity(gameInfo.getId());
        }
    }

    /**
     * Simply forwards to bindData with the same arguments.
     */
    public final void renderData(BMGameInfoModel gameInfo, int state) {
        bindData(gameInfo, state);
    }
}
