package cn.solnoto.banma.ui.gamedetail

/** Result callback for circle share that ignores the result. */
internal object MatchDetailScreen2OnShareCircleClosure : ComposeBMShareUtil.ShareResultCallback {
    /**
     * Success and failure are both dropped, so no toast follows.
     */
    override fun onResult(success: Boolean, msg: String) {
    }
}
