/*
 * Carries a sign-in count, a today-already value and an award description, each behind a plain
 * getter and setter.
 */
package cn.solnoto.banma.activity.home.model;

public class DailySignInStatus {

    /**
     * A plain int that this class never changes on its own.
     */
    private int dailySignInCount;

    /**
     * An int rather than a boolean, so callers compare it against a value; it reads as 0 when
     * unset.
     */
    private int todayAlreadySignIn;

    private String awardDescription;

    public String getAwardDescription() {
        return awardDescription;
    }

    public int getDailySignInCount() {
        return dailySignInCount;
    }

    public int getTodayAlreadySignIn() {
        return todayAlreadySignIn;
    }

    public void setAwardDescription(String awardDescription) {
        this.awardDescription = awardDescription;
    }

    public void setDailySignInCount(int dailySignInCount) {
        this.dailySignInCount = dailySignInCount;
    }

    public void setTodayAlreadySignIn(int todayAlreadySignIn) {
        this.todayAlreadySignIn = todayAlreadySignIn;
    }
}
