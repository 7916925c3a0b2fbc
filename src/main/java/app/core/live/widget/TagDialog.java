/*
 * Shows one recorded event, as clock time, event type and team name. It can delete that event: the
 * host sends "deleteEvent" with the event id, and the tag is removed from the chart panel passed
 * to showFor.
 */
package app.core.live.widget;

import cn.solnoto.qiniu.model.BMLiveTag;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Shows a recorded event and offers to delete it. */
public class TagDialog extends LiveDialog {
    private BMLiveTag tag;
    private ChartPanel chartPanel;

    public TagDialog(BMFinalAVStreamingActivity host) {
        super(host);
        titleView.setText("事件");
        addButton("关闭", v -> dismiss());
        addButton("删除", v -> {
            dismiss();
            // tag and chartPanel come only from showFor, so the dialog must be opened through it.
            // The server request is sent before the chart drops the tag locally.
            host.sendEvent("deleteEvent", tag.getEventId(), 0, 1);
            chartPanel.removeTag(tag);
        });
    }

    public void showFor(BMLiveTag tag, ChartPanel chartPanel) {
        this.tag = tag;
        this.chartPanel = chartPanel;
        setMessage(ClockController.format(tag.getGameClockSeconds()) + " " + tag.getEventType() + " " + tag.getTeamName());
        show();
    }
}
