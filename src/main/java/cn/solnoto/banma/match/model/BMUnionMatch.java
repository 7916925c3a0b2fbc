package cn.solnoto.banma.match.model;

import java.util.List;

/**
 * A union match (a match with several groups) or a single match in a match list, with its
 * sub-matches, dates, place, organizer and live flags.
 */
public class BMUnionMatch {
    private String id;
    private String chineseName;
    private String icon;
    private String sportType;
    private String gameType;
    private String location;
    private String beginDate;
    private String endDate;
    private String createDate;
    private String organizationName;
    /** 0 not started, 1 running, 2 finished, 3 taking sign-ups. */
    private int state;
    /** 0 no official live, 1 official live, otherwise self-run live. */
    private int officialLive;
    private int isBangSaiShi;
    private int deleteable;
    private List<BMManageMatch> matches;

    public String getId() {
        return id;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getIcon() {
        return icon;
    }

    public String getSportType() {
        return sportType;
    }

    public String getGameType() {
        return gameType;
    }

    public String getLocation() {
        return location;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public int getState() {
        return state;
    }

    public int getOfficialLive() {
        return officialLive;
    }

    public int getIsBangSaiShi() {
        return isBangSaiShi;
    }

    public int getDeleteable() {
        return deleteable;
    }

    public List<BMManageMatch> getMatches() {
        return matches;
    }
}
