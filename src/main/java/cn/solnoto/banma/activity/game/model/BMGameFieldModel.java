/*
 * Plain holder for a venue's id, name and address; only the name has a setter, so id and address
 * must be filled by other means.
 */
package cn.solnoto.banma.activity.game.model;

/**
 * A venue found in the venue search or kept in the user's common venues: id, name and address.
 */
public class BMGameFieldModel {
    private String id;
    private String name;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }
}
