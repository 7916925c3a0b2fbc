/*
 * Packs a game and its attendance handler into a no-argument callback that calls handler(game) on
 * each click.
 */
package cn.solnoto.banma.ui.gamedetail

/**
 * 编辑出勤点击：以当前比赛调用 [handleEditAttendanceClick]。
 */
internal class EditAttendanceAction(
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
) : () -> Unit {
    override fun invoke() {
        handleEditAttendanceClick(game)
    }
}
