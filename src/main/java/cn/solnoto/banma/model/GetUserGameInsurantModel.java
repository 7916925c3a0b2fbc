/*
 * Holds an insurance status as code, title and content strings, plus a URL.
 */
package cn.solnoto.banma.model;

public class GetUserGameInsurantModel {

    public String statusCode;
    public String statusTitle;
    public String statusContent;
    public String insuranceUrl;

}
