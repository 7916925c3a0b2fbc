/*
 * Extracts the birth date from an ID card field as the user edits it. After every change the
 * watcher calls IdCardBirthDate.parse and passes the formatted date on, and it ignores text that
 * is not yet a valid 18-character number.
 */
package cn.solnoto.banma.ui.insurance

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches a Chinese ID card number field; once it holds 18 characters whose digits 7-14 form a real
 * date, reports that birth date as "yyyy-MM-dd".
 */
class IdCardBirthDateWatcher(private val onExtracted: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Fires on every edit that leaves a valid number, so the same date may be reported more
        // than once.
        val date = IdCardBirthDate.parse(s?.toString()) ?: return
        onExtracted(IdCardBirthDate.format(date))
    }
}

/**
 * Birth date in an 18-character ID card number.
 */
internal object IdCardBirthDate {

    /**
     * {year, month (0-11), day}, or null when the number has no valid birth date.
     */
    fun parse(cardCode: String?): IntArray? {
        val code = cardCode?.trim() ?: return null
        if (code.length != 18) return null
        // Characters at indices 6 to 13; for example, "20000229" gives year 2000, month 2, day 29.
        val digits = code.substring(6, 14)
        if (!digits.all { it.isDigit() }) return null
        val year = digits.substring(0, 4).toInt()
        val month = digits.substring(4, 6).toInt()
        val day = digits.substring(6, 8).toInt()
        if (year < 1900 || month !in 1..12 || day < 1) return null
        val calendar = java.util.Calendar.getInstance()
        // clear() drops the current time, so only the year and month set below decide the month's
        // length.
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // Rejects days the month doesn't have: 29 passes for February 2000 but fails for February
        // 1900.
        if (day > calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) return null
        return intArrayOf(year, month - 1, day)
    }

    /**
     * Turns the 0-based month back into 1-12; for example, {2000, 1, 29} becomes 2000-02-29.
     */
    fun format(date: IntArray): String = String.format("%d-%02d-%02d", date[0], date[1] + 1, date[2])
}
