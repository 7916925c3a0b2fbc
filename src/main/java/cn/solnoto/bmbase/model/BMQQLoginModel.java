/*
 * Holds two private strings, access_token and openid; this class declares no accessors for them.
 */
package cn.solnoto.bmbase.model;

/**
 * QQ登录授权许可的model
 */
public class BMQQLoginModel {
    private String access_token;
    private String openid;
}
