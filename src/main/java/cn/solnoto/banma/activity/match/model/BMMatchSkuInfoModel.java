/*
 * Holds one purchasable item's data as plain fields with getters and setters and no logic of its
 * own, so values come back exactly as they were set. Unset strings and lists read as null, and
 * unset primitives read as 0 or false. Prices and the flash sale end time are kept as text, while
 * stock counts, points, ids and icon size are ints. Tiered discounts live in a list of the nested
 * DiscountPlanBean, each pairing a quantity with a discount.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMMatchSkuInfoModel {

    private boolean flashSale;
    private boolean hasWeeklyRestrict;
    /**
     * For fields whose names start with is, the accessors are named isIsLottery and setIsLottery
     * (and likewise for isVirtual). JavaBeans introspection reads these as a property named
     * isLottery, matching the field, so renaming either side changes that property name.
     */
    private boolean isLottery;
    private boolean isVirtual;
    private int inventory;
    private int loyaltyPoints;
    private int id;
    /**
     * skuIconHeight and skuIconWidth are plain ints with no range check, and 0 is what an unset
     * size reads as; nothing here ties them to the skuIcon string.
     */
    private int skuIconHeight;
    private int skuIconWidth;
    private int spuId;
    /**
     * weeklyInventory and weeklyRestrictInitValue sit beside the hasWeeklyRestrict flag, but
     * nothing here links them, so a count can be set while the flag is false.
     */
    private int weeklyInventory;
    private int weeklyRestrictInitValue;
    /**
     * Kept as a String with no parsing or format check here, so any text a caller stores is
     * returned unchanged by getFlashSaleEndTime.
     */
    private String flashSaleEndTime;
    /**
     * Both prices are Strings and this class does no numeric comparison, so keeping marketPrice
     * and shopPrice consistent is up to whoever sets them.
     */
    private String marketPrice;
    private String redirectUrl;
    private String shopPrice;
    private String skuAttr1;
    private String skuAttr2;
    private String skuDescription;
    private String skuIcon;
    private String skuLongName;
    private String skuName;
    /**
     * Null until setDiscountPlan is called. The setter stores the caller's list reference itself,
     * so later edits to that list show through getDiscountPlan.
     */
    private List<DiscountPlanBean> discountPlan;
    private List<String> scrollImgs;

    public List<DiscountPlanBean> getDiscountPlan() {
        return discountPlan;
    }

    public String getFlashSaleEndTime() {
        return flashSaleEndTime;
    }

    public int getId() {
        return id;
    }

    public int getInventory() {
        return inventory;
    }

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<String> getScrollImgs() {
        return scrollImgs;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getSkuAttr1() {
        return skuAttr1;
    }

    public String getSkuAttr2() {
        return skuAttr2;
    }

    public String getSkuDescription() {
        return skuDescription;
    }

    public String getSkuIcon() {
        return skuIcon;
    }

    public int getSkuIconHeight() {
        return skuIconHeight;
    }

    public int getSkuIconWidth() {
        return skuIconWidth;
    }

    public String getSkuLongName() {
        return skuLongName;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSpuId() {
        return spuId;
    }

    public int getWeeklyInventory() {
        return weeklyInventory;
    }

    public int getWeeklyRestrictInitValue() {
        return weeklyRestrictInitValue;
    }

    public boolean isFlashSale() {
        return flashSale;
    }

    public boolean isHasWeeklyRestrict() {
        return hasWeeklyRestrict;
    }

    public boolean isIsLottery() {
        return isLottery;
    }

    public boolean isIsVirtual() {
        return isVirtual;
    }

    public void setDiscountPlan(List<DiscountPlanBean> discountPlan) {
        this.discountPlan = discountPlan;
    }

    public void setFlashSale(boolean flashSale) {
        this.flashSale = flashSale;
    }

    public void setFlashSaleEndTime(String flashSaleEndTime) {
        this.flashSaleEndTime = flashSaleEndTime;
    }

    public void setHasWeeklyRestrict(boolean hasWeeklyRestrict) {
        this.hasWeeklyRestrict = hasWeeklyRestrict;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setIsLottery(boolean isLottery) {
        this.isLottery = isLottery;
    }

    public void setIsVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setScrollImgs(List<String> scrollImgs) {
        this.scrollImgs = scrollImgs;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setSkuAttr1(String skuAttr1) {
        this.skuAttr1 = skuAttr1;
    }

    public void setSkuAttr2(String skuAttr2) {
        this.skuAttr2 = skuAttr2;
    }

    public void setSkuDescription(String skuDescription) {
        this.skuDescription = skuDescription;
    }

    public void setSkuIcon(String skuIcon) {
        this.skuIcon = skuIcon;
    }

    public void setSkuIconHeight(int skuIconHeight) {
        this.skuIconHeight = skuIconHeight;
    }

    public void setSkuIconWidth(int skuIconWidth) {
        this.skuIconWidth = skuIconWidth;
    }

    public void setSkuLongName(String skuLongName) {
        this.skuLongName = skuLongName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public void setWeeklyInventory(int weeklyInventory) {
        this.weeklyInventory = weeklyInventory;
    }

    public void setWeeklyRestrictInitValue(int weeklyRestrictInitValue) {
        this.weeklyRestrictInitValue = weeklyRestrictInitValue;
    }

    /**
     * Each entry pairs an int quantity with an int discount. The class neither applies the
     * discount nor orders the entries, so any lookup by quantity is done by callers.
     */
    public static class DiscountPlanBean {

        private int discount;
        private int quantity;

        public int getDiscount() {
            return discount;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
