/*
 * Looks up a child view by id and caches it in a SparseArray kept in the parent's tag, so repeated
 * lookups skip findViewById; the parent's tag must hold nothing else.
 */
package cn.solnoto.banma.activity.home.view;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
