/*
 * Groups three lists of HotTopic under history, hot and topic names, with a getter and setter for
 * each. No list is created here, so each getter returns null until its setter has been called.
 */
package cn.solnoto.banma.activity.square.subject.model;

import java.util.List;

public class SearchTopic {

    private List<HotTopic> historyGroups;
    private List<HotTopic> hotGroups;
    private List<HotTopic> topicGroups;

    public List<HotTopic> getHistoryGroups() {
        return historyGroups;
    }

    public List<HotTopic> getHotGroups() {
        return hotGroups;
    }

    public List<HotTopic> getTopicGroups() {
        return topicGroups;
    }

    public void setHistoryGroups(List<HotTopic> historyGroups) {
        this.historyGroups = historyGroups;
    }

    public void setHotGroups(List<HotTopic> hotGroups) {
        this.hotGroups = hotGroups;
    }

    public void setTopicGroups(List<HotTopic> topicGroups) {
        this.topicGroups = topicGroups;
    }
}
