/*
 * Wraps one HTTP call in a Volley request. The constructor turns the parameter map into strings
 * and sets a single-try timeout. Volley then calls parseNetworkResponse on its worker thread and
 * deliverResponse on the main thread, while parseNetworkError rewrites server errors so they carry
 * the message from the body. A request counts as cancelled once cancel() drops its listener, or
 * once AppContext.instance no longer matches the application captured at construction.
 */
package app.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.AppContext;

/**
 * A Volley request whose response body is parsed with Gson into the given class (JsonObject,
 * org.json JSONObject/JSONArray and String are handed over as they are). POST parameters are sent
 * form-encoded. Keep the returned object to cancel() the request.
 */
public class ApiRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();
    /**
     * Socket timeout of the single try: 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Class<? super T> clazz;
    private final Map<String, String> params;
    private Response.Listener<? super T> listener;
    /**
     * The application object at the time the request is built, compared by identity in isCanceled.
     */
    private final Object application = AppContext.instance;

    public ApiRequest(int method, String url, Map<String, ?> params, Class<? super T> clazz,
                      Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.params = new HashMap<>();
        // A null map sends no parameters. Entries with a null key or value are dropped, and every
        // other value is sent as String.valueOf, so 3 becomes "3" and true becomes "true".
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // Zero retries: after 15 s without an answer the request fails and is not sent again, and
        // with no retries the backoff multiplier has no effect.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    // A request belongs to the application that sent it: once another one runs in this process,
    // its reply reaches no screen.
    @Override
    public boolean isCanceled() {
        return super.isCanceled() || application != AppContext.instance;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Dropping the listener stops deliverResponse from calling it, even when a parsed response
        // is already waiting for delivery.
        listener = null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset from the Content-Type header, or UTF-8 when the
            // header names none.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parse(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            // Any failure in parse, such as malformed JSON or a body that Gson cannot map to the
            // class, reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(String body) throws Exception {
        // With no class or with String, the body text is handed over unparsed, even when it is
        // empty.
        if (clazz == null || clazz == String.class) {
            return (T) body;
        }
        // For every parsed type a blank body gives a null response, so listeners of those types
        // must accept null.
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        if (clazz == JSONObject.class) {
            return (T) new JSONObject(body);
        }
        if (clazz == JSONArray.class) {
            return (T) new JSONArray(body);
        }
        // All other classes, JsonObject included, go through Gson; asking for JsonObject with a
        // body of another JSON shape ends in a ParseError.
        return (T) GSON.fromJson(body, clazz);
    }

    /**
     * Gives server errors the message of their JSON body ("message", or "error" as text or as an
     * object with a message), so callers can show error.getMessage().
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        // With no body to read, as after a timeout or with no connection, Volley's error is
        // returned unchanged.
        if (response == null || response.data == null || response.data.length == 0) {
            return volleyError;
        }
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                // The message is looked for in this order: a top-level "message" primitive, then
                // messages.error.message, then "error" as text or as error.message. For example,
                // {"error":{"message":"expired"}} gives "expired".
                String message = null;
                if (object.has("message") && object.get("message").isJsonPrimitive()) {
                    message = object.get("message").getAsString();
                } else if (object.has("messages") && object.get("messages").isJsonObject()
                        && object.getAsJsonObject("messages").has("error") && object.getAsJsonObject("messages").get("error").isJsonObject()
                        && object.getAsJsonObject("messages").getAsJsonObject("error").has("message")) {
                    // {"error":true,"messages":{"error":{"code":..,"message":..}}}
                    message = object.getAsJsonObject("messages").getAsJsonObject("error").get("message").getAsString();
                } else if (object.has("error")) {
                    JsonElement error = object.get("error");
                    if (error.isJsonPrimitive()) {
                        message = error.getAsString();
                    } else if (error.isJsonObject() && error.getAsJsonObject().has("message")) {
                        message = error.getAsJsonObject().get("message").getAsString();
                    }
                }
                if (message != null) {
                    // The Volley error becomes the cause, and the new error has no networkResponse
                    // of its own, so a status code must be read from getCause().
                    return new VolleyError(message, volleyError);
                }
            }
        } catch (Exception ignored) {
            // not JSON: keep the original error
        }
        return volleyError;
    }

    @Override
    protected void deliverResponse(T response) {
        // Reads the listener once, so a cancel() from another thread between the check and the
        // call cannot make it a call on null.
        Response.Listener<? super T> l = listener;
        if (l != null) {
            l.onResponse(response);
        }
    }
}
