/*
 * Both fields default to null, so a reply that lacks either key leaves it null and callers must
 * check.
 */
package cn.solnoto.banma.model

/**
 * Answer of bminsurance/simpleCpsInsure: the created insurance order with its payment page, or a
 * message when the order was refused.
 */
data class InsuranceModel(
    val msg: String? = null,
    val insurance: Insurance? = null
) {
    data class Insurance(
        /** Payment page of the insurer for the order. */
        val cpsInsureUrl: String? = null
    )
}
