/*
 * Retrofit turns these suspend GET declarations into chat HTTP calls. Each argument becomes a URL
 * query parameter, so message content travels in the URL, not in a body.
 */
package cn.solnoto.banma.ui.chat.http

import cn.solnoto.banma.activity.profile.ProfileResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ChatApi {
    // 获取聊天记录列表
    @GET("bmteam/chatList")
    suspend fun getChatList(
        @Query("to") to: String
    ): ChatResponse

    @GET("bmteam/chat")
    suspend fun sendMessage(
        @Query("content") content: String,
        @Query("to") to: String
    ): SendMessageResponse


    /**
     * id is nullable, and Retrofit leaves out a query parameter whose value is null.
     */
    @GET("bmteam/getUserInfo")
    suspend fun getUserInfo(@Query("id") id: String?): ProfileResponse

    // 删除消息
    @GET("bmteam/deleteChat")
    suspend fun deleteChat(
        @Query("id") id: Int // 消息ID作为查询参数
    ): SendMessageResponse
}
