/*
 * Bottom-anchored dialog fragment that shows a share panel with four buttons and passes each tap,
 * plus cancellation, to callbacks the host supplies. The host must call setShareCallbacks before
 * the user taps anything. Until then every callback field is null, so taps do nothing. The
 * callbacks live only in fields, so a fragment that the system recreates comes back without them.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.solnoto.banma.home.R

class SharePanelFragment : DialogFragment() {
    /**
     * Each callback stays null until setShareCallbacks runs, and the safe-call invokes below then
     * turn a tap into a no-op.
     */
    private var onWechatShare: (() -> Unit)? = null
    private var onMomentShare: (() -> Unit)? = null
    private var onQQShare: (() -> Unit)? = null
    private var onPosterShare: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This must run here, before the dialog's content is set, because the platform rejects
        // feature requests made after that point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A tap outside the panel counts as a cancel, so it reaches onCancel below.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.share_panel_with_sms_layout, container, false)
    }

    /**
     * This runs after super.onStart, which shows the dialog, so these settings apply to the window
     * that is already shown.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 将 Dialog 调整为贴底，宽度与屏幕同宽
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // 去除窗口默认背景
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        arguments?.getString("gameId")
        arguments?.getString("teamId")

        // requireViewById throws if the id is absent, so all four button ids must exist in the
        // inflated layout.
        view.requireViewById<TextView>(R.id.share_btn_wx).setOnClickListener {
            onWechatShare?.invoke()
        }


        view.requireViewById<TextView>(R.id.share_btn_fc).setOnClickListener {
            onMomentShare?.invoke()
        }


        view.requireViewById<TextView>(R.id.share_btn_qq).setOnClickListener {
            onQQShare?.invoke()
        }


        view.requireViewById<TextView>(R.id.share_btn_hb).setOnClickListener {
            onPosterShare?.invoke()
        }
    }

    /**
     * This fires only on a back press or an outside tap, not on dismiss(), so closing the panel in
     * code skips the onCancel callback.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The this. prefix selects the stored callback field, not this overridden method of the
        // same name.
        this.onCancel?.invoke()
    }

    /**
     * Replaces all five callbacks at once. Nothing here restores them after the fragment is
     * recreated.
     */
    fun setShareCallbacks(
        onWechatShare: () -> Unit,
        onMomentShare: () -> Unit,
        onQQShare: () -> Unit,
        onPosterShare: () -> Unit,
        onCancel: () -> Unit
    ) {
        this.onWechatShare = onWechatShare
        this.onMomentShare = onMomentShare
        this.onQQShare = onQQShare
        this.onPosterShare = onPosterShare
        this.onCancel = onCancel
    }
}
