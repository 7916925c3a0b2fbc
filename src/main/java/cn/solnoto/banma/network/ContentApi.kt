package cn.solnoto.banma.network

import cn.solnoto.banma.activity.profile.FollowResponse
import cn.solnoto.banma.activity.profile.UpdateRemarkResponse
import cn.solnoto.bmbase.model.BMBaseResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 内容相关API
 * - 关注/取关
 * - 球队申请处理
 * - 用户备注名
 */
interface ContentApi {

    /**
     * 关注用户
     * GET AddMyFollowedUsers.json
     */
    @GET("AddMyFollowedUsers.json")
    suspend fun addFollow(
        @Query("userIds") userIds: String
    ): FollowResponse

    /**
     * 取消关注用户
     * GET CancelMyFollowedUsers.json
     */
    @GET("CancelMyFollowedUsers.json")
    suspend fun cancelFollow(
        @Query("userIds") userIds: String
    ): FollowResponse
    
    /**
     * 接受球队申请
     * POST BMTeamAcceptBMUserApply.json
     */
    @FormUrlEncoded
    @POST("BMTeamAcceptBMUserApply.json")
    suspend fun acceptTeamApply(
        @Field("playerUserId") playerUserId: String,
        @Field("teamId") teamId: String
    ): BMBaseResponse
    
    /**
     * 拒绝球队申请
     * POST BMTeamRejectUserApply.json
     */
    @FormUrlEncoded
    @POST("BMTeamRejectUserApply.json")
    suspend fun rejectTeamApply(
        @Field("playerUserId") playerUserId: String,
        @Field("teamId") teamId: String
    ): BMBaseResponse

    /**
     * 更新用户备注名
     * POST UpdateUserRemarkName.json
     */
    @FormUrlEncoded
    @POST("UpdateUserRemarkName.json")
    suspend fun updateUserRemark(
        @Field("userId") userId: String,
        @Field("remarkName") remarkName: String
    ): UpdateRemarkResponse
}
