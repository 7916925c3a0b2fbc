/*
 * A dialog about VIP expiry with three actions, each of which notifies an optional listener and
 * then dismisses the dialog.
 */
package cn.solnoto.bmbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.bmbase.R;

public class VipExpiringDialog extends Dialog {
    public VipExpiringListener listener;
    /**
     * Read only in onCreate, which runs once when the dialog is first created. It must therefore
     * be set before the first show, and later changes don't update the text; left unset, it reads
     * 0.
     */
    public int remainingDays;

    public VipExpiringDialog(Context context) {
        super(context);
    }

    public interface VipExpiringListener {
        void onCreateEvent();

        void onRenew();

        void onCancelClick();
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void setListener(VipExpiringListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_expiring);
        TextView tvMessage = findViewById(R.id.tv_message);
        TextView tvCreateEvent = findViewById(R.id.tv_create_event);
        TextView tvRenew = findViewById(R.id.tv_renew);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        // %d is filled with remainingDays, so a value of 3 puts 3 into the sentence.
        tvMessage.setText(String.format("温馨提醒：还有%d天VIP到期，为了不影响体验请及时续费！", remainingDays));
        tvCreateEvent.setOnClickListener(this::onCreateEventClicked);
        tvRenew.setOnClickListener(this::onRenewClicked);
        tvCancel.setOnClickListener(this::onCancelClicked);
    }

    private void onCreateEventClicked(View v) {
        // The listener is called before dismiss, so it runs while the dialog is still showing. A
        // null listener just dismisses.
        if (listener != null) {
            listener.onCreateEvent();
        }
        dismiss();
    }

    private void onRenewClicked(View v) {
        if (listener != null) {
            listener.onRenew();
        }
        dismiss();
    }

    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onCancelClick();
        }
        dismiss();
    }
}
