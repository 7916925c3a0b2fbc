/*
 * Keeps fixed Chinese label tables for sports, match formats, player positions, tie-break rules,
 * highlight tags and shirt drawables, plus static lookups that pick a table by a sport name
 * string. Every member is static, so nothing holds instance state. getGameType,
 * getSameMarkRuleString and getLabel return the shared arrays themselves, so a caller that writes
 * into a returned array changes it for every later caller. getPosition and getPositionArray map a
 * sport name to a flag and then to a position table, optionally prefixed with "全部位置", while
 * getSameCityDropdownList builds a fresh list of Area items with fixed string ids.
 */
package cn.solnoto.bmbase.model;

import cn.solnoto.bmbase.R;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class BMSportTypeInfo {
    /**
     * Thirteen sport names; sportsWithAll repeats them in the same order after "全部", so an index
     * in sportsWithAll is one more than the same sport's index here.
     */
    public static final String[] sports = {"足球", "篮球", "橄榄球", "棒球", "飞盘",
            "羽毛球", "排球", "冰球", "匹克球", "网球", "乒乓球", "田径", "其他"};

    public static final String[] matchType = {"联赛", "杯赛"};

    public static final String[] matchAge = {"成人", "青少年"};

    public static final String[] sportsWithAll = {"全部", "足球", "篮球", "橄榄球", "棒球", "飞盘",
            "羽毛球", "排球", "冰球", "匹克球", "网球", "乒乓球", "田径", "其他"};

    public static final String[] soccerGameType = new String[]{"5人制", "6人制", "7人制", "8人制", "9人制", "10人制", "11人制", "其他"};
    public static final String[] basketballGameType = new String[]{"3人制", "5人制", "其他"};
    public static final String[] badmintonGameType = new String[]{"男单", "女单", "男双", "女双", "混双", "其他"};
    public static final String[] tableTennisGameType = new String[]{"男单", "女单", "男双", "女双", "混双", "其他"};
    public static final String[] peekGameType = new String[]{"打单", "双打", "其他"};
    public static final String[] iceHockeyGameType = new String[]{"5人制", "6人制", "7人制", "8人制", "9人制", "10人制", "11人制", "其他"};
    /**
     * The only game-type table here without a trailing "其他" entry, and it runs from 7 players down
     * to 3.
     */
    public static final String[] feipanGameType = new String[]{"7人制", "6人制", "5人制", "4人制", "3人制"};
    public static final String[] volleyballGameType = new String[]{"6人制", "其他"};
    public static final String[] tennisGameType = new String[]{"男单", "女单", "男双", "女双", "混双", "其他"};
    public static final String[] rugbyGameType = new String[]{"腰旗(5人制)", "腰旗(7人制)", "装备(11人制)", "英式(15人制)", "英式(7人制)", "触式(6人制)", "其他"};

    public static final String[] otherGameType = new String[]{"其他"};
    public static final String[] baseballGameType = new String[]{"9人制", "其他"};


    /**
     * A null sportType throws NullPointerException from the string switch; "足球" and any unlisted
     * name, such as "田径", get soccerGameType. Example: "排球" returns volleyballGameType, {"6人制",
     * "其他"}.
     */
    public static String[] getGameType(String sportType) {
        String[] gameType;
        // default shares the soccer branch, so every path assigns gameType before it is returned.
        switch (sportType) {
            case "足球":
            default:
                gameType = soccerGameType;
                break;
            case "篮球":
                gameType = basketballGameType;
                break;
            case "羽毛球":
                gameType = badmintonGameType;
                break;
            case "乒乓球":
                gameType = tableTennisGameType;
                break;
            case "匹克球":
                gameType = peekGameType;
                break;
            case "冰球":
                gameType = iceHockeyGameType;
                break;
            case "飞盘":
                gameType = feipanGameType;
                break;
            case "排球":
                gameType = volleyballGameType;
                break;
            case "网球":
                gameType = tennisGameType;
                break;
            case "橄榄球":
                gameType = rugbyGameType;
                break;
            case "棒球":
                gameType = baseballGameType;
                break;
            case "其他":
                gameType = otherGameType;
                break;

        }

        return gameType;

    }

    public static final String[] matchActivityType = new String[]{"开幕式", "闭幕式", "公开课", "活动", "自定义"};

    public static final String[] soccerPosition = new String[]{"前锋", "中场", "后卫", "门将"};
    public static final String[] basketballPosition = new String[]{"前锋", "中场", "后卫"};
    /**
     * Single-entry table; its length of 1 is what keeps both position methods from adding "全部位置"
     * in front of it.
     */
    public static final String[] noPosition = new String[]{"全部位置"};

    /**
     * Boxed drawable resource ids, 27 shirt styles for soccer here and 11 for basketball in
     * basketballClothColor.
     */
    public static final Integer[] soccerClothColor = new Integer[]{R.drawable.qy_bai, R.drawable.qy_lan, R.drawable.qy_hong, R.drawable.qy_huang, R.drawable.qy_lv, R.drawable.qy_zi, R.drawable.qy_cheng, R.drawable.qy_hei, R.drawable.qy_heibai, R.drawable.qy_heizi, R.drawable.qy_hongbai, R.drawable.qy_honghei, R.drawable.qy_honghuang, R.drawable.qy_hongzi, R.drawable.qy_lanbai, R.drawable.qy_lvhuang, R.drawable.qy_shu_baihei, R.drawable.qy_shu_baihong, R.drawable.qy_shu_baihuang, R.drawable.qy_shu_bailan, R.drawable.qy_shu_honghei, R.drawable.qy_shu_honglan, R.drawable.qy_shu_huanghei, R.drawable.qy_shu_lvhuang, R.drawable.qy_fen, R.drawable.qy_qianlan, R.drawable.qy_yinguang};

    public static final Integer[] basketballClothColor = new Integer[]{R.drawable.qy_basketball_white, R.drawable.qy_basketball_blue, R.drawable.qy_basketball_red, R.drawable.qy_basketball_yellow, R.drawable.qy_basketball_green, R.drawable.qy_basketball_purple, R.drawable.qy_basketball_orange, R.drawable.qy_basketball_black, R.drawable.qy_basketball_pink, R.drawable.qy_basketball_light_blue, R.drawable.qy_basketball_fluorescein};

    /**
     * Unlike most tables above, soccerRule and basketballRule are not final, so the fields can be
     * reassigned and getSameMarkRuleString hands out whichever array is current.
     */
    public static String[] soccerRule = {"胜负关系优先", "净胜球优先", "红黄牌优先"};

    public static String[] basketballRule = {"胜负关系优先", "净胜分优先"};


    /**
     * Only "篮球" gets basketballRule; every other name, unknown ones included, gets soccerRule, and
     * null throws from the switch.
     */
    public static String[] getSameMarkRuleString(String sportType) {
        String[] ruleArray;
        switch (sportType) {
            case "篮球":
                ruleArray = basketballRule;
                break;
            case "足球":
            default:
                ruleArray = soccerRule;
                break;
        }

        return ruleArray;
    }

    /**
     * Two-step lookup: the first switch turns the name into a flag from 0 to 9, leaving -1 for
     * names with no case such as "飞盘", "匹克球" and "田径"; the second switch tells apart only 0
     * (soccer) and 1 (basketball) and sends every other flag to noPosition. A null name throws
     * from the first switch.
     */
    public static List<Area> getPosition(boolean isNeedAll, String sportType) {
        int flag = -1;
        switch (sportType) {
            case "足球":
                flag = 0;
                break;
            case "篮球":
                flag = 1;
                break;
            case "羽毛球":
                flag = 2;
                break;
            case "乒乓球":
                flag = 3;
                break;
            case "冰球":
                flag = 4;
                break;
            case "排球":
                flag = 5;
                break;
            case "网球":
                flag = 6;
                break;
            case "橄榄球":
                flag = 7;
                break;
            case "棒球":
                flag = 8;
                break;
            case "其他":
                flag = 9;
                break;
        }
        String[] positionArray;

        switch (flag) {
            case 0:
                positionArray = soccerPosition;
                break;
            case 1:
                positionArray = basketballPosition;
                break;
            default:
                positionArray = noPosition;
        }
        List<Area> list = new ArrayList<>();
        for (int i = 0; i < positionArray.length; i++) {
            Area area = new Area();
            area.setName(positionArray[i]);
            // Ids are 1-based strings, so the first position gets "1".
            area.setId((i + 1) + "");
            list.add(area);
        }
        // The prefix needs more than one entry, so noPosition never gets a second "全部位置". It is
        // inserted at index 0 but takes id length + 1, leaving the other ids unchanged; soccer
        // with isNeedAll yields ids 5, 1, 2, 3, 4.
        if (isNeedAll && positionArray.length > 1 && !positionArray[0].equals("全部位置")) {
            Area area = new Area();
            area.setName("全部位置");
            area.setId((positionArray.length + 1) + "");
            list.add(0, area);
        }
        return list;

    }

    /**
     * Uses the same name-to-flag mapping as getPosition but returns plain names with no ids, and
     * an empty name counts as soccer instead of falling through to noPosition.
     */
    public static String[] getPositionArray(boolean isNeedAll, String sportType) {
        int flag = -1;
        // When StringUtils.isNotEmpty rejects the name, "足球" is used in its place before the
        // switch runs.
        if (!StringUtils.isNotEmpty(sportType)) {
            sportType = "足球";
        }
        switch (sportType) {
            case "足球":
                flag = 0;
                break;
            case "篮球":
                flag = 1;
                break;
            case "羽毛球":
                flag = 2;
                break;
            case "乒乓球":
                flag = 3;
                break;
            case "冰球":
                flag = 4;
                break;
            case "排球":
                flag = 5;
                break;
            case "网球":
                flag = 6;
                break;
            case "橄榄球":
                flag = 7;
                break;
            case "棒球":
                flag = 8;
                break;
            case "其他":
                flag = 9;
                break;
        }
        String[] positionArray;

        switch (flag) {
            case 0:
                positionArray = soccerPosition;
                break;
            case 1:
                positionArray = basketballPosition;
                break;
            default:
                positionArray = noPosition;
        }
        // A new array one slot longer is built with "全部位置" at index 0 and the entries shifted
        // right by one; basketball with isNeedAll gives {"全部位置", "前锋", "中场", "后卫"}. Without the
        // prefix the shared static array is returned as is.
        if (isNeedAll && positionArray.length > 1 && !positionArray[0].equals("全部位置")) {
            String[] retArray = new String[positionArray.length + 1];
            retArray[0] = "全部位置";
            for (int i = 0; i < positionArray.length; i++) {
                retArray[i + 1] = positionArray[i];
            }
            positionArray = retArray;

        }

        return positionArray;

    }

    /**
     * Builds a new list on each call: eleven sports with ids "2" to "12", preceded by "全部项目" with
     * id "1" when isAll is true, so a sport's id is the same with or without that entry. "飞盘" and
     * "田径" from sports are not in this list.
     */
    public static List<Area> getSameCityDropdownList(boolean isAll) {
        List<Area> list = new ArrayList<>();
        Area area = new Area();

        // The first Area becomes the all-entry only when isAll is true; otherwise that same object
        // is filled in as the soccer entry, which is why a new Area is made only inside this
        // branch.
        if (isAll) {
            area.setName("全部项目");
            area.setId("1");
            list.add(area);
            area = new Area();
        }
        area.setName("足球");
        area.setId("2");
        list.add(area);
        area = new Area();
        area.setName("篮球");
        area.setId("3");
        list.add(area);
        area = new Area();
        area.setName("羽毛球");
        area.setId("4");
        list.add(area);
        area = new Area();
        area.setName("乒乓球");
        area.setId("5");
        list.add(area);
        area = new Area();
        area.setName("冰球");
        area.setId("6");
        list.add(area);
        area = new Area();
        area.setName("匹克球");
        area.setId("7");
        list.add(area);
        area = new Area();
        area.setName("排球");
        area.setId("8");
        list.add(area);
        area = new Area();
        area.setName("网球");
        area.setId("9");
        list.add(area);
        area = new Area();
        area.setName("橄榄球");
        area.setId("10");
        list.add(area);
        area = new Area();
        area.setName("棒球");
        area.setId("11");
        list.add(area);
        area = new Area();
        area.setName("其他");
        area.setId("12");
        list.add(area);


        return list;
    }

    //比赛详情标签

    private static String[] soccerLabel = new String[]{"进球", "射门", "进攻", "防守", "扑救", "其他"};
    private static String[] rugbyLabel = new String[]{"达阵", "精彩传接", "精彩跑球", "擒杀", "战术配合", "抄截"};

    private static String[] basketballLabel = new String[]{"得分", "三分", "精彩配合", "过人", "篮板", "灌篮", "助攻", "盖帽", "抢断", "其他"};

    /**
     * Returns rugbyLabel for "橄榄球", basketballLabel for "篮球" and soccerLabel for any other name;
     * the private arrays are handed out directly, and null throws from the switch.
     */
    public static String[] getLabel(String sportType) {
        switch (sportType) {
            case "橄榄球":
                return rugbyLabel;
            case "篮球":
                return basketballLabel;

        }
        return soccerLabel;
    }
}
