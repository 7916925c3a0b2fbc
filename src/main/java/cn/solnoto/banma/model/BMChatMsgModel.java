/*
 * Plain holder for one chat message; unset strings stay null and status stays 0.
 */
package cn.solnoto.banma.model;

public class BMChatMsgModel {

    public int status;
    public String to;
    public String content;
    public String createDate;
    public String createUser;
    public String id;
    public String deeplink;
    public String avatar;
    public String nickName;

}
