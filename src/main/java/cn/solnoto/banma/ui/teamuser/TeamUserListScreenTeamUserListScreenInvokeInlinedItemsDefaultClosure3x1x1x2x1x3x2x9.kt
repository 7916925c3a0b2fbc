package cn.solnoto.banma.ui.teamuser

/** Default content type: none. */
object TeamUserListScreenTeamUserListScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x3x2x9 : (Any?) -> Nothing? {
    /**
     * A constant null gives every row in this section the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
