/*
 * Same extraction as IdCardBirthDateWatcher, plus an optional second callback that gets the raw
 * date parts.
 */
package cn.solnoto.banma.ui.insurance

import android.text.Editable
import android.text.TextWatcher

/**
 * Like [IdCardBirthDateWatcher], and also reports the birth date as year, month (0-11) and day,
 * e.g. to open a date picker on it.
 */
class IdCardBirthDateWithDateWatcher(
    private val onBirthDateExtracted: (String) -> Unit,
    private val onDateSelected: ((year: Int, month: Int, day: Int) -> Unit)? = null
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val date = IdCardBirthDate.parse(s?.toString()) ?: return
        onBirthDateExtracted(IdCardBirthDate.format(date))
        // Runs after the string callback and gets Calendar's 0-based month, so the value can go
        // straight to Calendar or a date picker; a null callback is skipped.
        onDateSelected?.invoke(date[0], date[1], date[2])
    }
}
