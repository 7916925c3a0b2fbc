/*
 * Moves the line limit from FlexboxLayout into its own field so the base lays out every line, then
 * trims the computed line list to that limit. A maxLines of zero or less keeps all lines.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class FlexBoxLayoutMaxLines extends FlexboxLayout {

    public FlexBoxLayoutMaxLines(Context context) {
        this(context, null);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Copies the base's limit into maxLines, then sets the base's limit to -1 so the base
        // applies none.
        setMaxLine(super.getMaxLine());
        super.setMaxLine(-1);
    }

    @Override
    @Deprecated
    public int getMaxLine() {
        return -1;
    }

    private int maxLines = -1;

    @Override
    public void setMaxLine(int maxLine) {
        maxLines = maxLine;
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        final List<FlexLine> pendingReorderFlexLines = super.getFlexLinesInternal();
        final int numLines = pendingReorderFlexLines.size();
        if ((maxLines > 0) && (numLines > maxLines)){
            pendingReorderFlexLines.subList(maxLines, numLines).clear();
        }
        return pendingReorderFlexLines;
    }
}
