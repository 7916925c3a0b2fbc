/*
 * Callbacks for an item being bound to a View, shown, hidden and dismissed.
 */
package viewmodel;

import android.view.View;

public interface ViewListener
{
    void onItemDismiss();

    void onItemBind(View view);

    void onItemHide();

    void onItemShow();

}
