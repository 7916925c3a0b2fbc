/*
 * Mutable row model: amount stays text as typed, so an empty or non-numeric entry is kept
 * unchanged and converting it to a number is left to whoever reads the row.
 */
package cn.solnoto.banma.activity.team.model;

/**
 * One row of an AA (split-cost) expense in the team account book: the expense item's name and its
 * amount as entered (text, may be empty).
 */
public class BMAccountExpendAAModel {

    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
