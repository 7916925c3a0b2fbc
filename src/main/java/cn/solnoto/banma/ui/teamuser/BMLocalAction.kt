/*
 * Singleton holding one compile-time string constant, inlined wherever it is referenced.
 */
package cn.solnoto.banma.ui.teamuser

object BMLocalAction {


    const val TEAM_DETAIL_UPDATE = "cn.solnoto.banma.action.TEAM_DETAIL_UPDATE"

}
