/*
 * Plain bean for one bill record, filled and read only through its getters and setters, with no
 * logic of its own. Every date field is held as a raw string, and nothing here parses, orders or
 * validates them. The amount is stored as a double and the type and catalog codes as bare ints
 * with no constants or checks, so their meaning lies wholly with the code that fills and reads
 * them.
 */
package cn.solnoto.banma.activity.team.model;

public class BMTeamBillModel {
    private String updateDate;
    /**
     * Only a string reference; this class holds no BMSponsor object.
     */
    private String sponsorId;
    private String createUser;
    private String description;
    /**
     * Stored and returned as given, like every other field here; this class assigns it no meaning.
     */
    private String temp;
    private String teamId;
    private String createDate;
    private int type;
    private String billDate;
    private String nickName;
    /**
     * No sign or range check: a negative or zero amount is stored and returned unchanged.
     */
    private double amount;
    private String title;
    /**
     * Kept separate from type; both default to 0 when never set.
     */
    private int catalog;
    private String id;
    private String avatar;
    private String method;

    public double getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBillDate() {
        return billDate;
    }

    public int getCatalog() {
        return catalog;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTemp() {
        return temp;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
