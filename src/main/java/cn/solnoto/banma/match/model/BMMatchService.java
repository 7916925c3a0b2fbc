package cn.solnoto.banma.match.model;

/**
 * A service or VIP entry of the match management page: title, description and icon, the deeplink
 * it opens, the relation level the user needs for it, the analytics element name and an optional
 * corner tip.
 */
public class BMMatchService {
    public String title;
    public String desc;
    public String icon;
    public String deeplink;
    /** The user's relation to the match must be at least this for the deeplink to open. */
    public int matchRelation;
    /** Element name sent with the click event. */
    public String el;
    public Tip tip;

    /**
     * Corner badge: its text and fill colour.
     */
    public static class Tip {
        public String t;
        public int c;
    }
}
