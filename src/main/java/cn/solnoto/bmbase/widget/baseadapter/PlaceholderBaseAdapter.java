/*
 * Builds the placeholder rows of a ListView adapter. LOADING and EMPTY are plain objects, matched
 * only by identity. Each helper hands back convertView when it already is that kind of placeholder
 * row and otherwise builds a new one, since a recycled row of another kind can arrive as
 * convertView.
 */
package cn.solnoto.bmbase.widget.baseadapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnoto.bmbase.widget.LoadingView2;

/**
 * ListView adapter whose list may end in a placeholder row: getItem returns LOADING for the
 * "loading more" row and EMPTY for the row shown when there is nothing to list; getView then
 * answers with getLoadingView or getEmptyView.
 */
public abstract class PlaceholderBaseAdapter extends BaseAdapter {

    /** Item of the "loading more" row at the end of the list. */
    public static final Object LOADING = new Object();

    /** Item of the row shown when the list has nothing to show. */
    public static final Object EMPTY = new Object();

    /**
     * The spinner row; a previous spinner row passed as convertView is used again.
     */
    public View getLoadingView(ViewGroup parent, View convertView) {
        // Only the class is checked, and a reused spinner row keeps its existing state.
        if (convertView instanceof LoadingView2) {
            return convertView;
        }
        LoadingView2 loadingView = new LoadingView2(parent.getContext());
        // ListView children need AbsListView.LayoutParams; the row is full width and as tall as
        // the spinner.
        loadingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadingView;
    }

    /**
     * A row with the given hint text centered in gray; a previous hint row passed as convertView
     * is used again.
     */
    public View getEmptyView(String text, ViewGroup parent, View convertView) {
        TextView emptyView;
        // The EMPTY tag tells a hint row apart from other TextView rows; a reused row keeps its
        // styling and only gets the new text below.
        if (convertView instanceof TextView && EMPTY.equals(convertView.getTag())) {
            emptyView = (TextView) convertView;
        } else {
            emptyView = new TextView(parent.getContext());
            emptyView.setTag(EMPTY);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            emptyView.setTextColor(Color.parseColor("#999999"));
            // The padding is 60 dp above and below, converted to pixels for this display, e.g. 120
            // px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    parent.getResources().getDisplayMetrics());
            emptyView.setPadding(0, padding, 0, padding);
            emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        emptyView.setText(text);
        return emptyView;
    }
}
