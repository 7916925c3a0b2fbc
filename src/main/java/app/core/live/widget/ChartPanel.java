/*
 * Lists recorded tags as one white text row each, showing the clock time, event type and team
 * name. A tap on a row hands the panel and the tag to the host. setTags rebuilds the whole list,
 * and removeTag later finds a row again by matching the start of its text.
 */
package app.core.live.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.solnoto.qiniu.model.BMLiveTag;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** The events recorded so far (tags); tapping one opens it in the host's tag dialog. */
public class ChartPanel extends LinearLayout {
    private final BMFinalAVStreamingActivity host;

    public ChartPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context);
        this.host = host;
        setOrientation(VERTICAL);
    }

    public void setTags(List<BMLiveTag> tags) {
        // The list is replaced rather than appended to, so calling setTags twice does not
        // duplicate rows.
        removeAllViews();
        for (final BMLiveTag tag : tags) {
            TextView row = LiveDialog.text(getContext(), 13, 0xFFFFFFFF);
            row.setText(ClockController.format(tag.getGameClockSeconds()) + " " + tag.getEventType() + " " + tag.getTeamName());
            row.setOnClickListener(v -> host.onTagSelected(this, tag));
            addView(row);
        }
    }

    /** Removes a tag's row once it was deleted. */
    public void removeTag(BMLiveTag tag) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView row = (TextView) getChildAt(i);
            // Only the time plus event type prefix is compared, and the loop stops at the first
            // hit. For example, a tag at 65 seconds matches a row starting "01:05 " followed by
            // its event type.
            if (row.getText().toString().startsWith(ClockController.format(tag.getGameClockSeconds()) + " " + tag.getEventType())) {
                removeViewAt(i);
                return;
            }
        }
    }
}
