package cn.solnoto.banma.network

import cn.solnoto.banma.ui.teamuser.TeamUserListResponse
import cn.solnoto.banma.ui.usercard.TeamUserCardResponse

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 球队球员相关API
 */
interface TeamUserApi {
    
    /**
     * 获取球队球员列表
     * GET /bmteam/getBMTeamUserList
     */
    @GET("/bmteam/getBMTeamUserList")
    suspend fun getBMTeamUserList(
        @Query("teamId") teamId: String?
    ): TeamUserListResponse
    
    /**
     * 获取球员卡片信息
     * GET /bmteam/getTeamUserCard
     */
    @GET("/bmteam/getTeamUserCard")
    suspend fun getTeamUserCard(
        @Query("teamId") teamId: String?,
        @Query("userId") userId: String?
    ): TeamUserCardResponse
}
