/*
 * Lets the user spread the game's sign-up players across training sub-groups, one ViewPager page
 * per group above a list of ungrouped players, and then save the result. The model parcelled into
 * the intent is the shared state: pages, the ungrouped list, the picker dialog and the save logic
 * all read and change its group player lists in place. onCreate must run initBundle, then
 * setupView, then initListener, because each step needs what the one before it built. Saving sends
 * one request per changed group plus one for the ungrouped list, and the screen closes once every
 * part has been counted as done.
 */
package cn.solnoto.bmtraininggroup.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import api.bmgroup.GameApi;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.ScaleTitleView;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.model.GetBMGameSubGroupListModel;

import com.android.volley.VolleyError;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.grouping.ui.GroupPickerDialog2;
import app.grouping.ui.GroupPlayerListView;
import app.grouping.ui.TrainingGroupView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import util.ToastUtil;

public class BMTrainingGroupSettingActivity extends BMNavigationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public ViewPager viewPager;
    public TextView summaryView;
    public TextView saveButton;
    public GroupPlayerListView noGroupView;
    /**
     * Comes from the "data" extra; model.list order sets the order of titles, pageViews and pager
     * positions.
     */
    public GetBMGameSubGroupListModel model;
    public String gameId;
    /**
     * Filled once in initBundle; no shown code recomputes these titles when player counts change.
     */
    public List<String> titles = new ArrayList<>(5);
    /**
     * One view per group, built in setupView before the adapter is set, so index i matches
     * model.list.get(i).
     */
    public List<TrainingGroupView> pageViews = new ArrayList<>(5);
    /**
     * Page to show first, read from the "defaultIndex" extra and applied after layout in
     * setupView.
     */
    public int defaultIndex;

    /**
     * Built on first use and kept, so the dialog keeps working on the same model.list.
     */
    public GroupPickerDialog2 groupDialog;

    // Number of save requests (one per group plus the ungrouped list) that have finished
    public int count = 0;


    /**
     * If the intent has no extras, every field stays at its default and model stays null.
     */
    public final void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            model = bundle.getParcelable("data");
            for (BMTrainingGroup group : model.list) {
                // Tab labels read as name plus current size, e.g. a group "A" holding 3 players
                // gives "A(3)".
                titles.add(String.format("%s(%d)", group.name, group.players.size()));
            }
            defaultIndex = bundle.getInt("defaultIndex", 0);
            gameId = bundle.getString("gameId");
        }

    }

    public final void initListener() {
        viewPager.addOnPageChangeListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void updateGames() {
        refreshPages();
    }

    /**
     * Re-binds every page to its group by index, then redraws the ungrouped rows.
     */
    public final void refreshPages() {
        for (int i = 0, count = pageViews.size(); i < count; i++) {
            pageViews.get(i).setGroup(model.list.get(i));
        }
        noGroupView.updateRows();
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            // Disabled so repeated taps cannot start a second round of requests; only an error
            // callback turns it back on.
            saveButton.setEnabled(false);
            // Reset for each save attempt; a group that needs no request counts as done at once.
            count = 0;
            for (int i = 0, len = model.list.size(); i < len; i++) {
                BMTrainingGroup group = model.list.get(i);
                // An empty group always counts as changed, so a group emptied on this screen is
                // still saved with an empty id list.
                boolean changed = group.players.size() == 0;
                StringBuilder builder = new StringBuilder();
                for (BMGroupPlayer player : group.players) {
                    builder.append(player.id).append(",");
                    // Once one changed player is found, the rest only add ids. Example: group id 7
                    // holding players with subGroupId 7, 7 and -1 is changed because of the -1.
                    if (!changed) {
                        if (player.subGroupId < 0) {
                            changed = true;
                        } else if (player.subGroupId != group.id) {
                            changed = true;
                        }
                    }
                }
                // Drops the trailing comma, so ids 3 and 8 give "3,8".
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // Requests run asynchronously; their callbacks add to count later.
                if (changed) {
                    GameApi.saveSubGroupPlayers(gameId, group.id, builder.toString(), response -> onSubGroupSaved(response), error -> onSubGroupSaveError(error));
                } else {
                    count++;
                }
            }
            // The ungrouped list uses group id -1 and is saved only if one of its players still
            // has a stored subGroupId of 0 or more.
            boolean hasSubGroup = false;
            StringBuilder builder = new StringBuilder();
            for (BMGroupPlayer player : model.noGroupPlayers) {
                // Players given a temporary group by onPageSelected are left out of the ungrouped
                // id list.
                if (player.tempGroupId < 0) {
                    builder.append(player.id).append(",");
                }
                if (!hasSubGroup && player.subGroupId >= 0) {
                    hasSubGroup = true;
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            if (hasSubGroup) {
                GameApi.saveSubGroupPlayers(gameId, -1, builder.toString(), response -> onNoGroupSaved(response), error -> onNoGroupSaveError(error));
            } else {
                count++;
            }
            // Handles the case where nothing needed a request. Example: 3 groups, 1 changed,
            // ungrouped list unchanged leaves count at 3 here against a target of 4, so the screen
            // waits for the one response.
            if (count >= model.list.size() + 1) {
                onBackPressed();
            }
        }
    }

    /**
     * Each success adds one; the request whose response brings count to model.list.size() + 1
     * closes the screen.
     */
    private void onSubGroupSaved(Object response) {
        count++;
        if (count >= model.list.size() + 1) {
            onBackPressed();
        }
    }

    /**
     * Re-enables saving without undoing count; the next tap resets count and sends every changed
     * part again.
     */
    private void onSubGroupSaveError(VolleyError error) {
        ToastUtil.show(error.getMessage());
        saveButton.setEnabled(true);
    }

    /**
     * Shares the same counter and target as group saves, so the order of responses does not
     * matter.
     */
    private void onNoGroupSaved(Object response) {
        count++;
        if (count >= model.list.size() + 1) {
            onBackPressed();
        }
    }

    private void onNoGroupSaveError(VolleyError error) {
        ToastUtil.show(error.getMessage());
        saveButton.setEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Copies group membership into each ungrouped player's temporary fields, matching by object
     * identity, not by id. Players no longer in any group keep their old temporary values until
     * removePlayerFromGroups clears them.
     */
    @Override
    public void onPageSelected(int position) {
        for (BMTrainingGroup group : model.list) {
            for (BMGroupPlayer player : group.players) {
                for (BMGroupPlayer p : model.noGroupPlayers) {
                    if (player == p) {
                        p.tempGroupId = group.id;
                        p.tempSubGroup = group.name;
                    }
                }
            }
        }
        // Redraws so the ungrouped rows show the temporary group names just set.
        noGroupView.updateRows();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public GetBMGameSubGroupListModel getModel() {
        return model;
    }

    /**
     * Static and used only as the error callback of the position update.
     */
    public static void showError(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }

    // Maps the position name to its sort weight
    private void applyPosition(String position, BMGroupPlayer player, Object response) {
        // Weights group by band (high 90s, 70s, 50s, 40s, 19), e.g. "前锋" gives 99; any name not
        // listed gives 0. The response object is not read.
        if (position.equals("中锋")) {
            player.positionValue = 98;
        } else if (position.equals("影子前锋")) {
            player.positionValue = 97;
        } else if (position.equals("左边锋")) {
            player.positionValue = 96;
        } else if (position.equals("右边锋")) {
            player.positionValue = 95;
        } else if (position.equals("前锋")) {
            player.positionValue = 99;
        } else if (position.equals("前腰")) {
            player.positionValue = 78;
        } else if (position.equals("后腰")) {
            player.positionValue = 74;
        } else if (position.equals("中前卫")) {
            player.positionValue = 77;
        } else if (position.equals("左前卫")) {
            player.positionValue = 76;
        } else if (position.equals("右前卫")) {
            player.positionValue = 75;
        } else if (position.equals("中场")) {
            player.positionValue = 79;
        } else if (position.equals("中后卫")) {
            player.positionValue = 58;
        } else if (position.equals("清道夫")) {
            player.positionValue = 55;
        } else if (position.equals("左后卫")) {
            player.positionValue = 57;
        } else if (position.equals("右后卫")) {
            player.positionValue = 56;
        } else if (position.equals("后卫")) {
            player.positionValue = 59;
        } else if (position.equals("门将")) {
            player.positionValue = 49;
        } else if (position.equals("板凳")) {
            player.positionValue = 19;
        } else {
            player.positionValue = 0;
        }
        player.position = position;
        noGroupView.updateRows();
    }

    /**
     * Builds the whole layout in code: a save bar fixed at the bottom and, above it, a scroll area
     * holding the summary, tabs, pager, a divider and the ungrouped list.
     */
    public final void setupView() {
        int padding = DensityUtil.dp2px(15.0F);
        int padding2 = DensityUtil.dp2px(10.0F);
        RelativeLayout panel = new RelativeLayout(this);
        setContentView(panel);
        setTitle("分配队员");
        // One page view per group; the loop variable is only used to count.
        for (BMTrainingGroup ig : model.list) {
            TrainingGroupView gView = new TrainingGroupView(this);
            gView.setLayoutParams(new ViewPager.LayoutParams());
            pageViews.add(gView);
        }
        saveButton = new TextView(this);
        // A generated id is needed so the scroll area can be placed above this button with
        // RelativeLayout.ABOVE.
        saveButton.setId(View.generateViewId());
        saveButton.setText("保存");
        saveButton.setTextColor(0xFFFFFFFF);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        saveButton.setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.bkt_gray_1), DensityUtil.dp2px(4.0F)));
        saveButton.setGravity(Gravity.CENTER);
        // Height is padding2 * 5, i.e. 50dp.
        RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding2 * 5);
        saveParams.bottomMargin = padding;
        saveParams.rightMargin = saveParams.leftMargin = padding;
        saveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.addView(saveButton, saveParams);

        ScrollView linerLayout = new ScrollView(this);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelParams.addRule(RelativeLayout.ABOVE, saveButton.getId());
        panel.addView(linerLayout, panelParams);

        LinearLayout panel2 = new LinearLayout(this);
        panel2.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams panel2Params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linerLayout.addView(panel2, panel2Params);

        FrameLayout panel3 = new FrameLayout(this);
        LinearLayout.LayoutParams panel3Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding2 * 4);
        panel2.addView(panel3, panel3Params);

        summaryView = new TextView(this);
        summaryView.setBackgroundColor(0xfff0f3fc);
        summaryView.setTextColor(getResources().getColor(R.color.bkt_gray_1));
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        summaryView.setPadding(padding, 0, 0, 0);
        summaryView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams summaryParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panel3.addView(summaryView, summaryParams);


        // The indicator is bound to the pager, so tab taps and swipes stay in sync.
        MagicIndicator magicIndicator = new MagicIndicator(this);
        viewPager = new ViewPager(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setLeftPadding(0);
        commonNavigator.setRightPadding(0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.bkt_red_49));
                indicator.setLineHeight(DensityUtil.dp2px(4.0F));
                indicator.setRoundRadius(100);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.bkt_gray_53));
                titleView.setSelectedColor(getResources().getColor(R.color.text_color_dark));
                titleView.setText(titles.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // Captured index lets a tab tap jump the pager straight to its page.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);


        magicIndicator.setBackground(DrawableFactory.createInsetColorLayer(0, 0, 0, 1, getResources().getColor(R.color.background_line_gray), 0xffffffff));
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The adapter hands out the prebuilt pageViews instead of making new views.
        viewPager.setAdapter(new GroupPagerAdapter());
        panel2.addView(magicIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0F)));
        // The pager gets a fixed 200dp height, because a ViewPager inside a ScrollView cannot size
        // itself to its content.
        panel2.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(200.0F)));

        View line = new View(this);
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        panel2.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding2));
        noGroupView = new GroupPlayerListView(this);
        panel2.addView(noGroupView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noGroupView.setPlayers(model.noGroupPlayers);
        // Shows the sum of grouped and ungrouped counts and the ungrouped count, both taken from
        // the model as passed in.
        summaryView.setText(String.format("共%d人报名, 剩余%d人待分组", model.noGroupPlayerCount + model.groupPlayerCount, model.noGroupPlayerCount));
        // Deferred until the pager is laid out; calling onPageSelected directly fills the
        // temporary group fields for the first page whether or not the pager fires its listener.
        viewPager.post(() -> {
            viewPager.setCurrentItem(defaultIndex);
            onPageSelected(defaultIndex);
        });
    }

    /**
     * Always acts on the group of the page now shown.
     */
    public final void togglePlayerInGroup(BMGroupPlayer player, boolean selected) {
        int index = viewPager.getCurrentItem();
        // Adds only when selected is true and the player is not yet in the group; in every other
        // case remove is called, which does nothing if the player is absent.
        if (model.list.get(index).players.indexOf(player) < 0 && selected) {
            model.list.get(index).players.add(player);
        } else {
            model.list.get(index).players.remove(player);
        }
        pageViews.get(index).setGroup(model.list.get(index));
    }

    /**
     * Clears the temporary assignment and moves the player back to the ungrouped list, then
     * redraws pages and rows.
     */
    public void removePlayerFromGroups(BMGroupPlayer player) {
        player.tempSubGroup = "";
        player.tempGroupId = -1;
        player.selected = false;
        // Stops after the first group that held the player, so only one group loses the player.
        for (BMTrainingGroup trainingGroup : model.list) {
            if (trainingGroup.players.remove(player)) {
                break;
            }
        }
        // Guards against adding the same player twice.
        if (!model.noGroupPlayers.contains(player)) {
            model.noGroupPlayers.add(player);
        }
        refreshPages();
        noGroupView.setPlayers(model.noGroupPlayers);
    }

    /**
     * The dialog is given the live model.list, so its choices follow any changes to the groups.
     */
    public final void showGroupPicker(BMGroupPlayer player) {
        if (groupDialog == null) {
            groupDialog = new GroupPickerDialog2(this, model.list);
        }
        groupDialog.showForPlayer(player);
    }

    /**
     * The position passed in, not the response, is applied on success, so weight and display
     * update only after the server accepts the change.
     */
    public final void updatePlayerPosition(BMGroupPlayer player, String subGroup, String position) {
        GameApi.updatePlayerPosition(player.id, model.teamId, subGroup, r -> applyPosition(position, player, r), error -> showError(error));
    }

    /**
     * Serves the views already stored in pageViews, so a page keeps its view across being removed
     * and added back.
     */
    public class GroupPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object returned by instantiateItem is the view itself, so identity is the
            // match.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in pageViews for reuse.
            View view = (View) object;
            container.removeView(view);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // ArrayList.get throws on a bad index rather than returning null, so the fallback
            // branch runs only if a null entry was stored.
            TrainingGroupView pageView = pageViews.get(position);
            if (pageView == null) {
                Logger.logError("BM", "注意, 不应该进到这里的!! 一定有问题<这里只是防崩溃>");
                pageView = new TrainingGroupView(BMTrainingGroupSettingActivity.this);
                pageView.setLayoutParams(new ViewPager.LayoutParams());
                pageView.setBackgroundColor(ColorUtil.placeholderColor());
                pageViews.add(pageView);
                container.addView(pageView);
            } else {
                // The pager may ask again for a page whose view is still attached; adding it twice
                // would throw, so it is added only when it has no parent.
                if (pageView.getParent() == null) {
                    container.addView(pageView);
                }
            }
            // Re-binds on each instantiate so the page shows the group's current players.
            pageView.setGroup(model.list.get(position));
            return pageView;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
