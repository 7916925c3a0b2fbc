/*
 * Decides whether a newer app version should be offered and shows the offer as a dialog.
 * shouldShowUpdateDialog compares the server's versionCode with the installed one and records the
 * result. It then checks that value against a version the user chose to ignore. Callers use
 * newInstance to pass the AppUpdateModel through the fragment arguments. The dialog fills in its
 * title, change text and top image from that model. Its two buttons either send the user to the
 * app's store page, with a web page as the fallback, or store the shown versionCode as ignored.
 * The check and the dialog read and write the same private preferences file.
 */
package cn.solnoto.banma.activity.home.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.common.AppUtils
import app.common.DensityUtil
import app.net.ServerConfig
import app.util.ImageLoader2
import cn.solnoto.banma.activity.home.model.AppUpdateModel
import cn.solnoto.banma.home.R

class UpgradeDialogFragment : DialogFragment() {

    companion object {
        /**
         * This key is written on every shouldShowUpdateDialog call, including calls where the
         * dialog will not be shown.
         */
        const val KEY_HAS_NEW_VERSION = "key_has_new_version"
        const val PREFS_NAME = "app_update_prefs"
        /**
         * Only one versionCode is held here, so ignoring a newer version overwrites the previous
         * one.
         */
        const val KEY_IGNORED_VERSION = "ignored_version_code"

        fun newInstance(updateData: AppUpdateModel): UpgradeDialogFragment {
            val fragment = UpgradeDialogFragment()
            val args = Bundle()
            // The model travels as a Parcelable, and onCreateDialog reads it back under the same
            // "updateData" key.
            args.putParcelable("updateData", updateData)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun shouldShowUpdateDialog(context: Context, updateData: AppUpdateModel): Boolean {
            val currentVersionCode = AppUtils.getVersionCode()
            val hasNewVersion = updateData.versionCode > currentVersionCode

            // The flag is stored before the ignore check, so it reflects whether an update exists,
            // not whether the dialog appears.
            saveHasNewVersionToLocal(context, hasNewVersion)

            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // The default of -1 applies when the user has not ignored any version yet.
            val ignoredVersionCode = prefs.getInt(KEY_IGNORED_VERSION, -1)

            // For example, with installed 10, server 12 and ignored 12, this returns false. Once
            // the server moves to 13, the ignored value no longer matches and the dialog is shown
            // again.
            return hasNewVersion && updateData.versionCode != ignoredVersionCode
        }

        private fun saveHasNewVersionToLocal(context: Context, hasNewVersion: Boolean) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(KEY_HAS_NEW_VERSION, hasNewVersion).apply()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_upgrade, null)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)!!
        val ivUpdate = view.findViewById<ImageView>(R.id.iv_update)
        val tvChange = view.findViewById<TextView>(R.id.tv_change)!!
        val btnUpdate = view.findViewById<View>(R.id.btn_update)!!
        val btnIgnore = view.findViewById<View>(R.id.btn_ignore)!!

        // If the argument is missing, the views keep their layout defaults and the ignore button
        // only dismisses the dialog.
        val updateData = arguments?.getParcelable<AppUpdateModel>("updateData")
        updateData?.let {
            tvTitle.text = it.title
            tvChange.text = it.change
            ImageLoader2.displayImage(
                ServerConfig.getSizedImageUrlMode1(it.topImg, 5),
                ivUpdate
            )
        }

        btnUpdate.setOnClickListener {
            openAppInMarket()
            dismiss()
        }

        btnIgnore.setOnClickListener {
            updateData?.let {
                // This stores the exact versionCode the dialog showed, which is the value
                // shouldShowUpdateDialog compares against.
                saveIgnoredVersion(it.versionCode)
            }
            dismiss()
        }

        builder.setView(view)
        val dialog = builder.create()
        // The width is set to 75% of the screen width when the dialog is shown. For example, a
        // 1080 px wide screen gives a 810 px dialog, and the height wraps the content.
        dialog.setOnShowListener {
            val window = dialog.window
            window?.setLayout(
                (DensityUtil.getScreenWidth() * 0.75).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        return dialog
    }

    private fun openAppInMarket() {
        try {
            val context = requireContext()
            // 尝试打开应用市场中的应用详情页
            val packageName = context.packageName
            // The market: scheme targets the store entry for this app's own package name.
            val marketUri = Uri.parse("market://details?id=$packageName")
            val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            
            // resolveActivity returns null when no installed app can handle the intent, and that
            // case selects the web fallback.
            if (marketIntent.resolveActivity(context.packageManager) != null) {
                startActivity(marketIntent)
            } else {
                // 如果没有应用市场，用浏览器打开网页
                val webUri = Uri.parse("https://www.teamapp.example/webapp/index.html#/tell-friends")
                val webIntent = Intent(Intent.ACTION_VIEW, webUri)
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (webIntent.resolveActivity(context.packageManager) != null) {
                    startActivity(webIntent)
                } else {
                    // 如果连浏览器都打不开
                    Toast.makeText(context, "未检测到浏览器，无法打开升级页面", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // If startActivity or intent resolution throws, the user sees a short toast instead of
            // the exception escaping the click handler.
            e.printStackTrace()
            Toast.makeText(requireContext(), "无法打开升级页面，请检查网络或浏览器", Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveIgnoredVersion(versionCode: Int) {
        // This writes to the same file and key that shouldShowUpdateDialog reads. apply saves the
        // change in memory right away and writes it to disk in the background.
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(KEY_IGNORED_VERSION, versionCode)
        editor.apply()
    }
}
