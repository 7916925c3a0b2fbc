/*
 * Wraps the app's server endpoints for leagues, games, videos, comments, roll calls and match
 * organizations as static calls that each send one request. Each method starts from the content
 * base URL in ServerConfig and appends an endpoint name. It then sends either a GET with
 * parameters in the query string or a POST with a parameter map, through the RequestManager
 * singleton. The class given to RequestManager decides what the listener receives. Most methods
 * add the current session id from AccountManager as the passport parameter. The class keeps no
 * state of its own, so calls can be made in any order, and each result arrives only through the
 * listeners passed in.
 */
package cn.solnoto.banma.activity.live.service;

import android.content.Context;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.activity.game.model.GetBMGameUserList2Model;
import cn.solnoto.banma.activity.game.model.GetBMGameUserList4Model;
import cn.solnoto.banma.activity.game.model.GetUserInsurant2Model;
import cn.solnoto.banma.activity.home.model.BMVideoDetailModel;
import cn.solnoto.banma.activity.home.model.MyHomeV2;
import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.activity.live.model.BMBktDataModel;
import cn.solnoto.banma.activity.live.model.BMCommentModel;
import cn.solnoto.banma.activity.live.model.BMGameVideosModel;
import cn.solnoto.banma.activity.match.model.BMCheckMatchGameRequiredModel;
import cn.solnoto.banma.activity.match.model.BMGetBMMatchGameTeamStartingListModel;
import cn.solnoto.banma.activity.match.model.BMGetPlayerDigitalQualificationCardListModel;
import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.activity.match.model.BMMatchGameRollCallResultModel;
import cn.solnoto.banma.activity.match.model.BMMatchInfoModel;
import cn.solnoto.banma.activity.match.model.BMMatchRuleModel;
import cn.solnoto.banma.activity.match.model.BMMatchVideoUploadSuccessModel;
import cn.solnoto.banma.activity.match.model.BMSponsorPlanSummary;
import cn.solnoto.banma.activity.match.model.BMUserCard;
import cn.solnoto.banma.activity.match.model.BackgroundMusicList;
import cn.solnoto.banma.activity.match.model.GetMyMatchOrganizationSimpleListModel;
import cn.solnoto.banma.activity.match.model.MatchBestLiveList;
import cn.solnoto.banma.activity.match.model.MatchLiveVideoModel;
import cn.solnoto.banma.match.model.BMManageUnionMatchModel;
import cn.solnoto.banma.match.model.GetBMMatchManageUI2Model;
import cn.solnoto.bmbase.model.BMMatchGameListModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import app.net.ServerConfig;
import app.net.RequestManager;
import app.net.ApiRequest;

import app.util.AccountManager;
import util.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.JsonUtil;
import app.common.Logger;
import app.common.StringUtils;

// 赛事、比赛与评论相关的服务器接口请求
public class BMHomeService {

    // 获得首页详情
    public static ApiRequest GetMyHome4(String areaId, Response.Listener<MyHomeV2> listener, Response.ErrorListener errorListener) {
        // The endpoint name already ends with "?", so the first parameter is appended without a
        // separator and every later one starts with "&".
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetMyHome4.json?");
        sb.append("areaId=").append(areaId);
        // The passport is added only for a signed-in user, so the home page can be loaded
        // anonymously. Logged out with areaId 12, the query is just areaId=12 followed by the
        // channel.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        // The channel is a fixed literal, sent on every call whatever the account state.
        sb.append("&channel=").append("yingyongbao");
        // Unlike most methods here, the request object from RequestManager is returned, so the
        // caller can keep a handle on it.
        return RequestManager.getInstance().get(sb.toString(), MyHomeV2.class, listener, errorListener);
    }

    // 获得联赛详情
    public static void GetBMMatchDetail2(Context context, String matchId, Response.Listener<BMMatchDetailModel2> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMMatchDetail2.json?id=").append(matchId);
        // As in GetMyHome4, the passport is optional here, so the detail can be fetched without
        // signing in.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        // The response is parsed into BMMatchDetailModel2, and the listener's type parameter keeps
        // the caller in step with that class.
        RequestManager.getInstance().get(sb.toString(), BMMatchDetailModel2.class, listener, errorListener);
    }

    // 取得比赛信息
    public static void GetBMMatchInfo(Context context, String matchId,
                                      Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMMatchInfo.json");
        sb.append("?matchId=").append(matchId);
        // The passport is again sent only when signed in.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        // The listener is a raw type, so the compiler does not check that it expects a
        // BMMatchInfoModel, which is what this request is parsed into.
        RequestManager.getInstance().get(sb.toString(), BMMatchInfoModel.class, listener, errorListener);
    }

    // 获取联赛管理页面的信息
    public static void GetBMMatchManageUI2(Context context, String matchId,
                                           Response.Listener<GetBMMatchManageUI2Model> listener, Response.ErrorListener errorListener) {
        // Unlike the detail calls above, the session id is read without an isLoggedIn check, so
        // this call assumes the user is signed in.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMMatchManageUI2.json?matchId=").append(matchId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(sb.toString(), GetBMMatchManageUI2Model.class, listener, errorListener);
    }

    // 取得联赛创建页面默认属性
    public static void GetBMMatchResDefault(Context context,
                                            Response.Listener listener, Response.ErrorListener errorListener) {
        // No parameters at all: the defaults do not depend on the user or on a match.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMMatchResDefault.json");
        // The result is kept as a generic JsonObject rather than a model class, so the caller
        // reads the fields by name.
        RequestManager.getInstance().get(sb.toString(), JsonObject.class, listener, errorListener);
    }

    // 获取联赛的赛程
    public static void GetBMGamesByBMMatchId(Context context, String bmMatchId, int round, int isGroup,
                                             Response.Listener<BMMatchGameListModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGamesByBMMatchId.json?matchId=").append(bmMatchId);
        // A negative round leaves the round filter out. For example, round -1 with isGroup 1
        // yields "?matchId=M&isGroupRound=1".
        if (round >= 0) {
            sb.append("&round=").append(round);
        }
        // The same rule holds for the group flag: any value of 0 or above is sent, so 0 is a real
        // filter value and not "no filter".
        if (isGroup >= 0) {
            sb.append("&isGroupRound=").append(isGroup);
        }
        RequestManager.getInstance().get(sb.toString(), BMMatchGameListModel.class, listener, errorListener);
    }

    // 获取联赛的赛程2
    public static void GetBMGamesByBMMatchId2(Context context, String bmMatchId, int round, int isGroupRound,
                                              Response.Listener<BMMatchGameListModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGamesByBMMatchId2.json?matchId=").append(bmMatchId);
        // Version 2 differs from GetBMGamesByBMMatchId by always sending the passport, which is
        // read from the session with no sign-in check.
        String passport = AccountManager.getInstance().getSessionValue().getId();
        sb.append("&passport=").append(passport);
        // Round and group filters follow the same rule as the first version: a negative value
        // omits the parameter.
        if (round >= 0) {
            sb.append("&round=").append(round);
        }
        if (isGroupRound >= 0) {
            sb.append("&isGroupRound=").append(isGroupRound);
        }

        RequestManager.getInstance().get(sb.toString(), BMMatchGameListModel.class, listener, errorListener);
    }

    // 取得比赛规则
    public static void GetBMMatchRule(Context context, String matchId, Response.Listener listener, Response.ErrorListener errorListener) {
        // A match id is the only input. No passport is sent, so the rule is fetched the same way
        // for every user.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMMatchRule.json").append("?matchId=").append(matchId);
        RequestManager.getInstance().get(sb.toString(), BMMatchRuleModel.class, listener, errorListener);
    }

    // 保存联赛
    // type: 比赛类型为"联赛"时提交league，否则提交cup
    // catalog: 联赛的分类
    // groups: 定制化信息
    public static void CreateBMUnionMatch(Context context, String orgId, int type, String matchType, String sportType, String chineseName, String areaId, List<String> groups, String contactNumber, String contactPerson,
                                          int regionId, Response.Listener listener, Response.ErrorListener errorListener) {
        // Created leagues are sent by POST, so the fields travel in the request body rather than
        // the URL.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("CreateBMUnionMatch.json");
        Map<String, String> params = new HashMap<>();
        // Optional fields (orgId, contact number, contact person, groups) are added only when
        // non-empty, so the server never sees an empty key for them.
        if (!StringUtils.isEmpty(orgId)) {
            params.put("orgId", orgId);
        }
        params.put("sportType", sportType);
        params.put("chineseName", chineseName);
        params.put("areaId", areaId);
        // Only the exact string "联赛" maps to "league". Any other value, null included, since
        // equals on a null argument is false, maps to "cup".
        params.put("type", "联赛".equals(matchType) ? "league" : "cup");
        // The int parameter named type is what goes out as catalog; matchType only chooses between
        // league and cup above.
        params.put("catalog", String.valueOf(type));
        if (!StringUtils.isEmpty(contactNumber)) {
            params.put("contactorNumber", contactNumber);
        }
        if (!StringUtils.isEmpty(contactPerson)) {
            params.put("contactorPerson", contactPerson);
        }
        if (!StringUtils.isListEmpty(groups)) {
            // The groups list is serialized to one JSON array string so it fits in a single form
            // field.
            params.put("groups", JsonUtil.toJson(groups));
        }
        // The int regionId is sent under the key isTeenagerMatch, as its decimal string.
        params.put("isTeenagerMatch", String.valueOf(regionId));
        // The passport comes from the session with no sign-in check, so the caller must make sure
        // a user is signed in.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().post(sb.toString(), params, JsonObject.class, listener, errorListener);
    }

    /**
     * 删除联赛
     */
    public static void DeleteBMUnionMatch(Context context, String unionMatchId, Response.Listener listener,
                                          Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // Deletion uses GET, with the passport first and the league id under the key id.
        sb.append("DeleteBMUnionMatch.json").append("?passport=").append(AccountManager.getInstance().getSessionValue().getId()).append("&id=").append(unionMatchId);
        // Object.class is passed because the caller does not use the body, only success or
        // failure.
        RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }

    /**
     * 更新联赛基本信息，icon或chinesename、背景图
     */
    public static void UpdateBMUnionMatch(Context context,
                                          String unionMatchId, String icon, String chineseName,
                                          String background, Response.Listener listener,
                                          Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UpdateBMUnionMatch.json");
        Map<String, String> params = new HashMap<>();
        // Passport and id are always sent. The three editable fields are each optional, so a
        // caller can change just one of them.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("id", unionMatchId);
        if (!StringUtils.isEmpty(icon)) {
            params.put("icon", icon);
        }
        if (!StringUtils.isEmpty(chineseName)) {
            params.put("chineseName", chineseName);
        }
        if (!StringUtils.isEmpty(background)) {
            // The background image goes under the key backgroundImage2, not background.
            params.put("backgroundImage2", background);
        }
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    // 获取联赛详情
    public static void GetBMUnionMatchDetail(Context context, String unionMatchId, int status,
                                             Response.Listener listener, Response.ErrorListener errorListener) {
        // The status int is always appended, with no check for a "no filter" value as the game
        // list calls have.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMUnionMatchDetail.json").append("?passport=")
                .append(AccountManager.getInstance().getSessionValue().getId()).append("&unionMatchId=").append(unionMatchId).append("&status=").append(status);
        RequestManager.getInstance().get(sb.toString(), JsonObject.class, listener, errorListener);
    }

    // 获取管理的赛事列表
    public static void GetUnionManageMatchList(Context context, String orgId, int pageNum, int pageSize, int needCount,
                                               Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetUnionManageMatchList.json");
        // Paging is 1-based or 0-based as the server expects; this method passes pageNum and
        // pageSize through unchanged.
        sb.append("?pageNum=").append(pageNum);
        sb.append("&pageSize=").append(pageSize);
        sb.append("&orgId=").append(orgId);
        // needCount is also sent unchanged; the caller decides whether a total count is requested.
        sb.append("&needCount=").append(needCount);
        // The passport is optional here, unlike most write calls.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        // The response model is BMManageUnionMatchModel, though the listener is untyped.
        RequestManager.getInstance().get(sb.toString(), BMManageUnionMatchModel.class, listener,
                errorListener);
    }

    /*************
     * 视频直播相关
     ***************/
    public static void AddBMMatchLocation(Context context, String playerId, String bmMatchId, String address, String place,
                                          String latitude, String longitude, int isGroup, Response.Listener<Object> listener, Response.ErrorListener errorListener) {

        // The caller supplies the passport as playerId instead of reading it from the session.
        Map<String, String> params = new HashMap<>();
        params.put("matchId", bmMatchId);
        // place becomes name and isGroup becomes zbType. The address and both coordinates are
        // optional, each added only when non-empty.
        params.put("name", place);
        params.put("zbType", String.valueOf(isGroup));
        params.put("passport", playerId);
        if (!StringUtils.isEmpty(address)) {
            params.put("address", address);
        }
        // Latitude and longitude are checked separately, so one may be sent without the other.
        if (!StringUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!StringUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        // The URL is built after the map; the order does not matter because nothing links the two.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("AddBMMatchLocation.json");
        // The listener is typed Object because the body is not modelled.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    // 添加比赛视频
    // name : 视频标签，videoType 为空时也用作名称
    // gameId : 比赛id
    // teamId : 球队id
    // videoMD5 : 视频的url，同时作为md5提交
    // poster : 视频的封面图片
    // videoType : 视频名称
    // summary : 视频描述
    public static void AddBMVideo(Context context, String name, String gameId, String teamId, String videoMD5, String poster, String videoType
            , String summary, boolean openAsFriends, Response.Listener<BMMatchVideoUploadSuccessModel> listener
            , Response.ErrorListener errorListener) {

        String title;
        // The title is videoType when that is non-empty, otherwise name. For example, videoType ""
        // and name "Goal" gives title "Goal", and "Goal" is also sent as tags.
        if (StringUtils.isEmpty(videoType)) {
            title = name;
        } else {
            title = videoType;
        }

        // This is the only method here that passes the Context to ServerConfig.getInstance; the
        // others use the no-argument form.
        String url = ServerConfig.getInstance(context).getContentUrl() + "AddBMVideo.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // objType is fixed to bm_game, so this endpoint is used only for game videos, with gameId
        // as objId.
        params.put("objType", "bm_game");
        params.put("objId", gameId);
        // The same value is sent under both videoMD5 and url, as the parameter comment above says.
        params.put("videoMD5", videoMD5);
        params.put("url", videoMD5);
        // openAsFriends true sends public=1, false sends public=0.
        params.put("public", openAsFriends ? "1" : "0");
        if (!StringUtils.isEmpty(title)) {
            params.put("name", title);
        }
        if (!StringUtils.isEmpty(poster)) {
            params.put("poster", poster);
        }
        if (!StringUtils.isEmpty(summary)) {
            params.put("summary", summary);
        }
        if (!StringUtils.isEmpty(teamId)) {
            params.put("teamId", teamId);
        }
        // gameId is sent a second time under its own key, but only when non-empty, while objId
        // above is always put.
        if (!StringUtils.isEmpty(gameId)) {
            params.put("gameId", gameId);
        }
        // The raw name goes out as tags even when it was also used as the title.
        if (!StringUtils.isEmpty(name)) {
            params.put("tags", name);
        }

        RequestManager.getInstance().post(url, params, BMMatchVideoUploadSuccessModel.class, listener, errorListener);
    }

    // 添加赛事的轮次视频：
    public static void AddBMMatchRoundVideo(Context context, String bmMatchId,
                                            int round, String tag, String subTag, String summary, int isGroup, String videoUrl, String poster, int open,
                                            Response.Listener<BMVideoDetailModel> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // Every field is put without an empty check, so callers are expected to supply each value.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("matchId", bmMatchId);
        params.put("round", String.valueOf(round));
        params.put("isGroupGame", String.valueOf(isGroup));
        // tag is sent as videoPlayers and subTag as title, a different mapping from AddBMVideo.
        params.put("videoPlayers", tag);
        params.put("title", subTag);
        params.put("summary", summary);
        // As in AddBMVideo, one URL fills both url and videoMD5.
        params.put("url", videoUrl);
        params.put("videoMD5", videoUrl);
        params.put("poster", poster);
        // The open flag is passed through as a number, so the caller decides its values.
        params.put("public", String.valueOf(open));
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("AddBMMatchRoundVideo.json");
        // The success response is parsed into BMVideoDetailModel, the created video's detail.
        RequestManager.getInstance().post(sb.toString(), params, BMVideoDetailModel.class, listener, errorListener);
    }

    // 获取比赛的视频
    public static void GetBMMatchLiveVideo(Context context, String bmMatchId, int isGroup, int round, String tag, int pageNum,
                                           Response.Listener<MatchLiveVideoModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMMatchLiveVideo.json");
        sb.append("?matchId=").append(bmMatchId);
        sb.append("&pageNum=").append(pageNum);
        // The page size is fixed at 20, so the caller controls only pageNum.
        sb.append("&pageSize=").append(20);

        // Here round must be above 0 to be sent, so round 0 means "all rounds", unlike the game
        // list calls that send 0.
        if (round > 0) {
            sb.append("&round=").append(round);
        }
        // The group filter keeps the usual rule: any value of 0 or above is sent.
        if (isGroup >= 0) {
            sb.append("&isGroupGame=").append(isGroup);
        }

        if (!StringUtils.isEmpty(tag)) {
            try {
                // The tag is the only value URL-encoded in this class; the other values go into
                // the query as given. For example, a tag with a space becomes "+" after encoding.
                sb.append("&tags=").append(URLEncoder.encode(tag, "UTF-8"));
            } catch (Exception e) {

            }
        }
        RequestManager.getInstance().get(sb.toString(), MatchLiveVideoModel.class, listener, errorListener);

    }

    // 删除比赛视频
    public static ApiRequest DeleteBMGameVideo(String gameId, String videoId, Response.Listener<Object> listener,
                                               Response.ErrorListener errorListener) {
        // Unlike the write calls on comments, a video is deleted by GET with its ids in the query.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("DeleteBMGameVideo.json?");
        sb.append("&gameId=").append(gameId);
        sb.append("&videoId=").append(videoId);
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // The request is returned so the caller can keep it.
        return RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }

    // 获取比赛的统计数据
    public static void BKGetBMGameBktData(Context context, String bmGameId, Response.Listener listener,
                                          Response.ErrorListener errorListener) {

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("BKGetBMGameBktData.json");
        // The game id is the only parameter; no passport is sent, so the same data is returned for
        // any user.
        sb.append("?gameId=").append(bmGameId);
        // The response is parsed into BMBktDataModel, the same model GetBMGameBktPlaybackInfo
        // uses.
        RequestManager.getInstance().get(sb.toString(), BMBktDataModel.class, listener,
                errorListener);

    }

    // 获取比赛精彩时刻视频
    public static void BKGetGameHighlight(Context context, String gameId, String teamId, String highlight,
                                          Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("BKGetGameHighlight.json");
        sb.append("?gameId=").append(gameId);
        // These filters are checked only for null, so an empty string still adds the key with an
        // empty value.
        if (teamId != null) {
            sb.append("&teamFilter=").append(teamId);
        }
        if (highlight != null) {
            sb.append("&eventFilter=").append(highlight);
        }
        // The result is a BMGameVideosModel holding the matching highlight clips.
        RequestManager.getInstance().get(sb.toString(), BMGameVideosModel.class, listener,
                errorListener);
    }

    // 获取比赛详细信息
    public static void GetBMGameDetail(Context context, String gameId,
                                       Response.Listener<BMGameDetailModel> listener, Response.ErrorListener errorListener) {

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameDetail.json");
        // No passport is sent, so the detail does not depend on the signed-in user.
        sb.append("?gameId=").append(gameId);
        RequestManager.getInstance().get(sb.toString(), BMGameDetailModel.class, listener,
                errorListener);
    }

    // 为比赛的主或辅队点赞。
    public static void BKLikeGameTeam(Context context, String gameId, String teamId, int likeStatus,
                                      Response.Listener listener, Response.ErrorListener errorListener) {

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // likeStatus goes out as like, as given; the caller chooses the value that likes or
        // unlikes.
        sb.append("BKLikeGameTeam.json").append("?gameId=").append(gameId).append("&teamId=").append(teamId).append("&like=")
                .append(likeStatus).append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // Even though it changes state, this is a GET request with all values in the query.
        RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);

    }

    // 发表评论
    public static void AddComment(Context context, String objId, String objType, String text, String picture,
                                  Response.Listener listener, Response.ErrorListener errorListener) {
        // A comment may have text, a picture or both; each is added only when non-empty. The
        // method itself does not require either.
        Map<String, String> params = new HashMap<>();
        params.put("objId", objId);
        params.put("objType", objType);
        if (!StringUtils.isEmpty(text)) {
            params.put("contentTxt", text);
        }
        if (!StringUtils.isEmpty(picture)) {
            params.put("contentImg", picture);
        }
        // The passport is read without a sign-in check, unlike AddCommentReply, which tests first.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("AddComment.json?");
        // The endpoint name ends with "?" even though the data goes in the POST body, so the URL
        // carries an empty query.
        RequestManager.getInstance().post(sb.toString(), params, JsonObject.class, listener, errorListener);
    }

    // 删除评论。
    public static void DeleteComment(final Context context, long commentId, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // The long id is sent as its decimal string.
        params.put("id", String.valueOf(commentId));
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("DeleteComment.json");
        // Deletion is a POST here, unlike the GET used for deleting videos.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);

    }

    // 回复评论，未登录时只提示
    public static void AddCommentReply(Context context, int commentId, String reply, String picture, Response.Listener listener, Response.ErrorListener errorListener) {
        // When no user is signed in, only a toast is shown. No request is sent and neither
        // listener is ever called, so a caller waiting on a callback gets none.
        if (!AccountManager.getInstance().isLoggedIn()) {
            ToastUtil.showToast("要去登录的!!!");
        } else {
            Map<String, String> params = new HashMap<>();
            // The reply is tied to the parent comment by its int id, sent as a string.
            params.put("commentId", String.valueOf(commentId));
            // As in AddComment, the text and the picture are each optional.
            if (!StringUtils.isEmpty(reply)) {
                params.put("contentTxt", reply);
            }
            if (!StringUtils.isEmpty(picture)) {
                params.put("contentImg", picture);
            }
            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("AddCommentReply.json");
            // The server's answer is returned to the listener as a raw JsonObject.
            RequestManager.getInstance().post(sb.toString(), params, JsonObject.class, listener, errorListener);
        }
    }

    // 获取球队的申请列表
    public static ApiRequest GetBMTeamApplyList(String teamId, int pageNum, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener) {
        // The base URL and endpoint are joined with + before the builder is created; the result is
        // the same as appending.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl() + "GetBMTeamApplyList.json?");
        sb.append("teamId=").append(teamId);
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // The page size is fixed at 20, the same as comment and video lists.
        sb.append("&pageSize=").append(20);
        sb.append("&pageNum=").append(pageNum);
        // The request object is returned so the caller can hold on to it.
        return RequestManager.getInstance().get(sb.toString(), JsonObject.class, listener, errorListener);
    }


    // 获取直播的背景音乐
    public static void GetBMGameLiveBgm(Context context, Response.Listener<BackgroundMusicList> listener, Response.ErrorListener errorListener) {
        // Needs no parameters: the music list is the same for every game and user.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMGameLiveBgm.json");
        RequestManager.getInstance().get(sb.toString(), BackgroundMusicList.class, listener, errorListener);
    }

    // 获取直播的精彩背景音乐
    public static void GetBMGameBestLiveBgm(Context context, Response.Listener<MatchBestLiveList> listener, Response.ErrorListener errorListener) {
        // Uses the same no-argument pattern as GetBMGameLiveBgm, but with its own endpoint and the
        // MatchBestLiveList model.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMGameBestLiveBgm.json");
        RequestManager.getInstance().get(sb.toString(), MatchBestLiveList.class, listener, errorListener);
    }

    // 获取点播的地址
    public static void GetBMGameLivePlaybackInfo(Context context, String bmGameId, Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameLivePlaybackInfo.json");
        sb.append("?gameId=").append(bmGameId);
        // adVersion is a fixed literal on every call.
        sb.append("&adVersion=").append("v3");
        // The passport is optional, so playback info can be fetched without signing in.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        // Playback info is parsed into BMGameLiveInfoModel.
        RequestManager.getInstance().get(sb.toString(), BMGameLiveInfoModel.class, listener, errorListener);
    }

    // 获取比赛统计数据的回放信息
    public static void GetBMGameBktPlaybackInfo(Context context, int hasBkt, String bmGameId, Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMGameBktPlaybackInfo.json");
        sb.append("?gameId=").append(bmGameId);
        // The hasBkt int is sent under the key simple, passed through unchanged.
        sb.append("&simple=").append(hasBkt);
        // Both this call and BKGetBMGameBktData parse into BMBktDataModel, so one handler can
        // process either result.
        RequestManager.getInstance().get(sb.toString(), BMBktDataModel.class, listener, errorListener);
    }

    // 检查联赛比赛的必填信息
    public static void CheckBMMatchGameRequired(Context context, String bmMatchId, Response.Listener<BMCheckMatchGameRequiredModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("CheckBMMatchGameRequired.json");
        // Only the league id is sent; no passport is added.
        sb.append("?matchId=").append(bmMatchId);
        // The result model lists which required game details are present or missing.
        RequestManager.getInstance().get(sb.toString(), BMCheckMatchGameRequiredModel.class, listener, errorListener);
    }

    // 获取比赛直播详情
    public static void GetBMGameLiveDetail(Context context, String bmGameId,
                                           Response.Listener<BMBKGameDetailModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameLiveDetail.json");
        // app=0 is a fixed first parameter; the game id follows it.
        sb.append("?app=0&gameId=").append(bmGameId);
        // The passport is sent only for a signed-in user.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(sb.toString(), BMBKGameDetailModel.class, listener, errorListener);
    }

    // 获取比赛详情
    public static void BKGetGameDetail(Context context, int highlightCount, int shouldPubGames, String bmGameId,
                                       Response.Listener<BMBKGameDetailModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // highlightCount and shouldPubGames are sent as gameHighlightCount and needRelatedGames,
        // unchanged; the caller picks their values.
        sb.append("BKGetGameDetail.json").append("?app=0&gameId=").append(bmGameId).append("&gameHighlightCount=")
                .append(highlightCount).append("&needRelatedGames=").append(shouldPubGames);
        // The passport is optional here too.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        // This call and GetBMGameLiveDetail both produce a BMBKGameDetailModel.
        RequestManager.getInstance().get(sb.toString(), BMBKGameDetailModel.class, listener, errorListener);
    }

    // 根据联赛id发布联赛
    public static void PublishBMMatch(Context context, String bmMatchId, int other, int shouldPub, Response.Listener listener,
                                      Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // other is sent as force and shouldPub as status. All values travel in the query of a GET
        // request.
        sb.append("PublishBMMatch.json").append("?id=").append(bmMatchId).append("&force=")
                .append(other).append("&status=").append(shouldPub).append("&passport=")
                .append(AccountManager.getInstance().getSessionValue().getId());
        // Object.class is used because only success or failure matters to the caller.
        RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }

    // 点赞评论
    public static void LikeComment(Context context, int commentId) {
        // The int comment id and the session passport form the whole query.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("LikeComment.json")
                .append("?commentId=").append(commentId).append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // The method supplies its own listeners, so callers get no result; a successful response
        // is ignored.
        RequestManager.getInstance().get(sb.toString(), Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged under the tag LikeComment, and nothing is shown to the
                // user.
                Logger.logError("LikeComment", error.getMessage());
            }
        });
    }

    // 取消点赞
    public static void UnlikeComment(Context context, int commentId) {
        // This mirrors LikeComment with a different endpoint, so the two calls should be kept in
        // step.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UnlikeComment.json")
                .append("?commentId=").append(commentId).append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // Success is ignored here as well.
        RequestManager.getInstance().get(sb.toString(), Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is only logged, under the tag UnlikeComment.
                Logger.logError("UnlikeComment", error.getMessage());
            }
        });
    }


    // 更新收藏内容
    public static void ToggleContentBookmarkNormal(Context context,
                                                   boolean isStar, String contentId, String type,
                                                   Response.Listener listener, Response.ErrorListener errorListener) {
        // The endpoint is ToggleContentBookmark, so without forceDelete the server's toggle
        // decides the outcome.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("ToggleContentBookmark.json");
        sb.append("?contentId=").append(contentId);
        sb.append("&contentType=").append(type);
        // app=0 is fixed, as in the game detail calls.
        sb.append("&app=").append(0);
        // With isStar true, forceDelete=1 is added; with false, no forceDelete key is sent at all.
        if (isStar) {
            sb.append("&forceDelete=").append(1);
        }
        // The passport comes after the optional flag, so parameter order changes with isStar,
        // which does not affect a query string.
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }


    // 修改球队首发和替补
    public static void UpdateBMMatchGameTeamStartingList(Context context,
                                                         String bmGameId, String bmTeamId, String bmMatchId, String startingIds, String leaveIds
            , Response.Listener<Object> listener, Response.ErrorListener errorListener) {

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append(
                "UpdateBMMatchGameTeamStartingList.json");

        Map<String, String> params = new HashMap<>();
        // The session passport is read without a sign-in check.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("matchId", bmMatchId);
        params.put("gameId", bmGameId);
        params.put("teamId", bmTeamId);
        // startingIds and leaveIds are sent as given strings under starting and substitution;
        // their format is up to the caller.
        params.put("starting", startingIds);
        params.put("substitution", leaveIds);
        // The lineup change is a POST, while reading it back (GetBMMatchGameTeamStartingList) is a
        // GET.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);

    }

    // 获取球队首发和替补
    public static void GetBMMatchGameTeamStartingList(Context context,
                                                      String bmGameId, String bmTeamId, String bmMatchId,
                                                      Response.Listener<BMGetBMMatchGameTeamStartingListModel> listener, Response.ErrorListener errorListener) {

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append(
                "GetBMMatchGameTeamStartingList.json");
        sb.append("?gameId=").append(bmGameId);
        sb.append("&teamId=").append(bmTeamId);
        sb.append("&matchId=").append(bmMatchId);
        // A page size of 1000 is asked for with no pageNum, so the whole lineup is expected to
        // arrive in one response.
        sb.append("&pageSize=").append(1000);
        // The passport is required here, read from the session unchecked.
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // The lineup is parsed into BMGetBMMatchGameTeamStartingListModel.
        RequestManager.getInstance().get(sb.toString(), BMGetBMMatchGameTeamStartingListModel.class,
                listener, errorListener);

    }

    /*****************************
     * 管理员获取联赛的球队
     ********************************************************/
    public static void AdminGetBMMatchTeams(Context context, String bmMatchId, Response.Listener listener,
                                            Response.ErrorListener errorListener) {
        // The admin list needs both the league id and the session passport.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("AdminGetBMMatchTeams.json").append("?matchId=")
                .append(bmMatchId).append("&passport=").append(AccountManager.getInstance()
                        .getSessionValue().getId());
        // The teams come back as a raw JsonObject.
        RequestManager.getInstance().get(sb.toString(), JsonObject.class, listener, errorListener);

    }

    // 申请成为联赛的组织
    public static void ApplyBMMatchOrganization(Context context, String playerId, String clubId, String name,
                                                String note, Response.Listener listener, Response.ErrorListener errorListener) {
        // The parameters are mapped as follows: clubId becomes matchId, note becomes name, name
        // becomes phoneNumber and playerId becomes passport.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("ApplyBMMatchOrganization.json");
        Map<String, String> params = new HashMap<>();
        params.put("matchId", clubId);
        params.put("name", note);
        params.put("phoneNumber", name);
        params.put("passport", playerId);
        // Nothing is taken from the session, so the caller supplies the passport as playerId.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    // 获取比赛中球队的球员列表
    public static ApiRequest GetBMGameUserList4(String bmGameId,
                                                String bmTeamId, Response.Listener<GetBMGameUserList4Model> listener
            , Response.ErrorListener errorListener) {

        // The endpoint ends with "?" and the first appended key starts with "&", so the query
        // opens with "?&gameId=".
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMGameUserList4.json?").append(
                        "&gameId=").append(bmGameId).append("&teamId=").append(bmTeamId).append(
                        "&passport=").append(
                        AccountManager.getInstance().getSessionValue().getId()
                );
        // The request is returned to the caller.
        return RequestManager.getInstance().get(sb.toString(), GetBMGameUserList4Model.class,
                listener, errorListener);
    }


    // 获取比赛中球队的球员列表2
    public static ApiRequest GetBMGameUserList2(String bmGameId,
                                                String bmTeamId, Response.Listener<GetBMGameUserList2Model> listener
            , Response.ErrorListener errorListener) {

        // Built the same way as GetBMGameUserList4; only the endpoint and the model class differ.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMGameUserList2.json?").append(
                        "&gameId=").append(bmGameId).append("&teamId=").append(bmTeamId).append(
                        "&passport=").append(
                        AccountManager.getInstance().getSessionValue().getId()
                );
        // The response is parsed into GetBMGameUserList2Model.
        return RequestManager.getInstance().get(sb.toString(), GetBMGameUserList2Model.class,
                listener, errorListener);
    }

    // 获取用户的参保信息
    public static ApiRequest GetUserInsurant2(Response.Listener<GetUserInsurant2Model> listener
            , Response.ErrorListener errorListener) {

        // The passport is the only parameter, so the insurance info is always for the signed-in
        // user.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetUserInsurant2.json?").append("&passport=").append(
                        AccountManager.getInstance().getSessionValue().getId()
                );
        // The request is returned to the caller.
        return RequestManager.getInstance().get(sb.toString(), GetUserInsurant2Model.class,
                listener, errorListener);
    }

    // 修改球员在比赛中的状态（必带目标球员）
    public static ApiRequest UpdateBMGameUserStatus2(String bmUserId, int opType,
                                                     String bmGameId, String bmTeamId
            , Response.Listener<Object> listener
            , Response.ErrorListener errorListener
    ) {
        // Unlike UpdateBMGameUserStatus, targetId is always sent here, so bmUserId must name the
        // target player.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl() + "UpdateBMGameUserStatus2.json?")
                .append("status=").append(opType)
                .append("&gameId=").append(bmGameId)
                .append("&teamId=").append(bmTeamId)
                .append("&targetId=").append(bmUserId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // The change is sent by GET and the request is returned.
        return RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }

    // 修改球员在比赛中的状态
    public static ApiRequest UpdateBMGameUserStatus(String cardId,
                                                    int opType,
                                                    String bmGameId, String bmTeamId
            , Response.Listener listener
            , Response.ErrorListener errorListener
    ) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl() + "UpdateBMGameUserStatus.json?");
        sb.append("status=").append(opType);
        sb.append("&gameId=").append(bmGameId);
        sb.append("&teamId=").append(bmTeamId);
        // targetId is sent only for a non-empty cardId. Without it, only the game, team and status
        // identify the change.
        if (!StringUtils.isEmpty(cardId)) {
            sb.append("&targetId=").append(cardId);
        }
        // The passport is read from the session unchecked.
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // The request is returned to the caller.
        return RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }


    // 修改上场规则
    public static void UpdateBMMatchOnFieldRule(Context context,
                                                Map<String, String> conditions
            , Response.Listener listener, Response.ErrorListener errorListener) {

        // No passport or match id is added here; the caller's map is the entire POST body.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UpdateBMMatchOnFieldRule.json");
        // The conditions map goes to RequestManager as is.
        RequestManager.getInstance().post(sb.toString(), conditions, Object.class, listener, errorListener);
    }


    // 获取比赛的点名结果
    public static void GetBMMatchGameRollCallResult(Context context
            , String bmGameId
            , Response.Listener<BMMatchGameRollCallResultModel> listener
            , Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append(
                "GetBMMatchGameRollCallResult.json");
        // The game id is the only parameter; no passport is sent.
        sb.append("?gameId=").append(bmGameId);
        // The result is a BMMatchGameRollCallResultModel.
        RequestManager.getInstance().get(sb.toString(), BMMatchGameRollCallResultModel.class,
                listener, errorListener);
    }


    // 修改联赛的点名设置
    public static void UpdateBMMatchRollCall(Context context, String bmMatchId
            , int yifaRollCallStatus, int challengeRollCallStatus,
                                             Response.Listener<Object> listener,
                                             Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append(
                "UpdateBMMatchRollCall.json");

        Map<String, String> params = new HashMap<>();
        // The two status ints are sent as rollCall and rollCallSF, in string form and unchanged.
        params.put("rollCall", String.valueOf(yifaRollCallStatus));
        params.put("rollCallSF", String.valueOf(challengeRollCallStatus));
        params.put("matchId", bmMatchId);
        // The passport comes from the session with no sign-in check.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // The settings change is a POST.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    // 获取评论列表
    public static void GetCommentList(Context context, String objId, String objType, int pageNum,
                                      Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetCommentList.json");
        sb.append("?objId=").append(objId);
        sb.append("&objType=").append(objType);
        // Pages hold 20 comments each, the same as the video and apply lists.
        sb.append("&pageSize=").append(20);
        sb.append("&pageNum=").append(pageNum);
        // The passport is optional, so comments can be read while signed out.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        // The list is parsed into BMCommentModel.
        RequestManager.getInstance().get(sb.toString(), BMCommentModel.class, listener, errorListener);
    }

    /**
     * 删除球赛
     */
    public static void DeleteBMMatchGame(Context context, String gameId, String passport,
                                         Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("DeleteBMMatchGame.json");

        // The passport is a parameter here, supplied by the caller, not read from the session.
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("passport", passport);
        // Deletion is a POST with only these two fields.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    /**
     * 删除活动
     */
    public static void DeleteBMMatchActivity(Context context, String gameId, String passport,
                                             Response.Listener listener, Response.ErrorListener errorListener) {
        // This has the same shape as DeleteBMMatchGame with a different endpoint; the id key is
        // still gameId.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("DeleteBMMatchActivity.json");
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("passport", passport);
        // Only the game id and the caller's passport are sent.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }


    /**
     * Deletes the signed-in user's account with a GET whose only parameter is the session passport
     * read from AccountManager; the caller gets the outcome through the listeners.
     */
    public static void DeleteBMAccount(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("DeleteBMAccount.json?passport=")
                .append(AccountManager.getInstance().getSessionValue().getId());
        // Object.class is used, so the listener sees only success or failure.
        RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }

    // 获取球员的点名信息
    public static void GetPlayerRollCallInformation(Context context, String playerId, String gameId,
                                                    Response.Listener<BMUserCard> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // playerId is the first parameter and is always present.
        sb.append("GetPlayerRollCallInformation.json?playerId=").append(playerId);
        // The game id is optional: without it the query has just the player and the passport.
        if (!StringUtils.isEmpty(gameId)) {
            sb.append("&gameId=").append(gameId);
        }
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        // The result is parsed into a BMUserCard.
        RequestManager.getInstance().get(sb.toString(), BMUserCard.class, listener, errorListener);
    }

    // 修改球员的点名状态
    public static void UpdatePlayerRollCallStatus(Context context, String playerId, String gameId, int rollcall,
                                                  Response.Listener listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UpdatePlayerRollCallStatus.json");

        Map<String, String> params = new HashMap<>();
        // All four fields are put without empty checks.
        params.put("playerId", playerId);
        params.put("gameId", gameId);
        // The rollcall int is sent as status, unchanged.
        params.put("status", String.valueOf(rollcall));
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // The change is a POST.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    // 获取我的赛事组织列表
    public static void GetMyMatchOrganizationList(String accountId,
                                                  Response.Listener<GetMyMatchOrganizationSimpleListModel> listener, Response.ErrorListener errorListener) {
        // The accountId given by the caller is sent as the passport, instead of the session value.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetMyMatchOrganizationList.json?passport=").append(accountId);
        RequestManager.getInstance().get(sb.toString(), GetMyMatchOrganizationSimpleListModel.class, listener, errorListener);
    }

    // 获取我的赛事组织简要列表
    public static void GetMyMatchOrganizationSimpleList(String accountId, Response.Listener<GetMyMatchOrganizationSimpleListModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetMyMatchOrganizationSimpleList.json?passport=").append(accountId);
        // Same as GetMyMatchOrganizationList apart from the endpoint; both parse into
        // GetMyMatchOrganizationSimpleListModel.
        RequestManager.getInstance().get(sb.toString(), GetMyMatchOrganizationSimpleListModel.class, listener, errorListener);
    }

    // 更新赛事组织
    public static void UpdateMatchOrganization(String accountId, String id, String name, String icon, String areaId, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UpdateMatchOrganization.json");

        Map<String, String> params = new HashMap<>();
        // The caller supplies the passport as accountId.
        params.put("passport", accountId);
        params.put("name", name);
        // The organization id is sent under the key orgId.
        params.put("orgId", id);
        // Only the logo is optional; name and areaId are always put.
        if (!StringUtils.isEmpty(icon)) {
            params.put("logo", icon);
        }
        params.put("areaId", areaId);
        // The update is a POST.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    // 创建赛事组织
    public static void CreateMatchOrganization(String accountId, String name, String logo, String areaId, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("CreateMatchOrganization.json");
        Map<String, String> params = new HashMap<>();
        // The passport comes from the caller's accountId, as in the update call.
        params.put("passport", accountId);
        params.put("name", name);
        // As in the update, only the logo may be left out.
        if (!StringUtils.isEmpty(logo)) {
            params.put("logo", logo);
        }
        params.put("areaId", areaId);
        // The create call is a POST.
        RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    /**
     * Lists the player digital qualification cards for the signed-in user, optionally narrowed to
     * one league when bmMatchId is non-empty. It sends pageNum but no pageSize, so the page size
     * is left to the server, unlike the other paged lists here.
     */
    public static void GetPlayerDigitalQualificationCardList(Context context, String bmMatchId, int pageNum,
                                                             Response.Listener<BMGetPlayerDigitalQualificationCardListModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // The passport is the first parameter, read from the session unchecked.
        sb.append("GetPlayerDigitalQualificationCardList.json?passport=").append(AccountManager.getInstance().getSessionValue().getId());
        if (!StringUtils.isEmpty(bmMatchId)) {
            sb.append("&matchId=").append(bmMatchId);
        }
        // pageNum is always sent, after the optional match id.
        sb.append("&pageNum=").append(pageNum);
        RequestManager.getInstance().get(sb.toString(), BMGetPlayerDigitalQualificationCardListModel.class, listener, errorListener);
    }


    // 更新球员卡的图片
    public static ApiRequest UpdatePlayerCard(String playcardId, String uploadedPicture,
                                              Response.Listener listener, Response.ErrorListener errorListener) {
        // The image URL and card id go into the query of a GET as given, with only the id renamed
        // to id.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()
                + "UpdatePlayerCard.json?").append("image=").append(uploadedPicture).append("&id=").append(playcardId)
                .append(
                        "&passport=").append(
                AccountManager.getInstance().getSessionValue().getId()
        );
        // The request is returned to the caller.
        return RequestManager.getInstance().get(sb.toString(), Object.class, listener, errorListener);
    }

    /**
     * Reports a view of a league. It takes only the match id, sends no passport and uses its own
     * empty listeners, so neither success nor failure reaches the caller.
     */
    public static void ViewBMMatch(final Context context, String matchId) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("ViewBMMatch.json").append("?matchId=").append(matchId);
        RequestManager.getInstance().get(sb.toString(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Reports a view of a league's player ranking. As in ViewBMMatch, success is ignored, but a
     * failure here shows the error message as a toast.
     */
    public static void ViewBMMatchPlayerRanking(Context context, String matchId) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("ViewBMMatchPlayerRanking.json").append("?matchId=").append(matchId);
        RequestManager.getInstance().get(sb.toString(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error message is shown directly to the user.
                ToastUtil.showError(error.getMessage());
            }
        });
    }

    /**
     * Fetches a sponsor plan summary for one organization, with the passport supplied by the
     * caller and the organization id sent as orgId. The result is parsed into
     * BMSponsorPlanSummary.
     */
    public static void GetMatchOrganizationSponsorPlanSummary(String passport, String id, Response.Listener<BMSponsorPlanSummary> response, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetMatchOrganizationSponsorPlanSummary.json").append("?passport=").append(passport).append("&orgId=").append(id);
        // The success listener is named response here, but it is passed in the usual listener
        // position.
        RequestManager.getInstance().get(sb.toString(), BMSponsorPlanSummary.class, response, errorListener);
    }
}
