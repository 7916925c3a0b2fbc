/*
 * Volley success listener for a JSON reply that resumes the waiting coroutine with the short link,
 * or fails it when the reply lacks the field.
 */
package cn.solnoto.banma.ui.teamuser

import com.android.volley.Response
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class ShortUrlListener(
    private val continuation: CancellableContinuation<String>
) : Response.Listener<JsonObject> {
    override fun onResponse(response: JsonObject) {
        // A response without "shortUrl" fails the continuation instead of resuming with an empty
        // value.
        if (response.has("shortUrl")) {
            // asString throws if the field is JSON null or not a primitive.
            val shortUrl = response.get("shortUrl").asString
            // The handler passed along covers a coroutine that was cancelled before the value
            // reached it.
            continuation.resume(shortUrl, ShortUrlCancelHandler)
        } else {
            continuation.resumeWithException(Throwable("返回数据中无 shortUrl 字段"))
        }
    }
}
