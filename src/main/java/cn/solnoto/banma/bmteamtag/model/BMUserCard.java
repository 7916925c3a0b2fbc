/*
 * Data holder for a team member card: identity, member details, match statistics and assigned
 * tags, plus nested user-profile info. BMUserCardModel wraps a single card.
 */
package cn.solnoto.banma.bmteamtag.model;

import cn.solnoto.bmbase.model.BMTeamTag;

import java.util.List;

public class BMUserCard {

    public String id;

    public BMUserInfo userInfo;
    public String teamId;
    public String userId;
    public String remarkName;

    public String teamUserNickName;
    /**
     * 位置: 前锋，中锋，等
     */
    public String position;
    public String number;
    /**
     * 身份: 教练，队长，队员
     */
    public String role;
    /**
     * 擅长位置B，CF，前腰等
     */
    public String exPosition;

    /**
     * 比赛Id
     */
    public String matchId;
    public int relationTeam;
    /**
     * 投中
     */
    public int shootCount;
    /**
     * 助攻
     */
    public int assistCount;
    /**
     * 出场
     */
    public int participateCount;

    /**
     * Uses the shared BMTeamTag model, the same type that TagViewGroup lists and selects.
     */
    public List<BMTeamTag> tags;

    /**
     * Wrapper holding exactly one card in its userCard field.
     */
    public static class BMUserCardModel {
        public BMUserCard userCard;
    }

    /**
     * Account-level profile of the member, separate from the team-specific fields on the card.
     */
    public static class BMUserInfo {
        public String id;
        public String mobile;
        public String nickName;
        public String position;
        public String number;
        public String gender;
        public String avatar;

        public String profileThumb;
        public int status;
    }
}
