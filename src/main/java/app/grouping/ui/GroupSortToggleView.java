/*
 * Tracks a three-value sort state on a text view and shows a matching icon at its right. State 0
 * shows sortDrawable, 1 shows ascendingDrawable, and any other value shows descendingDrawable.
 * cycleSortState steps 0 to 1 to 2 and back to 0. setupView loads all three drawables in the
 * constructor, which every other method relies on.
 */
package app.grouping.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solnoto.bmtraininggroup.R;

public final class GroupSortToggleView extends AppCompatTextView{
    public int sortState;
    public Drawable sortDrawable,
        ascendingDrawable,
        descendingDrawable;

    public GroupSortToggleView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Same effect as setSortState(0).
     */
    public void reset() {
        sortState = 0;
        setCompoundDrawablesWithIntrinsicBounds(null, null, sortDrawable, null);
    }

    public int getSortState() {
        return sortState;
    }

    /**
     * Any value other than 0 or 1 is stored as given and shows the third icon. For example,
     * setSortState(5) followed by cycleSortState lands on 0, since 5 falls to the final branch
     * there.
     */
    public void setSortState(int state) {
        sortState = state;
        if(sortState == 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, sortDrawable, null);
        }
        else if(sortState == 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, ascendingDrawable, null);
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, descendingDrawable, null);
        }
    }

    public void cycleSortState() {
        if(sortState == 0) {
            sortState = 1;
            setCompoundDrawablesWithIntrinsicBounds(null, null, ascendingDrawable, null);
        }
        else if(sortState == 1) {
            sortState = 2;
            setCompoundDrawablesWithIntrinsicBounds(null, null, descendingDrawable, null);
        }
        else {
            sortState = 0;
            setCompoundDrawablesWithIntrinsicBounds(null, null, sortDrawable, null);
        }
    }

    public final void setupView() {
        Context  context = getContext();
        sortDrawable = context.getResources().getDrawable(R.drawable.bm_group_seq);
        ascendingDrawable = context.getResources().getDrawable(R.drawable.bm_group_seq_select);
        descendingDrawable = context.getResources().getDrawable(R.drawable.bm_group_seq_selected);
        setCompoundDrawablesWithIntrinsicBounds(null, null, sortDrawable, null);
    }
}
