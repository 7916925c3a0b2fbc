/*
 * Holds nullable references for a game detail action popup: an action bar, game and training-group
 * info views, an indicator, two detail pages, menu icons, score, copy, delete, change and cancel
 * buttons, activity labels and badge, plus a PopupWindow and a share Dialog. Every reference
 * starts as null, so each use needs a null check. Two Compose state values sit beside them; being
 * delegated to mutableStateOf, reads during composition are tracked and writes schedule
 * recomposition.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.Dialog
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp

import cn.solnoto.banma.activity.game.view.BMGameDetailInfoView
import cn.solnoto.banma.widget.BMGameDetailPage1
import cn.solnoto.banma.widget.BMGameDetailPage2
import cn.solnoto.bmtraininggroup.widget.BMTrainingGroupDetailView

import net.lucode.hackware.magicindicator.MagicIndicator

import app.norvaria.skybase.widget.SkyActionBar

class GameActionPopup {
    /**
     * The only field readable from outside the class; every other member is private.
     */
    var mActionBar: SkyActionBar? = null
    private var mGameInfo: BMGameDetailInfoView? = null
    private var mTypes: MagicIndicator? = null
    private var mPage1: BMGameDetailPage1? = null
    private var mPage2: BMGameDetailPage2? = null

    private var mMenuMore: ImageView? = null
    private var mMenuShare: ImageView? = null
    private var mTrainingGroupInfo: BMTrainingGroupDetailView? = null

    private var mBtnAddScore: TextView? = null
    private var mBtnUnscore: TextView? = null
    private var mBtnCopyGame: TextView? = null
    private var mBtnDeleteGame: TextView? = null
    private var mBtnChange: TextView? = null
    private var mBtnCancel: TextView? = null
    private var mActivityTheme: TextView? = null
    private var mActivityState: TextView? = null
    private var mActivityInfo: RelativeLayout? = null
    private var mActivityTeamBadge: ImageView? = null
    private var mPopupWindow: PopupWindow? = null
    private var mSharePanelDialog: Dialog? = null

    private var isShowing by mutableStateOf(false)
    /**
     * Kept as a Dp value starting at zero, not as pixels.
     */
    private var anchorWidth by mutableStateOf(0.dp)

}
