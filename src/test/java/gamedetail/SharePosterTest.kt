/*
 * Opens MatchDetailActivity for a game and team and waits until a clickable Compose node described
 * 分享 exists. It invokes that node's click action, taps the poster entry of the SharePanel
 * fragment, and waits for either poster dialog. clickable finds the share button through Compose
 * semantics, because the button has no TextView of its own. texts reads only the visible TextViews
 * of the poster's window. setUp signs in u1 against the in-process backend, and tearDown destroys
 * the screen before stopping the backend.
 */
package gamedetail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.Backend
import cn.solnoto.banma.home.R
import cn.solnoto.banma.ui.gamedetail.GameHBAADialog
import cn.solnoto.banma.ui.gamedetail.GameHBGGDialog
import cn.solnoto.banma.ui.gamedetail.MatchDetailActivity
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Sharing a poster from the Compose game detail (MatchDetailActivity with a team): the share button opens
 * the share panel (SharePanelFragment), whose poster entry builds the poster dialog filled with the game.
 * The mini-program code comes from WeChat, which the tests do not reach, so the poster keeps its share
 * and save buttons hidden.
 */
@RunWith(RobolectricTestRunner::class)
class SharePosterTest {

    private var controller: ActivityController<MatchDetailActivity>? = null

    @Before
    fun setUp() {
        GameTestSupport.startBackend()
        GameTestSupport.login("s1", "u1")
        GameTestSupport.initSdks()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        GameTestSupport.waitFor { false }
        Backend.stop()
    }

    private fun open(gameId: String, teamId: String): MatchDetailActivity {
        controller = Robolectric.buildActivity(MatchDetailActivity::class.java,
            Intent().putExtra("gameId", gameId).putExtra("teamId", teamId)).setup()
        val activity = controller!!.get()
        // The share button only appears after the detail has loaded, so finding it marks the
        // screen as ready.
        GameTestSupport.waitFor { clickable(activity, "分享") != null }
        return activity
    }

    /** Taps 分享 in the title bar, then 海报 in the share panel. */
    private fun sharePoster(activity: MatchDetailActivity) {
        // Invoking the OnClick semantics action runs the button's handler directly, with no touch
        // event.
        clickable(activity, "分享")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The panel is a fragment found by tag; its view must exist before the poster button can
        // be looked up.
        GameTestSupport.waitFor { (activity.supportFragmentManager.findFragmentByTag("SharePanel") as? SharePanelFragment)?.view != null }
        val panel = activity.supportFragmentManager.findFragmentByTag("SharePanel") as SharePanelFragment
        panel.requireView().findViewById<View>(R.id.share_btn_hb)!!.performClick()
        // Either GameHBGGDialog or GameHBAADialog ends the wait; each test then checks the type or
        // contents it expects.
        GameTestSupport.waitFor { ShadowDialog.getLatestDialog() is GameHBGGDialog || ShadowDialog.getLatestDialog() is GameHBAADialog }
    }

    @Test
    fun thePosterOfAGameShowsBothTeamsAndTheVenue() {
        val activity = open("g1", "1")

        sharePoster(activity)

        val poster = ShadowDialog.getLatestDialog()
        // g1 opened with team 1 must produce the GameHBGGDialog poster, already showing.
        assertTrue(poster.toString(), poster is GameHBGGDialog && poster.isShowing)
        val texts = texts(poster.window!!.decorView)
        assertTrue(texts.toString(), texts.contains("晨星足球队"))
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"))
        assertTrue(texts.toString(), texts.contains("朝阳体育公园5号场"))
        // no result yet
        assertTrue(texts.toString(), texts.contains("VS"))
        assertTrue(texts.toString(), texts.contains("微信长按扫描小程序码报名"))
        // without the mini-program code there is nothing to share or save yet: WeChat, which makes it, is unavailable
        assertTrue(texts.toString(), !texts.contains("分享给好友") && !texts.contains("下载图片"))
        // The toast can arrive after the poster is shown, so it is awaited before its text is
        // compared.
        GameTestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("微信服务暂不可用", ShadowToast.getTextOfLatestToast())
        // the panel is gone once the poster is made
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("SharePanel"))
    }

    @Test
    fun thePosterOfAPlayedGameShowsTheScore() {
        // g3: t3 beat t1 3:1
        val activity = open("g3", "1")

        sharePoster(activity)

        val texts = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // The score is shown with a space on each side of the colon.
        assertTrue(texts.toString(), texts.contains("3 : 1"))
    }

    /** The node of the Compose content whose own or child description is this, and that takes taps. */
    private fun clickable(activity: MatchDetailActivity, description: String): SemanticsNode? {
        var found: SemanticsNode? = null
        fun search(node: SemanticsNode) {
            // Once a node is found, the rest of the tree is skipped, so the first match in
            // depth-first order wins.
            if (found != null) return
            // A node also counts as described when a direct child carries the description, so a
            // clickable parent of a described icon matches.
            val described = node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true ||
                node.children.any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
            if (described && node.config.getOrNull(SemanticsActions.OnClick) != null) {
                found = node
                return
            }
            node.children.forEach { search(it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) {
                view.measureAndLayoutForTest()
                search(view.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
        }
        walk(activity.window.decorView)
        return found
    }

    private fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun collect(v: View) {
            // A view that is not VISIBLE is skipped together with all its descendants. This is why
            // hidden share and save buttons are absent from the list.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return out
    }
}
