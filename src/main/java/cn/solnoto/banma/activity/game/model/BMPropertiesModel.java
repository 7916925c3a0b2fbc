/*
 * Mutable bean whose getters and setters store values with no checks, so nothing here keeps min ≤
 * defaultX ≤ max; any code that reads or sets these values must enforce that range itself.
 */
package cn.solnoto.banma.activity.game.model;

/**
 * One numeric property of a goal/statistics entry form: its label, the request parameter it is
 * sent as, the allowed range and the value shown first (defaultX).
 */
public class BMPropertiesModel {

    private String label;
    private String param;
    private int min;
    private int max;
    /**
     * An int field left unset reads as 0, so a property with no default starts at 0 even when min
     * is above it.
     */
    private int defaultX;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }
}
