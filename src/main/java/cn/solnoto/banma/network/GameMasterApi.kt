package cn.solnoto.banma.network

import cn.solnoto.banma.model.InsuranceStatusModel
import cn.solnoto.banma.ui.gamedetail.MatchDetailApiResponse

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * GameMaster 接口
 */
interface GameMasterApi {

    // 查询当前用户保险状态
    @GET("/bminsurance/getUserGameInsurance")
    suspend fun getInsuranceStatus(@Query("gameId") gameId: String?): MatchDetailApiResponse<InsuranceStatusModel>

    // 跳过保险
    @GET("bminsurance/skipInsurance")
    suspend fun skipInsurance(
        @Query("gameId") gameId: String?,
        @Query("skip") skip: Int
    ): MatchDetailApiResponse<Unit>
}
