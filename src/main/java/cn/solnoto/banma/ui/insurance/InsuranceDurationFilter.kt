/*
 * Checks each edit against the whole text it would produce. Returning null keeps the edit, and
 * returning an empty string drops it.
 */
package cn.solnoto.banma.ui.insurance

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets the insurance duration field hold only a whole number of days from 1 to [MAX_DAYS], without
 * leading zeros.
 */
class InsuranceDurationFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        if (!result.all { it.isDigit() } || result.startsWith("0")) return ""
        val days = result.toIntOrNull() ?: return ""
        // For example, "36" plus a typed "6" gives "366", which is above 365 and is dropped;
        // clearing the field is allowed.
        return if (days in 1..MAX_DAYS) null else ""
    }

    companion object {
        const val MAX_DAYS = 365
    }
}
