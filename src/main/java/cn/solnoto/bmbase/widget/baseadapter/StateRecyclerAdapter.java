/*
 * Base for adapters whose rows are ClickableViewHolders. It builds the two trailing rows of a
 * paged list, a new view on every call, and leaves item rows, counts and view types to subclasses.
 */
package cn.solnoto.bmbase.widget.baseadapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmbase.widget.LoadingView2;

/**
 * RecyclerView adapter of paged lists: besides the item rows, subclasses show a "loading more"
 * row (getLoadingView) while more pages may come and an end row (getLastItemView) once there are
 * none.
 */
public abstract class StateRecyclerAdapter<VH extends ClickableViewHolder> extends RecyclerView.Adapter<VH> {

    // Declared again so that subclasses of the raw type still bind and create ClickableViewHolders.
    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Left abstract with the narrowed holder type, so every concrete subclass binds its own rows.
     */
    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * The spinner row at the end of the list.
     */
    public View getLoadingView(ViewGroup parent) {
        // A new spinner is made on each call; nothing is reused.
        LoadingView2 loadingView = new LoadingView2(parent.getContext());
        loadingView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadingView;
    }

    /**
     * The end row: "没有更多了" in gray.
     */
    public View getLastItemView(ViewGroup parent) {
        TextView lastView = new TextView(parent.getContext());
        lastView.setText("没有更多了");
        lastView.setGravity(Gravity.CENTER);
        // 13 sp follows the system font scale, unlike a dp size.
        lastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        lastView.setTextColor(Color.parseColor("#999999"));
        // 15 dp of space goes above and below, e.g. 30 px at density 2; the width fills the list
        // and the height wraps the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                parent.getResources().getDisplayMetrics());
        lastView.setPadding(0, padding, 0, padding);
        lastView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return lastView;
    }
}
