/*
 * Callback interface through which a fragment passes Bundles back to its host.
 */
package cn.solnoto.banma.activity.team;

import android.os.Bundle;

public interface FragmentCallBack {
    void callbackFragment(Bundle bundle);

    void newDynamic(Bundle bundle);
}
