package cn.solnoto.banma.ui.teamuser

/**
 * Default content type that maps every item to null.
 */
object TeamUserListScreenTeamUserListScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x3x2x1 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
