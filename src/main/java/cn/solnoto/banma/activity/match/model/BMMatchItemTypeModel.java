/*
 * Pairs two integer positions, a type position and an event position, each read and written
 * through plain accessors; both start at 0 until set.
 */
package cn.solnoto.banma.activity.match.model;

public class BMMatchItemTypeModel {

    private int typePosition;

    private int eventPosition;

    public int getEventPosition() {
        return eventPosition;
    }

    public int getTypePosition() {
        return typePosition;
    }

    public void setEventPosition(int eventPosition) {
        this.eventPosition = eventPosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }
}
