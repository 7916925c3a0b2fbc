/*
 * Bridges a callback-style bitmap load into a suspended coroutine by resuming it with the
 * delivered value, together with a handler for the cancelled case.
 */
package cn.solnoto.banma.ui.teamuser

import android.graphics.Bitmap
import app.util.BitmapCallback
import kotlinx.coroutines.CancellableContinuation

internal class ShareBadgeCallback(
    private val continuation: CancellableContinuation<Bitmap?>
) : BitmapCallback {
    override fun doWork(bitmap: Any?) {
        // A non-Bitmap result, including null, resumes with null, so callers must handle a missing
        // badge.
        continuation.resume(bitmap as? Bitmap, ShareBadgeCancelHandler)
    }
}
