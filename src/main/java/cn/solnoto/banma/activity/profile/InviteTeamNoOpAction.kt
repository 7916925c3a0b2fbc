/*
 * Singleton no-argument function whose invoke does nothing, usable as a placeholder callback.
 */
package cn.solnoto.banma.activity.profile

// 空回调
object InviteTeamNoOpAction : () -> Unit {
    override fun invoke() {
        // 空动作，无实际操作
    }
}
