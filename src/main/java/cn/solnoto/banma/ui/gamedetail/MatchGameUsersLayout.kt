/*
 * Plain-View version of the sign-up lists. renderData rebuilds every child TextView from a Success
 * state, using describe for each player's text and line for the styling. dp converts sizes to
 * pixels for both the padding and the lines.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import cn.solnoto.banma.model.BMGameUserState
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Sign-up lists of the match detail screen as plain views: the counts of attending, absent and
 * undecided players, then one line per attending player (number, name, status label) and the
 * absent players with their status label.
 */
class MatchGameUsersLayout(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val padding = dp(16)
        setPadding(padding, dp(10), padding, dp(10))
    }

    fun renderData(data: MatchDetailViewModel.MatchUiState.Success) {
        // Clears earlier children so that repeated calls do not stack lines.
        removeAllViews()
        // attendPlayers wins; paticipatePlayers is used only when attendPlayers is null, not when
        // it is empty.
        val attend = data.attendPlayers ?: data.paticipatePlayers ?: emptyList()
        val absent = data.absentPlayers ?: emptyList()
        val undetermined = data.undeterminedPlayers ?: emptyList()
        addView(line(String.format("报名 %d人 · 请假 %d人 · 待定 %d人", attend.size, absent.size, undetermined.size), 16f, 0xFF1D2129.toInt()))
        // Undecided players are counted in the header but not listed.
        attend.forEach { addView(line(describe(it), 14f, 0xFF333333.toInt())) }
        absent.forEach { addView(line(describe(it), 14f, 0xFF86909C.toInt())) }
    }

    private fun describe(user: BMGameUserState): String {
        // Number "10", name "X" and statusLabel "L" give "10 X  L"; missing parts drop out along
        // with their spacing.
        val number = if (user.number.isNullOrEmpty()) "" else user.number + " "
        val label = if (user.statusLabel.isNullOrEmpty()) "" else "  " + user.statusLabel
        return number + (user.name ?: "") + label
    }

    private fun line(text: String, size: Float, color: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        view.setTextColor(color)
        view.setPadding(0, dp(4), 0, dp(4))
        return view
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10dp is 27.5 + 0.5 = 28.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
