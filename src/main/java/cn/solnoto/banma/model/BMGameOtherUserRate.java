/*
 * Holds one rating by another user, with score, review text and tags kept both as a string and as
 * an array.
 */
package cn.solnoto.banma.model;

public class BMGameOtherUserRate {

    public int id;
    public String createDate;
    public String createUser;
    public String createUserName;
    public String createUserAvatar;
    public int score;
    public String review;
    public String tags;
    public String[] ts;

}
