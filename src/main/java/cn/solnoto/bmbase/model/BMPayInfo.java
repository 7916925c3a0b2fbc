/*
 * Read-only Gson model whose getters return each value unchanged; any field missing from the JSON
 * stays null.
 */
package cn.solnoto.bmbase.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order parameters from the server, copied into a PayReq: app id, merchant (partner)
 * id, prepay id, package value, nonce, timestamp and signature.
 */
public class BMPayInfo {

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * package is a Java keyword, so the field is named pkg; Gson reads any of the three JSON names
     * into it and writes it back as package.
     */
    @SerializedName(value = "package", alternate = {"pkg", "packageValue"})
    private String pkg;
    private String nonceStr;
    private String timeStamp;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPkg() {
        return pkg;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
