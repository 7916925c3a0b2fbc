package cn.solnoto.banma.ui.askleavedialog

/**
 * One leave reason of the ask-for-leave dialogs (typed in or picked from the user's earlier
 * reasons); select marks the reason currently chosen in the list.
 */
data class Option @JvmOverloads constructor(
    val absentReason: String,
    var select: Boolean = false
)
