/*
 * Shows a bottom sheet in which the user picks or types a leave reason and hands it to the host on
 * confirm. Four topic labels act as a single-choice toggle that fills the input. A list of past
 * reasons, fetched from the server, also fills the input when tapped. Both paths clear the input
 * and append the chosen text in a blue span. Confirm passes the input text to the parent fragment
 * or context, whichever implements Listener, then dismisses. Instances are built through Builder,
 * because onCreate needs the arguments bundle that newInstance sets.
 */
package cn.solnoto.banma.ui.askleavedialog

import android.annotation.SuppressLint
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
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import util.ToastUtil
import cn.solnoto.banma.home.R
import cn.solnoto.banma.model.HistoryReasonListModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@SuppressLint("RestrictedApi")
class AskLeaveDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onViewCreated, so the click and fetch handlers that use it must run after that
     * point.
     */
    private lateinit var inputEditText: EditText
    /**
     * Stays null until the last step of onViewCreated, so confirm delivers nothing before bindHost
     * has run.
     */
    private var listener: Listener? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * The same list instance is passed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val historyReasons = ArrayList<Option>()
    private lateinit var adapter: HistoryReasonAdapter
    /**
     * Holds the currently highlighted topic label, or null when none is chosen; handleTopicClick
     * compares against it to decide between toggling off and switching.
     */
    private var selectedTopicView: View? = null
    private var selectedTopicText: String = ""

    interface Listener {
        fun onModalOptionSelected(tag: Option)
    }

    /**
     * The span runs from the old length to the new one, and callers clear the input first, so it
     * covers the whole text. With SPAN_EXCLUSIVE_EXCLUSIVE, characters typed at either edge
     * afterwards are not coloured.
     */
    private fun addReasonToInput(reason: String) {
        val editable = inputEditText.text
        val startPos = editable.length
        editable.append(reason)
        val endPos = editable.length
        editable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), android.R.color.holo_blue_light)),
            startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * The parent fragment is checked before the context, so a fragment host wins over its
     * activity. Throws when neither one implements Listener.
     */
    private fun bindHost(): Listener {
        parentFragment.let {
            if (it is Listener) {
                return it
            } else if (context is Listener) {
                return context as Listener
            } else {
                throw IllegalStateException("ModalBottomSheetDialogFragment must be attached to a parent (activity or fragment) that implements the AskLeaveDialogFragment.Listener")
            }
        }
    }

    /**
     * A fragment created without newInstance has no arguments, so onCreate fails here.
     */
    private fun checkArguments(): Bundle {
        return arguments ?: throw IllegalStateException("You need to create this via the builder")
    }

    /**
     * The passport value is the current session id. A null or empty list leaves the previous items
     * and adapter untouched. The adapter is attached only after the first non-empty response, so
     * until then the list shows nothing.
     */
    private fun fetchHistoryReasons() {
        val urlBuilder = StringBuilder(ServerConfig.getInstance().bmGameMasterUrl2)
        urlBuilder.append("bmteam/GetUserHistoryReasonList?")
        urlBuilder.append("&passport=").append(AccountManager.getInstance().sessionValue.id)
        RequestManager.getInstance().getJson(
            urlBuilder.toString(),
            HistoryReasonListModel::class.java,
            { result ->
                val response = result as? HistoryReasonListModel
                val list = response?.list
                if (!list.isNullOrEmpty()) {
                    historyReasons.clear()
                    list.forEach {
                        historyReasons.add(Option(it))
                    }
                    recyclerView.adapter = adapter
                }
            },
            { error ->
                ToastUtil.show(error.message)
            }
        )
    }

    /**
     * Whitespace-only text counts as non-empty and is accepted.
     */
    private fun handleConfirmClick() {
        if (inputEditText.text.isNullOrEmpty()) {
            ToastUtil.show("请输入原因")
            return
        }
        val reasonText = inputEditText.text.toString()
        listener?.onModalOptionSelected(Option(reasonText))
        dismissAllowingStateLoss()
    }

    /**
     * Resets only the look of the selected topic label. The reason replaces any topic text that
     * was already in the input.
     */
    private fun handleHistoryReasonClick(historyReasonModel: Option) {
        inputEditText.text.clear()
        addReasonToInput(historyReasonModel.absentReason)
        selectedTopicView?.let {
            setTopicUnselected(it)
        }
    }

    companion object {
        private const val KEY_OPTIONS = "options"
        private const val KEY_THEME = "theme"

        /**
         * When theme is null no KEY_THEME entry is written, so onCreate reads 0 and keeps the
         * default style.
         */
        private fun newInstance(builder: Builder): AskLeaveDialogFragment {
            val calendarDialog = AskLeaveDialogFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_OPTIONS, builder.options)
            builder.theme?.let { args.putInt(KEY_THEME, it) }
            calendarDialog.arguments = args
            return calendarDialog
        }
    }

    /**
     * For example, tapping the work label selects it and sets the input to its label text. Tapping
     * it again deselects it and empties the input. Tapping health while work is selected moves the
     * highlight to health. A view that is not an AppCompatTextView gives the text "null".
     */
    private fun handleTopicClick(view: View) {
        if (selectedTopicView == view) {
            setTopicUnselected(view)
            selectedTopicView = null
            selectedTopicText = ""
            inputEditText.text.clear()
        } else {
            selectedTopicView?.let { setTopicUnselected(it) }
            setTopicSelected(view)
            selectedTopicView = view
            selectedTopicText = (view as? AppCompatTextView)?.text.toString()
            inputEditText.text.clear()
            addReasonToInput(selectedTopicText)
        }
        // Runs in both branches, so any history selection is dropped whenever a topic is toggled.
        resetRecyclerView()
    }

    private fun resetRecyclerView() {
        // Clear the first selected history reason and refresh its row
        for ((index, option) in historyReasons.withIndex()) {
            if (option.select) {
                option.select = false
                adapter.notifyItemChanged(index)
                // Stops at the first match, since one row is expected to be selected at a time.
                break
            }
        }
    }

    private fun setTopicSelected(view: View) {
        if (view is AppCompatTextView) {
            view.setTextColor(Color.RED)
            view.setBackgroundColor(Color.parseColor("#FFE5E5"))
        }
    }

    private fun setTopicUnselected(view: View) {
        if (view is AppCompatTextView) {
            view.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_gray_3))
            view.setBackgroundResource(R.drawable.textview_border)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent, and 0 means keep the default style.
        val theme = checkArguments().getInt(KEY_THEME)
        if (theme != 0) {
            setStyle(STYLE_NORMAL, theme)
        }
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
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is created before the fetch so that the response callback has an adapter to
        // attach.
        adapter = HistoryReasonAdapter(historyReasons, ::handleHistoryReasonClick)
        fetchHistoryReasons()
        inputEditText = view.requireViewById(R.id.input_edit_text)

        val textCountText = view.requireViewById<TextView>(R.id.text_count_text)
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The counter only refreshes on edits and always shows 30 as the limit. No limit
                // is enforced in this file.
                val currentLength = s?.length ?: 0
                textCountText.text="${currentLength}/30"
            }
        })

        val workReasonTextView = view.requireViewById<TextView>(R.id.work_reason_textview)
        val healthReasonTextView = view.requireViewById<TextView>(R.id.health_reason_textview)
        val familyReasonTextView = view.requireViewById<TextView>(R.id.family_reason_textview)
        val otherReasonTextView = view.requireViewById<TextView>(R.id.other_reason_textview)
        val cancel = view.requireViewById<TextView>(R.id.cancel_text)
        val confirm = view.requireViewById<TextView>(R.id.confirm_text)

        workReasonTextView.setOnClickListener(::handleTopicClick)
        healthReasonTextView.setOnClickListener(::handleTopicClick)
        familyReasonTextView.setOnClickListener(::handleTopicClick)
        otherReasonTextView.setOnClickListener(::handleTopicClick)

        cancel.setOnClickListener { this.dismissAllowingStateLoss() }
        confirm.setOnClickListener {
            handleConfirmClick()
        }
        // Bound after the views are wired, so a host without Listener throws once the layout is
        // already set up.
        listener = bindHost()
    }

    /**
     * Neither field is set in this class.
     */
    class Builder {
        internal var options = ArrayList<OptionHolder>()
        internal var theme: Int? = null

        fun build(): AskLeaveDialogFragment {
            return newInstance(this)
        }

        /**
         * Returns the fragment, so the caller keeps a handle to it after it has been shown.
         */
        fun show(fragmentManager: FragmentManager, tag: String): AskLeaveDialogFragment {
            val dialogFragment = build()
            dialogFragment.show(fragmentManager, tag)
            return dialogFragment
        }
    }
}
