/*
 * An immutable holder: title, icon resource id and count are fixed in the constructor and only
 * read back through getters.
 */
package cn.solnoto.banma.ui.userdetail;

/**
 * One statistic of a player's game data (goals, assists, steals ...): its title, icon (0 for
 * none) and count.
 */
public class StatItem {
    private final String title;
    private final int iconResId;
    private final int count;

    public StatItem(String title, int iconResId, int count) {
        this.title = title;
        this.iconResId = iconResId;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getCount() {
        return count;
    }
}
