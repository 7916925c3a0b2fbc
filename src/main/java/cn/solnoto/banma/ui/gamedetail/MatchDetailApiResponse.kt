package cn.solnoto.banma.ui.gamedetail

/**
 * Envelope of the match and game APIs: code 200 means success; messages carries the payload in
 * data, or the server's error.
 */
data class MatchDetailApiResponse<T>(
    val code: Int,
    val messages: Messages<T>
) {
    data class Messages<T>(
        val data: T,
        val error: ApiError? = null
    )

    data class ApiError(
        val code: String? = null,
        val message: String? = null
    )
}
