/*
 * Lists the games of one training, keyed by the gameId extra, in a RecyclerView built in code. The
 * adapter and the drag callback get the same subGames list. loadGames refills it and subGroups
 * from the server on every resume. openUpdateGroupGame passes the groups to the game editor, and
 * saveGames sends the list's current order back. The last row is always the add row, so an empty
 * list still shows it.
 */
package cn.solnoto.bmtraininggroup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import api.bmgroup.GameApi;
import app.common.DensityUtil;
import app.grouping.ui.GamesSettingHolder;
import app.grouping.ui.PlayerDragCallback;
import app.grouping.ui.SubGameItemView;
import app.util.BMBaseRouter;
import cn.solnoto.bmbase.model.BMSubGame;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmtraininggroup.model.GetBMSubGameListModel;
import util.ToastUtil;

/**
 * The games between the groups of a training ("gameId" extra): one row per game, a last row that
 * adds a game, a tap on a game's arrow that edits it, and long-press dragging that reorders the
 * games and saves the new order.
 */
public class BMTrainingGamesSettingActivity extends BMNavigationActivity {

    /**
     * View types: a game row, or the add row that follows the games.
     */
    private static final int TYPE_GAME = 0;
    private static final int TYPE_ADD = 1;

    private String gameId;
    /**
     * Shared with PlayerDragCallback, so the order in this list is both the order shown and the
     * order saveGames sends.
     */
    private final List<BMSubGame> subGames = new ArrayList<>();
    /**
     * The training's groups, only passed on to the game editor.
     */
    private final List<BMTrainingGroup> subGroups = new ArrayList<>();
    private GamesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("对阵设置");
        Bundle extras = getIntent().getExtras();
        // Without extras gameId stays null and is still used for loading and saving.
        if (extras != null) {
            gameId = extras.getString("gameId");
        }

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(0xFFF5F5F5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GamesAdapter();
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new PlayerDragCallback(this, subGames, adapter)).attachToRecyclerView(recyclerView);
        setContentView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so games added or changed in the editor show up.
        loadGames();
    }

    private void loadGames() {
        GameApi.getSubGameList(gameId, response -> {
            // Both lists are cleared first, so a list missing from the response leaves that list
            // empty. On error the toast shows and the old rows stay.
            subGames.clear();
            subGroups.clear();
            if (response.subGames != null) {
                subGames.addAll(response.subGames);
            }
            if (response.subGroups != null) {
                subGroups.addAll(response.subGroups);
            }
            adapter.notifyDataSetChanged();
        }, error -> ToastUtil.show(error.getMessage()));
    }

    /**
     * Opens the game editor for the given game, or for a new game when game is null; the editor
     * offers the training's groups as the two sides.
     */
    public void openUpdateGroupGame(BMSubGame game) {
        // A null game means a new one: it belongs to this training and starts with both scores at
        // -1.
        if (game == null) {
            game = new BMSubGame();
            game.gameId = gameId;
            game.aScore = -1;
            game.bScore = -1;
        }
        // The groups are copied into a list of Parcelable for the router, so later reloads don't
        // change what the editor got.
        BMBaseRouter.BMUpdateGroupGameActivity(game, new ArrayList<Parcelable>(subGroups));
    }

    /** Saves the current order of the games. */
    public void saveGames() {
        // Nothing is sent for an empty list.
        if (subGames.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // The ids are joined in list order, e.g. games 7, 3, 9 become "7,3,9".
        for (BMSubGame game : subGames) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(game.id);
        }
        // Success needs no follow-up; only failures are reported, by toast.
        GameApi.updateSubGroupGameSeq(gameId, ids.toString(), response -> {
        }, error -> ToastUtil.show(error.getMessage()));
    }

    private final class GamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // With 3 games, positions 0 to 2 are games and position 3 is the add row.
            return position < subGames.size() ? TYPE_GAME : TYPE_ADD;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int height = DensityUtil.dp2px(50);
            if (viewType == TYPE_GAME) {
                SubGameItemView itemView = new SubGameItemView(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // One pixel, not dp, so the gray list background shows as a thin line between
                // rows.
                params.bottomMargin = 1;
                itemView.setLayoutParams(params);
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(itemView) {
                };
            }
            TextView add = new TextView(parent.getContext());
            add.setText("+ 添加对阵");
            add.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            add.setTextColor(0xFF2FA477);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.WHITE);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // 10 dp of gray space sets the add row apart from the last game.
            params.topMargin = DensityUtil.dp2px(10);
            add.setLayoutParams(params);
            return new GamesSettingHolder(add);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only game rows take data; the add row is fixed.
            if (holder.itemView instanceof SubGameItemView) {
                ((SubGameItemView) holder.itemView).bind(subGames.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // One more than the number of games, for the add row.
            return subGames.size() + 1;
        }
    }
}
