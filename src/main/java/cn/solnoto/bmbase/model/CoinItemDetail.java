/*
 * Pairs one CoinOrderInfo with a list of CoinSkuList entries. The list is kept and returned by
 * reference, so changes to it are shared with the caller.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class CoinItemDetail {

    private CoinOrderInfo orderInfo;
    private List<CoinSkuList> skuList;

    public CoinOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(CoinOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<CoinSkuList> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<CoinSkuList> skuList) {
        this.skuList = skuList;
    }
}
