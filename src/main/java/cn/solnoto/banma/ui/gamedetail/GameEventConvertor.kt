/*
 * Converts GameEvent values to BMGameEventModel, copying only the id, with a null id becoming an
 * empty string; null input gives null or an empty list.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.bmbase.model.BMGameEventModel

object GameEventConvertor {

    fun gameEventToBMEvent(gameEvent: GameEvent?): BMGameEventModel? = gameEvent?.let {
        BMGameEventModel().apply {
            eventId = it.id ?: ""
        }
    }

    fun gameEventsToBMEvents(events: List<GameEvent>?): List<BMGameEventModel> = events?.let {
        it.mapNotNull { gameEventToBMEvent(it) }
    }.orEmpty()
}
