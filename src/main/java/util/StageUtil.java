/*
 * Maps a game stage to its number within its kind: quarters 1 to 4, then overtimes counted from 1,
 * so stage 6 gives 2.
 */
package util;

/**
 * Periods of a basketball game: stages 1 to 4 are the quarters, 5 and up the overtimes.
 */
public class StageUtil {

    /**
     * Number of the stage within its kind: the quarter number for 1 to 4, the overtime number
     * (from 1) after that.
     */
    public static int stageNumber(int stage) {
        return stage > 4 ? stage - 4 : stage;
    }
}
