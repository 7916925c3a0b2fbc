/*
 * Shows a bottom sheet with two insurance plan cards: the left card is filled from the model's
 * left group and the right card from its right group. onCreate reads the fromResultPage flag.
 * onViewCreated then binds every view in initView before getData fetches the products, so the
 * network callback always finds its text views. The chosen plan (selectInsuranceItem), the
 * highlighted card (selectedItemLayout) and the plan each card last showed are shared by card
 * taps, the SwitchPlanDialog round trip through onModalOptionSelected, and the buy button. The buy
 * button hands the chosen code and the highlighted side to InsuranceInformationDialog.
 */
package cn.solnoto.banma.ui.insurance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import cn.solnoto.banma.home.R
import cn.solnoto.banma.model.InsuranceItem
import cn.solnoto.banma.model.InsuranceProductModel
import cn.solnoto.banma.model.LeftRightInsurance

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject

import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import app.util.AnalyticsTracker
import util.ToastUtil

//推荐保险的弹框
class RecommendInsuranceDialog : BottomSheetDialogFragment(), SwitchPlanDialog.Listener {
    /**
     * Only the buy button reads this field. It stays null until products load, or if the left
     * group has no top item, and a null selection sends a null code.
     */
    private var selectInsuranceItem: InsuranceItem? = null//上次选中的套餐
    private var mInsuranceProductModel: InsuranceProductModel? = null
    /**
     * The type is nullable because arguments?.getBoolean gives null when there is no arguments
     * bundle. A bundle without the key gives false. The code only compares this with true, so null
     * acts like false.
     */
    private var fromResultPage: Boolean? = false//当前页面是否是来自胜负页，默认是false

    //左右两侧布局
    private var leftLayout: LinearLayout? = null
    /**
     * Both layouts are assigned in initView. The buy button and onModalOptionSelected compare them
     * with selectedItemLayout by reference to decide which side is active.
     */
    private var rightLayout: LinearLayout? = null

    //上次选中的布局
    private var selectedItemLayout: View? = null

    //左右两侧当前展示的套餐
    private var leftShownItem: InsuranceItem? = null
    /**
     * These fields are updated only when a render method gets a non-null item, so they always
     * match what the card displays.
     */
    private var rightShownItem: InsuranceItem? = null

    //单场保障信息
    private var singleGameCoverageTitle: TextView? = null
    /**
     * All of these fields are null until initView binds them. The render methods use safe calls,
     * so a render before binding changes nothing.
     */
    private var singleGameCoveragePrice: TextView? = null
    private var singleGameCoverageUnit: TextView? = null
    private var singleGameCoverageUnderwriter: TextView? = null
    private var singleGameMedicalCoverageDesc: TextView? = null
    private var singleGameMedicalCoverageUnit: TextView? = null
    private var singleGameDeathDisabilityCoverageDesc: TextView? = null
    private var singleGameDeathDisabilityCoverageUnit: TextView? = null
    private var singleGameSuddenDeathCoverageDesc: TextView? = null
    private var singleGameSuddenDeathCoverageUnit: TextView? = null
    private var singleGameHospitalAllowanceDesc: TextView? = null
    private var singleGameHospitalAllowanceUnit: TextView? = null

    //年度保障信息
    private var annualCoverageTitle: TextView? = null

    private var annualCoveragePrice: TextView? = null
    private var annualCoverageUnit: TextView? = null
    private var annualCoverageUnderwriter: TextView? = null
    private var annualMedicalCoverageDesc: TextView? = null
    private var annualMedicalCoverageUnit: TextView? = null
    private var annualDeathDisabilityCoverageDesc: TextView? = null
    private var annualDeathDisabilityCoverageUnit: TextView? = null
    private var annualSuddenDeathCoverageDesc: TextView? = null
    private var annualSuddenDeathCoverageUnit: TextView? = null
    private var annualHospitalAllowanceDesc: TextView? = null
    private var annualHospitalAllowanceUnit: TextView? = null

    //请求数据
    private fun getData() {
        // The path is appended to the base URL with no separator, so the base value must already
        // end where the path can follow.
        val sb = StringBuilder(ServerConfig.getInstance().bmGameMasterUrl2)
        sb.append("bminsurance/getProducts")
        val url = sb.toString()
        // The success callback uses a safe cast, so an unexpected result type gives a null model.
        // Every later step uses safe calls, so the cards keep their layout text and the selection
        // stays null. On failure, only a toast with the error message is shown.
        RequestManager.getInstance().request(url, InsuranceProductModel::class.java, { result ->
            mInsuranceProductModel = result as? InsuranceProductModel
            // The default selection is the left group's top item. This matches initView, which
            // highlights the left card first, so the selection and the highlight agree when the
            // sheet opens.
            selectInsuranceItem = mInsuranceProductModel?.left?.top//默认选择推荐的
            renderLeftView(mInsuranceProductModel?.left?.top)
            renderRightView(mInsuranceProductModel?.right?.top)
        }) { ToastUtil.show(it.message) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is read here, before onViewCreated, because initView uses it to decide whether
        // the no-remind button appears.
        fromResultPage = arguments?.getBoolean("fromResultPage")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recommend_insurance_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // getData must come after initView. Otherwise the success callback would render into
        // unbound (null) views and nothing would show.
        getData()
    }

    private fun initView(view: View) {
        // requireViewById throws if the id is missing from the inflated layout, so a layout change
        // that drops an id fails at open time rather than silently.
        view.requireViewById<ImageButton>(R.id.close_btn).setOnClickListener { _ -> dismiss() }//关闭
        val noRemindBtn = view.requireViewById<View>(R.id.no_remind_btn)
        // The no-remind button is shown and wired only when the sheet is opened with
        // fromResultPage set to true.
        if (fromResultPage == true) {
            noRemindBtn.visibility = View.VISIBLE
            noRemindBtn.setOnClickListener { skipInsurance(1) }//不再提醒
        } else {
            noRemindBtn.visibility = View.GONE
        }

        //更换套餐按钮
        val switchPackage = view.requireViewById<View>(R.id.switch_package)
        val viewMore = view.requireViewById<View>(R.id.view_more)
        switchPackage.setOnClickListener {
            if (mInsuranceProductModel != null) {
                // showSwitchPlanDialog first resets the selection to the left group's top item.
                // selectLayout then highlights the left card, so a plan picked in the sheet is
                // rendered into the left card by onModalOptionSelected.
                showSwitchPlanDialog(mInsuranceProductModel!!.left)
                selectLayout(leftLayout)
            }
        }//查看更多，年度保障
        viewMore.setOnClickListener {
            if (mInsuranceProductModel != null) {
                // This mirrors the left button: the right group's sheet opens, and the right card
                // is highlighted so a pick repaints it.
                showSwitchPlanDialog(mInsuranceProductModel!!.right)
                selectLayout(rightLayout)
            }
        }
        view.requireViewById<View>(R.id.buy_btn).setOnClickListener {//购买
            val insuranceInformationDialog = InsuranceInformationDialog()//保险信息填写页
            insuranceInformationDialog.setOnPayListener(object : InsuranceInformationDialog.OnPayListener {
                override fun onPay() {
                    // Paying closes this sheet as well. dismissAllowingStateLoss avoids the
                    // exception that dismiss would throw if the fragment state was already saved.
                    dismissAllowingStateLoss()
                }
            })
            val bundle = Bundle()
            // The gameId is forwarded unchanged from this sheet's own arguments, and a missing
            // value is passed on as null.
            bundle.putString("selectInsuranceCode", selectInsuranceItem?.caseCode)
            bundle.putString("gameId", arguments?.getString("gameId"))
            // isAnnual is true only when the right card is the highlighted one. Tapping the left
            // card or picking from the left sheet makes it false.
            bundle.putBoolean("isAnnual", selectedItemLayout == rightLayout)
            insuranceInformationDialog.arguments = bundle
            insuranceInformationDialog.show(childFragmentManager, "InsuranceInformationDialog")

            //统计站位
            AnalyticsTracker.track("Page-regsuccess-Click", "Insure_choose");
        }
        // These lookups must finish before getData's callback renders; onViewCreated's call order
        // guarantees that.
        singleGameCoverageTitle = view.requireViewById(R.id.single_game_coverage_title)
        singleGameCoveragePrice = view.requireViewById(R.id.single_game_coverage_price)
        singleGameCoverageUnit = view.requireViewById(R.id.single_game_coverage_unit)
        singleGameCoverageUnderwriter = view.requireViewById(R.id.single_game_coverage_underwriter)
        singleGameMedicalCoverageDesc = view.requireViewById(R.id.single_game_medical_coverage_desc)
        singleGameMedicalCoverageUnit = view.requireViewById(R.id.single_game_medical_coverage_unit)
        singleGameDeathDisabilityCoverageDesc =
            view.requireViewById(R.id.single_game_death_disability_coverage_desc)
        singleGameDeathDisabilityCoverageUnit =
            view.requireViewById(R.id.single_game_death_disability_coverage_unit)
        singleGameSuddenDeathCoverageDesc = view.requireViewById(R.id.single_game_sudden_death_coverage_desc)
        singleGameSuddenDeathCoverageUnit = view.requireViewById(R.id.single_game_sudden_death_coverage_unit)
        singleGameHospitalAllowanceDesc = view.requireViewById(R.id.single_game_hospital_allowance_desc)
        singleGameHospitalAllowanceUnit = view.requireViewById(R.id.single_game_hospital_allowance_unit)

        annualCoverageTitle = view.requireViewById(R.id.annual_coverage_title)
        annualCoveragePrice = view.requireViewById(R.id.annual_coverage_price)
        annualCoverageUnit = view.requireViewById(R.id.annual_coverage_unit)
        annualCoverageUnderwriter = view.requireViewById(R.id.annual_coverage_underwriter)
        annualMedicalCoverageDesc = view.requireViewById(R.id.annual_medical_coverage_desc)
        annualMedicalCoverageUnit = view.requireViewById(R.id.annual_medical_coverage_unit)
        annualDeathDisabilityCoverageDesc =
            view.requireViewById(R.id.annual_death_disability_coverage_desc)
        annualDeathDisabilityCoverageUnit =
            view.requireViewById(R.id.annual_death_disability_coverage_unit)
        annualSuddenDeathCoverageDesc = view.requireViewById(R.id.annual_sudden_death_coverage_desc)
        annualSuddenDeathCoverageUnit = view.requireViewById(R.id.annual_sudden_death_coverage_unit)
        annualHospitalAllowanceDesc = view.requireViewById(R.id.annual_hospital_allowance_desc)
        annualHospitalAllowanceUnit = view.requireViewById(R.id.annual_hospital_allowance_unit)
        leftLayout = view.requireViewById(R.id.left_layout)
        rightLayout = view.requireViewById(R.id.right_layout)
        leftLayout?.setOnClickListener {
            selectLayout(leftLayout)
            // A tap on a card picks the plan last shown there, so a plan chosen through the sheet
            // is kept if the card is tapped again.
            selectInsuranceItem = leftShownItem
        }
        rightLayout?.setOnClickListener {
            selectLayout(rightLayout)
            selectInsuranceItem = rightShownItem
        }
        // The left card starts highlighted before any data arrives. This matches the default left
        // selection set in getData.
        selectLayout(leftLayout)
    }

    @SuppressLint("SetTextI18n")
    private fun renderLeftView(item: InsuranceItem?) {
        // A null item is ignored, so the card keeps its previous text and leftShownItem is not
        // changed.
        if (item != null) {
            leftShownItem = item
            singleGameCoverageTitle?.text = item.label
            singleGameCoveragePrice?.text = item.price.toString()
            singleGameCoverageUnit?.text = item.u
            singleGameCoverageUnderwriter?.text = item.companyName
            singleGameMedicalCoverageDesc?.text = item.t1
            // Each amount is the value followed by its unit as a string, for example value "20"
            // and unit "元" give "20元".
            singleGameMedicalCoverageUnit?.text = item.v1 + java.lang.String.valueOf(item.u1)
            singleGameDeathDisabilityCoverageDesc?.text = item.t2
            singleGameDeathDisabilityCoverageUnit?.text = item.v2 + java.lang.String.valueOf(item.u2)
            singleGameSuddenDeathCoverageDesc?.text = item.t3
            singleGameSuddenDeathCoverageUnit?.text = item.v3 + java.lang.String.valueOf(item.u3)
            singleGameHospitalAllowanceDesc?.text = item.t4
            singleGameHospitalAllowanceUnit?.text = item.v4 + java.lang.String.valueOf(item.u4)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderRightView(item: InsuranceItem?) {
        // The same rules apply as in renderLeftView: a null item leaves the right card and
        // rightShownItem unchanged.
        if (item != null) {
            rightShownItem = item
            annualCoverageTitle?.text = item.label
            annualCoveragePrice?.text = item.price.toString()
            annualCoverageUnit?.text = item.u
            annualCoverageUnderwriter?.text = item.companyName
            annualMedicalCoverageDesc?.text = item.t1
            annualMedicalCoverageUnit?.text = item.v1 + java.lang.String.valueOf(item.u1)
            annualDeathDisabilityCoverageDesc?.text = item.t2
            annualDeathDisabilityCoverageUnit?.text = item.v2 + java.lang.String.valueOf(item.u2)
            annualSuddenDeathCoverageDesc?.text = item.t3
            annualSuddenDeathCoverageUnit?.text = item.v3 + java.lang.String.valueOf(item.u3)
            annualHospitalAllowanceDesc?.text = item.t4
            annualHospitalAllowanceUnit?.text = item.v4 + java.lang.String.valueOf(item.u4)
        }
    }

    //选中当前布局
    private fun selectLayout(selectedItemLayout: View? = null) {
        // The old highlight is cleared before the new one is painted, so at most one card has the
        // green background. Passing null clears the highlight and leaves nothing selected.
        this.selectedItemLayout?.setBackgroundResource(R.drawable.all_radius_insurance_gray_bg)
        selectedItemLayout?.setBackgroundResource(R.drawable.all_radius_green_border_green_bg)
        this.selectedItemLayout = selectedItemLayout
    }

    //展示套餐弹框
    private fun showSwitchPlanDialog(insurance: LeftRightInsurance?)
    {
        // If the model has no group for that side, the sheet does not open and the selection is
        // left unchanged.
        if (insurance == null) {
            return
        }
        // The selection moves to the group's top item even if the user closes the sheet without
        // picking. In that case, buy sends this top item's code.
        selectInsuranceItem = insurance.top
        val builder = SwitchPlanDialog.Builder().add(insurance)
        builder.show(
            childFragmentManager,
            RecommendInsuranceDialog::class.java.simpleName
        )
    }

    /**
     * SwitchPlanDialog calls this method with the user's pick. The pick becomes the selection and
     * is drawn on whichever card is highlighted.
     */
    override fun onModalOptionSelected(option: InsuranceItem) {
        selectInsuranceItem = option
        // The == on View falls back to reference identity here, so only the exact bound layout
        // objects match.
        if (selectedItemLayout == leftLayout) {
            renderLeftView(selectInsuranceItem)
        } else if (selectedItemLayout == rightLayout) {
            renderRightView(selectInsuranceItem)
        }
    }

    //跳过、不再提醒保险信息
    private fun skipInsurance(skip: Int) {
        // For a logged-out user the tap does nothing and the sheet stays open.
        if (AccountManager.getInstance().isLoggedIn) {
            val url = StringBuilder(ServerConfig.getInstance().bmGameMasterUrl2)
            url.append("bminsurance/skipInsurance?")
            // With skip 1 the URL ends in "bminsurance/skipInsurance?passport=" followed by the
            // session id, then "&skip=1". The id is appended as is, with no encoding.
            url.append("passport=").append(AccountManager.getInstance().sessionValue.id)
                .append("&skip=").append(skip)
            // Both callbacks are null, so the response and any error are ignored. The sheet is
            // dismissed right away without waiting for the server.
            RequestManager.getInstance().request(url.toString(), JsonObject::class.java, null, null)
            AnalyticsTracker.track("Page-regsuccess-Click", "Insure_refuse");
            dismiss()
        }
    }
}
