/*
 * Volley error listener that fails the waiting coroutine with a new Throwable carrying only the
 * error text; the VolleyError itself is not attached as its cause.
 */
package cn.solnoto.banma.ui.teamuser

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ShortUrlErrorListener(
    private val continuation: CancellableContinuation<String>
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // Uses the Volley message when present, otherwise a fixed fallback text, so the exception
        // message is never null.
        continuation.resumeWithException(Throwable(error.message ?: "获取链接失败"))
    }
}
