/*
 * Every property has a default, so an instance built without arguments reads as code 0 and success
 * false, meaning not done.
 */
package cn.solnoto.banma.activity.profile

/**
 * Response of AddMyFollowedUsers.json / CancelMyFollowedUsers.json: done when code is 200 and
 * messages.data.success is true.
 */
data class FollowResponse(
    val code: Int = 0,
    val messages: Messages = Messages()
) {
    data class Messages(
        val data: Data = Data()
    )

    data class Data(
        val success: Boolean = false
    )
}
