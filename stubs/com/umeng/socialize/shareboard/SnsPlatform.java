// Stand-in for an Umeng share board entry (com.umeng.socialize.shareboard.SnsPlatform); Umeng share is not served by Maven.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    /** Text shown on the board. */
    public String mShowWord;
    /** Key the entry is known by: the platform name, or the keyword given to addButton. */
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;

    public SnsPlatform(String showWord, String keyword, String icon, String grayIcon) {
        mShowWord = showWord;
        mKeyword = keyword;
        mIcon = icon;
        mGrayIcon = grayIcon;
    }
}
