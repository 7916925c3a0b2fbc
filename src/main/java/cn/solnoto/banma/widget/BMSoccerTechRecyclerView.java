/*
 * Builds a vertical list with nested scrolling turned off, wired at construction to a
 * BMFullyLinearLayoutManager and a new TechnicalStatisticsAdapter.
 */
package cn.solnoto.banma.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.adapter.TechnicalStatisticsAdapter;

final class BMSoccerTechRecyclerView extends RecyclerView {


    public BMSoccerTechRecyclerView(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView(){
        // With nested scrolling off, scroll handling is left to an enclosing scrolling parent.
        setNestedScrollingEnabled(false);
        BMFullyLinearLayoutManager layoutManager = new BMFullyLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        setLayoutManager(layoutManager);
        TechnicalStatisticsAdapter adapter = new TechnicalStatisticsAdapter();
        setAdapter(adapter);
    }

}
