/*
 * Wraps every response of these APIs. ok checks only the code and error checks only
 * messages.error, so a caller must read both.
 */
package cn.solnoto.banma.ui.gamedetail

/**
 * Envelope of the match and game APIs: code 200 means success; messages carries the payload in
 * data, or the server's error.
 */
data class MatchDetailApiResponse<T>(
    val code: Int,
    val messages: Messages<T>
) {
    /** The server answered with code 200. */
    val ok: Boolean get() = code == 200

    /** The server sent an error in messages. */
    val error: Boolean get() = messages.error != null

    data class Messages<T>(
        val data: T,
        val error: ApiError? = null
    )

    /**
     * Both fields are optional, so a server error may carry either one.
     */
    data class ApiError(
        val code: String? = null,
        val message: String? = null
    )
}
