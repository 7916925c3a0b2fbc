package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import cn.solnoto.banma.widget.MatchResponseDialogFragment
import app.util.BMBaseRouter as c_2

@Composable
fun MatchDetailScreen2(
    viewModel: MatchDetailViewModel,
    gameId: String,
    teamId: String?,
    gameType: String?,
    fromMy: Boolean,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    val activity = context as? MatchDetailActivity
    // rememberUpdatedState keeps the latest supportFragmentManager readable from the dialog code;
    // this cast throws if the context is not a FragmentActivity.
    val fragmentManager by rememberUpdatedState((context as FragmentActivity).supportFragmentManager)
    val gameInfo by viewModel.gameInfo.collectAsState()
    var dialogFragment: MatchResponseDialogFragment? = null

    // Builds the response dialog for the opposing team and shows it, unless one is already visible.
    fun showMatchResponseDialog(dialogType: Int) {
        // dialogFragment is a plain local reset to null on every recomposition, so this guard only
        // stops a second dialog from calls made within the same composition.
        if (dialogFragment?.isVisible == true) return
        // A null teamId matches only a null homeTeamId; when gameInfo is null this compares
        // against null as well.
        val isFromHome = teamId == gameInfo?.homeTeamId
        if (gameInfo != null) {
            // Logo and name come from the opposite side: a home-team viewer sees the away team,
            // anyone else sees the home team.
            val logoUrl = if (isFromHome) gameInfo?.awayTeam?.badge else gameInfo?.homeTeam?.badge
            val teamName = if (isFromHome) gameInfo?.awayTeam?.teamName else gameInfo?.homeTeam?.teamName
            dialogFragment = MatchResponseDialogFragment.newInstance(logoUrl, teamName, getDialogMessage(dialogType, gameInfo!!, isFromHome), dialogType)
        } else {
            // With no game info no dialog is built, and every later dialogFragment?. call below
            // does nothing.
            dialogFragment = null
        }
        dialogFragment?.setOnDialogActionListener(object : MatchResponseDialogFragment.OnDialogActionListener {
            override fun onSimpleAcceptClick() {
                dialogFragment?.dismiss()
                gameInfo?.let {
                    c_2.BMCompleteAcceptInviteActivityForResult(null, teamId, it.homeTeamId, gameId, it.awayTeam.teamName, it.beginDate, null, 219)
                }
            }
            override fun onSimpleRejectClick() {
                dialogFragment?.dismiss()
                viewModel.updateGameInviteStatus(gameId, teamId)
            }
            override fun onSendInvitationClick() {}
            override fun onCancelInvitationClick() {}
            override fun onNormalProceedClick() {
                dialogFragment?.dismiss()
                if (isFromHome) {
                    // The home side passes false here, while cancelling the activity passes true
                    // for the same action.
                    if (gameInfo != null) viewModel.doHomeRescueAction(gameId, gameInfo?.homeTeam?.teamId, false)
                } else {
                    if (gameInfo != null) viewModel.doAwayRescueAction(gameId, teamId, gameInfo!!.awayTeam.teamId, true)
                }
            }
            override fun onChangeOpponentClick() {
                dialogFragment?.dismiss()
                // Uses gameInfo!! without a null check, unlike the neighbouring handlers.
                c_2.CreateGameActivity(teamId, gameId, gameInfo!!.awayTeamId)
            }
            override fun onActivityCancelClick() {
                dialogFragment?.dismiss()
                if (gameInfo != null) viewModel.doHomeRescueAction(gameId, gameInfo?.homeTeam?.teamId, true)
            }
            override fun onEditOpponentClick() { onChangeOpponentClick() }
            override fun onConvertToTrainingClick() {
                // The convert-to-training handlers leave the dialog open; they do not call
                // dismiss.
                c_2.BMCreateTrainingActivity(teamId, gameId, "")
            }
            override fun onChangeToTrainingClick() {
                onConvertToTrainingClick()
            }
            override fun onCancelActivityClick() {
                dialogFragment?.dismiss()
                viewModel.doHomeRescueAction(gameId, gameInfo?.homeTeam?.teamId, true)
            }
            override fun onCancelClick() {
                dialogFragment?.dismiss()
                activity?.finish()
            }
        })
        // The dialog cannot be dismissed by back or an outside tap, so one of the listener actions
        // must close it.
        dialogFragment?.isCancelable = false
        dialogFragment?.show(fragmentManager, "MatchResponseDialog")
    }

}
