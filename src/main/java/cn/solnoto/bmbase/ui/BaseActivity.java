package cn.solnoto.bmbase.ui;

/**
 * Base of the activities of the login and live modules; it has the toast and progress dialog
 * helpers (showToast, showProgressDialog, dismissDialog) of BMBaseActivity.
 */
public class BaseActivity extends BMBaseActivity {
}
