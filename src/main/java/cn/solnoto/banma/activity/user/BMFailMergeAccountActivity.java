/*
 * Shows the merge-failure screen: a plain activity that only inflates the
 * fail_merge_account_activity layout and has no logic of its own.
 */
package cn.solnoto.banma.activity.user;

import android.os.Bundle;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

public class BMFailMergeAccountActivity extends BMBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fail_merge_account_activity);
    }
}
