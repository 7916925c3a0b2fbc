/*
 * Declares the Retrofit service for match detail, invites, insurance and team roster or card
 * edits; each suspend method becomes one HTTP request whose relative path is resolved against the
 * client's base URL, so most paths carry the api/ prefix while skipInsurance's does not. Match and
 * invite calls return the generic MatchDetailApiResponse typed by their payload, while roster and
 * card edits return BMBaseResponse. Several methods share an endpoint with different field sets,
 * and Kotlin default arguments supply fixed values, such as adVersion "v5" or invite status "1",
 * when callers omit them.
 */
package cn.solnoto.banma.network

import cn.solnoto.banma.model.InsuranceStatusModel
import cn.solnoto.banma.ui.gamedetail.AwayRescueResponse
import cn.solnoto.banma.ui.gamedetail.MatchDetailApiResponse
import cn.solnoto.banma.ui.gamedetail.MatchDetailData
import cn.solnoto.banma.ui.gamedetail.UpdateGameUserStatusData
import cn.solnoto.bmbase.model.BMBaseResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 比赛相关API
 */
interface MatchApi {
    
    /**
     * 获取比赛详情
     * GET api/GetBMGameDetail2.json
     */
    @GET("api/GetBMGameDetail2.json")
    suspend fun getMatchDetail(
        @Query("gameId") gameId: String?,
        @Query("teamId") teamId: String?
    ): MatchDetailApiResponse<MatchDetailData>
    
    /**
     * 保险查询
     * GET api/bminsurance/getUserGameInsurance
     */
    @GET("api/bminsurance/getUserGameInsurance")
    suspend fun getInsuranceStatus(
        @Query("gameId") gameId: String,
        @Query("passport") passport: String
    ): MatchDetailApiResponse<InsuranceStatusModel>
    
    /**
     * 更新比赛用户状态
     * POST api/UpdateBMGameUserStatus.json
     */
    @FormUrlEncoded
    @POST("api/UpdateBMGameUserStatus.json")
    suspend fun updateGameUserStatus(
        @Field("gameId") gameId: String?,
        @Field("teamId") teamId: String?,
        @Field("status") status: String,
        @Field("absentReason") absentReason: String = "",
        @Field("adVersion") adVersion: String = "v5",
        @Field("signSeq") signSeq: String? = null
    ): MatchDetailApiResponse<UpdateGameUserStatusData>
    
    /**
     * 更新 PK 邀约状态
     * GET api/UpdateBMPKAcceptStatus.json
     */
    @GET("api/UpdateBMPKAcceptStatus.json")
    suspend fun updateBMPKAcceptStatus(
        @Query("gameId") gameId: String,
        @Query("awayTeamId") awayTeamId: String,
        @Query("PKStatus") pkStatus: Int = -1
    ): MatchDetailApiResponse<Any>

    /**
     * 应战邀约接口
     * GET api/RescueBMGameInvite.json
     */
    @GET("api/RescueBMGameInvite.json")
    suspend fun rescueBMGameInvite(
        @Query("gameId") gameId: String?,
        @Query("teamId") teamId: String?,
        @Query("status") status: Int
    ): MatchDetailApiResponse<Any>

	    /**
	     * Takes the same query as rescueBMGameInvite but decodes the body into AwayRescueResponse
	     * rather than Any; Retrofit drops a null gameId or teamId from the query string instead of
	     * sending it, while status, being an Int, is always sent.
	     */
	    @GET("api/AwayRescueBMGameInvite.json")
	    suspend fun awayRescueBMGameInvite(
	        @Query("gameId") gameId: String?,
	        @Query("teamId") teamId: String?,
	        @Query("status") status: Int
	    ): MatchDetailApiResponse<AwayRescueResponse>

	    /**
	     * 更新比赛邀约状态
	     * GET api/UpdateBMGameInviteStatus.json
	     *
	     * @param teamId 球队ID
	     * @param gameId 比赛ID
	     * @param pkStatus 约赛状态
	     */
	    @GET("api/UpdateBMGameInviteStatus.json")
	    suspend fun updateGameInviteStatus(
	        @Query("teamId") teamId: String?,
	        @Query("gameId") gameId: String?,
	        @Query("PKStatus") pkStatus: Int = -1
	    ): MatchDetailApiResponse<Any>
	    
	    /**
	     * 保险跳过
	     * GET bminsurance/skipInsurance
	     */
	    @GET("bminsurance/skipInsurance")
	    suspend fun skipInsurance(
	        @Query("gameId") gameId: String?,
	        @Query("skip") skip: Int
	    ): MatchDetailApiResponse<Unit>

    /**
     * 邀请球员加入球队
     * POST api/BMTeamInviteBMUser.json
     */
    @FormUrlEncoded
    @POST("api/BMTeamInviteBMUser.json")
    suspend fun sendTeamInvite(
        @Field("playerUserId") playerUserId: String,
        @Field("teamId") teamId: String,
        @Field("status") status: String = "1"
    ): BMBaseResponse

    /**
     * 踢出球队
     * POST api/BMTeamDeleteBMUser.json
     */
    @FormUrlEncoded
    @POST("api/BMTeamDeleteBMUser.json")
    suspend fun deleteBMPlayer(
        @Field("playerUserId") playerUserId: String?,
        @Field("teamId") teamId: String?
    ): BMBaseResponse

    /**
     * Posts to the same endpoint as deleteBMPlayer and sends the Kotlin parameter userId under the
     * playerUserId field; here teamId is non-null so it is always sent, whereas a null userId
     * leaves that field out of the form body.
     */
    @FormUrlEncoded
    @POST("api/BMTeamDeleteBMUser.json")
    suspend fun deleteTeamUser(
        @Field("playerUserId") userId: String?,
        @Field("teamId") teamId: String
    ): BMBaseResponse

    /**
     * 删除临时球员
     * POST api/DeleteBMTeamTemporary.json
     */
    @FormUrlEncoded
    @POST("api/DeleteBMTeamTemporary.json")
    suspend fun deleteTemporaryTeamUser(
        @Field("userId") userId: String,
        @Field("teamId") teamId: String
    ): BMBaseResponse

	    /**
	     * 取消邀请
	     * POST api/BMTeamCancelUserInvite.json
	     */
	    @FormUrlEncoded
	    @POST("api/BMTeamCancelUserInvite.json")
	    suspend fun cancelUserInvite(
	        @Field("playerUserId") playerUserId: String,
	        @Field("teamId") teamId: String
	    ): BMBaseResponse

	    /**
	     * Both values go in the query string of a GET, so relate is always sent as its decimal
	     * text, for example 1 becomes relate=1.
	     */
	    @GET("api/AddMyBlackUser.json")
	    suspend fun addMyBlackUser(
	        @Query("userId") userId: String,
	        @Query("relate") relate: Int
	    ): BMBaseResponse

	    /**
	     * Sends no userId, unlike updateOtherTeamUserCard; the non-null fields are always posted,
	     * even as empty strings, while a null tagIds is omitted from the form body entirely.
	     */
	    @FormUrlEncoded
	    @POST("api/UpdateMyBMTeamCard.json")
	    suspend fun updateMyTeamUserCard(
	        @Field("teamId") teamId: String,
	        @Field("role") role: String,
	        @Field("teamUserNickName") teamUserNickName: String,
	        @Field("number") number: String,
	        @Field("position") position: String,
	        @Field("remarkName") remarkName: String,
	        @Field("tagIds") tagIds: String?
	    ): BMBaseResponse

	    /**
	     * Shares its endpoint with updateTeamUserRole, which posts only userId, status, teamId and
	     * role; this version also posts number, position, remarkName and tagIds, and since tagIds
	     * is non-null it is always included.
	     */
	    @FormUrlEncoded
	    @POST("api/UpdateBMTeamUserCard.json")
	    suspend fun updateOtherTeamUserCard(
	        @Field("teamId") teamId: String,
	        @Field("userId") userId: String,
	        @Field("status") status: String,
	        @Field("role") role: String,
	        @Field("number") number: String,
	        @Field("position") position: String,
	        @Field("remarkName") remarkName: String,
	        @Field("tagIds") tagIds: String
	    ): BMBaseResponse

    // 修改球员身份
    @FormUrlEncoded
    @POST("api/UpdateBMTeamUserCard.json")
    suspend fun updateTeamUserRole(
        @Field("userId") userId: String,
        @Field("status") status: String,
        @Field("teamId") teamId: String,
        @Field("role") role: String
    ): BMBaseResponse
}
