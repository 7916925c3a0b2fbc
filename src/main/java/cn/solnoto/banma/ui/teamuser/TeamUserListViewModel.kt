/*
 * Holds the team roster screen's state as StateFlows: member lists, team info, the viewer's
 * relation and edit rights, and the search and sort settings. Public methods launch closure
 * objects on viewModelScope that call the network API and write results back into the internal
 * flows, as the role-update closure does before calling fetchTeamUserList again.
 * getFilteredPlayers only reads: it applies the current keyword, sort field and direction to
 * whatever list it is given, so callers must call it again after updateSearchKeyword or
 * toggleSortField. Position sorting looks up the catalog flow's value in a per-sport priority
 * table.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.PinyinHelper
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TeamUserListViewModel : ViewModel() {
    enum class SortField {
        NUMBER, NAME, POSITION
    }

    enum class SortDirection {
        ASC, DESC
    }

    /**
     * Sorting starts as NUMBER ascending. getFilteredPlayers reads both values only when it runs,
     * so changing them does not re-sort any list by itself.
     */
    private val _sortField = MutableStateFlow(SortField.NUMBER)
    val sortField: StateFlow<SortField> = _sortField.asStateFlow()
    
    private val _sortDirection = MutableStateFlow(SortDirection.ASC)
    val sortDirection: StateFlow<SortDirection> = _sortDirection.asStateFlow()
    
    // 球员数据
    internal val _formalPlayers = MutableStateFlow<List<DisplayTeamMember>>(emptyList())
    /**
     * The underscore flows are internal so the closure classes in this package can write them
     * directly, while the UI observes the StateFlow views.
     */
    val formalPlayers: StateFlow<List<DisplayTeamMember>> = _formalPlayers

    internal val _temporaryPlayers = MutableStateFlow<List<DisplayTeamMember>>(emptyList())
    val temporaryPlayers: StateFlow<List<DisplayTeamMember>> = _temporaryPlayers

    internal val _teamInfo = MutableStateFlow<TeamInfo?>(null)
    val teamInfo: StateFlow<TeamInfo?> = _teamInfo.asStateFlow()

    private val _sortState = MutableStateFlow(1)
    val sortState: StateFlow<Int> = _sortState

    internal val _totalCount = MutableStateFlow(0)
    val totalCount: StateFlow<Int> = _totalCount

    internal val _relation = MutableStateFlow(0)
    val relation: StateFlow<Int> = _relation.asStateFlow()

    internal val _canEdit = MutableStateFlow(false)
    val canEdit: StateFlow<Boolean> = _canEdit.asStateFlow()

    private val _teamType = MutableStateFlow("")
    val teamType: StateFlow<String> = _teamType.asStateFlow()

    internal val _catalog = MutableStateFlow("")
    val catalog: StateFlow<String> = _catalog.asStateFlow()

    private val _searchKeyword = MutableStateFlow("")
    val searchKeyword: StateFlow<String> = _searchKeyword.asStateFlow()
    
    // 运动项目位置优先级映射表
    private val positionPriorityMap = mapOf(
        "足球" to mapOf(
            "中锋" to 11,
            "影子前锋" to 12,
            "左边锋" to 13,
            "右边锋" to 14,
            "前腰" to 21,
            "后腰" to 22,
            "中前卫" to 23,
            "左前卫" to 24,
            "右前卫" to 25,
            "中后卫" to 31,
            "清道夫" to 32,
            "左后卫" to 33,
            "右后卫" to 34,
            "门将" to 41,
            "板凳" to 51
        ),
        "篮球" to mapOf(
            "控球后卫" to 11,
            "得分后卫" to 12,
            "小前锋" to 13,
            "大前锋" to 14,
            "中锋" to 15
        ),
        "橄榄球" to mapOf(
            "四分卫" to 11,
            "跑卫" to 12,
            "外接手" to 13,
            "近端锋" to 14,
            "进攻内锋" to 15,
            "防守锋线" to 21,
            "线卫" to 22,
            "后卫" to 23,
            "角卫" to 24,
            "中卫" to 25,
            "踢球手" to 31,
            "弃踢手" to 32,
            "回攻手" to 33
        ),
        "棒球" to mapOf(
            "投手" to 11,
            "捕手" to 12,
            "一垒手" to 13,
            "二垒手" to 14,
            "三垒手" to 15,
            "游击手" to 16,
            "左外野手" to 17,
            "中间手" to 18,
            "右外野手" to 19
        ),
        "飞盘" to mapOf(
            "跑锋" to 11,
            "控盘手" to 12,
            "防守" to 13
        ),
        "冰球" to mapOf(
            "左边锋" to 11,
            "右边锋" to 12,
            "中锋" to 21,
            "左边卫" to 31,
            "右边卫" to 32,
            "守门员" to 41,
            "板凳" to 51
        ),
    )

    internal val _applyPlayers = MutableStateFlow<List<DisplayTeamMember>>(emptyList())
    val applyPlayers: StateFlow<List<DisplayTeamMember>> = _applyPlayers
    internal val _coachGroup = MutableStateFlow<List<DisplayTeamMember>>(emptyList())
    val coachGroup: StateFlow<List<DisplayTeamMember>> = _coachGroup
    /**
     * Starts as Loading before any fetch has run.
     */
    internal val _uiState = MutableStateFlow<TeamUserUiState>(TeamUserUiState.Loading)
    val uiState: StateFlow<TeamUserUiState> = _uiState

    // 状态类
    sealed class TeamUserUiState {
        object Loading : TeamUserUiState()
        data class Error(val message: String) : TeamUserUiState()
        object Success : TeamUserUiState()
    }

    fun fetchTeamUserList(teamId: String) {
        _uiState.value = TeamUserUiState.Loading
        // The closure receives this view model so it can publish results into the internal flows.
        // This call returns at once without waiting for the request.
        viewModelScope.launch(block = TeamUserListViewModelFetchTeamUserListClosure(teamId, this))
    }

    fun updateApplyPlayer(playerUserId: String, teamId: String, confirm: Boolean) {
        viewModelScope.launch(block = TeamUserListViewModelUpdateApplyPlayerClosure(confirm, playerUserId, teamId, this))
    }

    // 修改成员角色/权限
    fun updateUserRole(userId: String, teamId: String, status: String, targetRole: String) {
        viewModelScope.launch(block = TeamUserListViewModelUpdateUserRoleClosure(userId, status, teamId, targetRole, this))
    }

    fun deleteTeamMember(player: DisplayTeamMember, teamId: String) {
        viewModelScope.launch(block = TeamUserListViewModelDeleteTeamMemberClosure(player, teamId, this))
    }

    fun deleteTemporaryPlayer(teamId: String, temporaryId: String) {
        viewModelScope.launch(block = TeamUserListViewModelDeleteTemporaryPlayerClosure(temporaryId, teamId, this))
    }


    /**
     * An empty keyword matches any member whose nick name, number or position is non-null, since
     * contains("") is true. A member with all three null is dropped even then. Only the nick name
     * match ignores case.
     */
    fun getFilteredPlayers(players: List<DisplayTeamMember>): List<DisplayTeamMember> {
        val keyword = searchKeyword.value ?: ""
        var filtered = players
            .filter { it.nickName?.contains(keyword, ignoreCase = true) == true 
                    || it.number?.contains(keyword) == true 
                    || it.position?.contains(keyword) == true }

        // Each key falls back to the next. NUMBER ties go to the name, and POSITION ties go to the
        // name and then to whether the id is blank. NAME has no further tie-break, and sortedWith
        // keeps equal members in their input order.
        filtered=filtered.sortedWith(object:Comparator<DisplayTeamMember>{
            override fun compare(p1: DisplayTeamMember, p2: DisplayTeamMember): Int {
                return when (_sortField.value) {
                    SortField.NUMBER -> {
                        val n = compareNumber(p1, p2)
                        if (n != 0) n else compareName(p1, p2)
                    }
                    SortField.NAME -> compareName(p1, p2)
                    SortField.POSITION -> {
                        val pos = comparePosition(p1, p2)
                        if (pos != 0) pos else {
                            val name = compareName(p1, p2)
                            if (name != 0) name else compareIdEmpty(p1, p2)
                        }
                    }
                }
            }

        })

        // DESC reverses the whole ascending result, tie-breaks included, so members with blank ids
        // end up after others of equal position and name.
        return if (_sortDirection.value == SortDirection.DESC) filtered.reversed() else filtered
    }

    /**
     * Choosing the current field flips direction, e.g. NUMBER ASC becomes NUMBER DESC. A different
     * field always starts ascending.
     */
    fun toggleSortField(newField: SortField) {
        if (newField == _sortField.value) {
            _sortDirection.value = if (_sortDirection.value == SortDirection.ASC) SortDirection.DESC else SortDirection.ASC
        } else {
            _sortField.value = newField
            _sortDirection.value = SortDirection.ASC
        }
    }

    //设置球队类型，权限
    fun updateBusinessState(relation: Int, editable: Boolean, teamType: String) {
        _relation.value = relation
        _canEdit.value = editable
        _teamType.value=teamType
    }
    fun updateSearchKeyword(keyword: String) {
        _searchKeyword.value = keyword
    }
    
    /**
     * Returns one priority for each of at most the first three positions, so "a|b|c|d" compares
     * only a, b and c. A null or empty position gives [999], which sorts after every table entry
     * and after the unknown-position value 99.
     */
    private fun getMultiPositionPriorities(position: String?): List<Int> {
        val positions = getAllValidPositions(position)
        return if (positions.isEmpty()) {
            listOf(999)
        } else {
            positions.take(3).map { getSinglePositionPriority(it) }
        }
    }

    /**
     * Looks up the table for the current catalog value, then the position in it, with emptyMap()
     * and 99 given as the defaults. A catalog missing from the table therefore ranks every
     * position as 99. Lower numbers sort first.
     */
    private fun getSinglePositionPriority(position: String): Int {
        return MapCompat.getOrDefault(MapCompat.getOrDefault(positionPriorityMap, catalog.value, emptyMap()), position, 99)
    }

    // 按球衣号码比较，无号码或无法解析的视为999
    private fun compareNumber(p1: DisplayTeamMember, p2: DisplayTeamMember): Int {
        // A null number, or one that toInt rejects such as "10A", counts as 999. "7" against "12"
        // gives 7 - 12 = -5, so 7 sorts first.
        val n1 = try {
            (p1.number?.toInt()) ?: 999
        } catch (e: Exception) {
            999
        }
        val n2 = try {
            (p2.number?.toInt()) ?: 999
        } catch (e: Exception) {
            999
        }
        return n1 - n2
    }

    // 根据字母排序
    private fun compareName(p1: DisplayTeamMember, p2: DisplayTeamMember): Int {
        val a1 = (p1.nickName ?: "").trim()
        val a2 = (p2.nickName ?: "").trim()

        // Blank or missing names sort before any named member in ascending order.
        if (a1.isEmpty() && a2.isEmpty()) return 0
        if (a1.isEmpty()) return -1
        if (a2.isEmpty()) return 1

        // 只取名字首字的拼音比较
        val pinyin1 = PinyinHelper().getSelling(a1[0].toString()).uppercase(Locale.ROOT)
        val pinyin2 = PinyinHelper().getSelling(a2[0].toString()).uppercase(Locale.ROOT)
        // Only the first character is compared. Names whose first characters give the same
        // uppercased getSelling result compare equal and fall through to the caller's tie-break.
        return pinyin1.compareTo(pinyin2)
    }

    private fun comparePosition(p1: DisplayTeamMember, p2: DisplayTeamMember): Int {
        val priorities1 = getMultiPositionPriorities(p1.position)
        val priorities2 = getMultiPositionPriorities(p2.position)
        
        // 逐级比较优先级：第一位置优先级 → 第二位置优先级 → 第三位置优先级
        for (i in 0 until 3) {
            // A shorter list is padded with 0. With the "篮球" table, a player listed only as "小前锋"
            // ([13]) sorts before one listed as "小前锋|中锋" ([13, 15]), because 0 - 15 is negative.
            val p1pos = priorities1.getOrElse(i) { 0 }
            val p2pos = priorities2.getOrElse(i) { 0 }
            if (p1pos != p2pos) {
                return p1pos - p2pos
            }
        }
        return 0
    }

    // 按“|”拆分多个位置，全为空白时视为板凳
    private fun getAllValidPositions(position: String?): List<String> {
        if (position.isNullOrEmpty()) return emptyList()
        
        // Splits on a literal bar and drops blank parts. A value such as " | " with only blank
        // parts becomes the single position "板凳", which only some sports' tables contain;
        // elsewhere it ranks 99.
        val maybeNames = position.split(Regex("\\|"))
        return maybeNames.map{it.trim()}.filter { it.isNotEmpty() }.ifEmpty { listOf("板凳") }
    }

    // ID为空的成员排在前面
    private fun compareIdEmpty(p1: DisplayTeamMember, p2: DisplayTeamMember): Int {
        // Members that both have a blank id, or both lack one, compare equal. A null id counts as
        // not blank.
        val p1IsEmpty = isPlayerIdEmpty(p1)
        val p2IsEmpty = isPlayerIdEmpty(p2)
        return when {
            p1IsEmpty == p2IsEmpty -> 0
            p1IsEmpty -> -1
            else -> 1
        }
    }


}

/**
 * True when the member has an id that is empty or blank; a missing id counts as not empty.
 */
private fun isPlayerIdEmpty(player: DisplayTeamMember): Boolean {
    return player.id?.trim()?.isEmpty() == true
}
