/*
 * Wraps a list of ServerOrderModel entries, stored and returned as the same reference, null until
 * set.
 */
package cn.solnoto.banma.activity.home.model;

import java.util.List;

public class ServerOrderListModel {
    private List<ServerOrderModel> orders;

    public List<ServerOrderModel> getOrders() {
        return orders;
    }

    public void setOrders(List<ServerOrderModel> orders) {
        this.orders = orders;
    }
}
