package cn.solnoto.banma.ui.gamedetail

/**
 * Result callback for moments sharing; success and failure are both dropped.
 */
internal object MatchDetailScreenOnShareCircleClosure : ComposeBMShareUtil.ShareResultCallback {
    override fun onResult(
        success: Boolean,
        errorMessage: String,
    ) {
        // The share result is ignored.
    }
}
