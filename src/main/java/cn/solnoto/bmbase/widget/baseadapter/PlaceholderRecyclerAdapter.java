/*
 * Builds fresh placeholder rows for an adapter that extends BaseRecyclerAdapter. Nothing is reused
 * here, since RecyclerView recycles through the holders that wrap these views.
 */
package cn.solnoto.bmbase.widget.baseadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmbase.widget.LoadMoreFooter;

/**
 * Adapter that supplies the placeholder rows of a paged list: the trailing "loading" row (binding
 * it makes the screen fetch the next page) and the single "nothing found" row of an empty result.
 */
public abstract class PlaceholderRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {

    // Full-width loading footer row
    protected View getLoadingView(ViewGroup parent) {
        LoadMoreFooter footer = new LoadMoreFooter(parent.getContext());
        // RecyclerView.LayoutParams make the row fill the list's width and wrap the footer's
        // height.
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    // Full-width row that shows the given message in gray, centered
    protected View getEmptyView(String message, ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView = new TextView(context);
        // 60 dp is converted with the context's display metrics, e.g. 180 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        // DIP rather than SP, so the text ignores the system font scale: 14 dp is 28 px at density
        // 2 whatever the user's font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.GRAY);
        textView.setText(message);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
