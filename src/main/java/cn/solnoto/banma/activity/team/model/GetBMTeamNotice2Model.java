package cn.solnoto.banma.activity.team.model;

/**
 * Public-field bundle of team counters and balances plus a nested NewCount; fields are read and
 * written directly, unset ints stay 0 and newCount stays null.
 */
public class GetBMTeamNotice2Model {
    public int memberOver;
    public int mediaOver;
    public int gameAndActivityCount;
    public int memberCount;
    public int relationTeam;
    public int hasApply;
    public int totalMedia;
    public int totalBoard;
    public int totalHistory;
    public String oweMoneyStr;
    public int oweMoney;
    public float billBalance;
    public NewCount newCount;
    public int applyCount;
}
