/*
 * Reports a failed live-account lookup, started by LiveStatusListener for a running but unpaid
 * game, by toasting the Volley error message.
 */
package cn.solnoto.qiniu.ui;

import util.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AccountErrorListener implements Response.ErrorListener {
    public final LiveStatusListener listener;

    public AccountErrorListener(final LiveStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
