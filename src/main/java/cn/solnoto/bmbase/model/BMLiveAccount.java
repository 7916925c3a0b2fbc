/*
 * Holds a set of amount figures, a redirect URL string and a user id as plain fields with matching
 * getters and setters; no field is computed from another.
 */
package cn.solnoto.bmbase.model;

/**
 * 联赛赛事直播/直播技术 相关信息
 */
public class BMLiveAccount {
    /**
     * freeAmount is a String while every other amount is an int, so it must be parsed before any
     * arithmetic with them.
     */
    private String freeAmount;
    /**
     * leftAmount is stored, not computed: setting totalAmount to 10 and usedAmount to 3 leaves
     * leftAmount at whatever was last set, not 7.
     */
    private int leftAmount;
    private int leftMatchPersonAmount;
    private String serviceRedirectUrl;
    private int totalAmount;
    /**
     * The match amounts follow the same rule and are never checked against the account amounts.
     */
    private int totalMatchAmount;
    private int usedAmount;
    private int usedMatchAmount;
    private String userId;

    public String getFreeAmount() {
        return freeAmount;
    }

    public int getLeftAmount() {
        return leftAmount;
    }

    public int getLeftMatchPersonAmount() {
        return leftMatchPersonAmount;
    }

    public String getServiceRedirectUrl() {
        return serviceRedirectUrl;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getTotalMatchAmount() {
        return totalMatchAmount;
    }

    public int getUsedAmount() {
        return usedAmount;
    }

    public int getUsedMatchAmount() {
        return usedMatchAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setFreeAmount(String freeAmount) {
        this.freeAmount = freeAmount;
    }

    public void setLeftAmount(int leftAmount) {
        this.leftAmount = leftAmount;
    }

    public void setLeftMatchPersonAmount(int leftMatchPersonAmount) {
        this.leftMatchPersonAmount = leftMatchPersonAmount;
    }

    public void setServiceRedirectUrl(String serviceRedirectUrl) {
        this.serviceRedirectUrl = serviceRedirectUrl;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalMatchAmount(int totalMatchAmount) {
        this.totalMatchAmount = totalMatchAmount;
    }

    public void setUsedAmount(int usedAmount) {
        this.usedAmount = usedAmount;
    }

    public void setUsedMatchAmount(int usedMatchAmount) {
        this.usedMatchAmount = usedMatchAmount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
