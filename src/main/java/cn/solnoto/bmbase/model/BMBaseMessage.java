/*
 * Groups a BMError, a server time string and a data payload; the payload stays a raw Gson
 * JsonObject, so no concrete type is bound to it here.
 */
package cn.solnoto.bmbase.model;

import com.google.gson.JsonObject;

public class BMBaseMessage {
    private BMError error;
    private String serverTime;
    private JsonObject data;

    public BMError getError() {
        return error;
    }

    public void setError(BMError error) {
        this.error = error;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }
}
