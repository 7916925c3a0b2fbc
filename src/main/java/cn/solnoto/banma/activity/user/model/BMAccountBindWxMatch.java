/*
 * Holds one account matched while binding a WeChat account, as a mutable id and Chinese name pair
 * with plain getters and setters and no checks.
 */
package cn.solnoto.banma.activity.user.model;

/**
 * 绑定微信账号时匹配到的
 */
public class BMAccountBindWxMatch {
    private String chineseName;
    private String id;

    public String getChineseName() {
        return chineseName;
    }

    public String getId() {
        return id;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
