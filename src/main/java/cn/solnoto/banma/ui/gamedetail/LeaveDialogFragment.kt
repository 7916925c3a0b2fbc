/*
 * Shows a bottom sheet where the user gives a reason for leaving a game, and passes that text to a
 * Listener when they confirm. The Builder collects the listener, team id and game id, and
 * newInstance turns them into a fragment whose arguments carry the theme read back in onCreate.
 * When the view is created, it fetches the user's past reasons into historyReasons, the list the
 * HistoryReasonAdapter also holds. Topic taps and history taps both rewrite the input text, each
 * clearing the other's selection. updateGameUserStatus posts a status change and then broadcasts
 * refresh intents, but nothing in this class calls it.
 */
package cn.solnoto.banma.ui.gamedetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import broadcast.LocalBroadcastHelper
import cn.solnoto.banma.home.R
import cn.solnoto.banma.model.HistoryReasonListModel
import cn.solnoto.banma.ui.askleavedialog.HistoryReasonAdapter
import cn.solnoto.banma.ui.askleavedialog.Option
import cn.solnoto.banma.ui.askleavedialog.OptionHolder
import cn.solnoto.bmbase.model.UpdateBMGameUserStatusModel
import com.android.volley.Response
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import app.util.BMBaseRouter
import util.ToastUtil

@SuppressLint("RestrictedApi")
class LeaveDialogFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onModalOptionSelected(option: Option)
    }

    /**
     * Fluent builder; options and theme are internal, and the setters shown here never change
     * them, so they keep their defaults unless code in the module assigns them.
     */
    class Builder {
        internal var options: ArrayList<OptionHolder> = ArrayList()
        internal var theme: Int? = null
        private var listener: Listener? = null
        internal var teamId: String? = null
        internal var gameId: String? = null

        fun setListener(listener: Listener): Builder {
            this.listener = listener
            return this
        }

        fun setGameId(gameId: String?): Builder {
            this.gameId = gameId
            return this
        }

        fun setTeamId(teamId: String?): Builder {
            this.teamId = teamId
            return this
        }

        /**
         * Builds the fragment and shows it at once under the given tag, so the caller can keep the
         * returned instance.
         */
        fun show(fragmentManager: FragmentManager, tag: String): LeaveDialogFragment {
            val dialogFragment = this.build()
            dialogFragment.show(fragmentManager, tag)
            return dialogFragment
        }

        /**
         * The listener must be set first, or the !! throws a NullPointerException; a null teamId
         * or gameId makes newInstance throw as well.
         */
        fun build(): LeaveDialogFragment {
            val dialogFragment = newInstance(this)
            dialogFragment.setListener(listener!!)
            return dialogFragment
        }
    }

    /**
     * Both ids are assigned only in newInstance, directly on the instance rather than through the
     * arguments bundle.
     */
    private lateinit var mTeamId: String
    private lateinit var mGameId: String
    /**
     * Holds the topic view currently drawn as selected, or null; handleTopicClick compares against
     * it to decide between select and deselect.
     */
    private var selectedTopicView: View? = null
    private var selectedTopicText: String = ""
    /**
     * The adapter receives this same list, so the fetch callback refills it in place rather than
     * handing the adapter a new list.
     */
    private val historyReasons = ArrayList<Option>()

    private var listener: Listener? = null
    private lateinit var adapter: HistoryReasonAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var inputEditText: EditText

    fun setListener(listener: Listener) {
        this.listener = listener
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ask_leave_dialog_fragment, container, false)
    }


    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.requireViewById(R.id.recycler_view)
        // The adapter is created here but attached to the RecyclerView only after a fetch returns
        // a non-empty list, so the list stays blank until then.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // 初始化适配器并设置点击事件监听器
        adapter = HistoryReasonAdapter(historyReasons) { option ->
            handleHistoryReasonClick(option)
        }

        fetchHistoryReasons()

        inputEditText = view.requireViewById(R.id.input_edit_text)
        val textCountTextView: TextView = view.requireViewById(R.id.text_count_text)
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The counter shows the full current length, 0 for null, so text set by topic or
            // history taps is counted too.
            override fun afterTextChanged(s: Editable?) {
                // 显示已输入的字数
                textCountTextView.text = (s?.length ?: 0).toString()
            }
        })

        val workTextView: TextView = view.requireViewById(R.id.work_reason_textview)
        val healthTextView: TextView = view.requireViewById(R.id.health_reason_textview)
        val familyTextView: TextView = view.requireViewById(R.id.family_reason_textview)
        val otherTextView: TextView = view.requireViewById(R.id.other_reason_textview)

        val cancelTextView: TextView = view.requireViewById(R.id.cancel_text)
        val confirmTextView: TextView = view.requireViewById(R.id.confirm_text)

        workTextView.setOnClickListener { handleTopicClick(it) }
        healthTextView.setOnClickListener { handleTopicClick(it) }
        familyTextView.setOnClickListener { handleTopicClick(it) }
        otherTextView.setOnClickListener { handleTopicClick(it) }

        // Cancel closes the sheet without calling any listener.
        cancelTextView.setOnClickListener { dismissAllowingStateLoss() }
        confirmTextView.setOnClickListener {
            handleConfirmClick()
        }
    }

    private fun handleConfirmClick() {
        // An empty input shows a toast and keeps the sheet open.
        if (inputEditText.text.isNullOrEmpty()) {
            ToastUtil.show("请输入原因")
            return
        }
        val finalAbsentReason = inputEditText.text.toString()

        (listener ?: parentFragment as? Listener ?: context as? Listener)
            ?.onModalOptionSelected(Option(finalAbsentReason))
        // The sheet closes even when none of the three listener sources is set, in which case the
        // reason goes nowhere.
        dismissAllowingStateLoss()
    }

    private fun checkArguments(): Bundle {
        // Arguments are set only by newInstance, so a fragment built another way fails here in
        // onCreate.
        return arguments ?: throw IllegalStateException(
            "You need to create this via the builder"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = checkArguments()
        // getInt returns 0 when the key is missing, which is the case when builder.theme was null;
        // 0 keeps the default dialog style.
        val theme = arguments.getInt("theme")
        if (theme != 0) {
            val styleRes = theme
            setStyle(DialogFragment.STYLE_NORMAL, styleRes)
        }
    }

    /**
     * 发起网络请求获取数据
     */
    private fun fetchHistoryReasons() {
        // Builds the URL by appending the path and a query to the base; with base "B" and session
        // id "7" it becomes "Bbmteam/GetUserHistoryReasonList?&passport=7".
        val url = ServerConfig.getInstance().bmGameMasterUrl2.let {
            val requestUrl = StringBuilder(it)
            requestUrl.apply {
                append("bmteam/GetUserHistoryReasonList?")
                append("&passport=${AccountManager.instance.sessionValue.id}")
            }.toString()
        }
        RequestManager.instance.get(url, HistoryReasonListModel::class.java, { response ->
            val model = response as? HistoryReasonListModel
            val reasons = model?.list

            // A null or empty list leaves historyReasons and the RecyclerView untouched, so
            // earlier content stays.
            if (reasons != null && reasons.isNotEmpty()) {
                historyReasons.clear()
                reasons.forEach {
                    historyReasons.add(Option(it))
                }
                recyclerView.adapter = adapter
            }
        }, {
            // A failed request only shows the error message; the sheet stays usable for typed
            // input.
            ToastUtil.show(it.message)
        })
    }

    private fun handleHistoryReasonClick(option: Option) {
        // Clearing first means startLength is 0, so the blue span covers the whole history reason
        // that replaces any typed text.
        inputEditText.text.clear()
        val startLength = inputEditText.text.length
        inputEditText.text.append(option.absentReason)
        val endLength = inputEditText.text.length

        inputEditText.text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.holo_blue_light
                )
            ),
            startLength,
            endLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Only the topic's look is restored; selectedTopicView and selectedTopicText keep their
        // values.
        selectedTopicView?.let { setTopicUnselected(it) }
    }

    private fun handleTopicClick(view: View) {
        // Tapping the selected topic again deselects it and empties the input; tapping a different
        // one, e.g. health while work is selected, greys out work, highlights health and replaces
        // the input with health's text.
        val isSelected = selectedTopicView == view
        if (isSelected) {
            setTopicUnselected(view)
            selectedTopicView = null
            selectedTopicText = ""
            inputEditText.text.clear()
        } else {
            selectedTopicView?.let { setTopicUnselected(it) }
            setTopicSelected(view)
            selectedTopicView = view

            val textView = view as? AppCompatTextView
            selectedTopicText = textView?.text.toString()
            inputEditText.text.clear()
            addReasonToInput(selectedTopicText)
        }
        // Runs on both branches, so any topic tap clears the highlighted history reason.
        resetRecyclerView()
    }

    /**
     * 重置RecyclerView的选中状态
     */
    private fun resetRecyclerView() {
        // Stops at the first selected option, so at most one history item is cleared per call.
        for ((index, option) in historyReasons.withIndex()) {
            if (option.select) {
                option.select = false
                adapter.notifyItemChanged(index)
                break
            }
        }
    }

    private fun addReasonToInput(reason: String) {
        val startLength = inputEditText.text.length
        inputEditText.text.append(reason)
        val endLength = inputEditText.text.length

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the reason from taking
        // the blue colour.
        inputEditText.text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.holo_blue_light
                )
            ),
            startLength,
            endLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }


    private fun setTopicSelected(view: View) {
        // Views that are not AppCompatTextView are left unchanged, both here and in
        // setTopicUnselected.
        if (view is AppCompatTextView) {
            view.setTextColor(Color.RED)
            view.setBackgroundColor(Color.parseColor("#FFE5E5"))
        }
    }

    private fun setTopicUnselected(view: View) {
        if (view is AppCompatTextView) {
            view.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.text_color_gray_3
                )
            )
            view.setBackgroundResource(R.drawable.textview_border)
        }
    }

    companion object {

        /**
         * Must match the literal "theme" that onCreate reads.
         */
        private const val KEY_THEME = "theme"
        private const val KEY_OPTIONS = "options"

        /**
         * The theme is stored only when the builder has one, so onCreate then reads 0 and keeps
         * the default style.
         */
        private fun newInstance(builder: Builder): LeaveDialogFragment {
            val fragment = LeaveDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_OPTIONS, builder.options)
            builder.theme?.let { bundle.putInt(KEY_THEME, it) }
            fragment.arguments = bundle
            fragment.mTeamId = builder.teamId ?: throw IllegalArgumentException(
                "teamId must be set"
            )
            fragment.mGameId = builder.gameId ?: throw IllegalArgumentException(
                "gameId must be set"
            )
            return fragment
        }
    }

    private fun bindHost(): Listener {
        // Looks at the parent fragment before the context; if neither implements Listener it
        // throws an IllegalStateException.
        val host: Any? = if (parentFragment is Listener) {
            parentFragment
        } else if (context is Listener) {
            context
        } else {
            throw IllegalStateException(
                "ModalBottomSheetDialogFragment must be attached to a parent "
                        + "(activity or fragment) that implements the AskLeaveDialogFragment.Listener"
            )
        }
        return host as Listener
    }


    private fun updateGameUserStatus(finalStatus: Int, finalAbsentReason: String) {
        val url = ServerConfig.getInstance().contentUrl + "UpdateBMGameUserStatus.json"
        // All values are sent as strings; status is the decimal form of finalStatus.
        val params: MutableMap<String, String> = HashMap()
        params["passport"] = AccountManager.instance.sessionValue.id
        params["teamId"] = mTeamId
        params["gameId"] = mGameId
        params["absentReason"] = finalAbsentReason
        params["status"] = finalStatus.toString()
        params["adVersion"] = "v5"
        RequestManager.instance.post(
            url,
            params,
            UpdateBMGameUserStatusModel::class.java,
            Response.Listener { response: UpdateBMGameUserStatusModel ->
                if (!isAdded) {
                    return@Listener
                }
                val manager = LocalBroadcastHelper.getInstance(
                    requireContext()
                )
                // These three local broadcasts tell listening screens to reload game, team and
                // team game list data.
                manager.sendBroadcast(Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"))
                manager.sendBroadcast(Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"))
                manager.sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
                // Opens the result screen with the ids, the new status, 0 and the ad from the
                // response, then closes the sheet.
                BMBaseRouter.BMGameSignupResultActivity(
                    mGameId,
                    mTeamId,
                    finalStatus,
                    0,
                    response.ad
                )
                dismissAllowingStateLoss()
            }, Response.ErrorListener { error ->
                if (!isAdded) {
                    return@ErrorListener
                }
                // On failure the same refresh broadcasts are still sent, but the sheet stays open
                // and no result screen opens.
                ToastUtil.show(error.message)
                val manager = LocalBroadcastHelper.getInstance(
                    requireContext()
                )
                manager.sendBroadcast(Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"))
                manager.sendBroadcast(Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"))
                manager.sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
            })
    }
}
