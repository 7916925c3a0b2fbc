/*
 * Public fields without accessors hold an insurance order's dates, count, number and contact.
 */
package cn.solnoto.banma.activity.home.model;

public class BMInsuranceOrder {
    public String startDate;
    public String endDate;
    public String insureTime;
    public int totalNum;
    public String insureNum;
    public String name;
    public String mobile;
}
