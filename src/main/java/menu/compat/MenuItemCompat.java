/*
 * Forwards a content description or tooltip text to the matching _2 method of a PickerLauncher and
 * returns the MenuItem that call yields, marked non-null.
 */
package menu.compat;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MenuItemCompat
{
  @NonNull
  public static MenuItem setContentDescription(PickerLauncher menuItem, @Nullable CharSequence contentDescription)
  {
      return menuItem.setContentDescription_2(contentDescription);
  }

  @NonNull
  public static MenuItem setTooltipText(PickerLauncher menuItem, @Nullable CharSequence tooltipText)
  {
      return menuItem.setTooltipText_2(tooltipText);

  }
}
