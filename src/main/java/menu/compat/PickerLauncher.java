/*
 * MenuItem with two more setters, for content description and tooltip text, each returning the
 * item so calls chain.
 */
package menu.compat;

import android.view.MenuItem;

/**
 * A menu item that takes a content description and a tooltip text on any API level
 * (what MenuItemCompat forwards to); each setter returns the item.
 */
public interface PickerLauncher extends MenuItem {

    MenuItem setContentDescription_2(CharSequence contentDescription);

    MenuItem setTooltipText_2(CharSequence tooltipText);
}
