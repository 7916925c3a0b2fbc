/*
 * Describes one coin record: an action name, an integer amount, a clickable value, a creation
 * date, an order id and remarks. Each has a plain getter and setter.
 */
package cn.solnoto.banma.activity.home.model;

public class CoinExpend {
    private String actionName;

    /**
     * A signed int; the class puts no limit on its sign or size.
     */
    private int amount;

    /**
     * An int rather than a boolean, so callers test it against a value; it reads as 0 when unset.
     */
    private int clickable;

    /**
     * Kept as a string and never parsed here, so its format is whatever was set.
     */
    private String createDate;

    private String orderId;

    private String remarks;

    public String getActionName() {
        return actionName;
    }

    public int getAmount() {
        return amount;
    }

    public int getClickable() {
        return clickable;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setClickable(int clickable) {
        this.clickable = clickable;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
