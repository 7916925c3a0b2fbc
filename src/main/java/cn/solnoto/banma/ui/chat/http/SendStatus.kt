/*
 * Sealed send states, where only Error carries a message.
 */
package cn.solnoto.banma.ui.chat.http

sealed class SendStatus {
    object Idle : SendStatus()
    object Sending : SendStatus()
    object Success : SendStatus()
    data class Error(val msg: String) : SendStatus()
}
