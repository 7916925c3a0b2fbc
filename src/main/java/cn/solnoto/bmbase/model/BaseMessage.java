/*
 * Generic response envelope pairing a payload of type T with an ErrorMessage and a server time
 * string. Nothing here decides which of data or error is set.
 */
package cn.solnoto.bmbase.model;

public class BaseMessage<T> {

    private T data;
    private ErrorMessage error;
    private String serverTime;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ErrorMessage getError() {
        return error;
    }

    public void setError(ErrorMessage error) {
        this.error = error;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
