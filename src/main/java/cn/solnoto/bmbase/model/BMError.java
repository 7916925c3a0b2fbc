/*
 * Has no setter, so message stays null unless the filled object carries one.
 */
package cn.solnoto.bmbase.model;

/**
 * Error part of a failed response ("messages.error"): the message shown to the user.
 */
public class BMError {

    private String message;

    public String getMessage() {
        return message;
    }
}
