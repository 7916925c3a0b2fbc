/*
 * Groups three BMTask references into one progress object that BMTeamPlayerListModel carries; each
 * is stored and returned as given, with no checks, and stays null until its setter is called.
 */
package cn.solnoto.banma.activity.team.model;

public class BMTeamSponsorTaskProgress {

    private BMTask activityAttendTask;

    private BMTask createActivityTask;
    private BMTask memberCountTask;

    public BMTask getActivityAttendTask() {
        return activityAttendTask;
    }

    public BMTask getCreateActivityTask() {
        return createActivityTask;
    }

    public BMTask getMemberCountTask() {
        return memberCountTask;
    }

    public void setActivityAttendTask(BMTask activityAttendTask) {
        this.activityAttendTask = activityAttendTask;
    }

    public void setCreateActivityTask(BMTask createActivityTask) {
        this.createActivityTask = createActivityTask;
    }

    public void setMemberCountTask(BMTask memberCountTask) {
        this.memberCountTask = memberCountTask;
    }
}
