/*
 * Shows a bottom sheet where the user picks one of two LeftRightItem tabs and one of three plan
 * rows, then hands the chosen InsuranceItem to the host. Builder.add stores a LeftRightInsurance,
 * and newInstance packs it into the arguments Bundle. onCreate reads it back, and onViewCreated
 * finds the views, restores the earlier choice from selectIndex and wires the clicks.
 * selectTabLayout and selectLayout keep the current tab and row in shared fields, highlight them
 * by swapping background drawables, and showData fills the text views from the chosen tab. On
 * confirm, the choice is written back into selectIndex as "tab-row", and the matching list element
 * goes to the Listener found by bindHost.
 */
package cn.solnoto.banma.ui.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.util.BMBaseRouter
import cn.solnoto.banma.home.R
import cn.solnoto.banma.model.InsuranceItem
import cn.solnoto.banma.model.LeftRightInsurance
import cn.solnoto.banma.model.LeftRightItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SwitchPlanDialog: BottomSheetDialogFragment() {
    /**
     * Read from the arguments in onCreate; its selectIndex is read when the view is built and
     * overwritten when the user confirms.
     */
    private var leftRightInsurance: LeftRightInsurance? = null
    /**
     * The five desc views show t1 to t5 of the selected tab.
     */
    private var desc1: TextView? = null
    private var desc2: TextView? = null
    private var desc3: TextView? = null
    private var desc4: TextView? = null
    private var desc5: TextView? = null
    private var companyNameText: TextView? = null
    private var leftLayout: View? = null
    private var rightLayout: View? = null
    private var leftTitle: TextView? = null
    private var rightTitle: TextView? = null
    /**
     * Each of the three plan columns has a title, a price line and five value lines, which
     * showData fills from list elements 0, 1 and 2.
     */
    private var firstTitle: TextView? = null
    private var firstDesc: TextView? = null
    private var firstDesc1: TextView? = null
    private var firstDesc2: TextView? = null
    private var firstDesc3: TextView? = null
    private var firstDesc4: TextView? = null
    private var firstDesc5: TextView? = null
    private var secondTitle: TextView? = null
    private var secondDesc: TextView? = null
    private var secondDesc1: TextView? = null
    private var secondDesc2: TextView? = null
    private var secondDesc3: TextView? = null
    private var secondDesc4: TextView? = null
    private var secondDesc5: TextView? = null
    private var thirdTitle: TextView? = null
    private var thirdDesc: TextView? = null
    private var thirdDesc1: TextView? = null
    private var thirdDesc2: TextView? = null
    private var thirdDesc3: TextView? = null
    private var thirdDesc4: TextView? = null
    private var thirdDesc5: TextView? = null

    /**
     * The tab view that is highlighted now; it stays null until a tab is selected, and it lets
     * selectTabLayout skip the reload when the same tab is tapped again.
     */
    private var selectedTabLayout: View? = null
    /**
     * The plan row that is highlighted now; its background goes back to gray when another row is
     * picked.
     */
    private var selectedItemLayout: View? = null
    /**
     * The data of the selected tab, whose list is indexed on confirm.
     */
    private var selectLeftRightInsurance: LeftRightItem? = null
    /**
     * Starts at 0, so confirming without tapping a row picks the first element of the tab's list.
     */
    private var selectInsuranceItemPosition: Int = 0
    /**
     * Starts at 0, so with a null selectIndex and no tab tapped, confirm writes "0-0" while
     * selectLeftRightInsurance is still null and the listener gets no call.
     */
    private var selectLeftRightInsurancePosition: Int = 0

    /**
     * The parent (Activity or Fragment) implementing [Listener] that receives the selected option
     */
    private var listener : Listener? = null

    /**
     * Implemented by the host; it is called only with a non-null list element.
     */
    interface Listener {
        fun onModalOptionSelected(item: InsuranceItem)
    }

    /**
     * Checks the parent fragment before the context, so a host fragment that implements Listener
     * is used even if its activity implements it too.
     */
    private fun bindHost() : Listener {
        // Here, we are searching the parent as if it were an interface and the
        // current fragment had to be bound to it. Kinda reverse UI-business logic here!
        var host: Any? = parentFragment
        if (host != null && host is Listener) {
            return host as Listener
        }
        host = context
        if (host != null && host is Listener) {
            return host as Listener
        }
        // The dialog is bound to its parent when its view is created, so if we were not able to find any, then we blow up
        throw IllegalStateException("DialogFragment must be attached to a parent (activity or fragment) that implements the Listener")
    }

    /**
     * Every instance made through Builder has arguments set by newInstance, so this throws only
     * for instances built another way.
     */
    private fun checkArguments(): Bundle {
        return arguments ?:
        // We block construction to use the class without its static constructor method here
        throw IllegalArgumentException("You must create this fragment with the static method newInstance()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = checkArguments()
        // This key must equal KEY_LEFT_RIGHT_ITEM. When the parcelable is missing, every later use
        // is null-safe: the titles stay empty and no tab is preselected.
        leftRightInsurance = arguments.getParcelable("left_right")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return inflater.inflate(R.layout.switch_plan_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireViewById throws if an id is not found in the inflated layout, so each id below
        // must exist in switch_plan_dialog.
        val closeIconBtn = view.requireViewById<ImageButton>(R.id.close_switch_btn)
        val cancelSwitchText = view.requireViewById<TextView>(R.id.cancel_switch_text)
        val confirmSwitchText = view.requireViewById<TextView>(R.id.confirm_switch_text)
        val advanceLayout = view.requireViewById<LinearLayout>(R.id.advanced_layout)
        val standardLayout = view.requireViewById<LinearLayout>(R.id.standard_layout)
        val basicLayout = view.requireViewById<LinearLayout>(R.id.basic_layout)
        val insuranceRuleView = view.requireViewById<View>(R.id.insurance_rule_view)
        companyNameText = view.requireViewById<TextView>(R.id.company_name)
        leftLayout = view.requireViewById<View>(R.id.left_layout)
        rightLayout = view.requireViewById<View>(R.id.right_layout)
        leftTitle = view.requireViewById<TextView>(R.id.left_title)
        rightTitle = view.requireViewById<TextView>(R.id.right_title)
        desc1 = view.requireViewById<TextView>(R.id.desc1)
        desc2 = view.requireViewById<TextView>(R.id.desc2)
        desc3 = view.requireViewById<TextView>(R.id.desc3)
        desc4 = view.requireViewById<TextView>(R.id.desc4)
        desc5 = view.requireViewById<TextView>(R.id.desc5)
        firstTitle = view.requireViewById<TextView>(R.id.first_title)
        firstDesc = view.requireViewById<TextView>(R.id.first_desc)
        firstDesc1 = view.requireViewById<TextView>(R.id.first_desc1)
        firstDesc2 = view.requireViewById<TextView>(R.id.first_desc2)
        firstDesc3 = view.requireViewById<TextView>(R.id.first_desc3)
        firstDesc4 = view.requireViewById<TextView>(R.id.first_desc4)
        firstDesc5 = view.requireViewById<TextView>(R.id.first_desc5)
        secondTitle = view.requireViewById<TextView>(R.id.second_title)
        secondDesc = view.requireViewById<TextView>(R.id.second_desc)
        secondDesc1 = view.requireViewById<TextView>(R.id.second_desc1)
        secondDesc2 = view.requireViewById<TextView>(R.id.second_desc2)
        secondDesc3 = view.requireViewById<TextView>(R.id.second_desc3)
        secondDesc4 = view.requireViewById<TextView>(R.id.second_desc4)
        secondDesc5 = view.requireViewById<TextView>(R.id.second_desc5)
        thirdTitle = view.requireViewById<TextView>(R.id.third_title)
        thirdDesc = view.requireViewById<TextView>(R.id.third_desc)
        thirdDesc1 = view.requireViewById<TextView>(R.id.third_desc1)
        thirdDesc2 = view.requireViewById<TextView>(R.id.third_desc2)
        thirdDesc3 = view.requireViewById<TextView>(R.id.third_desc3)
        thirdDesc4 = view.requireViewById<TextView>(R.id.third_desc4)
        thirdDesc5 = view.requireViewById<TextView>(R.id.third_desc5)

        // Tab clicks pass the matching half of leftRightInsurance; selectTabLayout infers the
        // position 0 or 1 from which view was passed.
        leftLayout?.setOnClickListener {
            selectTabLayout(leftLayout, leftRightInsurance?.left)
        }
        rightLayout?.setOnClickListener {
            selectTabLayout(rightLayout, leftRightInsurance?.right)
        }
        insuranceRuleView.setOnClickListener {
            BMBaseRouter.BMWebViewDetailActivity("https://www.sports-app.example/webapp/main-4ac2927cc5.html#/news-detail?v=2&newsId=245878", null, null)
        }
        // Row indices 0, 1 and 2 match the list positions that showData renders into the first,
        // second and third columns.
        advanceLayout.setOnClickListener {
            selectLayout(it, 0)
        }
        standardLayout.setOnClickListener {
            selectLayout(it, 1)
        }
        basicLayout.setOnClickListener {
            selectLayout(it, 2)
        }
        // selectIndex is read as "tab-plan", e.g. "1-2" selects the right tab and the third plan.
        // A value without a "-" selects no plan, and a null selectIndex leaves
        // both tab and plan unselected.
        val selectIndex = leftRightInsurance?.selectIndex
        val splitData = selectIndex?.split("-")
        // split always returns at least one element, so get(0) cannot go out of range; for example
        // "1" selects the right tab, and getOrNull(1) below then selects no row.
        if ((splitData?.get(0) ?: "") == "0") {
            selectTabLayout(leftLayout, leftRightInsurance?.left)
        } else if ((splitData?.get(0) ?: "") == "1") {
            selectTabLayout(rightLayout, leftRightInsurance?.right)
        }
        if (splitData?.getOrNull(1) == "0") {
            selectLayout(advanceLayout, 0)
        } else if (splitData?.getOrNull(1) == "1") {
            selectLayout(standardLayout, 1)
        } else if (splitData?.getOrNull(1) == "2") {
            selectLayout(basicLayout, 2)
        }

        // Closing or cancelling leaves selectIndex unchanged and does not call the listener.
        closeIconBtn.setOnClickListener {
            dismiss()
        }
        cancelSwitchText.setOnClickListener {
            dismiss()
        }
        confirmSwitchText.setOnClickListener {
            // For example, right tab plus basic row gives "1-2", which the next dialog built from
            // this object parses back into the same choice.
            leftRightInsurance?.selectIndex = "${selectLeftRightInsurancePosition}-${selectInsuranceItemPosition}"
            selectLeftRightInsurance?.let { selectLeftRightInsurance ->
                selectLeftRightInsurance.list?.let {
                    // The index comes from the plan rows (0, 1 or 2); a list shorter than
                    // selectInsuranceItemPosition + 1 yields null. The element is null-checked
                    // before it reaches the listener.
                    val item = it.getOrNull(selectInsuranceItemPosition)
                    item?.let {
                        listener?.onModalOptionSelected(item)
                    }
                }
            }
            // This dismisses even after the host's state has been saved, which plain dismiss would
            // reject.
            dismissAllowingStateLoss()
        }
        leftTitle?.text = leftRightInsurance?.left?.title
        rightTitle?.text = leftRightInsurance?.right?.title
        // Throws IllegalStateException when neither host implements Listener, which makes view
        // creation fail.
        listener = bindHost()
    }

    /**
     * Tapping the highlighted row again sets it gray and then green, so it stays selected.
     */
    private fun selectLayout(selectedViewItem: View? = null, selectInsuranceItemPosition: Int) {
        this.selectInsuranceItemPosition = selectInsuranceItemPosition
        selectedItemLayout?.setBackgroundResource(R.drawable.all_radius_insurance_gray_bg)
        selectedViewItem?.setBackgroundResource(R.drawable.all_radius_green_border_green_bg)
        selectedItemLayout = selectedViewItem
    }

    /**
     * The tab position changes only for leftLayout or rightLayout. The row highlight and its index
     * are kept on a tab switch, so the same row index is applied to the new tab's list.
     */
    private fun selectTabLayout(selectedViewTab: View?, selectLeftRightInsurance: LeftRightItem?) {
        if (selectedViewTab == leftLayout) {
            selectLeftRightInsurancePosition = 0
        } else if (selectedViewTab == rightLayout) {
            selectLeftRightInsurancePosition = 1
        }
        this.selectLeftRightInsurance = selectLeftRightInsurance
        // The data field above is replaced on every call, but the highlight and the text change
        // only when a different tab is chosen.
        if (selectedTabLayout == null || selectedTabLayout != selectedViewTab) {
            selectedTabLayout?.setBackgroundResource(R.drawable.all_radius_insurance_gray_bg)
            selectedViewTab?.setBackgroundResource(R.drawable.all_radius_green_border_green_bg)
            selectedTabLayout = selectedViewTab
            showData(selectLeftRightInsurance)
        }
    }

    /**
     * A null tab returns early and leaves the previous text on screen.
     */
    private fun showData(selectLeftRightInsurance: LeftRightItem?) {
        if (selectLeftRightInsurance == null) return
        companyNameText?.text = selectLeftRightInsurance.companyName
        desc1?.text = selectLeftRightInsurance.t1
        desc2?.text = selectLeftRightInsurance.t2
        desc3?.text = selectLeftRightInsurance.t3
        desc4?.text = selectLeftRightInsurance.t4
        desc5?.text = selectLeftRightInsurance.t5
        // With fewer than three plans, the header and the desc lines update but the three columns
        // keep the text from the earlier tab.
        if ((selectLeftRightInsurance.list?.size ?: 0) >= 3) {
            val firstItem = selectLeftRightInsurance.list!![0]
            firstTitle?.text = firstItem.planName
            // Each line joins a value and its unit with one space, value first.
            firstDesc?.text = firstItem.price + " " + firstItem.u
            firstDesc1?.text = firstItem.v1 + " " + firstItem.u1
            firstDesc2?.text = firstItem.v2 + " " + firstItem.u2
            firstDesc3?.text = firstItem.v3 + " " + firstItem.u3
            firstDesc4?.text = firstItem.v4 + " " + firstItem.u4
            firstDesc5?.text = firstItem.v5 + " " + firstItem.u5
            val secondItem = selectLeftRightInsurance.list!![1]
            secondTitle?.text = secondItem.planName
            secondDesc?.text = secondItem.price + " " + secondItem.u
            secondDesc1?.text = secondItem.v1 + " " + secondItem.u1
            secondDesc2?.text = secondItem.v2 + " " + secondItem.u2
            secondDesc3?.text = secondItem.v3 + " " + secondItem.u3
            secondDesc4?.text = secondItem.v4 + " " + secondItem.u4
            secondDesc5?.text = secondItem.v5 + " " + secondItem.u5
            val thirdItem = selectLeftRightInsurance.list!![2]
            thirdTitle?.text = thirdItem.planName
            thirdDesc?.text = thirdItem.price + " " + thirdItem.u
            thirdDesc1?.text = thirdItem.v1 + " " + thirdItem.u1
            thirdDesc2?.text = thirdItem.v2 + " " + thirdItem.u2
            thirdDesc3?.text = thirdItem.v3 + " " + thirdItem.u3
            thirdDesc4?.text = thirdItem.v4 + " " + thirdItem.u4
            thirdDesc5?.text = thirdItem.v5 + " " + thirdItem.u5
        }

    }

    companion object {
        private const val KEY_THEME = "theme"
        private const val KEY_LEFT_RIGHT_ITEM = "left_right"

        /**
         * Return a properly initialized instance of SwitchPlanDialog.
         * Create it through [Builder].
         */
        private fun newInstance(builder: Builder): SwitchPlanDialog {
            val instance = SwitchPlanDialog()
            val arguments = Bundle()
            // Stored under the key that onCreate reads.
            arguments.putParcelable(KEY_LEFT_RIGHT_ITEM, builder.leftRightInsurance)
            instance.arguments = arguments
            return instance
        }
    }

    class Builder {
        /**
         * Starts as an empty LeftRightInsurance, so build without add still passes a non-null
         * parcelable.
         */
        internal var leftRightInsurance: LeftRightInsurance = LeftRightInsurance()

        internal var theme: Int? = null

        /**
         * Replaces any data set earlier and returns the same builder for chaining.
         */
        fun add(data: LeftRightInsurance): Builder {
            this.leftRightInsurance = data
            return this
        }

        fun build(): SwitchPlanDialog
                = newInstance(this)

        /**
         * Each call builds a new dialog and shows it under the given tag; the dialog is returned
         * so the caller can keep a reference.
         */
        fun show(fragmentManager: FragmentManager, tag: String): SwitchPlanDialog {
            val dialog = build()
            dialog.show(fragmentManager, tag)
            return dialog
        }
    }
}
