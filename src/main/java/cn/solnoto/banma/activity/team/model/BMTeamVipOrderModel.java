package cn.solnoto.banma.activity.team.model;

/**
 * Public-field record of one VIP order: ids, a type code, names and a date range kept as plain
 * strings.
 */
public class BMTeamVipOrderModel {

    public String beginDate;
    public String createDate;
    public String createUserName;
    public String endDate;
    public String skuName;
    public int type;
    public String vipId;
}
