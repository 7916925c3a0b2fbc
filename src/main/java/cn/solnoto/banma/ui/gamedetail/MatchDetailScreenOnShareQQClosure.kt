package cn.solnoto.banma.ui.gamedetail

/**
 * Result callback for QQ sharing; success and failure are both dropped.
 */
internal object MatchDetailScreenOnShareQQClosure : ComposeBMShareUtil.ShareResultCallback {
    override fun onResult(
        success: Boolean,
        errorMessage: String,
    ) {
        // The share result is ignored.
    }
}
