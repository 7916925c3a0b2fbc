/*
 * Handles an option chosen in the leave dialog by sending the game, the team and the option's
 * absent reason to the view model as a status update.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.banma.ui.askleavedialog.Option
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

class MatchDetailScreenMatchDetailScreenHandleLeaveClickClosure1x1(
    private val viewModel: MatchDetailViewModel,
    private val gameId: String,
    private val teamId: String
) : LeaveDialogFragment.Listener {
    override fun onModalOptionSelected(option: Option) {
        viewModel.updateGameUserStatus(gameId, teamId, 0, option.getAbsentReason(), false)
    }
}
