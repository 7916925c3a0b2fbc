/*
 * Changes only measuring: the height spec passed to GridView is replaced so the grid sizes itself
 * to all its items, while the width spec passes through unchanged.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows at full height instead of scrolling, for grids placed inside
 * a scrolling list or scroll view.
 */
public class BMMatchDetailGridView extends GridView {

    public BMMatchDetailGridView(Context context) {
        super(context);
    }

    public BMMatchDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BMMatchDetailGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid grow to fit every row. The value is shifted right
        // by 2 because the top two bits of a MeasureSpec hold the mode, so a larger size would
        // corrupt it.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
