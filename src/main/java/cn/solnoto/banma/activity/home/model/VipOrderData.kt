package cn.solnoto.banma.activity.home.model

/**
 * A page of VIP club orders.
 */
data class VipOrderData(
    val list: List<VipOrderModel>? = null
)
