/*
 * Joins GroupMenu's constants and divider setting with the platform SubMenu interface, adding no
 * members of its own.
 */
package menu.compat;

import android.view.SubMenu;

import annotation.LibraryGroupAnnotation;

@LibraryGroupAnnotation(LibraryGroupAnnotation.Prefix.LIBRARY_GROUP_PREFIX)
public abstract interface SubMenuCompat
  extends GroupMenu, SubMenu
{
}
