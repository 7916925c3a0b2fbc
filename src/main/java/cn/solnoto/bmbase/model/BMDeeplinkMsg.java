/*
 * Public-field holder for one message entry; status and unReadMsgCount are Integer, so either may
 * be null.
 */
package cn.solnoto.bmbase.model;

public class BMDeeplinkMsg {
    public String id;
    public String deeplink;
    public String icon;
    public String title;
    public String desc;
    public Integer status;
    public String beginDate;
    public Integer unReadMsgCount;
}
