/*
 * Shows a bottom-sheet form for a game insurance case: it collects the policyholder's details,
 * prices the policy with a trial request, and submits an insure request whose returned URL is
 * opened for payment. onViewCreated reads the arguments and binds the views. It then seeds the
 * date fields and fetches the user's saved insurance data, which fills the form and triggers the
 * first price trial, and finally wires the listeners. The date pickers share the start and birth
 * year/month/day fields, and trialPrice carries the last trial price into the insure request.
 * aCardType decides whether gender is derived from the ID number or picked by hand.
 */
package cn.solnoto.banma.ui.insurance

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.solnoto.banma.home.R
import cn.solnoto.banma.model.InsuranceModel
import cn.solnoto.banma.model.InsuranceStatusModel
import cn.solnoto.banma.model.SimpleTrialModel
import com.android.volley.VolleyError
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import app.util.AnalyticsTracker
import app.util.BMBaseRouter
import app.util.DateUtils2
import util.ToastUtil
import app.common.StringUtils
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * The host must supply selectInsuranceCode, gameId and isAnnual as arguments, because
 * onViewCreated reads them before any request is built.
 */
class InsuranceInformationDialog : BottomSheetDialogFragment() {
    /**
     * Sent as caseCode in both the trial and insure requests; a null value is appended to the
     * trial URL as the text "null".
     */
    private var selectInsuranceCode: String? = null
    private var gameId: String? = null

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private lateinit var startDateText: TextView
    /**
     * Calendar fields with a zero-based month; startYear == 0 is the unset marker that initDates
     * checks.
     */
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    /**
     * Null only when there is no arguments bundle; a bundle without the key yields false. Only
     * true hides the duration field, and only false sends days.
     */
    private var isAnnual: Boolean? = null
    /**
     * Price from the last successful trial in hundredths of the displayed unit, so 1250 shows as
     * 12.50; it is 0 until a trial returns a positive price.
     */
    private var trialPrice = 0
    private lateinit var changeDateText: TextView
    private lateinit var insureNowBtn: Button
    /**
     * Wire format for startDate, with a numeric zone offset from the device default zone appended
     * by Z.
     */
    private val apiDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
    private lateinit var cardTypeText: TextView
    /**
     * 1 for 身份证 and 2 for 护照, matching the two options in showCardTypeDialog.
     */
    private var aCardType = 1

    //生日
    private lateinit var birthDateView: TextView
    private lateinit var genderRadioGroup: RadioGroup

    private lateinit var sexLayout: View

    private val birthDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Prefill for the birth picker, set by the picker itself or by the ID-number watcher.
     */
    private var birthYear = 0
    private var birthMonth = 0
    private var birthDay = 0
    private lateinit var startDateLayout: View

    private lateinit var insuranceDuration: EditText

    private lateinit var nameEditText: EditText
    private lateinit var cardCodeEditText: EditText
    private lateinit var mobileEditText: EditText
    private lateinit var emailEditText: EditText

    /**
     * Notified just before the payment web page opens, after the dialog is dismissed.
     */
    private var onPayListener: OnPayListener? = null

    interface OnPayListener {
        fun onPay()
    }


    /**
     * Does nothing when logged out, so the form stays empty and no price is shown until the start
     * date or duration changes. Otherwise it loads the user's saved details for gameId and fills
     * the form. updateCardType runs before the sex check, so an explicit sex of 0 or 1 overrides
     * the gender derived from an ID number. Any other sex value leaves the radio group unchanged.
     */
    private fun getInsuranceStatus() {
        if (!AccountManager.getInstance().isLoggedIn) {
            return
        }
        var url = StringBuilder(ServerConfig.getInstance().bmGameMasterUrl2)
        //get "用户游戏投保保单"
        url.append("bminsurance/getUserGameInsurance")
        url.append("?gameId=").append(gameId)
        url.append("&passport=").append(AccountManager.getInstance().sessionValue.id)

        RequestManager.getInstance().get(
            url.toString(),
            InsuranceStatusModel::class.java,
            { resp: InsuranceStatusModel ->
                cardCodeEditText.setText(resp.cardCode)
                emailEditText.setText(resp.email)
                nameEditText.setText(resp.name)
                mobileEditText.setText(resp.mobile)
                val game = resp.game
                val beginDate = game?.beginDate
                // Shown as yyyy-MM-dd so that dateFormat can parse it back in simpleTrial and
                // simpleCpsInsure.
                startDateText.text = DateUtils2.formatIsoTime(beginDate, "yyyy-MM-dd")
                updateCardType(resp.cardType)

                if (resp.sex == 0) {
                    genderRadioGroup.check(R.id.female_radio_button)
                } else if (resp.sex == 1) {
                    genderRadioGroup.check(R.id.male_radio_button)
                }
                // Runs last because simpleTrial reads the start date that was just filled in.
                simpleTrial()
            }
        ) { e: VolleyError -> ToastUtil.showError(e.message) }
    }




    /**
     * Both the start and birth dates default to DateValidator's minimum date, but only while
     * unset. This method calls getInsuranceStatus, so it must run after initViews has bound the
     * text fields.
     */
    private fun initDates() {
        // Initialize with the minimum allowed date unless already set
        val minDate = DateValidator.getMinDate()
        if (startYear == 0) {
            startYear = minDate.get(Calendar.YEAR)
            startMonth = minDate.get(Calendar.MONTH)
            startDay = minDate.get(Calendar.DAY_OF_MONTH)
        }

        if (birthYear == 0) {
            birthYear = minDate.get(Calendar.YEAR)
            birthMonth = minDate.get(Calendar.MONTH)
            birthDay = minDate.get(Calendar.DAY_OF_MONTH)
        }

        getInsuranceStatus()
    }

    /**
     * Assigns every lateinit view that the other methods use; requireViewById throws if the layout
     * lacks one of these ids.
     */
    private fun initViews(view: View) {
        startDateLayout = view.requireViewById(R.id.start_date_layout)
        startDateText = view.requireViewById(R.id.start_date_text)
        changeDateText = view.requireViewById(R.id.change_date_text)
        insuranceDuration = view.requireViewById(R.id.insurance_duration)

        birthDateView = view.requireViewById(R.id.birth_date)
        insureNowBtn = view.requireViewById(R.id.insure_now_btn)

        nameEditText = view.requireViewById(R.id.name_edit_text)
        cardCodeEditText = view.requireViewById(R.id.card_code_edit_text)
        sexLayout = view.requireViewById(R.id.sex_layout)
        mobileEditText = view.requireViewById(R.id.mobile_edit_text)
        emailEditText = view.requireViewById(R.id.email_edit_text)
        cardTypeText = view.requireViewById(R.id.card_type_text)
        genderRadioGroup = view.requireViewById(R.id.gender_radio_group)
    }

    private fun setupCloseButton() {
        view?.findViewById<ImageButton>(R.id.close_insurance_info_btn)
            ?.setOnClickListener { dismiss() }
    }

    /**
     * For annual cases the duration row is hidden. Every non-empty edit reprices the policy;
     * clearing the field does not trigger a trial.
     */
    private fun setupInsuranceDuration() {
        if (isAnnual == true) {
            view?.findViewById<View>(R.id.duration_layout)?.visibility = View.GONE
        }
        insuranceDuration.inputType = InputType.TYPE_CLASS_NUMBER
        // Replaces any input filters that the layout may have set on the field.
        insuranceDuration.filters = arrayOf(InsuranceDurationFilter())
        insuranceDuration.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    simpleTrial()
                }
            }
        })
    }

    /**
     * Both watchers write the birth date taken from the ID number into birthDateView. Only the
     * second also stores year, month and day, so that the birth picker opens on that date.
     */
    private fun setupBirthDate() {
        cardCodeEditText.onIdCardBirthDateExtracted {
            birthDateView.text = it
        }

        cardCodeEditText.onIdCardBirthDateExtracted(
            onBirthDateExtracted = { date ->
                birthDateView.text = date
            },
            onDateSelected = { year, month, day ->
                // Called when the date is selected to prefill the date picker
                "年: $year, 月: ${month + 1}, 日: $day"
                // Store these values to prefill your date picker when it's opened
                birthYear = year
                birthMonth = month
                birthDay = day
            }
        )
    }

    /**
     * The insure request is sent only when InputValidator accepts every field.
     */
    private fun setupInsureNowButton() {
        insureNowBtn.setOnClickListener {
            if (validateInput()) {
                simpleCpsInsure()
            }
        }
    }

    /**
     * POSTs the form as the insure request, with the insured person copied from the applicant. If
     * the start date or birthday cannot be parsed, the exception is printed and that key is left
     * out instead of aborting. A response without insurance shows its msg. A non-empty
     * cpsInsureUrl closes the dialog, notifies the listener and opens the URL in a web view.
     */
    private fun simpleCpsInsure() {
        var url = StringBuilder(ServerConfig.getInstance().bmGameMasterUrl2)
        url.append("bminsurance/simpleCpsInsure")

        val params: MutableMap<String, String?> = HashMap()
        params["passport"] = AccountManager.getInstance().sessionValue.id
        params["caseCode"] = selectInsuranceCode
        try {
            params["startDate"] =
                apiDateFormat.format(dateFormat.parse(startDateText.text.toString()))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        params["aName"] = nameEditText.text.toString()
        params["aCardCode"] = cardCodeEditText.text.toString()
        params["aCardType"] = aCardType.toString()
        try {
            params["aBirthday"] = birthDateFormat.format(
                dateFormat.parse(
                    birthDateView.text.toString().replace(".", "-")
                )
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        params["aMobile"] = mobileEditText.text.toString()
        params["aEmail"] = emailEditText.text.toString()
        // A null isAnnual also omits days.
        if (isAnnual == false) {
            params["days"] = insuranceDuration.text.toString()
        }

        // Whatever the last trial returned, or 0 when no trial succeeded.
        params["singlePrice"] = trialPrice.toString()

        // The applicant (a*) and insured (i*) fields always describe the same person.
        params["iName"] = params["aName"]
        params["iCardCode"] = params["aCardCode"]
        params["iCardType"] = params["aCardType"]
        params["iBirthday"] = params["aBirthday"]


        // The sex row is visible only for passports, so ID-card requests carry no aSex or iSex.
        if(sexLayout.visibility == View.VISIBLE ) {
            val male = genderRadioGroup.checkedRadioButtonId == R.id.male_radio_button
            val sex = if (male) "1" else "0"
            params["aSex"] = sex
            params["iSex"] = sex
        }
        ToastUtil.showToast("正在处理")

        RequestManager.getInstance().post(url.toString(), params, InsuranceModel::class.java,
            { response: Any? ->
                if (response is InsuranceModel) {
                    AnalyticsTracker.trackEvent("Page-regsuccess-Click", "Insure_order")

                    val insurance = response.insurance
                    if (insurance == null) {
                        ToastUtil.showToast(response.msg)
                    } else {
                        if (!StringUtils.isEmpty(insurance.cpsInsureUrl)) {
                            // Unlike dismiss, this variant does not throw when the response
                            // arrives after the fragment's state is saved.
                            dismissAllowingStateLoss()
                            onPayListener?.onPay()

                            BMBaseRouter.BMWebViewDetailActivity(
                                insurance.cpsInsureUrl,
                                null,
                                null
                            )
                        }
                    }
                }
            }) { e: VolleyError ->
            ToastUtil.showError(
                "投保失败: " + e.message
            )
        }
    }

    /**
     * Prices the policy from caseCode, the encoded start date and the raw duration text. startDate
     * is URL-encoded because the formatted value contains ':' and may contain a '+' offset. If the
     * start date cannot be parsed, the exception is caught, no request is sent and the button
     * keeps its previous label.
     */
    private fun simpleTrial() {
        try {
            val url = StringBuilder(ServerConfig.getInstance().bmGameMasterUrl2)
            url.append("bminsurance/simpleTrial?")
            url.append("&caseCode=").append(selectInsuranceCode)
            url.append("&startDate=")
                .append(URLEncoder.encode(apiDateFormat.format(dateFormat.parse(startDateText.text.toString())), "UTF-8"))
            url.append("&days=").append(insuranceDuration.text)

            RequestManager.getInstance().get(url.toString(), SimpleTrialModel::class.java,
                { response1: Any? ->
                    val model = response1 as? SimpleTrialModel
                    // A response that is not a SimpleTrialModel gives a price of 0 and no toast.
                    trialPrice = model?.price ?: 0
                    if (trialPrice > 0) {
                        // Prices in whole units lose the leading zero with "#.00": 50 shows as
                        // ".50", while 1250 shows as "12.50".
                        insureNowBtn.text = "立即投保 " + DecimalFormat("#.00").format(trialPrice / 100.0) + "/元"
                    } else {
                        insureNowBtn.text = "立即投保"
                        if (model != null) {
                            ToastUtil.showError(model.msg)
                        }
                    }
                }) { e: VolleyError ->
                ToastUtil.showError(
                    e.message
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setupDatePickerMinDate(datePickerDialog: DatePickerDialog) {
        val minDate = DateValidator.getMinDate()
        datePickerDialog.datePicker.minDate = minDate.timeInMillis
    }

    /**
     * The month from the picker is zero-based, so month 0, day 5 formats as "-01-05". Changing the
     * start date reprices the policy, but changing the birth date does not.
     */
    private fun setupDatePickers() {

        // Birth date picker listener
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, day: Int ->
                val date = String.format("%d-%02d-%02d", year, month + 1, day)
                birthDateView.text = date
                birthYear = year
                birthMonth = month
                birthDay = day
            }


        // Start date picker listener
        val startDateSetListener =
            DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, day: Int ->
                val date = String.format("%d-%02d-%02d", year, month + 1, day)
                startDateText.text = date
                startYear = year
                startMonth = month
                startDay = day
                simpleTrial()
            }




        startDateLayout.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                requireContext(), startDateSetListener, startYear, startMonth, startDay
            )
            // Restrict to the minimum allowed date
            setupDatePickerMinDate(datePickerDialog)
            datePickerDialog.show()
        }



        // Despite its name, minDate becomes the picker's maxDate, three years before today, so
        // later birthdays cannot be chosen.
        birthDateView.setOnClickListener {
            // Set maxDate to 3 years before the current date
            val minDate = Calendar.getInstance()
            minDate.add(Calendar.YEAR, -3)

            val datePickerDialog = DatePickerDialog(
                requireContext(), dateSetListener, birthYear, birthMonth, birthDay
            )
            datePickerDialog.datePicker.maxDate = minDate.timeInMillis
            datePickerDialog.show()
        }
    }

    private fun setupCardTypeSelector() {
        cardTypeText.setOnClickListener { showCardTypeDialog() }
    }

    /**
     * List index 0 maps to card type "1" and index 1 to "2".
     */
    private fun showCardTypeDialog() {
        val options = arrayOf("身份证", "护照")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("选择证件类型")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> updateCardType("1")
                    1 -> updateCardType("2")
                }
            }
            .show()
    }

    /**
     * aCardType is set to 1 before updateGenderBasedOnCardCode, which returns early unless it is
     * 1. Values other than "1" and "2" leave the card type and the sex row unchanged.
     */
    private fun updateCardType(cardType: String) {
        if (cardType == "1") {
            cardTypeText.text = "身份证"
            aCardType = 1
            updateGenderBasedOnCardCode(cardCodeEditText.text.toString())
            sexLayout.visibility = View.GONE
        } else if (cardType == "2") {
            cardTypeText.text = "护照"
            aCardType = 2
            sexLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Gender is re-derived only for ID cards, and only once the number reaches 18 characters.
     */
    private fun setupCardCodeWatcher() {
        cardCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                if (aCardType == 1 && s != null && s.length == 18) {
                    updateGenderBasedOnCardCode(s.toString())
                }
            }
        })
    }

    /**
     * Reads the 17th character (index 16): an odd digit such as 3 selects male, an even digit
     * selects female. A non-digit there throws NumberFormatException, which is caught, and the
     * selection stays as it was.
     */
    private fun updateGenderBasedOnCardCode(cardCode: String) {
        if (aCardType == 1 && cardCode.length == 18) {
            try {
                val genderCode = cardCode[16].toString().toInt()
                if (genderCode % 2 == 1) {
                    // 男性
                    genderRadioGroup.check(R.id.male_radio_button)
                } else {
                    // 女性
                    genderRadioGroup.check(R.id.female_radio_button)
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The duration is passed untrimmed, while the other fields are trimmed before validation.
     */
    private fun validateInput(): Boolean {
        val duration = insuranceDuration.text.toString()

        val startDate = startDateText.text.toString()
        val name = nameEditText.text.toString().trim()
        val birthDate = birthDateView.text.toString().trim()
        val cardCode = cardCodeEditText.text.toString().trim()
        val mobile = mobileEditText.text.toString().trim()
        val email = emailEditText.text.toString().trim()

        return InputValidator.validateInput(
            duration, startDate, name, birthDate, cardCode, mobile, email, aCardType
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.insurance_information_dialog, container, false
        )
    }

    /**
     * Arguments are read first because setupInsuranceDuration reads isAnnual and initDates starts
     * a request using gameId. initViews must precede every other setup call, since they all touch
     * lateinit views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectInsuranceCode = arguments?.getString("selectInsuranceCode")
        gameId = arguments?.getString("gameId")
        isAnnual = arguments?.getBoolean("isAnnual")

        initViews(view)
        initDates()
        setupCloseButton()
        setupInsuranceDuration()
        setupBirthDate()
        setupDatePickers()
        setupCardTypeSelector()
        setupCardCodeWatcher()
        setupInsureNowButton()

    }

    fun setOnPayListener(onPayListener: OnPayListener?) {
        this.onPayListener = onPayListener
    }

    /**
     * These extensions are members of the fragment, so they can be called only from inside it.
     */
    fun EditText.onIdCardBirthDateExtracted(onExtracted: (String) -> Unit) {
        addTextChangedListener(IdCardBirthDateWatcher(onExtracted))
    }

    fun EditText.onIdCardBirthDateExtracted(
        onBirthDateExtracted: (String) -> Unit,
        onDateSelected: ((year: Int, month: Int, day: Int) -> Unit)? = null
    ) {
        addTextChangedListener(IdCardBirthDateWithDateWatcher(onBirthDateExtracted, onDateSelected))
    }

}
