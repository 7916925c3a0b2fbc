/*
 * Implements an ItemTouchHelper callback that reorders a list by long-press drag in any direction,
 * with swiping disabled. onMove shifts the dragged item through the shared players list by
 * adjacent swaps and then notifies the adapter. The list passed in must therefore be the same one
 * the adapter displays. When a gesture ends, a BMTrainingGamesSettingActivity context is asked to
 * saveGames; other contexts get no save.
 */
package app.grouping.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmtraininggroup.activity.BMTrainingGamesSettingActivity;

import java.util.Collections;
import java.util.List;

public class PlayerDragCallback  extends ItemTouchHelper.Callback{

    public List players;
    public RecyclerView.Adapter adapter;
    public Context context;

    public PlayerDragCallback(Context context, List players, RecyclerView.Adapter adapter) {
        super();
        this.context = context;
        this.players = players;
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //只支持上、下、左、右滑动
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        //不支持左右滑动
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        // Keeps a parent from taking over the touch stream while an item is being dragged.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        int fromPosition = current.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
        // A target index beyond the data list is refused, so the swaps below stay in bounds.
        if (toPosition >= players.size()) {
            return false;
        }
        // Adjacent swaps shift every item in between. Moving from 0 to 3 swaps (0,1), (1,2),
        // (2,3): the dragged item lands at 3 and the others move up one, which matches
        // notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(players, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(players, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        //ItemTouchHelper.ACTION_STATE_IDLE标识当前拖动停止
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if(context instanceof BMTrainingGamesSettingActivity) {
                ((BMTrainingGamesSettingActivity)context).saveGames();
            }
        }
    }
}
