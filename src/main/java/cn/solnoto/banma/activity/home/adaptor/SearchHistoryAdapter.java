/*
 * Shows search history as a list whose position 0 is always a title row and whose later positions
 * are entry rows. Entry rows pass a tap on the row to the base adapter's listener with the text
 * and position, and a tap on their delete view to the CleanListener with that text. The title
 * row's delete view overwrites the stored history in shared preferences first and then calls
 * CleanListener.clean.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;

public class SearchHistoryAdapter extends ListRecyclerAdapter<String> {

    // title row plus at most 20 history entries
    @Override
    public int getItemCount() {
        // Example: with 30 strings in data the adapter reports 21 rows, so strings past index 20
        // are never shown; with 5 strings it reports 5.
        if (data.size() <= 21) {
            return data.size();
        }
        return 21;
    }
    /**
     * Optional, and both holders check it for null; without it the title's delete still overwrites
     * the stored history.
     */
    private CleanListener cleanListener;
    private static final int TITLE = 0;
    private static final int ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, so the string at index 0 of data is rendered as the
        // title row, not as an entry.
        if (position == 0) {
            return TITLE;
        } else {
            return ITEM;
        }
    }

    public void setCleanListener(CleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleHolder(parent, R.layout.search_history_title_item_view);
        } else {
            return new ItemHolder(parent, R.layout.search_history_item_view);
        }
    }

    public class ItemHolder extends BaseViewHolder<String> {
        private TextView mContent;
        private View mDelete;

        public ItemHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void findViews() {
            mContent = itemView.findViewById(R.id.content);
            mDelete = itemView.findViewById(R.id.delete);
        }

        @Override
        public void onBindViewHolder(String object, int position) {
            mContent.setText(object);
            // Each lambda captures this bind's text, so a recycled holder reports the entry it
            // currently shows.
            mDelete.setOnClickListener(v -> {
                        if (cleanListener != null) {
                            cleanListener.delete(object);
                        }
                    }
            );
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(object, position);
                }
            });

        }
    }

    public class TitleHolder extends BaseViewHolder<String> {

        private View mDelete;

        public TitleHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void findViews() {
            mDelete = itemView.findViewById(R.id.delete);
        }

        @Override
        public void onBindViewHolder(String object, int position) {
            mDelete.setOnClickListener(v -> {
                // commit writes synchronously, so the stored value has already been replaced by
                // the time clean() is called.
                SharedPreferences sp = BMApplication.getInstance().getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                String temp = "";
                editor.putString("data", temp);
                editor.commit();
                if (cleanListener != null) {
                    cleanListener.clean();
                }
            });

        }
    }

    /**
     * clean follows the overwrite of the stored history; delete only passes one entry's text, and
     * this adapter itself does not remove that entry from storage.
     */
    public interface CleanListener {
        void clean();

        void delete(String text);
    }
}
