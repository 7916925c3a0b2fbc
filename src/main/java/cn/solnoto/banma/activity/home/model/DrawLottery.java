/*
 * Holds the result of a draw: a win flag, a ticket string and an amount of loyalty points, with
 * plain accessors.
 */
package cn.solnoto.banma.activity.home.model;

public class DrawLottery {
    /**
     * win reads as false, and loyaltyPoints as 0, if their setters are never called.
     */
    private boolean win;

    private String ticket;

    private int loyaltyPoints;

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isWin() {
        return win;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setWin(boolean win) {
        this.win = win;
    }
}
