/*
 * Converts dp to pixels with rounding; for example, 10dp at density 2.75 is 27.5 + 0.5, which
 * gives 28.
 */
package cn.solnoto.banma.ui.gamedetail.utils

import android.content.res.Resources

object UIUtils {

    /**
     * dp to pixels with the system display density, rounded.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
