/*
 * Sends every HTTP call of the app through one shared Volley queue. All the get and post aliases
 * end in send, which percent-encodes the URL's non-ASCII characters, builds an ApiRequest and adds
 * it to the queue. queue() creates the queue lazily. It also replaces the queue, cancelling
 * everything pending, whenever the application context differs from the one that built it.
 */
package app.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import app.AppContext;

/**
 * The app's single Volley queue. Every call sends one request and returns it as an ApiRequest
 * (which can be cancelled); the response body is parsed with Gson into the given class and handed
 * to the listener on the main thread. URLs come complete from the callers (base URL from
 * ServerConfig plus path and query); parameter maps are sent as a form-encoded POST body.
 */
public class RequestManager {

    /**
     * Created when the class loads; it holds no queue until the first request or clearCache.
     */
    public static final RequestManager instance = new RequestManager();

    private RequestQueue queue;
    /**
     * The application context the queue was built with, compared by identity in queue().
     */
    private Context owner;

    /**
     * getInstance, get, getApiRequest, getHelper, getHttpClient, getQueue, getRequestQueue and
     * getRequester all return the one instance, and none of them touches the queue.
     */
    public static RequestManager getInstance() {
        return instance;
    }

    public static RequestManager get() {
        return instance;
    }

    public static RequestManager getApiRequest() {
        return instance;
    }

    public static RequestManager getHelper() {
        return instance;
    }

    public static RequestManager getHttpClient() {
        return instance;
    }

    public static RequestManager getQueue() {
        return instance;
    }

    public static RequestManager getRequestQueue() {
        return instance;
    }

    public static RequestManager getRequester() {
        return instance;
    }

    /**
     * Empties the HTTP response cache of the queue.
     */
    public static void clearCache(Context context) {
        // Builds the queue if no request has been sent yet, and replaces it if the context's
        // application differs from the owner.
        instance.queue(context).getCache().clear();
    }

    // The queue belongs to the application that made it: a new application (a new run in this
    // process) drops the requests left in the old queue, so their replies reach no screen of it.
    private synchronized RequestQueue queue(Context context) {
        // Synchronized, so two threads sending the first request at once build only one queue. A
        // null context, as passed by send, falls back to AppContext.instance, and when c is null
        // an existing queue is kept as it is.
        Context c = context != null ? context.getApplicationContext() : AppContext.instance;
        // Rebuilds when no queue exists yet or when the application object has changed; a null c
        // never counts as a change.
        if (queue == null || c != null && owner != c) {
            if (queue != null) {
                // The predicate matches every request, so everything pending in the old queue is
                // cancelled before its threads stop.
                queue.cancelAll(request -> true);
                queue.stop();
            }
            queue = Volley.newRequestQueue(c);
            owner = c;
        }
        return queue;
    }

    private <T> ApiRequest<T> send(int method, String url, Map<String, ?> params, Class<? super T> clazz,
                                   Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        // The URL is encoded here, so callers pass raw text in query strings and must not encode
        // it themselves.
        ApiRequest<T> request = new ApiRequest<>(method, asciiUrl(url), params, clazz, listener, errorListener);
        // The request is returned after it is queued, so the caller can cancel it later.
        queue(null).add(request);
        return request;
    }

    // Callers put text (team names, reasons) into query strings as it is; the phone's HTTP stack sends such
    // characters percent-encoded as UTF-8, so the same is done here before the request goes out ('|' too: the
    // stand-in's HTTP server refuses it bare)
    private static String asciiUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Encodes everything above '~' (0x7E), plus the space and '|'. Other ASCII, including
            // '%', '&' and '=', passes unchanged, so escapes already present in a URL are kept as
            // they are.
            if (c > 0x7e || c == ' ' || c == '|') {
                // A high surrogate followed by another char is encoded together with it as one
                // code point: an emoji takes two chars and gives four %XX bytes.
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    // b & 0xff turns the signed byte into 0–255, so 'é' (UTF-8 C3 A9) becomes
                    // %C3%A9 and a space becomes %20.
                    out.append('%').append(String.format("%02X", b & 0xff));
                }
                // Moves i to the last char just encoded, and the loop's i++ steps past it.
                i = end - 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    // ---- GET ----

    public <T> ApiRequest<T> get(String url, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        // A GET sends no parameters; the query must already be in the URL.
        return send(Request.Method.GET, url, null, clazz, listener, errorListener);
    }

    /**
     * The four-argument forms of request, getJson, getRequest, addRequest, add and sendRequest are
     * all the same GET.
     */
    public <T> ApiRequest<T> request(String url, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return get(url, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> getJson(String url, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return get(url, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> getRequest(String url, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return get(url, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> addRequest(String url, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return get(url, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> add(String url, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return get(url, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> sendRequest(String url, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return get(url, clazz, listener, errorListener);
    }

    // ---- POST with form parameters ----

    public <T> ApiRequest<T> post(String url, Map<String, ?> params, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        // A POST with the map as a form-encoded body; Volley sends no body when the map is null or
        // empty.
        return send(Request.Method.POST, url, params, clazz, listener, errorListener);
    }

    /**
     * The map overloads of request and sendRequest, together with postRequest, postJson and
     * requestWithParams, are all the same POST; postJson also sends form fields, not a JSON body.
     */
    public <T> ApiRequest<T> request(String url, Map<String, ?> params, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return post(url, params, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> postRequest(String url, Map<String, ?> params, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return post(url, params, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> postJson(String url, Map<String, ?> params, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return post(url, params, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> requestWithParams(String url, Map<String, ?> params, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return post(url, params, clazz, listener, errorListener);
    }

    public <T> ApiRequest<T> sendRequest(String url, Map<String, ?> params, Class<? super T> clazz, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        return post(url, params, clazz, listener, errorListener);
    }
}
