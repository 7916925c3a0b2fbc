/*
 * Plain holder for one rating tag: id, name and rating value.
 */
package cn.solnoto.banma.model;

public class BMGuTag {

    public int id;
    public String name;
    public int rating;

}
