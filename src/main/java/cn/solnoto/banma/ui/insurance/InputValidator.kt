/*
 * Checks the insurance form fields in a fixed order and toasts only the first failure before
 * returning false. The ID card check also reuses IdCardBirthDate, so a number with an impossible
 * birth date is rejected.
 */
package cn.solnoto.banma.ui.insurance

import util.ToastUtil

/**
 * Checks the insurance application form; the first problem found is shown as a toast.
 */
object InputValidator {

    private val MOBILE = Regex("^1\\d{10}$")
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val ID_CARD = Regex("^\\d{17}[\\dXx]$")

    /**
     * @param cardType 1 = Chinese ID card, 2 = passport
     * @return true when every field is filled in correctly
     */
    @JvmStatic
    fun validateInput(
        duration: String,
        startDate: String,
        name: String,
        birthDate: String,
        cardCode: String,
        mobile: String,
        email: String,
        cardType: Int
    ): Boolean {
        // Order matters: when both the name and the mobile are empty, only 请输入姓名 is shown.
        val message = when {
            // Annual products hide the duration row, so an empty duration is accepted.
            duration.isNotEmpty() && (duration.toIntOrNull() ?: 0) <= 0 -> "请输入保障天数"
            startDate.isEmpty() -> "请选择起保日期"
            name.isEmpty() -> "请输入姓名"
            cardCode.isEmpty() -> "请输入证件号码"
            // Only card type 1 is format-checked, as 17 digits plus a digit or X; other types only
            // need to be non-empty.
            cardType == 1 && (!ID_CARD.matches(cardCode) || IdCardBirthDate.parse(cardCode) == null) -> "身份证号码有误"
            birthDate.isEmpty() -> "请选择出生日期"
            // The mobile must be exactly 11 digits starting with 1.
            !MOBILE.matches(mobile) -> "手机号码有误"
            // Email is optional; only a non-empty value has to match the pattern.
            email.isNotEmpty() && !EMAIL.matches(email) -> "邮箱格式有误"
            else -> null
        }
        if (message != null) {
            ToastUtil.showToast(message)
            return false
        }
        return true
    }
}
