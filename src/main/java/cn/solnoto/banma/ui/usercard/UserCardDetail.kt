/*
 * Data holders for one member's card. Every field is nullable with a null default, so a partial
 * reply still builds an instance. generateTagIds turns a tag list into the id string the update
 * call takes.
 */
package cn.solnoto.banma.ui.usercard

import cn.solnoto.bmbase.model.BMTeamTag

/**
 * A member's card in a team: remarkName is the name the team gives the member, number the shirt
 * number, role the team role (e.g. "队长"/"队员"), position the positions joined by "|", tags the
 * team tags put on the member; userInfo is the member's own account.
 */
data class UserCardDetail(
    val userId: String? = null,
    val remarkName: String? = null,
    val number: String? = null,
    val role: String? = null,
    val position: String? = null,
    val relationTeam: Int? = null,
    val createDate: String? = null,
    val tags: List<BMTeamTag>? = null,
    val userInfo: UserInfo? = null
) {
    /**
     * The member's own account, held apart from the fields the team sets.
     */
    data class UserInfo(
        val id: String? = null,
        val nickName: String? = null,
        val avatar: String? = null,
        val mobile: String? = null
    )

    /**
     * The ids of the given tags joined by ",", as UpdateBMTeamUserCard takes them; null without
     * tags.
     */
    fun generateTagIds(tags: List<BMTeamTag>?): String? {
        if (tags.isNullOrEmpty()) {
            return null
        }
        /**
         * Tags with ids a and b give "a,b". A null or empty list returns null, never an empty
         * string.
         */
        return tags.joinToString(",") { it.id }
    }
}
