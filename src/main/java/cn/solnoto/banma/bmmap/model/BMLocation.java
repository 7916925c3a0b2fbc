/*
 * Holds a mutable latitude and longitude pair, both set by the constructor.
 */
package cn.solnoto.banma.bmmap.model;

public class BMLocation {
    public double latitude;
    public double longitude;

    public BMLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
