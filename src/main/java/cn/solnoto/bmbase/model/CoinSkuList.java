/*
 * Describes one item as a mutable bean whose getters and setters pass values through unchanged; id
 * is an int, while quantity and shopPrice are kept as strings.
 */
package cn.solnoto.bmbase.model;

public class CoinSkuList {

    /**
     * id : 224511
     * quantity : 0
     * shopPrice : 200
     * isVirtual : false
     * skuName : 5元红包
     */

    private int id;
    /**
     * Kept as text, so a zero or stock check must parse it first; as strings "0" and "00" are not
     * equal even though both mean zero.
     */
    private String quantity;
    private String shopPrice;
    private String skuIcon;
    private String skuName;
    private boolean isVirtual;

    public int getId() {
        return id;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getSkuIcon() {
        return skuIcon;
    }

    public String getSkuName() {
        return skuName;
    }

    /**
     * The getter isVirtual and the setter setVirtual name the bean property "virtual", while the
     * field itself is called isVirtual; the value is false until it is set.
     */
    public boolean isVirtual() {
        return isVirtual;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setSkuIcon(String skuIcon) {
        this.skuIcon = skuIcon;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }
}
