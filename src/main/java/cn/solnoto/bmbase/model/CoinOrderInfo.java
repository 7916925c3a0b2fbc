/*
 * Holds one order's data as a plain mutable bean: each of its eighteen private fields has one
 * getter that returns the value as stored and one setter that replaces it. Nothing here checks,
 * converts or links fields, so a setter call never changes any other field. Sixteen of the fields
 * are strings, including prices, dates and the remaining seconds, and any parsing or arithmetic on
 * them is left to callers. The two int fields start at 0 and every String field starts as null
 * until its setter runs.
 */
package cn.solnoto.bmbase.model;

public class CoinOrderInfo {

    /**
     * Starts as null until setAddress runs, like every other String field in this class, so
     * readers should expect null on an order that was only partly filled in.
     */
    private String address;
    private String createDate;
    private String expireDate;
    /**
     * Stored as text, not a number, so string comparison gives the wrong order for amounts: "10"
     * sorts before "9" as text. Parse it before comparing or adding.
     */
    private String freightPrice;
    /**
     * A plain int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int loyaltyPointsPayment;
    private String name;
    private String orderId;
    /**
     * An int code with no named constants or range in this class; an order whose status was never
     * set reads as 0.
     */
    private int orderStatus;
    private String paymentId;
    private String phone;
    /**
     * Held as a string rather than a running counter: nothing here decrements it, so it keeps the
     * last value passed to the setter until another setter call replaces it.
     */
    private String remainingSeconds;
    private String remarkA;
    private String sellerCoupon;
    private String shipment;
    private String shipmentCompany;
    private String shipmentSerial;
    private String userId;
    private String userPayment;

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public int getLoyaltyPointsPayment() {
        return loyaltyPointsPayment;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemainingSeconds() {
        return remainingSeconds;
    }

    public String getRemarkA() {
        return remarkA;
    }

    public String getSellerCoupon() {
        return sellerCoupon;
    }

    public String getShipment() {
        return shipment;
    }

    public String getShipmentCompany() {
        return shipmentCompany;
    }

    public String getShipmentSerial() {
        return shipmentSerial;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPayment() {
        return userPayment;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public void setLoyaltyPointsPayment(int loyaltyPointsPayment) {
        this.loyaltyPointsPayment = loyaltyPointsPayment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Accepts any int, negative ones included; no range is checked.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores exactly what it is given, including null or non-numeric text, so callers that do
     * arithmetic must parse it and handle a parse failure themselves.
     */
    public void setRemainingSeconds(String remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void setRemarkA(String remarkA) {
        this.remarkA = remarkA;
    }

    public void setSellerCoupon(String sellerCoupon) {
        this.sellerCoupon = sellerCoupon;
    }

    public void setShipment(String shipment) {
        this.shipment = shipment;
    }

    public void setShipmentCompany(String shipmentCompany) {
        this.shipmentCompany = shipmentCompany;
    }

    public void setShipmentSerial(String shipmentSerial) {
        this.shipmentSerial = shipmentSerial;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPayment(String userPayment) {
        this.userPayment = userPayment;
    }
}
