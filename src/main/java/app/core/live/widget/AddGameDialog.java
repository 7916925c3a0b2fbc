/*
 * Builds a white dialog in code, with a fixed 48dp title and a 300dp scroll area. Each show(model)
 * call fills it with one row per game, then one row per activity of the match. Tapping a row
 * dismisses the dialog and passes that item's id to the schedule activity's fetchLiveInfo. When
 * there is nothing to list, a single grey placeholder row is shown instead. The list is rebuilt on
 * every call, so the same dialog can be shown again with a new model.
 */
package app.core.live.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.qiniu.ui.BMMatchLiveScheduleListActivity;

/**
 * Picks a game or activity of the match to go live with. Tapping a row closes the dialog and starts
 * the live flow of that item in the schedule screen.
 */
public class AddGameDialog extends Dialog {
    /**
     * The schedule screen that owns the dialog; row taps call back into it.
     */
    private final BMMatchLiveScheduleListActivity activity;
    /**
     * Container inside the scroll view that show() empties and refills.
     */
    private final LinearLayout list;

    public AddGameDialog(BMMatchLiveScheduleListActivity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText("选择直播场次");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
        ScrollView scrollView = new ScrollView(activity);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // The scroll area has a fixed 300dp height, so about six 48dp rows (300 / 48 = 6.25) fit
        // before it scrolls.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(300)));
        setContentView(root);
    }

    public void show(BMMatchGameListModel model) {
        // Clearing first stops rows from an earlier show from piling up under the new ones.
        list.removeAllViews();
        List<BMGameInfoModel> items = new ArrayList<>();
        // Either list may be null, and a null list is skipped; games always come before
        // activities.
        if (model.getGames() != null) {
            items.addAll(model.getGames());
        }
        if (model.getActivities() != null) {
            items.addAll(model.getActivities());
        }
        // Because game is final, each click listener captures its own item and its id.
        for (final BMGameInfoModel game : items) {
            TextView row = new TextView(getContext());
            row.setText(MatchScheduleView.gameTitle(game));
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(v -> {
                dismiss();
                activity.fetchLiveInfo(game.getId());
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
        }
        // Reached only when there are no games and no activities, for example when both lists are
        // null or empty.
        if (items.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无可直播的场次");
            empty.setTextColor(0xFF999999);
            empty.setGravity(Gravity.CENTER);
            list.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
        }
        show();
    }
}
