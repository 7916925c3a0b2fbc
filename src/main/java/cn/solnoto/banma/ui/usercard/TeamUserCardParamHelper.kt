/*
 * Converts values for user-card requests, mapping role names to status codes and relation codes to
 * role names. Empty and space-separated values are normalised into pipe form.
 */
package cn.solnoto.banma.ui.usercard

import app.common.StringUtils
import app.util.AccountManager

/**
 * 队员卡片参数处理帮助类
 */
object TeamUserCardParamHelper {

    /**
     * 将空值替换为 "|"
     */
    fun emptyToPipe(value: String?): String {
        return if (StringUtils.isEmpty(value)) "|" else value!!
    }
    
    /**
     * 处理职位格式，将空格替换为竖线
     */
    fun formatPosition(position: String?): String {
        val tmp = emptyToPipe(position)
        // For example, "A B" becomes "A|B", and null or empty input becomes a single "|".
        return if (tmp == "|") "|" else tmp.replace(" ", "|")
    }

    /**
     * 获取当前登录会话的 ID，未登录时返回空字符串
     */
    fun getPassport(): String {
        return AccountManager.getInstance().getSession()?.id ?: ""
    }
    
    /**
     * 根据 role 字符串获取 status code
     */
    fun getStatusByRole(role: String?): String {
        // A null role counts as 队员, and any unrecognised name falls through to "71".
        return when (role?.trim() ?: "队员") {
            "队长" -> "91"
            "领队" -> "81"
            "副队" -> "82"
            "财务" -> "72"
            else -> "71"
        }
    }
    
    /**
     * 将 relation 码转换为职务名称
     */
    fun processRoleParam(relation: Int, ownFlag: Boolean): String {
        // Unknown relation codes map to 队员, the same as code 71.
        return when (relation) {
            91 -> "队长"
            81 -> "领队"
            82 -> "副队"
            71 -> "队员"
            72 -> "财务"
            else -> "队员"
        }
    }
}
