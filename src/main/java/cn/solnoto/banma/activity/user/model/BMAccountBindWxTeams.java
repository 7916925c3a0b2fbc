/*
 * Holds the id and name of one team the bound WeChat account belongs to, through plain getters and
 * setters.
 */
package cn.solnoto.banma.activity.user.model;

/**
 * 绑定微信账号所在的球队
 */
public class BMAccountBindWxTeams {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
