/*
 * Extends the platform Menu interface with integer flag and mask constants and redeclares
 * setGroupDividerEnabled.
 */
package menu.compat;

import android.view.Menu;

import annotation.LibraryGroupAnnotation;

@LibraryGroupAnnotation(LibraryGroupAnnotation.Prefix.LIBRARY_GROUP_PREFIX)
public abstract interface GroupMenu
  extends Menu
{
  /**
   * CATEGORY_MASK is 0xFFFF0000 and USER_MASK is 0xFFFF, so together they split an int into its
   * upper and lower 16 bits.
   */
  public static final int CATEGORY_MASK = -65536;
  public static final int CATEGORY_SHIFT = 16;
  public static final int NO_FLAGS = 0;
  public static final int SHOW_AS_ACTION_FLAG = 4;
  public static final int SUPPORTED_FLAGS_MASK = 69647;
  public static final int USER_MASK = 65535;
  
  @Override
  public abstract void setGroupDividerEnabled(boolean paramBoolean);
}
