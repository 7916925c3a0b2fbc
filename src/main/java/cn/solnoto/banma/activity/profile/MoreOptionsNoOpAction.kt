/*
 * Singleton callback of type () -> Unit; invoking it has no effect.
 */
package cn.solnoto.banma.activity.profile

// 空回调
object MoreOptionsNoOpAction : () -> Unit {
    override fun invoke() {
        // 空操作
    }
}
