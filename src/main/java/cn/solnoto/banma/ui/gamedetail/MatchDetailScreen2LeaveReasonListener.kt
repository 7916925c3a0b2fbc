/*
 * Connects the leave dialog to the view model: picking an option sends status 0 for this game and
 * team, together with that option's reason.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.banma.ui.askleavedialog.Option
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

class MatchDetailScreen2LeaveReasonListener(
    private val viewModel: MatchDetailViewModel,
    private val gameId: String?,
    private val teamId: String?,
) : LeaveDialogFragment.Listener {
    /**
     * Sends status 0 with the selected option's absent reason. The final flag is always false
     * here.
     */
    override fun onModalOptionSelected(option: Option) {
        viewModel.updateGameUserStatus(
            gameId,
            teamId,
            0,
            option.absentReason,
            false
        )
    }
}
