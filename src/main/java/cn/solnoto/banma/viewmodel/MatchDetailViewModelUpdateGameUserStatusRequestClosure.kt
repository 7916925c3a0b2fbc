/*
 * A suspend function object that sends one user-status update through RetrofitClient.matchApi and
 * returns the server response unchanged. Status and queue position are held in AtomicReferences
 * and are read only when invoke runs, so whoever owns those references can still change them after
 * this object is built.
 */
package cn.solnoto.banma.viewmodel

import cn.solnoto.banma.network.RetrofitClient
import cn.solnoto.banma.ui.gamedetail.MatchDetailApiResponse
import cn.solnoto.banma.ui.gamedetail.UpdateGameUserStatusData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class MatchDetailViewModelUpdateGameUserStatusRequestClosure(
    private val gameId: String?,
    private val teamId: String?,
    private val finalStatus: AtomicReference<Int?>,
    private val absentReason: String,
    private val signSeq: AtomicReference<String?>
) : suspend (CoroutineScope) -> MatchDetailApiResponse<UpdateGameUserStatusData> {

    override suspend fun invoke(scope: CoroutineScope): MatchDetailApiResponse<UpdateGameUserStatusData> {
        return RetrofitClient.matchApi.updateGameUserStatus(
            gameId = gameId,
            teamId = teamId,
            status = finalStatus.get().toString(),
            absentReason = absentReason,
            signSeq = signSeq.get()
        )
    }
}
