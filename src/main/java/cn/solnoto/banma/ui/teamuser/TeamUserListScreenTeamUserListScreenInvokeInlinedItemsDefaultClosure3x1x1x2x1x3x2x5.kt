package cn.solnoto.banma.ui.teamuser

/** Default content type: none. */
object TeamUserListScreenTeamUserListScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x3x2x5 : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all rows of this section in one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
