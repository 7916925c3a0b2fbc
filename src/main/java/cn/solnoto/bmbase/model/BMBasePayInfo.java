/*
 * Wraps a single BMPayInfo with a plain getter and setter.
 */
package cn.solnoto.bmbase.model;

public class BMBasePayInfo {
    private BMPayInfo payInfo;

    public void setPayInfo(BMPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public BMPayInfo getPayInfo() {
        return payInfo;
    }
}
