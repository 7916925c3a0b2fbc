/*
 * Counts shown for a user's match management, plus the account that is selected by default. All
 * values are stored as given.
 */
package cn.solnoto.banma.activity.match.model;

public class BMUserMatchManagerInfoModel {
    private int cardCount;
    private DefaultAccount defaultAccount;
    private int gameCount;
    private int signCount;
    /**
     * Set on its own and never computed from cardCount, gameCount or signCount, so it may differ
     * from their sum.
     */
    private int totalCount;

    public int getCardCount() {
        return this.cardCount;
    }

    public DefaultAccount getDefaultAccount() {
        return this.defaultAccount;
    }

    public int getGameCount() {
        return this.gameCount;
    }

    public int getSignCount() {
        return this.signCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setDefaultAccount(DefaultAccount defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
