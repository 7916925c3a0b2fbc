/*
 * Frame cell that hosts a PositionTagView filling its whole area and passes the player straight to
 * it. Clicks land on this cell, and the chips mirror its pressed state.
 */
package app.grouping.ui;

import android.content.Context;
import android.widget.FrameLayout;

import cn.solnoto.bmbase.model.BMGroupPlayer;

/**
 * Position selector cell of a player row: shows the player's position chips (or the "select
 * position" hint) and fills the row's free width. The row opens the position picker on click.
 */
public final class GroupSelectView extends FrameLayout {

    public final PositionTagView tagView;

    public GroupSelectView(Context context) {
        super(context);
        tagView = new PositionTagView(context);
        // Clicks go to this view's listener, not to the chips.
        tagView.setClickable(false);
        // The chips copy this cell's pressed and selected state, so touching the cell highlights
        // them too.
        tagView.setDuplicateParentStateEnabled(true);
        addView(tagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(BMGroupPlayer player) {
        tagView.setPlayer(player);
    }
}
