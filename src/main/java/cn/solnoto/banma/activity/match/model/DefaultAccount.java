/*
 * Summary of an organization account: its name and logo, location names and ids, and counts of
 * managers and matches. The full constructor and toString list fields in the same order, which
 * differs from the order in which the fields are declared.
 */
package cn.solnoto.banma.activity.match.model;

public class DefaultAccount {
    private String city;
    /**
     * Location ids are Strings, while id and orgId are ints. Keep these types in mind when
     * comparing or building keys.
     */
    private String cityId;
    private int id;
    /**
     * An int, not a boolean. Its values are stored as given and never checked.
     */
    private int isOrgManager;
    private String logo;
    private int managerCount;
    private int matchCount;
    private String name;
    private int orgId;
    private String province;
    private String provinceId;

    public DefaultAccount() {
    }

    /**
     * The parameters are not in field declaration order: managerCount comes first and orgId last,
     * with city between isOrgManager and name. Since several parameters share a type, such as
     * String for province, city, name and logo, swapping two of them compiles without error. Check
     * the order at each call site.
     */
    public DefaultAccount(int managerCount, String province, int isOrgManager, String city, String name, String logo, int matchCount, int id, String cityId, String provinceId, int orgId) {
        this.managerCount = managerCount;
        this.province = province;
        this.isOrgManager = isOrgManager;
        this.city = city;
        this.name = name;
        this.logo = logo;
        this.matchCount = matchCount;
        this.id = id;
        this.cityId = cityId;
        this.provinceId = provinceId;
        this.orgId = orgId;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityId() {
        return this.cityId;
    }

    public int getId() {
        return this.id;
    }

    public int getIsOrgManager() {
        return this.isOrgManager;
    }

    public String getLogo() {
        return this.logo;
    }

    public int getManagerCount() {
        return this.managerCount;
    }

    public int getMatchCount() {
        return this.matchCount;
    }

    public String getName() {
        return this.name;
    }

    public int getOrgId() {
        return this.orgId;
    }

    public String getProvince() {
        return this.province;
    }

    public String getProvinceId() {
        return this.provinceId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOrgManager(int isOrgManager) {
        this.isOrgManager = isOrgManager;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setManagerCount(int managerCount) {
        this.managerCount = managerCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Prints the fields in constructor order. String values are wrapped in single quotes, so a
     * null shows as 'null'.
     */
    public String toString() {
        return "DefaultAccount{managerCount=" + this.managerCount + ", province='" + this.province + '\'' + ", isOrgManager=" + this.isOrgManager + ", city='" + this.city + '\'' + ", name='" + this.name + '\'' + ", logo='" + this.logo + '\'' + ", matchCount=" + this.matchCount + ", id=" + this.id + ", cityId='" + this.cityId + '\'' + ", provinceId='" + this.provinceId + '\'' + ", orgId=" + this.orgId + '}';
    }
}
