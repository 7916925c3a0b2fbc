/*
 * A vertical RecyclerView that configures itself when constructed, with nested scrolling off, a
 * BMFullyLinearLayoutManager and its own TechnicalStatisticsAdapter, so callers supply only a
 * context.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.adapter.TechnicalStatisticsAdapter;
import cn.solnoto.banma.widget.BMFullyLinearLayoutManager;

import androidx.annotation.NonNull;

final class BMSoccerTechRecyclerView extends RecyclerView {

    public BMSoccerTechRecyclerView(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // With nested scrolling off, the list does not hand scroll deltas to an enclosing
        // scrolling parent.
        setNestedScrollingEnabled(false);
        setLayoutManager(new BMFullyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        setAdapter(new TechnicalStatisticsAdapter());
    }
}
