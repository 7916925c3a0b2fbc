/*
 * Fragment base whose gotoLogin hands the request to the host activity's own gotoLogin. The method
 * is final, so subclasses can't change this routing. When the fragment is detached, getActivity
 * returns null, neither check matches, and the call does nothing.
 */
package cn.solnoto.bmbase.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Plain fragment base for pages that are not list/refresh pages (e.g. the web shop); it can send
 * the user to the login screen through its host activity.
 */
public class BaseFragment extends Fragment {

    public final void gotoLogin() {
        FragmentActivity activity = getActivity();
        // Login is opened by the host activity; any other host ignores the request.
        if (activity instanceof BMBaseActivity) {
            ((BMBaseActivity) activity).gotoLogin();
        } else if (activity instanceof BMNavigationActivity) {
            ((BMNavigationActivity) activity).gotoLogin();
        }
    }
}
