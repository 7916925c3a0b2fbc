/*
 * Wraps a response's status flags, int code and time cost around a BaseMessage<T> payload. T is
 * used only to type that payload, and every member is a plain accessor with no logic.
 */
package cn.solnoto.bmbase.model;

public class HttpResponse<T> {

    private boolean error;
    /**
     * ok and error are independent fields: nothing here keeps them opposite, so both can read true
     * or both false, and callers should check the one they need.
     */
    private boolean ok;
    private boolean redirect;
    private boolean verify;
    private int code;
    private int timecost;
    /**
     * Null until setMessages runs, so getMessages can return null.
     */
    private BaseMessage<T> messages;

    public boolean isError() {
        return error;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public boolean isVerify() {
        return verify;
    }

    public int getCode() {
        return code;
    }

    public int getTimecost() {
        return timecost;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimecost(int timecost) {
        this.timecost = timecost;
    }

    public void setMessages(BaseMessage<T> messages) {
        this.messages = messages;
    }

    public BaseMessage<T> getMessages() {
        return messages;
    }
}
