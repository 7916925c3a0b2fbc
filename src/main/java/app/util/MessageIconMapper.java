/*
 * Maps a message type string to a drawable. Each public method passes iconForType the icon of its
 * own box, which is used for null and unknown types. Known types override the box, so a
 * "game_create" message shows the games icon even in the team box.
 */
package app.util;

import cn.solnoto.banma.home.R;

/**
 * Chooses the list icon of a message from its type: team, game and activity types get their own
 * icons; other types get the icon of the message box they are listed in.
 */
public class MessageIconMapper {

    /** Icon for a message of the match (league) message box. */
    public static int getLeagueMessageIcon(String type) {
        return iconForType(type, R.drawable.messagecenter_icon_games);
    }

    /** Icon for a message of the team message box. */
    public static int getPkMessageIcon(String type) {
        return iconForType(type, R.drawable.messagecenter_icon_team);
    }

    /** Icon for a message of the system (welfare) message box. */
    public static int getWelfareMessageIcon(String type) {
        return iconForType(type, R.drawable.message_system);
    }

    private static int iconForType(String type, int fallback) {
        // Switching on a null String throws, so a null type returns the box icon first.
        if (type == null) {
            return fallback;
        }
        // Matching is exact and case-sensitive: "feedBack" is recognised, while "feedback" falls
        // to the box icon.
        switch (type) {
            case "player_accept":
            case "team_accept":
            case "team_invite":
            case "team_reject":
            case "player_apply":
            case "advance_remind":
                return R.drawable.messagecenter_icon_team;
            case "record_score":
            case "attend_count":
            case "game_absent":
            case "game_attend":
            case "game_cancel":
            case "game_create":
            case "game_remind":
            case "game_update":
            case "look_score":
                return R.drawable.messagecenter_icon_games;
            case "activity_absent":
            case "activity_attend":
            case "activity_cancel":
            case "activity_create":
            case "activity_update":
                return R.drawable.messagecenter_icon_activity;
            case "feedBack":
                return R.drawable.messagecenter_icon_feedback;
            default:
                return fallback;
        }
    }
}
