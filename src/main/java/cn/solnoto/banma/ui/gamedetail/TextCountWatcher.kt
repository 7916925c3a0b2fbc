/*
 * Keeps a counter label in step with an edited text. After every change the label shows the
 * current length over 30; a null text counts as 0, so 12 characters display "12/30". The watcher
 * does not cap the input.
 */
package cn.solnoto.banma.ui.gamedetail

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class TextCountWatcher(private val textCountText: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val len = s?.length ?: 0
        textCountText.text = "$len/30"
    }

}
