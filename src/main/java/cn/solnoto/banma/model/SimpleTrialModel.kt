package cn.solnoto.banma.model

/**
 * Answer of bminsurance/simpleTrial: the quoted price in fen (0 when no quote), or a message.
 */
data class SimpleTrialModel(
    val price: Int = 0,
    val msg: String? = null
)
