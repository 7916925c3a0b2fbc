/*
 * Mutable holder with a getter and a setter for each field. code is a primitive int, so a missing
 * code reads as 0.
 */
package cn.solnoto.bmbase.model;

/**
 * Error part of a response message: a code and a text for the user.
 */
public class ErrorMessage {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
