package cn.solnoto.banma.model

/**
 * The two recommended insurance offers of a game, each with its insurers and plans.
 */
data class InsuranceProductModel(
    val left: LeftRightInsurance? = null,
    val right: LeftRightInsurance? = null
)
