/*
 * Uniform color option with a code, an int drawable, and three independent flags: can be chosen,
 * is chosen, and is home team.
 */
package cn.solnoto.banma.activity.match.model;

public class UniformColorBean {
    private boolean chooseable;
    private String code;
    private int drawable;
    /**
     * The getter and setter are named isChoose and setChoose, without a separate Is in the setter
     * name.
     */
    private boolean isChoose;
    private boolean isHomeTeam;

    public String getCode() {
        return this.code;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public boolean isChoose() {
        return this.isChoose;
    }

    public boolean isChooseable() {
        return this.chooseable;
    }

    public boolean isHomeTeam() {
        return this.isHomeTeam;
    }

    /**
     * Does not check chooseable, so an option can be marked chosen even when chooseable is false.
     */
    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public void setChooseable(boolean chooseable) {
        this.chooseable = chooseable;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stored as a plain int and not checked here.
     */
    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setHomeTeam(boolean isHomeTeam) {
        this.isHomeTeam = isHomeTeam;
    }
}
