package cn.solnoto.banma.model

/**
 * One insurer's column of the plan comparison: its tab title, the insurer, five lines of cover
 * description and its plans.
 */
data class LeftRightItem(
    val title: String? = null,
    val companyName: String? = null,
    val t1: String? = null,
    val t2: String? = null,
    val t3: String? = null,
    val t4: String? = null,
    val t5: String? = null,
    val list: List<InsuranceItem>? = null
)
