package gamedetail

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import app.common.EventStats
import cn.solnoto.banma.activity.BMApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import backend.GameDetailRoutes
import cn.solnoto.banma.ui.gamedetail.MatchDetailActivity
import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import cn.solnoto.banma.widget.MatchResponseDialogFragment
import cn.solnoto.banma.home.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The Compose game detail (MatchDetailActivity) as the app opens it: extras gameId and teamId. With a
 * team it shows the event detail of that team, without one the general match detail; both load
 * api/GetBMGameDetail2.json from the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class MatchDetailScreenTest {

    private var controller: ActivityController<MatchDetailActivity>? = null

    companion object {
        private var port = 0
    }

    @Before
    fun setUp() {
        // RetrofitClient builds its services once per process, so every test serves on the same port
        port = Backend.start(port)
        app.net.ServerConfig.getInstance().pointAtServer()
        GameTestSupport.login("s1", "u1")
        // The terms are agreed, so the app has set up its SDKs in its main process (image loading among them)
        EventStats.putBoolean("scheme", "agree", true)
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(
            cn.solnoto.banma.BuildConfig.APPLICATION_ID, android.os.Process.myPid(), null)))
        BMApplication.getInstance().initThirdSDK()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // let the closing screen's last replies land before the server goes
        GameTestSupport.waitFor { false }
        Backend.stop()
    }

    private fun open(gameId: String, teamId: String?): MatchDetailActivity {
        val intent = Intent().putExtra("gameId", gameId)
        if (teamId != null) {
            intent.putExtra("teamId", teamId)
        }
        controller = Robolectric.buildActivity(MatchDetailActivity::class.java, intent).setup()
        return controller!!.get()
    }

    private fun viewModel(activity: MatchDetailActivity): MatchDetailViewModel =
        ViewModelProvider(activity)[MatchDetailViewModel::class.java]

    private fun loaded(activity: MatchDetailActivity): MatchDetailViewModel.MatchUiState {
        GameTestSupport.waitFor { viewModel(activity).uiState.value !is MatchDetailViewModel.MatchUiState.Loading }
        return viewModel(activity).uiState.value
    }

    @Test
    fun teamMemberSeesTheEventDetailOfTheGame() {
        val activity = open("g1", "1")

        val state = loaded(activity) as MatchDetailViewModel.MatchUiState.Success
        GameTestSupport.waitFor { composeTexts(activity).contains("晨星足球队") }

        val texts = composeTexts(activity)
        assertTrue(texts.toString(), texts.contains("比赛详情"))
        assertTrue(texts.toString(), texts.contains("晨星足球队"))
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"))
        assertEquals("g1", state.originalGame.id)
        assertTrue(state.matchInfo.isHomeView)
        // the captain of the home team may manage the game
        assertEquals(91, state.relationTeam)
        assertEquals("朝阳体育公园5号场", state.statusData.venueLocation)
    }

    @Test
    fun withoutATeamTheMatchDetailIsShown() {
        val activity = open("g1", null)

        val state = loaded(activity)

        assertTrue(state.toString(), state is MatchDetailViewModel.MatchUiState.Success)
        GameTestSupport.waitFor { composeTexts(activity).contains("我要报名") }
        val texts = composeTexts(activity)
        assertTrue(texts.toString(), texts.contains("比赛详情"))
        // the game begins in two days: the sign-up bar offers leave and sign-up
        assertTrue(texts.toString(), texts.contains("请假"))
        assertTrue(texts.toString(), texts.contains("我要报名"))
        assertTrue(!(state as MatchDetailViewModel.MatchUiState.Success).matchInfo.isHomeView)
    }

    @Test
    fun theTabsStayOnTopOnceTheListIsScrolledPastThem() {
        val activity = open("g1", "1")
        loaded(activity)
        GameTestSupport.waitFor { composeTexts(activity).contains("晨星足球队") }

        // the list scrolled down to its last item (the data section), so its own tab row is gone
        scrollList(activity, 3)
        GameTestSupport.waitFor { composeTexts(activity).contains("状态") }

        assertTrue(composeTexts(activity).toString(), composeTexts(activity).contains("状态"))
    }

    @Test
    fun aGameThatIsGoneLeavesTheScreenEmpty() {
        val activity = open("g404", "1")

        assertEquals(MatchDetailViewModel.MatchUiState.Empty, loaded(activity))
    }

    @Test
    fun signingUpIsRecordedAndReloadsTheDetail() {
        val activity = open("g1", "1")
        loaded(activity)

        viewModel(activity).updateGameUserStatus("g1", "1", 1, "", false)
        GameTestSupport.waitFor { viewModel(activity).updateStatusResult.value is MatchDetailViewModel.UpdateStatusResult.Success }

        assertEquals(1, GameDetailRoutes.statusOf(Backend.store(), "g1", "u1"))
        GameTestSupport.waitFor {
            (viewModel(activity).uiState.value as MatchDetailViewModel.MatchUiState.Success).attendPlayers?.size == 1
        }
        val state = viewModel(activity).uiState.value as MatchDetailViewModel.MatchUiState.Success
        assertEquals("u1", state.attendPlayers!![0].userId)
        assertEquals(1, state.originalGame.getRelationGame())
    }

    @Test
    fun leaveWithoutAReasonIsRefused() {
        val activity = open("g1", "1")
        loaded(activity)

        viewModel(activity).updateGameUserStatus("g1", "1", 0, "", false)
        GameTestSupport.waitFor { viewModel(activity).updateStatusResult.value !is MatchDetailViewModel.UpdateStatusResult.Loading }

        val result = viewModel(activity).updateStatusResult.value
        assertTrue(result.toString(), result == null || result is MatchDetailViewModel.UpdateStatusResult.Error)
        assertEquals(null, GameDetailRoutes.statusOf(Backend.store(), "g1", "u1"))
    }

    @Test
    fun theInvitedTeamRejectsThePkInvite() {
        // g3: t3 at home invites t1, whose captain is u1
        val activity = open("g3", "1")
        loaded(activity)

        viewModel(activity).updateGameInviteStatus("g3", "1")
        GameTestSupport.waitFor {
            (viewModel(activity).uiState.value as MatchDetailViewModel.MatchUiState.Success).originalGame.pkStatus == -1
        }

        assertEquals(-1, Backend.store().games["g3"]!!["PKStatus"])
        assertEquals(-1, (viewModel(activity).uiState.value as MatchDetailViewModel.MatchUiState.Success).originalGame.pkStatus)
        assertTrue(ShadowToast.showedToast("已拒绝约战"))
    }

    /** u3 signs in, here captain of t3 only (the seed also has them in t1, the inviting side). */
    private fun invitedCaptain() {
        Backend.store().members["1"]!!.remove("u3")
        Backend.store().sessions["s3"] = "u3"
        GameTestSupport.login("s3", "u3")
    }

    /** The invite dialog the screen shows to the invited team's captain, once the detail is in. */
    private fun inviteDialog(activity: MatchDetailActivity): MatchResponseDialogFragment {
        GameTestSupport.waitFor {
            (activity.supportFragmentManager.findFragmentByTag("MatchResponseDialog") as? MatchResponseDialogFragment)?.view != null
        }
        return activity.supportFragmentManager.findFragmentByTag("MatchResponseDialog") as MatchResponseDialogFragment
    }

    @Test
    fun theInvitedCaptainRejectsFromTheInviteDialog() {
        // g1: t1 invites t3 (captain u3) to a game in two days; u3 opens it from a message, without a team
        Backend.store().games["g1"]!!["PKStatus"] = 0
        invitedCaptain()
        val activity = open("g1", null)

        val dialog = inviteDialog(activity)
        dialog.requireView().findViewById<View>(R.id.btn_simple_reject)!!.performClick()
        GameTestSupport.waitFor { Backend.store().games["g1"]!!["PKStatus"] == -1 }

        assertEquals(-1, Backend.store().games["g1"]!!["PKStatus"])
    }

    @Test
    fun acceptingTheInviteOpensTheApplyScreen() {
        Backend.store().games["g1"]!!["PKStatus"] = 0
        invitedCaptain()
        val activity = open("g1", null)

        inviteDialog(activity).requireView().findViewById<View>(R.id.btn_simple_accept)!!.performClick()
        GameTestSupport.waitFor { false }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals("banmabang://applypk", next.data.toString())
        assertEquals("g1", next.getStringExtra("gameId"))
        assertEquals(0, Backend.store().games["g1"]!!["PKStatus"])
    }

    @Test
    fun aPlayerOfTheInvitedTeamWhoManagesNothingGetsNoDialog() {
        Backend.store().games["g1"]!!["PKStatus"] = 0
        // u2 plays in t3 as a plain member
        Backend.store().members["3"]!!.add("u2")
        Backend.store().sessions["s2"] = "u2"
        GameTestSupport.login("s2", "u2")
        val activity = open("g1", null)
        loaded(activity)
        GameTestSupport.waitFor { false }

        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("MatchResponseDialog"))
        assertEquals(0, Backend.store().games["g1"]!!["PKStatus"])
    }

    /** Scrolls the screen's list to that item, through the list's scroll action. */
    private fun scrollList(activity: Activity, index: Int) {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.ScrollToIndex) != null) node else node.children.firstNotNullOfOrNull { find(it) }
        fun walk(view: View) {
            if (view is ViewRootForTest) {
                find(view.semanticsOwner.unmergedRootSemanticsNode)?.let { it.config[SemanticsActions.ScrollToIndex].action!!.invoke(index) }
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    walk(view.getChildAt(i))
                }
            }
        }
        walk(activity.window.decorView)
    }

    /** The texts (and icon descriptions) the Compose content of the screen shows. */
    private fun composeTexts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (view is ViewRootForTest) {
                view.measureAndLayoutForTest()
                collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    walk(view.getChildAt(i))
                }
            }
        }
        walk(activity.window.decorView)
        return out
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out.addAll(it) }
        node.children.forEach { collect(it, out) }
    }
}
