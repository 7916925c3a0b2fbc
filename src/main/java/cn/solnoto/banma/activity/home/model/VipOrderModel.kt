package cn.solnoto.banma.activity.home.model

/**
 * One VIP club order of the user, as GetMyVipClubOrderList.json lists it. Dates stay strings as
 * received; price is the paid amount in yuan.
 */
data class VipOrderModel(
    val id: String? = null,
    val skuName: String? = null,
    val teamName: String? = null,
    val price: String? = null,
    val createDate: String? = null,
    val beginDate: String? = null,
    val endDate: String? = null
)
