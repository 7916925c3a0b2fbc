/*
 * Describes one service order as flat values: order id, status and service type, match name, game
 * type, game count and start date, city, contact phones, service owner, a remark and create and
 * update dates. Every field is read and replaced through unchecked getters and setters, so the
 * class enforces no relation between fields, such as the update date following the create date.
 */
package cn.solnoto.banma.activity.home.model;

public class ServerOrderModel {

    private String city;
    /**
     * All date fields, createDate, matchBeginDate and updateDate, are kept as raw strings with no
     * parsing or format check.
     */
    private String createDate;
    /**
     * Numeric fields read 0 when never set, so an unset gameCount, orderStatus, semiDuration or
     * serviceType looks the same as a real 0.
     */
    private int gameCount;
    private String gameType;
    private String matchBeginDate;
    private String matchName;
    private String orderId;
    /**
     * orderStatus and serviceType are plain ints; the codes they can take are not defined or
     * checked in this class.
     */
    private int orderStatus;
    /**
     * phone and serviceOwnerPhone are separate fields; neither is validated or formatted here.
     */
    private String phone;
    private String remarkA;
    private int semiDuration;
    private String serviceOwner;
    private String serviceOwnerPhone;
    private int serviceType;
    private String updateDate;

    public String getCity() {
        return city;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getGameCount() {
        return gameCount;
    }

    public String getGameType() {
        return gameType;
    }

    public String getMatchBeginDate() {
        return matchBeginDate;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemarkA() {
        return remarkA;
    }

    public int getSemiDuration() {
        return semiDuration;
    }

    public String getServiceOwner() {
        return serviceOwner;
    }

    public String getServiceOwnerPhone() {
        return serviceOwnerPhone;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setMatchBeginDate(String matchBeginDate) {
        this.matchBeginDate = matchBeginDate;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemarkA(String remarkA) {
        this.remarkA = remarkA;
    }

    public void setSemiDuration(int semiDuration) {
        this.semiDuration = semiDuration;
    }

    public void setServiceOwner(String serviceOwner) {
        this.serviceOwner = serviceOwner;
    }

    public void setServiceOwnerPhone(String serviceOwnerPhone) {
        this.serviceOwnerPhone = serviceOwnerPhone;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
