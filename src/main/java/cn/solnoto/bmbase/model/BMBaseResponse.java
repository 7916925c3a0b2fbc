/*
 * Holds a response envelope: four boolean flags and an int code at the top level, plus a
 * BMBaseMessage carrying the error, server time and data.
 */
package cn.solnoto.bmbase.model;

public class BMBaseResponse {
    /**
     * error and ok are separate flags; nothing here keeps them consistent, so each is read on its
     * own.
     */
    private boolean error;
    private int code;
    private boolean ok;
    private boolean redirect;
    private boolean verify;
    /**
     * Null until set, and getMessages returns it unchanged.
     */
    private BMBaseMessage messages;

    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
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

    public BMBaseMessage getMessages() {
        return messages;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setCode(int code) {
        this.code = code;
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

    public void setMessages(BMBaseMessage messages) {
        this.messages = messages;
    }
}
