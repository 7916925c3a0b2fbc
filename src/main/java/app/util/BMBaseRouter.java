package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import app.monitor.EventTracker;
import app.common.AppUtils;
import app.common.Logger;
import app.common.StringUtil;
import app.net.ServerConfig;
import cn.solnoto.bmbase.model.BMV5Ad;

import java.util.ArrayList;

/**
 * Stateless holder of static methods. The route strings and Bundle key names here form a contract
 * with the receiving screens: if a key is renamed on one side only, the receiver just reads a
 * missing key, which gives null for strings and parcelables and 0 or false for primitives, with no
 * error at launch time.
 */
public class BMBaseRouter {
    /**
     * Used only as the log tag in the catch blocks of the three launchers.
     */
    private static final String TAG = "BMBaseRouter";

    /**
     * Both areas and codes are passed as single strings. Any joining or splitting is left to the
     * caller and the area screen. The result is delivered to the onActivityResult of whichever
     * activity is current when this runs, under requestCode.
     */
    public static void AreaActivityForResult(String parentId, String areas, String codes, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putString("areas", areas);
        bundle.putString("codes", codes);
        gotoActivityForResult("banmabang://area", bundle, requestCode);
    }

    /**
     * weappUrl is forwarded as given. Nothing here checks it or builds it.
     */
    public static void BMAccountBindToWeChatActivity(String weappUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("weappUrl", weappUrl);
        gotoActivity("banmabang://accountbind", bundle);
    }

    public static void BMAccountListActivity() {
        gotoActivity("banmabang://accountlist", null);
    }

    /**
     * The int action and the three message strings are put under keys identical to the parameter
     * names. The unbind/merge screen must read action with getInt, because reading it with another
     * getter returns that getter's default.
     */
    public static void BMAccountUnbindOrMergeActivity(int action, String bindSuccess, String cancelBind, String unbindSuccess) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putString("bindSuccess", bindSuccess);
        bundle.putString("cancelBind", cancelBind);
        bundle.putString("unbindSuccess", unbindSuccess);
        gotoActivity("banmabang://accountunbindormerge", bundle);
    }

    /**
     * A plain, non-result launch. Nothing is returned to the caller, so any roster change must be
     * picked up by the caller reloading its own data.
     */
    public static void BMAddPlayerActivity(String matchId, String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://bktaddplayer", bundle);
    }

    public static void BMAdditionalRecordGameActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://additionalrecord", bundle);
    }

    /**
     * Result launch from the current activity. The picked area comes back in the Intent given to
     * that activity's onActivityResult for requestCode.
     */
    public static void BMAreaCheckboxActivityForResult(String area, String cityId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("area", area);
        bundle.putString("cityId", cityId);
        gotoActivityForResult("banmabang://areacheckbox", bundle, requestCode);
    }

    /**
     * Shows the dual-launch pattern used by several helpers. With a non-null fragmentBase, the
     * fragment starts the screen and its own onActivityResult gets the result. With null, the
     * current activity starts it and receives the result instead. A caller inside a fragment that
     * passes null therefore gets the result in the host activity, not in the fragment.
     */
    public static void BMAwayTeamSelectActivityForResult(
            Fragment fragmentBase, String homeTeamId, int type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("homeTeamId", homeTeamId);
        bundle.putInt("type", type);
        // This null check decides which component receives the result. The Bundle built above is
        // the same in both branches.
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://awayteamselect", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://awayteamselect", bundle, requestCode);
        }
    }

    /**
     * Only the game id is sent. The technical-stats screen must load everything else from it.
     */
    public static void BMBktTechActivity(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://bkttech", bundle);
    }

    public static void BMCampaignListV2Activity() {
        gotoActivity("banmabang://campaignlistv2", null);
    }

    /**
     * The two "Enabled" flags travel as ints, not booleans, so the receiver must read them with
     * getInt. A getBoolean read of an int key returns false, because the stored type does not
     * match.
     */
    public static void BMChangePlayerRuleActivityForResult(int substitutionPlayerCountLimitEnabled,
                                                           int substitutionPlayerCountLimit, int substitutionTotalCountLimitEnabled, int substitutionTotalCountLimit, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("substitutionPlayerCountLimitEnabled", substitutionPlayerCountLimitEnabled);
        bundle.putInt("substitutionPlayerCountLimit", substitutionPlayerCountLimit);
        bundle.putInt("substitutionTotalCountLimitEnabled", substitutionTotalCountLimitEnabled);
        bundle.putInt("substitutionTotalCountLimit", substitutionTotalCountLimit);
        gotoActivityForResult("banmabang://matchchangeplayer", bundle, requestCode);
    }

    /**
     * maxValue and selectValue are strings, so nothing here parses them or checks that the
     * selection is within the maximum.
     */
    public static void BMChooseAccountTimeActivityForResult(String maxValue, String selectValue, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("maxValue", maxValue);
        bundle.putString("selectValue", selectValue);
        gotoActivityForResult("banmabang://chooseaccounttime", bundle, requestCode);
    }

    /**
     * No Bundle is attached, so the Intent carries no extras and the screen starts from its own
     * defaults.
     */
    public static void BMChooseDefaultTeamLogoActivityForResult(int requestCode) {
        gotoActivityForResult("banmabang://chooseteamlogo", null, requestCode);
    }

    /**
     * The title and the max, min and selected values are passed as strings without range checks,
     * so a selectValue outside minValue and maxValue reaches the picker unchanged. The
     * null-fragment fallback works as in the away-team helper.
     */
    public static void BMChooseGameTimeActivityForResult(
            Fragment fragmentBase, String title, String maxValue, String minValue, String selectValue, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("maxValue", maxValue);
        bundle.putString("minValue", minValue);
        bundle.putString("selectValue", selectValue);
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://choosegametime", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://choosegametime", bundle, requestCode);
        }
    }

    public static void BMCoinDetailActivity() {
        gotoActivity("banmabang://coindetail", null);
    }

    /**
     * goodInfo must implement Parcelable and is stored as is. loyaltyPoints is an int, so a
     * caller-side balance larger than Integer.MAX_VALUE cannot be passed.
     */
    public static void BMCoinGoodInfoActivity(Parcelable goodInfo, int loyaltyPoints) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goodInfo", goodInfo);
        bundle.putInt("loyaltyPoints", loyaltyPoints);
        gotoActivity("banmabang://coingoodinfo", bundle);
    }

    /**
     * Opens the detail page for one coin-mall order, identified only by orderId.
     */
    public static void BMCoinItemDetailActivity(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        gotoActivity("banmabang://coinitem", bundle);
    }

    /**
     * The user's point balance is passed in rather than fetched, so the mall shows whatever value
     * the caller held when launching.
     */
    public static void BMCoinMallActivity(int loyaltyPoints) {
        Bundle bundle = new Bundle();
        bundle.putInt("loyaltyPoints", loyaltyPoints);
        gotoActivity("banmabang://coinmall", bundle);
    }

    public static void BMColumnSubjectActivity(String columnId) {
        Bundle bundle = new Bundle();
        bundle.putString("columnId", columnId);
        gotoActivity("banmabang://columnsubject", bundle);
    }

    /**
     * The parent id is sent under the key parentId, and the route opened is topiccomment.
     */
    public static void BMCommentReplyActivity(String parentId) {
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        gotoActivity("banmabang://topiccomment", bundle);
    }

    /**
     * matchRule goes through as a Parcelable. The rules screen returns any edits through
     * onActivityResult for requestCode.
     */
    public static void BMCompetitionRulesActivityForResult(Parcelable matchRule, String matchId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("matchRule", matchRule);
        bundle.putString("matchId", matchId);
        gotoActivityForResult("banmabang://matchrule", bundle, requestCode);
    }

    /**
     * Passes six ids and labels for an accepted PK invite and launches the applypk route. The
     * fragment-or-activity choice below decides who receives the result.
     */
    public static void BMCompleteAcceptInviteActivityForResult(Fragment fragmentBase,
                                                               String teamId, String homeTeamId, String gameId,
                                                               String awayTeamName, String beginDate, String subjectId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("homeTeamId", homeTeamId);
        bundle.putString("gameId", gameId);
        bundle.putString("awayTeamName", awayTeamName);
        bundle.putString("beginDate", beginDate);
        bundle.putString("subjectId", subjectId);
        // A null fragmentBase falls back to the current activity, as in the other dual-launch
        // helpers.
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://applypk", bundle, requestCode);

        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://applypk", bundle, requestCode);
        }
    }

    /**
     * goodTicket travels next to the good itself. The confirmation result comes back under
     * requestCode.
     */
    public static void BMConfirmCoinOrderActivityForResult(
            Parcelable goodInfo, String goodTicket, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goodInfo", goodInfo);
        bundle.putString("goodTicket", goodTicket);
        gotoActivityForResult("banmabang://confirmcoinorder", bundle, requestCode);
    }

    /**
     * newsId alongside matchId lets the contribute screen open an existing news item. Passing null
     * just stores a null under that key.
     */
    public static void BMContributeNewsActivityForResult(String matchId, String newsId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("newsId", newsId);
        gotoActivityForResult("banmabang://contribute", bundle, requestCode);
    }

    /**
     * Routes to modifyactivity, a different route from the createactivity one that
     * BMCreateGAActivity picks for the "activity" game type.
     */
    public static void BMCreateActivityActivity(String teamId, String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://modifyactivity", bundle);
    }

    /**
     * The request code is fixed at 111, so the caller must match 111 in its onActivityResult.
     */
    public static void BMCreateCrmActivityForResult(String id, String name, Parcelable data) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id", id);
        bundle.putParcelable("data", data);
        gotoActivityForResult("banmabang://createcrm", bundle, 111);
    }

    /**
     * Launches nothing directly. The Bundle is built and the route chosen only inside the callback
     * handed to DialogHelper.show, so whether and when a screen opens depends on when that helper
     * calls execute. The parameters are final because the anonymous class captures them.
     */
    public static void BMCreateGAActivity(final String teamId, final String dateParam, final String gameType, final String copyGameId, Context context) {
        DialogHelper.show(context, new DialogHelper.ActionCallback() {
            @Override
            public void execute() {
                Bundle bundle = new Bundle();
                bundle.putString("teamId", teamId);
                bundle.putString("copyGameId", copyGameId);
                bundle.putString("dateParam", dateParam);
                // Route selection: "activity" goes to createactivity, "training" goes to
                // createexercise, and any other value goes to creategame. Calling equals on the
                // literal keeps a null gameType from throwing, so null also lands in creategame.
                // For example, gameType "match" opens creategame.
                if ("activity".equals(gameType)) {
                    BMBaseRouter.gotoActivity("banmabang://createactivity", bundle);
                } else if ("training".equals(gameType)) {
                    BMBaseRouter.gotoActivity("banmabang://createexercise", bundle);
                } else {
                    BMBaseRouter.gotoActivity("banmabang://creategame", bundle);
                }
            }
        });

    }

    /**
     * Sends ten fields to modifygame, the only boolean being showPKView. Other helpers use
     * different routes: CreateGameActivity uses modifygame2 and BMCreateGAActivity uses
     * creategame.
     */
    public static void BMCreateGameActivity(String teamId, String gameId, String matchId, String awayTeamId, String homeClothesColor, String awayClothesColor, String matchName,
                                            String sportType, String teamType, boolean showPKView) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("matchId", matchId);
        bundle.putString("awayTeamId", awayTeamId);
        bundle.putString("homeClothesColor", homeClothesColor);
        bundle.putString("awayClothesColor", awayClothesColor);
        bundle.putString("matchName", matchName);
        bundle.putString("sportType", sportType);
        bundle.putString("teamType", teamType);
        bundle.putBoolean("showPKView", showPKView);
        gotoActivity("banmabang://modifygame", bundle);

    }

    /**
     * Sends the same eight keys as BMCreateMatchGameActivity and differs only in the route. The
     * put order differs too, but a Bundle is keyed, so the order has no effect.
     */
    public static void BMCreateMatchActivityActivity(String matchId, String matchType, String sportType, int roundCount, int knockoutRoundCount, int round, int isGroupGame, String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("matchType", matchType);
        bundle.putString("sportType", sportType);
        bundle.putInt("roundCount", roundCount);
        bundle.putInt("knockoutRoundCount", knockoutRoundCount);
        bundle.putString("gameId", gameId);
        bundle.putInt("round", round);
        bundle.putInt("isGroupGame", isGroupGame);
        gotoActivity("banmabang://creatematchactivity", bundle);
    }

    /**
     * Twin of the helper above, routed to creatematchgame instead of creatematchactivity.
     */
    public static void BMCreateMatchGameActivity(String matchId, String matchType, String sportType, int roundCount, int knockoutRoundCount, int round, int isGroupGame, String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("matchType", matchType);
        bundle.putString("sportType", sportType);
        bundle.putInt("roundCount", roundCount);
        bundle.putInt("knockoutRoundCount", knockoutRoundCount);
        bundle.putInt("round", round);
        bundle.putInt("isGroupGame", isGroupGame);
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://creatematchgame", bundle);
    }

    /**
     * Both ids are optional as far as this code goes. A null is stored as a null value under its
     * key.
     */
    public static void BMCreatePKSubjectActivity(String subjectId, String areaId) {
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", subjectId);
        bundle.putString("areaId", areaId);
        gotoActivity("banmabang://createpksubject", bundle);

    }

    /**
     * Sends eleven fields to createsquaresubject. All are strings except gameInfoModel, which must
     * be Parcelable. fromballcircle is a string, not a boolean, so the receiver must read it with
     * getString.
     */
    public static void BMCreateSubjectActivity(String subjectId, String forumCategoryId, String btnCreate,
                                               String topicTitle, String imageUrl, Parcelable gameInfoModel,
                                               String desc, String title, String page, String teamId, String fromballcircle) {
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", subjectId);
        bundle.putString("forumCategoryId", forumCategoryId);
        bundle.putString("btnCreate", btnCreate);
        bundle.putString("topicTitle", topicTitle);
        bundle.putString("imageUrl", imageUrl);
        bundle.putParcelable("gameInfoModel", gameInfoModel);
        bundle.putString("desc", desc);
        bundle.putString("title", title);
        bundle.putString("page", page);
        bundle.putString("teamId", teamId);
        bundle.putString("fromballcircle", fromballcircle);
        gotoActivity("banmabang://createsquaresubject", bundle);
    }

    /**
     * Routes to modifytraining. teamType is sent so the training form can match the team's sport.
     */
    public static void BMCreateTrainingActivity(String teamId, String gameId, String teamType) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("teamType", teamType);
        gotoActivity("banmabang://modifytraining", bundle);
    }

    /**
     * voteId is sent together with teamId. The route is createfeedvote.
     */
    public static void BMCreateVoteActivity(String teamId, String voteId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("voteId", voteId);
        gotoActivity("banmabang://createfeedvote", bundle);
    }

    public static void BMCrmListActivity() {
        gotoActivity("banmabang://crmlist", null);
    }

    public static void BMCrmSponsorIncomeActivity(String matchId, Parcelable matchModel) {
        String mOrgSponsorMainUrl = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/incomeDetail?orgId=" + matchId;
        // Passing null for title and extra makes BMWebViewDetailActivity create a fresh Bundle
        // holding only the url.
        BMWebViewDetailActivity(mOrgSponsorMainUrl, null, null);
    }

    /**
     * group is the Parcelable being edited. The edited group returns through onActivityResult
     * under requestCode.
     */
    public static void BMEditTeamGroupActivityForResult(String teamId, Parcelable group, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        bundle.putString("teamId", teamId);
        gotoActivityForResult("banmabang://editteamgroup", bundle, requestCode);
    }

    public static void BMEditTeamHistoryListActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://editteamhistorylist", bundle);
    }

    public static void BMFailMergeAccountActivity() {
        gotoActivity("banmabang://failmerge", null);
    }

    /**
     * Marked deprecated but still launches its route, with no extras.
     */
    @Deprecated
    public static void BMForceMobileBunderActivity() {
        gotoActivity("banmabang://forcemobilebunder", null);
    }

    /**
     * isGameStart lets the other-team screen tell a game in progress from one not yet started. The
     * route is gameotherteam.
     */
    public static void BMGameOtherTeamActivity(String gameId, String teamId, boolean isGameStart) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putBoolean("isGameStart", isGameStart);
        gotoActivity("banmabang://gameotherteam", bundle);
    }

    public static void BMGamePlayerListActivity(String gameId, String teamId, String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://gameplayerlist", bundle);
    }

    /**
     * Routes to playercardscanret. manager is a boolean sent under the key "manager".
     */
    public static void BMGameRollCallRetActivity(String gameId, boolean manager) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putBoolean("manager", manager);
        gotoActivity("banmabang://playercardscanret", bundle);
    }

    public static void BMGameSMSNoticeSelectActivity(String teamId, String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://gamesmsnoticeselect", bundle);
    }

    /**
     * The slimmer score entry: it sends only the game, the team and relationTeam, and routes to
     * gamescore2 instead of gamescore.
     */
    public static void BMGameScoreActivity2ForResult(
            String gameId, String teamId, int relationTeam, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        bundle.putInt("relationTeam", relationTeam);
        gotoActivityForResult("banmabang://gamescore2", bundle, requestCode);
    }

    /**
     * Sends the full pre-filled score state, with both teams' scores, penalties, logos, names and
     * the PK flags, plus the earlier participant list. isPK is an int while isTrainingPK is a
     * boolean, so each must be read with the matching getter.
     */
    public static void BMGameScoreActivityForResult(
            String gameId, String teamId, boolean isAwayTeam, int homeScore,
            int awayScore, int homePenalty, int awayPenalty,
            String homeLogo, String awayLogo, String homeTeamName,
            String awayTeamName, boolean isTrainingPK, int isPK, ArrayList<Parcelable> oldParticipatedList, int relationTeam, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        bundle.putBoolean("isAwayTeam", isAwayTeam);
        bundle.putInt("homeScore", homeScore);
        bundle.putInt("awayScore", awayScore);
        bundle.putInt("homePenalty", homePenalty);
        bundle.putInt("awayPenalty", awayPenalty);
        bundle.putString("homeLogo", homeLogo);
        bundle.putString("awayLogo", awayLogo);
        bundle.putString("awayTeamName", awayTeamName);
        bundle.putString("homeTeamName", homeTeamName);
        bundle.putBoolean("isTrainingPK", isTrainingPK);
        bundle.putInt("isPK", isPK);
        bundle.putInt("relationTeam", relationTeam);
        // ArrayList<Parcelable> satisfies the putParcelableArrayList bound of a list of Parcelable
        // subtypes. A null list is stored as a null value.
        bundle.putParcelableArrayList("oldParticipatedList", oldParticipatedList);
        gotoActivityForResult("banmabang://gamescore", bundle, requestCode);
    }

    /**
     * Fills the same score and team keys used by the gamescore helper, plus result, side-id and
     * clothes-colour keys, and launches gamescoredetail for a result.
     */
    public static void BMGameScoreDetailActivity(
            String sportType, String gameId, String teamId, boolean isGame, int relatedTeamId, int phone,
            int score, int otherTeamId, String gamePhoto, String cardContent, String cardName,
            String teamType, String content, boolean noticeScore, String homeTeamName,
            String awayTeamName, String awayLogo, String otherText, int positionId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("sportType", sportType);
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        bundle.putBoolean("isAwayTeam", isGame);
        bundle.putInt("homeScore", relatedTeamId);
        bundle.putInt("awayScore", phone);
        bundle.putInt("homePenalty", score);
        bundle.putInt("awayPenalty", otherTeamId);
        bundle.putString("homeLogo", gamePhoto);
        bundle.putString("awayLogo", cardContent);
        // leftHomeTeamId is written only when cardName is non-empty under StringUtil.isEmpty.
        // Otherwise the key is absent, and containsKey lets the receiver tell "not given" apart
        // from an empty value.
        if (!StringUtil.isEmpty(cardName)) {
            bundle.putString("leftHomeTeamId", cardName);
        }
        bundle.putString("rightAwayTeamId", teamType);
        bundle.putString("result", content);
        bundle.putString("awayTeamName", awayTeamName);
        bundle.putString("homeTeamName", homeTeamName);
        bundle.putString("homeClothesColor", awayLogo);
        bundle.putString("awayClothesColor", otherText);
        bundle.putBoolean("isTrainingPK", noticeScore);
        bundle.putInt("isPK", positionId);
        gotoActivityForResult("banmabang://gamescoredetail", bundle, requestCode);
    }

    /**
     * Passes the sign-up outcome, with status and signSeq as ints, plus a BMV5Ad stored as a
     * Parcelable under "data". The route is gamesignup.
     */
    public static void BMGameSignupResultActivity(String gameId, String teamId, int status, int signSeq, BMV5Ad data) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putInt("status", status);
        bundle.putInt("signSeq", signSeq);
        bundle.putParcelable("data", data);
        gotoActivity("banmabang://gamesignup", bundle);
    }

    /**
     * Picks the players of a game; max 0 returns the one tapped player, a positive max lets several
     * be checked.
     */
    public static void BMGameUserSelectActivityForResult(String teamId, String gameId, int max, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putInt("max", max);
        gotoActivityForResult("banmabang://gameuserselect", bundle, requestCode);
    }

    /**
     * Routes to gameusers3. Only the game and team ids are sent.
     */
    public static void BMGameUserListActivity3(String teamId, String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://gameusers3", bundle);
    }

    /**
     * indexVideoId is the video to focus first. The route is matchlive, and the result comes back
     * under requestCode.
     */
    public static void BMGameliveActivity2ForResult(String gameId, String indexVideoId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("indexVideoId", indexVideoId);
        gotoActivityForResult("banmabang://matchlive", bundle, requestCode);
    }

    /**
     * Note the capital N in the key "NameAndNumberNotNull". The receiver must use that exact
     * spelling, because Bundle keys are case-sensitive and a lowercase read would get false.
     */
    public static void BMGetMatchPlayerListActivityForResult(Fragment baseFragment, String matchId,
                                                             String teamId, boolean nameAndNumberNotNull, String sportType, String teamName,
                                                             String teamBadge, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("teamId", teamId);
        bundle.putBoolean("NameAndNumberNotNull", nameAndNumberNotNull);
        bundle.putString("sportType", sportType);
        bundle.putString("teamName", teamName);
        bundle.putString("teamBadge", teamBadge);
        if (baseFragment == null) {
            gotoActivityForResult("banmabang://matchplayerlist", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(baseFragment, "banmabang://matchplayerlist", bundle, requestCode);
        }
    }

    public static void BMHelpActivity() {
        gotoActivity("banmabang://feedbackandhelp", null);
    }

    /**
     * index is passed so the personal home screen can open on a given tab. Its range is not
     * checked here.
     */
    public static void BMHomeMainPersonalActivity(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        gotoActivity("banmabang://homemainpersonal", bundle);
    }

    /**
     * Runs after the launch attempt. Because gotoActivity catches its own failures, the
     * click_search event is tracked even when the search screen failed to open.
     */
    public static void BMHomeMainSearchActivity(int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", currentPosition);
        gotoActivity("banmabang://searchmatch", bundle);
        EventTracker.track("click_search");
    }

    /**
     * Passes both filters as strings. A null city or sport is stored as null, not left out.
     */
    public static void BMHotTeamActivity2(String cityId, String sportType) {
        Bundle bundle = new Bundle();
        bundle.putString("cityId", cityId);
        bundle.putString("sportType", sportType);
        gotoActivity("banmabang://hotteam", bundle);
    }

    public static void BMHotTeamDescActivity() {
        gotoActivity("banmabang://hotteamdesc", null);
    }

    /**
     * Sends gameInfo as a Parcelable with sportType, so the score input screen can adapt to the
     * sport.
     */
    public static void BMInputMatchScoreActivityForResult(Parcelable gameInfo, String sportType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("gameInfo", gameInfo);
        bundle.putString("sportType", sportType);
        gotoActivityForResult("banmabang://inputmatchscore", bundle, requestCode);
    }

    /**
     * Carries a full input spec: the text, hint and regex, the input type, length and line limits,
     * and behaviour flags. Nothing here checks that minLength is at most maxLength or that the
     * regex compiles, so such errors only show up on the input screen. The launch uses the usual
     * fragment-or-activity choice.
     */
    public static void BMInputMessageActivityForResult(Fragment fragmentBase,
                                                       String title, String message, String hint, String regex, int inputType,
                                                       int maxLength, int minLength, int minLine, int maxLine, boolean singleLine, boolean specialCount,
                                                       boolean canBeNull, boolean selectAll, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("title", title);
        bundle.putBoolean("canBeNull", canBeNull);
        bundle.putBoolean("singleLine", singleLine);
        bundle.putInt("inputType", inputType);
        bundle.putString("hint", hint);
        bundle.putInt("maxLength", maxLength);
        bundle.putInt("minLength", minLength);
        bundle.putInt("minLine", minLine);
        bundle.putInt("maxLine", maxLine);
        bundle.putBoolean("specialCount", specialCount);
        bundle.putBoolean("selectAll", selectAll);
        bundle.putString("regex", regex);
        // The fragment path makes the fragment receive the typed text in its onActivityResult.
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://inputmessage", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://inputmessage", bundle, requestCode);
        }

    }

    public static void BMJoinMessageActivity() {
        gotoActivity("banmabang://joinmessage", null);
    }

    /**
     * Deprecated, but still launches livelist with the given liveType.
     */
    @Deprecated
    public static void BMLiveListActivity(String liveType) {
        Bundle bundle = new Bundle();
        bundle.putString("liveType", liveType);
        gotoActivity("banmabang://livelist", bundle);
    }

    /**
     * No extras. The login result comes back under requestCode to the current activity.
     */
    public static void BMLocalPhoneLoginActivityForResult(int requestCode) {
        gotoActivityForResult("banmabang://localphonelogin", null, requestCode);

    }

    /**
     * Delegates to the second variant, so both entry points open messagemain2.
     */
    public static void BMMainMessageActivity() {
        BMMainMessageActivity2();
    }

    public static void BMMainMessageActivity2() {
        gotoActivity("banmabang://messagemain2", null);
    }

    /**
     * Both cutVideo and liveInfo are Parcelables. The produced video, if any, returns under
     * requestCode.
     */
    public static void BMMakeVideoActivityForResult(Parcelable cutVideo, Parcelable liveInfo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cutVideo", cutVideo);
        bundle.putParcelable("liveInfo", liveInfo);
        gotoActivityForResult("banmabang://makevideo", bundle, requestCode);
    }

    /**
     * The route is organizing, and only the organisation id is sent.
     */
    public static void BMManageMatchListActivity2(String orgId) {
        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        gotoActivity("banmabang://organizing", bundle);
    }

    public static void BMMarketMessageActivity() {
        gotoActivity("banmabang://marketmessage", null);
    }

    /**
     * cityId accompanies the market and team ids, for a result launch to marketteaminfo.
     */
    public static void BMMarketTeamInfoActivityForResult(String marketId, String cityId, String teamId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("marketId", marketId);
        bundle.putString("cityId", cityId);
        bundle.putString("teamId", teamId);
        gotoActivityForResult("banmabang://marketteaminfo", bundle, requestCode);
    }

    public static void BMMarketUserInfoActivityForResult(String marketId, String cityId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("marketId", marketId);
        bundle.putString("cityId", cityId);
        gotoActivityForResult("banmabang://marketuserinfo", bundle, requestCode);
    }

    /**
     * Sends the sponsor fields to addsponsor: itemId, logoUrl, titleName and content, plus matchId
     * and the page title.
     */
    public static void BMMatchAddSponsorActivityForResult(
            String itemId, String logoUrl, String titleName,
            String content, String matchId, String title, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putString("logoUrl", logoUrl);
        bundle.putString("titleName", titleName);
        bundle.putString("content", content);
        bundle.putString("matchId", matchId);
        bundle.putString("title", title);
        gotoActivityForResult("banmabang://addsponsor", bundle, requestCode);
    }

    public static void BMMatchApplyHelpActivity() {
        gotoActivity("banmabang://quickmatch", null);
    }

    /**
     * icon and chineseName are forwarded to the default background picker. The chosen background
     * returns under requestCode.
     */
    public static void BMMatchDefaultBGActivityForResult(String icon, String chineseName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("icon", icon);
        bundle.putString("chineseName", chineseName);
        gotoActivityForResult("banmabang://defaultmatchbg", bundle, requestCode);
    }

    public static void BMMatchDefaultLogoActivityForResult(int requestCode) {
        gotoActivityForResult("banmabang://defaultmatchlogo", null, requestCode);
    }

    /**
     * Also used by goBMMatchDetailHelp for its native branch.
     */
    public static void BMMatchDetailActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchdetail", bundle);
    }

    public static void BMMatchEditOptionsActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchoption", bundle);
    }

    /**
     * Routes to gamefs and sends the team, game and match ids.
     */
    public static void BMMatchGameSFActivity(String gameId, String teamId, String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://gamefs", bundle);
    }

    /**
     * The game travels as a Parcelable under "game", with matchId, to the gameteamroll route.
     */
    public static void BMMatchGameTeamActivity(Parcelable game, String matchId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("game", game);
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://gameteamroll", bundle);
    }

    public static void BMMatchInfoActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://editmatchinfo", bundle);
    }

    public static void BMMatchIntroActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchintro", bundle);
    }

    /**
     * gameEvent and gameInfo are both Parcelables, with title and type as strings. The added data
     * comes back under requestCode.
     */
    public static void BMMatchItemAddDataActivityForResult(Parcelable gameInfo, Parcelable gameEvent, String title, String type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("gameEvent", gameEvent);
        bundle.putParcelable("gameInfo", gameInfo);
        bundle.putString("title", title);
        bundle.putString("type", type);
        gotoActivityForResult("banmabang://matchitemadddata", bundle, requestCode);
    }

    /**
     * Routes to recordgame with only the game id.
     */
    public static void BMMatchItemDetailActivity(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://recordgame", bundle);
    }

    public static void BMMatchLiveScheduleListActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchliveschedule", bundle);
    }

    public static void BMMatchLivesActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchlives", bundle);
    }

    /**
     * isActivity is sent as a boolean, and locationId may carry a current choice to preselect.
     */
    public static void BMMatchLocationSelectActivityForResult(String matchId, String locationId, boolean isActivity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("locationId", locationId);
        bundle.putBoolean("isActivity", isActivity);
        gotoActivityForResult("banmabang://matchlocationselect", bundle, requestCode);
    }

    public static void BMMatchManageDetail4Activity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchmanage", bundle);
    }

    public static void BMMatchMessageActivity(String matchId, String matchName) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("matchName", matchName);
        gotoActivity("banmabang://matchmessage", bundle);
    }

    public static void BMMatchNewsActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://bulletin", bundle);
    }

    /**
     * Deprecated but still functional. livecount is sent as an int.
     */
    @Deprecated
    public static void BMMatchPaySuccessActivity(int livecount) {
        Bundle bundle = new Bundle();
        bundle.putInt("livecount", livecount);
        gotoActivity("banmabang://matchpaysuccess", bundle);
    }

    /**
     * back is a boolean flag and crm a Parcelable record, for a result launch to quickapply.
     */
    public static void BMMatchQuickApplyActivityForResult(boolean back, Parcelable crm, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("back", back);
        bundle.putParcelable("crm", crm);
        gotoActivityForResult("banmabang://quickapply", bundle, requestCode);
    }

    public static void BMMatchRegisterSystemActivityForResult(String matchId, Parcelable matchRule, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putParcelable("matchRule", matchRule);
        gotoActivityForResult("banmabang://matchregistersystem", bundle, requestCode);
    }

    /**
     * rollCalling is an int, not a boolean, so it must be read with getInt.
     */
    public static void BMMatchRollCallSettingActivity(String matchId, int rollCalling) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putInt("rollCalling", rollCalling);
        gotoActivity("banmabang://rollcallsetting", bundle);
    }

    /**
     * Route matchrule_1 is separate from the matchrule route used by
     * BMCompetitionRulesActivityForResult.
     */
    public static void BMMatchRuleHomeActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchrule_1", bundle);
    }

    /**
     * data is a Parcelable, while rules and sportType are plain strings, for the matchsamescore
     * route.
     */
    public static void BMMatchSameScoreDetailActivity(Parcelable data, String rules, String sportType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putString("rules", rules);
        bundle.putString("sportType", sportType);
        gotoActivity("banmabang://matchsamescore", bundle);
    }

    public static void BMMatchScheduleListActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchschedule", bundle);
    }

    public static void BMMatchSponsorActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://sponsor", bundle);
    }

    /**
     * Both current colours are passed in so the picker can preselect them. The chosen pair returns
     * under requestCode.
     */
    public static void BMMatchTeamColorSelectActivityForResult(String sportType, String homeClothesColor, String awayClothesColor, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("sportType", sportType);
        bundle.putString("homeClothesColor", homeClothesColor);
        bundle.putString("awayClothesColor", awayClothesColor);
        gotoActivityForResult("banmabang://matchteamcolorselect", bundle, requestCode);
    }

    public static void BMMatchTeamPlayerListActivity(String matchId, String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://matchteamplayers", bundle);
    }

    /**
     * Both side ids are sent, and either may be null when that side is not chosen yet.
     */
    public static void BMMatchTeamSelectActivityForResult(
            String matchId, String homeTeamId, String awayTeamId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("awayTeamId", awayTeamId);
        bundle.putString("homeTeamId", homeTeamId);
        gotoActivityForResult("banmabang://matchteamselect", bundle, requestCode);
    }

    /**
     * videoPath is a local path string. liveInfo is a Parcelable and may be null.
     */
    public static void BMMatchUploadVideoActivity(
            String teamId, String gameId, String videoPath,
            String tag, Parcelable liveInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("tag", tag);
        bundle.putParcelable("liveInfo", liveInfo);
        gotoActivity("banmabang://uploadmatchvideo", bundle);
    }

    /**
     * Deprecated, but still opens matchlivevideos.
     */
    @Deprecated
    public static void BMMatchVideoListActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://matchlivevideos", bundle);

    }

    /**
     * round and isGroupGame are ints, and roundName is the display label, for the selectbestvideo
     * route.
     */
    public static void BMMatchVideoSelectionListActivity(
            String matchId, int round, int isGroupGame, String roundName) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putInt("round", round);
        bundle.putInt("isGroupGame", isGroupGame);
        bundle.putString("roundName", roundName);
        gotoActivity("banmabang://selectbestvideo", bundle);
    }

    /**
     * Share payload: three strings for the link, title and poster, the video and live Parcelables,
     * then subtitle and ids.
     */
    public static void BMMatchVideoShareActivity(String url, String title, String posterUrl,
                                                 Parcelable videoModel, String subTitle, Parcelable liveInfo, String teamId,
                                                 String gameId, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("posterUrl", posterUrl);
        bundle.putParcelable("videoModel", videoModel);
        bundle.putString("subTitle", subTitle);
        bundle.putParcelable("liveInfo", liveInfo);
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("tag", tag);
        gotoActivity("banmabang://sharematchvideo", bundle);
    }

    /**
     * Only the mobile login name is sent, to the mobilebunder route.
     */
    public static void BMMobileBunderActivity(String mobileLoginName) {
        Bundle bundle = new Bundle();
        bundle.putString("mobileLoginName", mobileLoginName);
        gotoActivity("banmabang://mobilebunder", bundle);
    }

    /**
     * The key is snake-case "register_type", unlike the camelCase parameter, so the receiver must
     * use the underscore form.
     */
    public static void BMMobileRegisterV2ActivityForResult(Fragment fragmentBase, int registerType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("register_type", registerType);
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://mobileregisterv2", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://mobileregisterv2", bundle, requestCode);
        }
    }

    public static void BMMyCollectActivity() {
        gotoActivity("banmabang://mycollect", null);
    }

    /**
     * Neither branch attaches a Bundle. Only the receiver of the result differs.
     */
    public static void BMMyInfoActivityForResult(Fragment fragmentBase, int requestCode) {
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://myinfo", null, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://myinfo", null, requestCode);
        }
    }

    public static void BMMyMatchActivity(int current) {
        Bundle bundle = new Bundle();
        bundle.putInt("current", current);
        gotoActivity("banmabang://mymatch", bundle);
    }

    public static void BMMyUserMessageActivity() {
        gotoActivity("banmabang://myusermessage", null);
    }

    /**
     * max caps how many positions can be chosen, with position as the current selection string.
     */
    public static void BMNewPositionSelectorActivityForResult(
            int max, String teamType, String position, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("max", max);
        bundle.putString("teamType", teamType);
        bundle.putString("position", position);
        gotoActivityForResult("banmabang://newuserposition", bundle, requestCode);
    }

    /**
     * Routes to userlogin2, while the V4 helper below uses userlogin. The three booleans are read
     * as flags by the login screen.
     */
    public static void BMNewUserLoginV3ActivityForResult(boolean isRegister, boolean link, boolean forceLogin, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("forceLogin", forceLogin);
        bundle.putBoolean("isRegister", isRegister);
        bundle.putBoolean("link", link);
        gotoActivityForResult("banmabang://userlogin2", bundle, requestCode);
    }

    public static void BMNewUserLoginV4ActivityForResult(boolean forceLogin, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("forceLogin", forceLogin);
        gotoActivityForResult("banmabang://userlogin", bundle, requestCode);
    }

    public static void BMPKSubjectListActivity() {
        gotoActivity("banmabang://pksubject", null);
    }

    /**
     * nextUrl is forwarded so the pay-channel screen knows where to go after payment.
     */
    public static void BMPayChannelActivity(String orderId, String nextUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("nextUrl", nextUrl);
        gotoActivity("banmabang://livepaychannel", bundle);
    }

    /**
     * Chooses between two routes with the same Bundle. When userId equals the logged-in account's
     * id, userinfo opens, so the user sees their own page. Any other id opens userprofile. A null
     * userId never equals the account id under the equals contract, so it goes to userprofile.
     */
    public static void BMPersonalCenterActivity(String userId, String teamId, boolean showInvite) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("teamId", teamId);
        bundle.putBoolean("showInvite", showInvite);
        if (AccountManager.getInstance().getUserValue().getId().equals(userId)) {
            gotoActivity("banmabang://userinfo", bundle);
        } else {
            gotoActivity("banmabang://userprofile", bundle);
        }
    }

    /**
     * Accepts both Parcelable photos and plain URL or id string lists, plus the current index and
     * four mode flags. All are forwarded unchanged, and current is not checked against the list
     * sizes.
     */
    public static void BMPhotoGalleryActivityForResult(
            Fragment fragmentBase, ArrayList<Parcelable> photoList, ArrayList<String> photos,
            ArrayList<String> ids, Parcelable shareModel,
            int current, boolean isMaster, boolean fromMarket, boolean forUser, boolean readOnly, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("photoList", photoList);
        bundle.putInt("current", current);
        bundle.putBoolean("isMaster", isMaster);
        bundle.putBoolean("fromMarket", fromMarket);
        bundle.putBoolean("forUser", forUser);
        bundle.putBoolean("readOnly", readOnly);
        bundle.putStringArrayList("photos", photos);
        bundle.putStringArrayList("ids", ids);
        bundle.putParcelable("shareModel", shareModel);
        // A null fragmentBase falls back to the current activity, as in the other dual-launch
        // helpers.
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://gallery", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://gallery", bundle, requestCode);
        }
    }

    /**
     * Opens the scanner route playercardscan, tied to one game.
     */
    public static void BMPlayerCardScannerActivity(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://playercardscan", bundle);
    }

    /**
     * Sends ten settings, including max, relation and the source flags fromUserCard, fromTeam and
     * fromHistory, to userposition for a result.
     */
    public static void BMPositionCheckboxActivityForResult(
            boolean fromUserCard, int max, int relation, String position, String title,
            String sportType, boolean fromTeam, String type, boolean fromHistory, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromUserCard", fromUserCard);
        bundle.putInt("max", max);
        bundle.putInt("relation", relation);
        bundle.putString("position", position);
        bundle.putString("title", title);
        bundle.putString("sportType", sportType);
        bundle.putBoolean("fromTeam", fromTeam);
        bundle.putString("type", type);
        bundle.putBoolean("fromHistory", fromHistory);
        gotoActivityForResult("banmabang://userposition", bundle, requestCode);
    }

    public static void BMPullToUserGameListActivityForResult(String teamId, String type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("teamId", teamId);
        gotoActivityForResult("banmabang://usergamelist", bundle, requestCode);
    }

    /**
     * Each *Required flag is an int, and the keys start with a capital letter ("TrueNameRequired",
     * "EMailRequired" and so on), unlike the parameters. The receiver must use these exact keys
     * with getInt.
     */
    public static void BMRegistrationInformationActivityForResult(
            String matchId, int trueNameRequired, int genderRequired, int heightRequired, int weightRequired, int birthdayRequired, int facePhotoRequired,
            int contactNumberRequired, int eMailRequired, int playerNumberRequired, int positionRequired, int idCardPhotoRequired,
            int idCardNumberRequired, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putInt("TrueNameRequired", trueNameRequired);
        bundle.putInt("GenderRequired", genderRequired);
        bundle.putInt("HeightRequired", heightRequired);
        bundle.putInt("WeightRequired", weightRequired);
        bundle.putInt("BirthdayRequired", birthdayRequired);
        bundle.putInt("FacePhotoRequired", facePhotoRequired);
        bundle.putInt("ContactNumberRequired", contactNumberRequired);
        bundle.putInt("EMailRequired", eMailRequired);
        bundle.putInt("PlayerNumberRequired", playerNumberRequired);
        bundle.putInt("PositionRequired", positionRequired);
        bundle.putInt("IdCardPhotoRequired", idCardPhotoRequired);
        bundle.putInt("IdCardNumberRequired", idCardNumberRequired);
        gotoActivityForResult("banmabang://registrationinformation", bundle, requestCode);
    }

    /**
     * objId and objType identify what is reported. Both travel as strings to the report route.
     */
    public static void BMReportTypeActivity(String objId, String objType) {
        Bundle bundle = new Bundle();
        bundle.putString("objId", objId);
        bundle.putString("objType", objType);
        gotoActivity("banmabang://report", bundle);
    }

    /**
     * team is a Parcelable sent under "team".
     */
    public static void BMSMSNoticeActivity(Parcelable team) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("team", team);
        gotoActivity("banmabang://smsnotice", bundle);
    }

    public static void BMSameCityTopNewsActivity(String areaId) {
        Bundle bundle = new Bundle();
        bundle.putString("areaId", areaId);
        gotoActivity("banmabang://samecitytopnews", bundle);
    }

    /**
     * remembercity, cityName and cityId pre-seed the field search. The usual fragment-or-activity
     * choice decides who gets the picked field.
     */
    public static void BMSearchGameFieldActivityForResult(
            Fragment fragmentBase, String teamId, String remembercity, String cityName,
            String cityId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("remembercity", remembercity);
        bundle.putString("cityName", cityName);
        bundle.putString("cityId", cityId);
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://searchgamefield", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://searchgamefield", bundle, requestCode);
        }
    }

    /**
     * itemIndex is forwarded, presumably to echo back with the result so the caller knows which
     * row to fill.
     */
    public static void BMSearchMatchFieldActivityForResult(int itemIndex, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("itemIndex", itemIndex);
        gotoActivityForResult("banmabang://searchmatchfield", bundle, requestCode);
    }

    public static void BMSearchPlayerActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://searchplayer", bundle);
    }

    public static void BMSearchTeamActivity(String areaId) {
        Bundle bundle = new Bundle();
        bundle.putString("areaId", areaId);
        gotoActivity("banmabang://searchteam", bundle);
    }

    /**
     * No extras. The picked topic returns under requestCode.
     */
    public static void BMSearchTopicListActivityForResult(int requestCode) {
        gotoActivityForResult("banmabang://searchtopic", null, requestCode);
    }

    public static void BMSelectOrgActivityForResult(int requestCode) {
        gotoActivityForResult("banmabang://selectorg", null, requestCode);
    }

    /**
     * colorsList is a string list stored with putStringArrayList. clothColorCount and
     * upDateCommonCloth shape the picker, and the result goes to the fragment when one is given.
     */
    public static void BMSelectTeamColorActivityForResult(Fragment fragmentBase,
                                                          String title, ArrayList<String> colorsList, boolean upDateCommonCloth, int clothColorCount, String sportType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArrayList("colorsList", colorsList);
        bundle.putBoolean("upDateCommonCloth", upDateCommonCloth);
        bundle.putInt("clothColorCount", clothColorCount);
        bundle.putString("sportType", sportType);
        if (fragmentBase == null) {

            gotoActivityForResult("banmabang://selectclothcolor", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://selectclothcolor", bundle, requestCode);

        }
    }

    /**
     * The same player list is stored under both oldParticipatedList and participatePlayerList, so
     * the screen starts with identical "old" and "current" selections. This is a plain launch, not
     * a result launch.
     */
    public static void BMSelectTeamPlayerActivity2(String gameId, String teamId, ArrayList<Parcelable> player) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putParcelableArrayList("oldParticipatedList", player);
        bundle.putParcelableArrayList("participatePlayerList", player);
        gotoActivity("banmabang://selectteamplayer2", bundle);
    }

    /**
     * Unlike the helper above, two separate lists are accepted and the result comes back. group
     * and relationTeam narrow which players are offered.
     */
    public static void BMSelectTeamPlayerActivityForResult(
            String gameId, String teamId, String group, int relationTeam, String sportType,
            ArrayList<Parcelable> oldParticipatedList, ArrayList<Parcelable> participatePlayerList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("group", group);
        bundle.putInt("relationTeam", relationTeam);
        bundle.putString("sportType", sportType);
        bundle.putParcelableArrayList("oldParticipatedList", oldParticipatedList);
        bundle.putParcelableArrayList("participatePlayerList", participatePlayerList);
        gotoActivityForResult("banmabang://selectteamplayer", bundle, requestCode);
    }

    public static void BMSelectionColumnActivity() {
        gotoActivity("banmabang://selectioncolumn", null);
    }

    public static void BMSelectionTechActivity() {
        gotoActivity("banmabang://selectiontech", null);
    }

    /**
     * No extras in either branch. Only the result receiver differs.
     */
    public static void BMSettingsActivityForResult(Fragment fragmentBase, int requestCode) {
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://setting", null, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://setting", null, requestCode);
        }
    }

    public static void BMSystemMessageActivity() {
        gotoActivity("banmabang://systemmessage", null);
    }

    /**
     * Opens the team account screen for one team id.
     */
    public static void BMTeamAccountActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://teamaccount", bundle);
    }

    /**
     * billId picks the bill, and the detail screen can report changes back under requestCode.
     */
    public static void BMTeamAccountItemDetailActivityForResult(
            String billId, String teamId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("billId", billId);
        bundle.putString("teamId", teamId);
        gotoActivityForResult("banmabang://teamaccountitemdetail", bundle, requestCode);
    }

    public static void BMTeamAccountSMSNoticeActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://accountusmsnotice", bundle);
    }

    /**
     * oweCount is an int, and the three booleans set which kinds of payer are listed.
     */
    public static void BMTeamAccountUserActivity(
            String teamId, int oweCount, boolean notNeedUser, boolean needSponsor, boolean needOther) {
        Bundle bundle = new Bundle();
        bundle.putInt("oweCount", oweCount);
        bundle.putString("teamId", teamId);
        bundle.putBoolean("notNeedUser", notNeedUser);
        bundle.putBoolean("needSponsor", needSponsor);
        bundle.putBoolean("needOther", needOther);
        gotoActivity("banmabang://accountuser", bundle);
    }

    /**
     * sponsorType and sponsorId go together with userId, and either side may be null.
     */
    public static void BMTeamAccountUserDetailActivity(String teamId, String userId, String sponsorType, String sponsorId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("userId", userId);
        bundle.putString("sponsorType", sponsorType);
        bundle.putString("sponsorId", sponsorId);
        gotoActivity("banmabang://accountuserdetail", bundle);
    }

    /**
     * playerInfo and basketballPlayer are separate Parcelables, either possibly null. The route is
     * addteamgoal2, for a result.
     */
    public static void BMTeamAddGoal2ActivityForResult(
            String gameId, String teamId, String group, String type, String title,
            Parcelable playerInfo, Parcelable basketballPlayer, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("playerInfo", playerInfo);
        bundle.putString("title", title);
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("group", group);
        bundle.putString("type", type);
        bundle.putParcelable("basketballPlayer", basketballPlayer);
        gotoActivityForResult("banmabang://addteamgoal2", bundle, requestCode);
    }

    /**
     * This third variant is a plain launch: isNew and user are sent, but nothing is returned.
     */
    public static void BMTeamAddGoal3Activity(String gameId, String teamId, boolean isNew, Parcelable user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putBoolean("isNew", isNew);
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://addteamgoal3", bundle);
    }

    public static void BMTeamApplyActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://teamapply", bundle);
    }

    /**
     * maxSelect limits how many colours can be picked, and color is the current selection string.
     */
    public static void BMTeamClothColor2ActivityForResult(
            String sportType, int maxSelect, String color, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("sportType", sportType);
        bundle.putInt("maxSelect", maxSelect);
        bundle.putString("color", color);
        gotoActivityForResult("banmabang://teamcloth2", bundle, requestCode);
    }

    /**
     * Deprecated. It opens the same teamcloth2 route as the helper above, but with no extras and
     * not for a result.
     */
    @Deprecated
    public static void BMTeamClothColorActivity() {
        gotoActivity("banmabang://teamcloth2", null);
    }

    public static void BMTeamContactActivity(String teamId, String subjectId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("subjectId", subjectId);
        gotoActivity("banmabang://contact", bundle);
    }

    /**
     * Sends seven fields. relationTeam is an int, while isMatchTeam and hasNearGame are booleans.
     */
    public static void BMTeamDynamicDetailActivity(String teamId, int relationTeam, String catalog, boolean isMatchTeam, String teamName, String logo, boolean hasNearGame) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putInt("relationTeam", relationTeam);
        bundle.putString("catalog", catalog);
        bundle.putBoolean("isMatchTeam", isMatchTeam);
        bundle.putString("teamName", teamName);
        bundle.putString("logo", logo);
        bundle.putBoolean("hasNearGame", hasNearGame);
        gotoActivity("banmabang://teamdetail", bundle);
    }

    /**
     * initMode is forwarded as an int to choose the list's starting mode.
     */
    public static void BMTeamGameListActivity2(String teamId, int initMode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putInt("initMode", initMode);
        gotoActivity("banmabang://teamgamelist", bundle);
    }

    /**
     * groups is a Parcelable list. The edited list returns under requestCode.
     */
    public static void BMTeamGroupListActivityForResult(String teamId, ArrayList<Parcelable> groups, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putParcelableArrayList("groups", groups);
        gotoActivityForResult("banmabang://teamgrouplist", bundle, requestCode);
    }

    public static void BMTeamHistoryListActivity(String teamId, int relationTeam) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putInt("relationTeam", relationTeam);
        gotoActivity("banmabang://teamhistorylist", bundle);
    }

    /**
     * isIncome picks the direction of the entry. The saved entry returns under requestCode.
     */
    public static void BMTeamIncomeActivityForResult(String teamId, boolean isIncome, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isIncome", isIncome);
        bundle.putString("teamId", teamId);
        gotoActivityForResult("banmabang://teamincome", bundle, requestCode);
    }

    /**
     * teamInfo may be passed pre-loaded, together with teamId and relationTeam.
     */
    public static void BMTeamInfoActivity(Parcelable teamInfo, String teamId, int relationTeam) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("teamInfo", teamInfo);
        bundle.putString("teamId", teamId);
        bundle.putInt("relationTeam", relationTeam);
        gotoActivity("banmabang://teaminfo", bundle);
    }

    public static void BMTeamInviterActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://teaminviter", bundle);
    }

    /**
     * notEdit and isMaster are both sent, so the media screen gets the edit and owner state from
     * the caller instead of looking it up.
     */
    public static void BMTeamMediaActivity(String teamId, boolean notEdit, boolean isMaster, String type, int relationTeam) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putBoolean("notEdit", notEdit);
        bundle.putBoolean("isMaster", isMaster);
        bundle.putString("type", type);
        bundle.putInt("relationTeam", relationTeam);
        gotoActivity("banmabang://teammedia", bundle);
    }

    /**
     * teamName travels with the id, so the message screen can show a title without a lookup.
     */
    public static void BMTeamMessageActivity(String teamId, String teamName) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("teamName", teamName);
        gotoActivity("banmabang://teammessage", bundle);
    }

    /**
     * Routes to basketballtechnicaltool, with fromTest as a boolean.
     */
    public static void BMTeamRosterActivity(String gameId, boolean fromTest) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putBoolean("fromTest", fromTest);
        gotoActivity("banmabang://basketballtechnicaltool", bundle);
    }

    /**
     * Writes the same five keys plus an optional subjectId to the teamuserlist route that
     * goTeamUserListActivity uses, so the two helpers produce the same kind of Intent.
     */
    public static void BMTeamSecondMemberActivity(String backgroundImg, String backBtnTxt, int remark, String saveId, String isChecked, String pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("addtemp", backgroundImg);
        bundle.putString("teamId", backBtnTxt);
        bundle.putInt("relation", remark);
        bundle.putString("teamType", saveId);
        bundle.putString("teamIconUrl", isChecked);
        // subjectId is added only when pageId is non-empty, so the receiver can check containsKey
        // to tell whether a subject was given.
        if (!StringUtil.isEmpty(pageId)) {
            bundle.putString("subjectId", pageId);
        }
        gotoActivity("banmabang://teamuserlist", bundle);
    }

    /**
     * oldPlayerList carries the current picks into the selector. The new list returns under
     * requestCode.
     */
    public static void BMTeamThirdPlayerSelectActivityForResult(
            String teamId, String teamType, ArrayList<Parcelable> oldPlayerList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("teamType", teamType);
        bundle.putParcelableArrayList("oldPlayerList", oldPlayerList);
        gotoActivityForResult("banmabang://teamplayerselector", bundle, requestCode);
    }

    /**
     * hideSportType is a boolean that the type picker receives alongside the current team and game
     * types.
     */
    public static void BMTeamTypeActivityForResult(String teamType, String gameType, boolean hideSportType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamType", teamType);
        bundle.putString("gameType", gameType);
        bundle.putBoolean("hideSportType", hideSportType);
        gotoActivityForResult("banmabang://teamtype", bundle, requestCode);
    }

    /**
     * Sends the same five keys as goTeamUserCardActivity but routes to teamusercard instead of
     * usercard.
     */
    public static void BMTeamUserCardActivity(String userId, String teamId, int relation, String teamType, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("teamId", teamId);
        bundle.putInt("relation", relation);
        bundle.putString("teamType", teamType);
        bundle.putString("type", type);
        gotoActivity("banmabang://teamusercard", bundle);
    }

    /**
     * Opens the team VIP log for one team id.
     */
    public static void BMTeamVipLogActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://teamviplog", bundle);
    }

    /**
     * Routes to bktdata for a single game.
     */
    public static void BMTechDataActivity(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://bktdata", bundle);
    }

    /**
     * No extras. The route is bktpractice.
     */
    public static void BMTechModeSelectActivity() {
        gotoActivity("banmabang://bktpractice", null);
    }

    /**
     * Sends the temporary player's details along with two Parcelable lists, the team's players and
     * the temporaries, so the card screen can work from the caller's data.
     */
    public static void BMTempUserCardActivity(
            String teamId, String userId, String mobile, String number,
            String nickName, int relation, String teamIconUrl, ArrayList<Parcelable> playerList,
            ArrayList<Parcelable> temporariesList) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("userId", userId);
        bundle.putString("mobile", mobile);
        bundle.putString("number", number);
        bundle.putString("nickName", nickName);
        bundle.putInt("relation", relation);
        bundle.putString("teamIconUrl", teamIconUrl);
        bundle.putParcelableArrayList("playerList", playerList);
        bundle.putParcelableArrayList("temporariesList", temporariesList);
        gotoActivity("banmabang://tempusercard", bundle);
    }

    /**
     * Deprecated, but still opens articlelist.
     */
    @Deprecated
    public static void BMTopicListActivity() {
        gotoActivity("banmabang://articlelist", null);

    }

    /**
     * Deprecated, but still opens topic.
     */
    @Deprecated
    public static void BMTopictListActivity() {
        gotoActivity("banmabang://topic", null);
    }

    /**
     * The training-group screens share the traininggroup/ host with different paths, such as
     * groupgamesetting here.
     */
    public static void BMTrainingGamesSettingActivity(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://traininggroup/groupgamesetting", bundle);
    }

    /**
     * Opens the main training-group path for the given game.
     */
    public static void BMTrainingGroupActivity(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://traininggroup/main", bundle);
    }

    /**
     * defaultIndex selects the starting entry, and data is a Parcelable that may be null.
     */
    public static void BMTrainingGroupSettingActivity(String gameId, Parcelable data, int defaultIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putParcelable("data", data);
        bundle.putInt("defaultIndex", defaultIndex);
        gotoActivity("banmabang://traininggroup/groupsetting", bundle);
    }

    /**
     * Opens the groupinit path of the training-group host.
     */
    public static void BMTrainingSubGroupActivity(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        gotoActivity("banmabang://traininggroup/groupinit", bundle);
    }

    public static void BMTransferActivity() {
        gotoActivity("banmabang://transfer", null);
    }

    /**
     * data is written only when toTokenRequest is non-null. Otherwise the key is absent rather
     * than holding null, so containsKey("data") works as a presence test.
     */
    public static void BMUnionMatchActivity(Parcelable toTokenRequest, String id) {
        Bundle bundle = new Bundle();
        if (toTokenRequest != null) {
            bundle.putParcelable("data", toTokenRequest);
        }
        bundle.putString("id", id);
        gotoActivity("banmabang://union", bundle);
    }

    /**
     * subGame and groups go to the updategroupgame path under the traininggroup host.
     */
    public static void BMUpdateGroupGameActivity(Parcelable subGame, ArrayList<Parcelable> groups) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("subGame", subGame);
        bundle.putParcelableArrayList("groups", groups);
        gotoActivity("banmabang://traininggroup/updategroupgame", bundle);
    }

    /**
     * Opens pkstatusdetail for one apply within a PK subject.
     */
    public static void BMUpdatePKApplyActivity(String subjectId, String applyId) {
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", subjectId);
        bundle.putString("applyId", applyId);
        gotoActivity("banmabang://pkstatusdetail", bundle);
    }

    /**
     * A single Parcelable is sent under "data", to the updateunion route.
     */
    public static void BMUpdateUnionMatchActivity(Parcelable data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        gotoActivity("banmabang://updateunion", bundle);
    }

    /**
     * Sends the three login names as strings. BMUserMobileActivity sends the same keys to
     * usermobile.
     */
    public static void BMUserAccountBunderActivity(String qqLoginName, String wxLoginName, String mobileLoginName) {
        Bundle bundle = new Bundle();
        bundle.putString("qqLoginName", qqLoginName);
        bundle.putString("wxLoginName", wxLoginName);
        bundle.putString("mobileLoginName", mobileLoginName);
        gotoActivity("banmabang://useraccountbunder", bundle);
    }

    /**
     * nextUrl is forwarded so the contact-number screen can move on after saving.
     */
    public static void BMUserContactNumberActivity(String teamId, String nextUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("nextUrl", nextUrl);
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://usercontactnumber", bundle);
    }

    /**
     * relateme is a string flag, not a boolean.
     */
    public static void BMUserFavorActivity(String userId, String relateme) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("relateme", relateme);
        gotoActivity("banmabang://userfavor", bundle);
    }

    /**
     * preMobile pre-fills the number on the forgot-password screen.
     */
    public static void BMUserForgetPasswordActivity(String preMobile) {
        Bundle bundle = new Bundle();
        bundle.putString("preMobile", preMobile);
        gotoActivity("banmabang://userforgetpassword", bundle);
    }

    /**
     * No extras. The new head photo returns under requestCode.
     */
    public static void BMUserHeadPhotoActivityForResult(int requestCode) {
        gotoActivityForResult("banmabang://userheadphoto", null, requestCode);

    }

    /**
     * No extras, for a result launch to useridphoto.
     */
    public static void BMUserIDPhotoActivityForResult(int requestCode) {
        gotoActivityForResult("banmabang://useridphoto", null, requestCode);
    }

    /**
     * Same three keys as BMUserAccountBunderActivity, but routed to usermobile.
     */
    public static void BMUserMobileActivity(String mobileLoginName, String qqLoginName, String wxLoginName) {
        Bundle bundle = new Bundle();
        bundle.putString("mobileLoginName", mobileLoginName);
        bundle.putString("qqLoginName", qqLoginName);
        bundle.putString("wxLoginName", wxLoginName);
        gotoActivity("banmabang://usermobile", bundle);
    }

    /**
     * Opens the photo list for the given user id.
     */
    public static void BMUserPhotoListActivity(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        gotoActivity("banmabang://userphotolist", bundle);

    }

    /**
     * A single Parcelable is sent under "data".
     */
    public static void BMUserPlayerCardActivity(Parcelable data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        gotoActivity("banmabang://userplayercard", bundle);
    }

    /**
     * Lists player cards for one match.
     */
    public static void BMUserPlayerCardListActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://userplayercardlist", bundle);
    }

    /**
     * fromTeam marks where the roll call was started from, and playerId picks the card.
     */
    public static void BMUserPlayerCardRollCallActivity(String gameId, String playerId, boolean fromTeam) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("playerId", playerId);
        bundle.putBoolean("fromTeam", fromTeam);
        gotoActivity("banmabang://rollcall", bundle);
    }

    /**
     * The key is "IndexKey" with a capital I. The receiver must use that exact case with getInt.
     */
    public static void BMUserSquareActivity(String userId, int indexKey) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("IndexKey", indexKey);
        gotoActivity("banmabang://usersquare", bundle);
    }

    /**
     * tags is a single string, and useUserTag is a boolean. The chosen tags return under
     * requestCode.
     */
    public static void BMUserTagActivityForResult(
            String sportType, String tags, boolean useUserTag, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("sportType", sportType);
        bundle.putString("tags", tags);
        bundle.putBoolean("useUserTag", useUserTag);
        gotoActivityForResult("banmabang://usertag", bundle, requestCode);
    }

    /**
     * fromPK and fromMarket are flags that tell the team list how it was reached. The usual
     * fragment-or-activity choice decides who gets the picked team.
     */
    public static void BMUserTeamListActivityForResult(
            Fragment fragmentBase, String title, boolean fromPK, boolean fromMarket,
            String sportType, String userId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("fromMarket", fromMarket);
        bundle.putBoolean("fromPK", fromPK);
        bundle.putString("sportType", sportType);
        bundle.putString("userId", userId);
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://userteamlist", bundle, requestCode);

        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://userteamlist", bundle, requestCode);
        }
    }

    /**
     * The basic video detail screen takes four string ids.
     */
    public static void BMVideoDetailActivity(
            String videoId, String objType,
            String objId, String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putString("objType", objType);
        bundle.putString("objId", objId);
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://videodetail", bundle);
    }

    /**
     * The V2 detail screen takes many more fields. showDownload is an int, isMatchBestVideo a
     * boolean, and currentPosition a string, so each must be read with its matching getter.
     */
    public static void BMVideoDetailV2Activity(
            String videoId, String objType,
            String objId, String curItemGetType, String curItemGetTypeId,
            int relationTeam, String teamId, String livevideo,
            int showDownload, boolean isMatchBestVideo, String currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putString("objType", objType);
        bundle.putString("objId", objId);
        bundle.putString("curItemGetType", curItemGetType);
        bundle.putString("curItemGetTypeId", curItemGetTypeId);
        bundle.putInt("relationTeam", relationTeam);
        bundle.putString("teamId", teamId);
        bundle.putString("livevideo", livevideo);
        bundle.putInt("showDownload", showDownload);
        bundle.putBoolean("isMatchBestVideo", isMatchBestVideo);
        bundle.putString("currentPosition", currentPosition);
        gotoActivity("banmabang://recommendvideodetail", bundle);
    }

    public static void BMVideoDownloadActivity() {
        gotoActivity("banmabang://videodownload", null);
    }

    /**
     * readOnly switches off editing, and the playback screen may return a result under
     * requestCode.
     */
    public static void BMVideoPlayActivityForResult(String path, boolean readOnly, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("readOnly", readOnly);
        gotoActivityForResult("banmabang://playvideo", bundle, requestCode);
    }

    public static void BMVipMsgListActivity() {
        gotoActivity("banmabang://viptaskmsglist", null);
    }

    public static void BMVoteDetailActivity(String voteId, String teamIconUrl, String teamName) {
        Bundle bundle = new Bundle();
        bundle.putString("voteId", voteId);
        bundle.putString("teamIconUrl", teamIconUrl);
        bundle.putString("teamName", teamName);
        gotoActivity("banmabang://votedetail", bundle);
    }

    /**
     * Builds on the caller's extra Bundle when one is given, so that same Bundle object receives
     * the url and title keys. A null extra is replaced by a new Bundle.
     */
    public static void BMWebViewDetailActivity(String location, String title, Bundle extra) {
        if (extra == null) {
            extra = new Bundle();
        }
        // url is written only when location is non-empty under StringUtil.isEmpty, and title the
        // same way. With both empty, the web screen starts with neither key.
        if (!StringUtil.isEmpty(location)) {
            extra.putString("url", location);
        }
        if (!StringUtil.isEmpty(title)) {
            extra.putString("title", title);
        }
        gotoActivity("banmabang://web", extra);
    }

    /**
     * Deprecated, but still opens writecomment.
     */
    @Deprecated
    public static void BMWriteCommentActivity(String targetId, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("contentType", contentType);
        gotoActivity("banmabang://writecomment", bundle);
    }

    /**
     * shouldGetList is sent as a boolean, with gameInfo as a Parcelable, to matchbadmintonscore.
     */
    public static void BMimputMatchBadmintonScoreActivityForResult(Parcelable gameInfo, boolean shouldGetList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("gameInfo", gameInfo);
        bundle.putBoolean("shouldGetList", shouldGetList);
        gotoActivityForResult("banmabang://matchbadmintonscore", bundle, requestCode);
    }

    /**
     * historyId may refer to an existing entry, and a null is stored under the key as null.
     */
    public static void CreateBMTeamHistoryActivity(String teamId, String historyId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("historyId", historyId);
        gotoActivity("banmabang://createteamhistory", bundle);
    }

    /**
     * Routes to modifygame2, a different screen from the modifygame route of BMCreateGameActivity.
     */
    public static void CreateGameActivity(final String teamId, String gameId, String awayTeamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("gameId", gameId);
        bundle.putString("awayTeamId", awayTeamId);
        gotoActivity("banmabang://modifygame2", bundle);

    }

    /**
     * No extras. The route is createteam.
     */
    public static void CreateTeamActivity() {
        gotoActivity("banmabang://createteam", null);
    }

    /**
     * Deprecated, but still opens myfocusmatch.
     */
    @Deprecated
    public static void FocusMatchActivity() {
        gotoActivity("banmabang://myfocusmatch", null);
    }

    /**
     * The keys are snake-case (show_camera, max_select_count, select_count_mode), unlike most
     * routes here, so the selector must use these names.
     */
    public static void MultiImageSelectorActivityForResult(
            Fragment fragmentBase, int selectCountMode, boolean showCamera,
            int maxSelectCount, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_camera", showCamera);
        // non-positive counts fall back to 9
        bundle.putInt("max_select_count", maxSelectCount <= 0 ? 9 : maxSelectCount);
        bundle.putInt("select_count_mode", selectCountMode);
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://multiselectphoto", bundle, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://multiselectphoto", bundle, requestCode);

        }
    }

    /**
     * No extras. The route is myteamlist.
     */
    public static void MyTeamListActivity() {
        gotoActivity("banmabang://myteamlist", null);
    }

    /**
     * No extras in either branch. The picked area goes to the fragment when one is given.
     */
    public static void NewAreaSelectorActivityForResult(Fragment fragmentBase, int requestCode) {
        if (fragmentBase == null) {
            gotoActivityForResult("banmabang://newarea", null, requestCode);
        } else {
            fragmentGotoActivityForResult(fragmentBase, "banmabang://newarea", null, requestCode);
        }
    }

    /**
     * The document url is sent under "url" to pdfbrowse.
     */
    public static void PDFActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        gotoActivity("banmabang://pdfbrowse", bundle);
    }

    /**
     * No extras. The route is pushsetting.
     */
    public static void PushSettingActivity() {
        gotoActivity("banmabang://pushsetting", null);
    }

    /**
     * Routes to a host also named banmabang, with only the match id.
     */
    public static void RemindRedYellowCardsActivity(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        gotoActivity("banmabang://banmabang", bundle);
    }

    /**
     * paramStr is forwarded as given to the barcode scanner route.
     */
    public static void ScannerActivity(String paramStr) {
        Bundle bundle = new Bundle();
        bundle.putString("paramStr", paramStr);
        gotoActivity("banmabang://scanbarcode", bundle);
    }

    public static void SelectionRecommendActivity() {
        gotoActivity("banmabang://selectionrecommendmore", null);
    }

    public static void SelectionTopicActivity() {
        gotoActivity("banmabang://selectiontopic", null);
    }

    /**
     * videoPath is passed to the tensecond route.
     */
    public static void TenSecondVideoListActivity(String videoPath) {
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        gotoActivity("banmabang://tensecond", bundle);

    }

    /**
     * videoPath and videoName are passed to the full-screen player route.
     */
    public static void VideoFullScreenActivity(String videoPath, String videoName) {
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putString("videoName", videoName);
        gotoActivity("banmabang://videoplay", bundle);
    }

    /**
     * No extras. The route is vip_order.
     */
    public static void VipOrderActivity() {
        gotoActivity("banmabang://vip_order", null);
    }

    /**
     * Shared launcher for fragment callers, so the result is delivered to that fragment's
     * onActivityResult. The Intent is ACTION_VIEW on the parsed URI, so the platform resolves it
     * to whichever activity declares that scheme and host.
     */
    public static void fragmentGotoActivityForResult(Fragment fragmentBase, String url, Bundle bundle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Any exception is caught, including no matching activity, a detached fragment or a null
        // fragmentBase. It is logged and shown as a toast, and the caller gets no signal, so it
        // cannot tell a failed launch from a successful one.
        try {
            fragmentBase.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
            ToastUtil.show("打开页面失败");
        }
    }

    /**
     * Picks a web page or the native detail screen. A position above 0 with a non-empty
     * redirectUrl opens the UrlBuilder result in the web view. A position above 0 with an empty
     * redirectUrl opens nothing. A null or non-positive position opens the match detail for id.
     * For example, position 0 with id "7" opens matchdetail.
     */
    public static void goBMMatchDetailHelp(String id, String redirectUrl, Integer position) {
        // The null check comes first so the Integer is never unboxed when null.
        if (position != null && position > 0) {
            if (!StringUtil.isEmpty(redirectUrl)) {
                String url = UrlBuilder.buildUrl(redirectUrl);
                BMWebViewDetailActivity(url, null, null);
            }
        } else {
            BMMatchDetailActivity(id);
        }

    }

    /**
     * Writes the same five keys as BMTeamUserCardActivity but targets the usercard route.
     */
    public static void goTeamUserCardActivity(String userId, String teamId, int relation, String teamType, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("teamId", teamId);
        bundle.putInt("relation", relation);
        bundle.putString("teamType", teamType);
        bundle.putString("type", type);
        gotoActivity("banmabang://usercard", bundle);
    }

    /**
     * Same keys and route as BMTeamSecondMemberActivity. subjectId is written only when id is
     * non-empty.
     */
    public static void goTeamUserListActivity(String state, String teamId, int choice, String isOrganizer, String teamName, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("addtemp", state);
        bundle.putString("teamId", teamId);
        bundle.putInt("relation", choice);
        bundle.putString("teamType", isOrganizer);
        bundle.putString("teamIconUrl", teamName);
        if (!StringUtil.isEmpty(id)) {
            bundle.putString("subjectId", id);
        }
        gotoActivity("banmabang://teamuserlist", bundle);
    }

    /**
     * Core plain launcher. It builds an ACTION_VIEW Intent for the custom URI, copies in the
     * Bundle's extras when one is given, and starts it from the activity
     * AppUtils.getCurrentActivity returns.
     */
    public static void gotoActivity(String url, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A null current activity, an unmatched URI or any other exception at start time is caught
        // here. It is logged under TAG and a fixed toast is shown, so every helper built on this
        // launcher fails quietly.
        try {
            AppUtils.getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
            ToastUtil.show("打开页面失败");
        }
    }

    /**
     * Same as gotoActivity, but it calls startActivityForResult, so the result reaches the current
     * activity's onActivityResult under requestCode. A negative requestCode makes the platform
     * treat this as a plain start with no result.
     */
    public static void gotoActivityForResult(String url, Bundle bundle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Same failure handling as the other two launchers: caught, logged, toast shown, nothing
        // rethrown.
        try {
            AppUtils.getCurrentActivity().startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
            ToastUtil.show("打开页面失败");
        }
    }
}
