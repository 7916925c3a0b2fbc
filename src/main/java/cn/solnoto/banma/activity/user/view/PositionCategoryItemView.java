/*
 * A FrameLayout that only keeps a reference to the PositionCategoryView it belongs to, stored and
 * read through the final accessors; it adds no layout or drawing of its own.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PositionCategoryItemView extends FrameLayout {

    /**
     * Package-private and null until setParentCategory is called, since neither constructor sets
     * it.
     */
    PositionCategoryView parentCategory;

    public final PositionCategoryView getParentCategory() {
        return parentCategory;
    }

    public final void setParentCategory(PositionCategoryView parentCategory) {
        this.parentCategory = parentCategory;
    }

    public PositionCategoryItemView(Context context) {
        this(context, null);
    }

    public PositionCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
