// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor), which Maven does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The library's enum has more anchors than these two.
 */
public enum BadgeAnchor {
    /** The right edge of the title's text. */
    CONTENT_RIGHT,
    /** The top edge of the title's text. */
    CONTENT_TOP
}
