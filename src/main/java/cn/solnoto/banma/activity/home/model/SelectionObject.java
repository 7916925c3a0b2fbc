/*
 * Holds a fixed set of home-page selection sections: seven ColumnObject slots and one ColumnTopic
 * slot. Each slot is read and replaced through a plain getter and setter with no checks, so any
 * slot stays null until it is set.
 */
package cn.solnoto.banma.activity.home.model;

public class SelectionObject {
    /**
     * The fields are package-private, so classes in this package can read or assign them directly
     * without going through the setters.
     */
    ColumnObject column0;
    ColumnObject column1;
    ColumnObject column2;
    ColumnObject fcSubject;
    ColumnObject recommend;
    ColumnObject shortVideo;
    ColumnObject tech;
    /**
     * The only slot of type ColumnTopic; every other section uses ColumnObject.
     */
    ColumnTopic topicGroup;

    public ColumnObject getColumn0() {
        return column0;
    }

    public ColumnObject getColumn1() {
        return column1;
    }

    public ColumnObject getColumn2() {
        return column2;
    }

    public ColumnObject getFcSubject() {
        return fcSubject;
    }

    public ColumnObject getRecommend() {
        return recommend;
    }

    public ColumnObject getShortVideo() {
        return shortVideo;
    }

    public ColumnObject getTech() {
        return tech;
    }

    public ColumnTopic getTopicGroup() {
        return topicGroup;
    }

    public void setColumn0(ColumnObject column0) {
        this.column0 = column0;
    }

    public void setColumn1(ColumnObject column1) {
        this.column1 = column1;
    }

    public void setColumn2(ColumnObject column2) {
        this.column2 = column2;
    }

    public void setFcSubject(ColumnObject fcSubject) {
        this.fcSubject = fcSubject;
    }

    public void setRecommend(ColumnObject recommend) {
        this.recommend = recommend;
    }

    public void setShortVideo(ColumnObject shortVideo) {
        this.shortVideo = shortVideo;
    }

    public void setTech(ColumnObject tech) {
        this.tech = tech;
    }

    public void setTopicGroup(ColumnTopic topicGroup) {
        this.topicGroup = topicGroup;
    }
}
