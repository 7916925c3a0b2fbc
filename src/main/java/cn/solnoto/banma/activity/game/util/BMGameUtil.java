/*
 * Builds the round label shown for a match from its stage numbers, through one lazily created
 * shared instance.
 */
package cn.solnoto.banma.activity.game.util;

public class BMGameUtil {
    private static BMGameUtil gameUtil = null;

    private void BMGameUtil() {
    }

    /**
     * Creation is locked on the class, so concurrent first calls still share one instance.
     */
    public static BMGameUtil getInstance() {
        synchronized (BMGameUtil.class) {
            if (gameUtil == null) {
                gameUtil = new BMGameUtil();
            }

            return gameUtil;
        }
    }

    public String getMatchRound(int groupNum, int levels, int totalLevels, int firstLevel) {
        if (groupNum > 0) {
            return "小组赛第" + levels + "轮";
        }
        // region counts the levels left before the final: totalLevels 5 and levels 2 give 3, so
        // the default branch yields "1/8决赛". A group count above zero returns the group-stage
        // label before this point.
        int region = totalLevels - levels;
        if (region < 0) {
            return "第" + levels + "轮";
        }
        String result="";
        switch (region) {
            // 半决赛
            case 1:
                result = "半决赛";
                break;
            // 决赛
            case 0:
                result = "决赛";
                break;
            default:
                result = "1/" + (1 << region) + "决赛";
        }
        return result;
    }
}
