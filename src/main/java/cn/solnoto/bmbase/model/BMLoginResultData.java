/*
 * Groups a user, a session and an account-merge result in one object; each is stored by reference,
 * has no default and reads as null until its setter runs.
 */
package cn.solnoto.bmbase.model;

public class BMLoginResultData {
    private BMUser user;
    private BMSession session;
    private BMAccountMergeResult mergeResult;

    public BMAccountMergeResult getMergeResult() {
        return mergeResult;
    }

    public BMSession getSession() {
        return session;
    }

    public BMUser getUser() {
        return user;
    }

    public void setMergeResult(BMAccountMergeResult mergeResult) {
        this.mergeResult = mergeResult;
    }

    public void setSession(BMSession session) {
        this.session = session;
    }

    public void setUser(BMUser user) {
        this.user = user;
    }
}
