/*
 * Pairs a cloth id with a checked flag, which defaults to false, so one selectable cloth option
 * can be held.
 */
package cn.solnoto.banma.activity.team.model;

public class BMClothColorModel {
    private boolean check;
    private int clothId;

    public int getClothId() {
        return this.clothId;
    }

    public boolean isCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setClothId(int clothId) {
        this.clothId = clothId;
    }
}
