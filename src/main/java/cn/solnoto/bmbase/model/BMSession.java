/*
 * Holds a session's id, type, device and expires values with plain getters and setters; expires is
 * an int whose unit is not set here, and fields read as null or 0 until assigned.
 */
package cn.solnoto.bmbase.model;

public class BMSession {
    private String id;
    private String type;
    private String device;
    private int expires;

    public String getDevice() {
        return device;
    }

    public int getExpires() {
        return expires;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
