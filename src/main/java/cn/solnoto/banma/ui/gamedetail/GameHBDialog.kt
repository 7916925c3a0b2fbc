/*
 * Builds a bottom share sheet with two buttons: one for a poster and one for sharing to a WeChat
 * friend. setData must supply the game before either button is tapped. The poster button creates a
 * poster dialog once and starts getMiniCode. getMiniCode fetches an access token, then calls
 * getWX2DCode on a worker thread to download a mini-program code image. The image is handed back
 * on the UI thread to whichever poster dialog is held in mDialog. The WeChat button goes through
 * onShareWx instead, and either tap dismisses this sheet.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import app.norvaria.skybase.widget.PositionDialog
import app.common.AppUtils
import app.common.DensityUtil
import app.common.DrawableFactory
import app.common.Logger
import app.common.StringUtils
import app.net.RequestManager
import app.net.ServerConfig
import app.util.ActivityHolder
import util.ToastUtil
import cn.solnoto.banma.home.R
import com.android.volley.Response
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL

class GameHBDialog(context: Context) : PositionDialog(context), View.OnClickListener {
    /**
     * The poster button's view, compared by identity in onClick.
     */
    var mHb: View? = null
    private var mWx: View? = null
    private var mData: GameInfo? = null
    var mGameId: String? = null
    var mTeamId: String? = null
    /**
     * The poster dialog, created lazily on the first poster tap and reused on later taps;
     * getMiniCode writes its code image into it.
     */
    var mDialog: Dialog? = null

    /**
     * Runs only right after onClick assigns mDialog, so the dialog already exists when the image
     * arrives. A request error shows its message as a toast.
     */
    private fun getMiniCode() {
        val url = ServerConfig.toServer("https://api.example/api/content/phone/GetWechatApiAccessToken.json?k=YOUR_API_KEY&app=YOUR_APP_ID")
        RequestManager.getInstance().get(url, JsonObject::class.java, Response.Listener { result ->
            val token = result["token"].asString
            // getWX2DCode does blocking network I/O, so it runs off the UI thread; only a non-null
            // drawable is posted back.
            Thread {
                val codeDrawable = getWX2DCode(
                        token, "pages/newTeam/gameDetailActivity/main", mGameId!!, mTeamId)
                if (codeDrawable != null) {
                    ActivityHolder.getInstance().getTopActivity().runOnUiThread {
                        val dialog = mDialog
                        if (dialog is GameHBGGDialog) {
                            dialog.setDrawable(codeDrawable)
                        } else if (dialog is GameHBAADialog) {
                            dialog.setDrawable(codeDrawable)
                        }
                    }
                }
            }.start()

        }, Response.ErrorListener { error -> ToastUtil.show(error.message) })
    }

    /**
     * Posts a JSON body to the WeChat unlimited mini-program code endpoint and returns the image,
     * or null when the reply is not treated as an image or any exception occurs.
     */
    fun getWX2DCode(access_token: String?, page: String, gameId: String, teamId: String?): Drawable? {
        var result = ""
        var inputStream: InputStream? = null
        var bufferedReader: BufferedReader? = null
        var urlConnection: HttpURLConnection? = null
        var printWriter: PrintWriter? = null
        val url = "https://api.weixin.qq.com/wxa/getwxacodeunlimit?access_token=$access_token"
        val requestJson = JsonObject()
        requestJson.addProperty("page", page)
        // The scene string always holds the game id and appends the team id from the field mTeamId
        // only when it is non-empty. For example, it is "gameId=12&teamId=7", or just "gameId=12"
        // with no team.
        requestJson.addProperty("scene", String.format("gameId=%s%s", gameId,
                if (StringUtils.isEmpty(mTeamId)) "" else "&teamId=" + mTeamId))
        requestJson.addProperty("width", 200)
        val param = requestJson.toString()
        var drawable: Drawable? = null
        try {
            val u = URL(url)
            urlConnection = u.openConnection() as HttpURLConnection
            urlConnection.setRequestProperty("accept", "*/*")
            urlConnection.setRequestProperty("connection", "Keep-Alive")
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8")
            urlConnection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)")
            urlConnection.connectTimeout = 10 * 1000
            urlConnection.readTimeout = 10 * 1000
            urlConnection.doOutput = true
            urlConnection.doInput = true
            printWriter = PrintWriter(urlConnection.outputStream)
            printWriter!!.print(param)
            printWriter!!.flush()
            inputStream = urlConnection.inputStream
            // A reply whose declared length is at least 2000 bytes is decoded as an image. A
            // shorter reply, or an unknown length (-1), is read as text and only logged, so the
            // method returns null.
            if (urlConnection.contentLength >= 2000) {
                drawable = Drawable.createFromStream(inputStream, "wechatqrcode")
            } else {
                bufferedReader = BufferedReader(InputStreamReader(urlConnection.inputStream, "UTF-8"))
                var line = bufferedReader!!
                        .readLine()
                while (line != null) {
                    result += line
                    line = bufferedReader!!
                            .readLine()
                }
                Logger.logInfo("wx2dcode", result)
            }
        } catch (e: java.lang.Exception) {
            Logger.logError("wx2dcode", e.message)
        } finally {
            // Each resource is closed separately, so a failing close does not skip the ones after
            // it.
            try {
                bufferedReader?.close()
            } catch (ignored: IOException) {
            }
            printWriter?.close()
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
            urlConnection?.disconnect()
            System.gc()
        }
        return drawable
    }

    /**
     * The listener reports the share result as a toast. Any exception thrown while starting the
     * share is caught and shown as a "WeChat share failed, check that WeChat is installed" toast.
     */
    private fun onShareWx(activity: Activity, info: GameInfo, teamId: String?,
                          shareUtil: ComposeBMShareUtil) {
        try {
            val listener: (Boolean, String) -> Unit = { isSuccess, message ->
                if (isSuccess) {
                    ToastUtil.show("分享成功")
                } else {
                    ToastUtil.show(message)
                }
            }
            shareUtil.shareToWechatMin(info, teamId, activity, listener)
            ToastUtil.show("正在跳转到微信...")
        } catch (e: Exception) {
            ToastUtil.show("微信分享失败，请检查是否安装微信")
        }
    }

    /**
     * Lays out, left to right, a spacer of weight 0.2, two buttons of weight 1 each, and another
     * spacer of weight 0.2. The weights total 2.4, so each button gets about 41.7% of the width.
     */
    private fun setupView() {
        val res = context.resources
        val root = LinearLayout(context)
        root.orientation = LinearLayout.HORIZONTAL
        // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        root.setBackgroundColor(-0x1)
        // dim is 50dp in pixels. It sizes each icon; half of it (25dp) pads above and below, and a
        // fifth (10dp) separates the label from the icon.
        val dim = DensityUtil.dip2px(50f)
        root.addView(Space(context), LinearLayout.LayoutParams(0, 0, 0.2f))

        var cur = LinearLayout(context)
        cur.setPadding(0, dim shr 1, 0, dim shr 1)
        cur.background = DrawableFactory.createTransparentPressState()
        cur.orientation = LinearLayout.VERTICAL
        cur.gravity = Gravity.CENTER_HORIZONTAL
        val ivHb = ImageView(context)
        ivHb.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ivHb.setImageResource(R.drawable.mini_game_haibao)
        cur.addView(ivHb, LinearLayout.LayoutParams(dim, dim))
        val tvHb = TextView(context)
        tvHb.text = "分享海报"
        tvHb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tvHb.setTextColor(res.getColor(R.color.text_color_dark))
        val parLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        parLp.topMargin = dim / 5
        cur.addView(tvHb, parLp)
        root.addView(cur, LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        cur.setOnClickListener(this)
        mHb = cur

        cur = LinearLayout(context)
        cur.setPadding(0, dim shr 1, 0, dim shr 1)
        cur.background = DrawableFactory.createTransparentPressState()
        cur.orientation = LinearLayout.VERTICAL
        cur.gravity = Gravity.CENTER_HORIZONTAL
        val ivWx = ImageView(context)
        ivWx.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ivWx.setImageResource(R.drawable.mini_game_wx)
        cur.addView(ivWx, LinearLayout.LayoutParams(dim, dim))
        val tvWx = TextView(context)
        tvWx.text = "微信好友"
        tvWx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tvWx.setTextColor(res.getColor(R.color.text_color_dark))
        val parLpCopy = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        parLpCopy.topMargin = dim / 5
        cur.addView(tvWx, parLpCopy)
        root.addView(cur, LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        cur.setOnClickListener(this)
        mWx = cur

        root.addView(Space(context), LinearLayout.LayoutParams(0, 0, 0.2f))
        setContentView(root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setPosition(5, 0f, -1f)
    }

    /**
     * The poster branch builds a GameHBGGDialog when the game type is "game" and a GameHBAADialog
     * otherwise. It fetches the code image only on that first creation. The sheet dismisses itself
     * after handling either button.
     */
    override fun onClick(v: View?) {
        if (v === mHb) {
            if (mDialog == null) {
                val data = mData!!
                if ("game".equals(data.type)) {
                    val gghb = GameHBGGDialog(context)
                    gghb.setData(data, mTeamId)
                    mDialog = gghb
                } else {
                    val aahb = GameHBAADialog(context)
                    aahb.setData(data, mTeamId)
                    mDialog = aahb
                }
                getMiniCode()
            }
            mDialog!!.show()
        } else if (v === mWx) {
            val data = mData
            // The share is skipped silently when no data has been set.
            if (data != null) onShareWx(AppUtils.getCurrentActivity(), data, mTeamId, ComposeBMShareUtil(AppUtils.getCurrentActivity()))
        }
        dismiss()
    }

    /**
     * Must run before a tap on the poster button, because that branch requires mData to be
     * non-null.
     */
    fun setData(data: GameInfo, gameId: String, mTeamId: String?) {
        mData = data
        mGameId = gameId
        this.mTeamId = mTeamId
    }

    /**
     * The views are built at construction, so mHb exists as soon as the dialog does.
     */
    init {
        setupView()
    }
}
