/*
 * Helpers that turn profile data into display strings: zone-stamped timestamps become plain
 * year-month-day dates, and relative image paths become full URLs on one image host.
 */
package cn.solnoto.banma.activity.profile.utils

import java.text.SimpleDateFormat
import java.util.Locale

object ProfileUtils {
    
    /**
     * 格式化日期
     */
    fun formatDate(dateStr: String): String {
        // On a parse failure or null result the input is returned unchanged, so a value without
        // time and offset (e.g. only a date) shows as given.
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val date = inputFormat.parse(dateStr)
            date?.let { outputFormat.format(it) } ?: dateStr
        } catch (e: Exception) {
            dateStr
        }
    }
    
    /**
     * 获取头像URL
     */
    fun getAvatarUrl(avatarPath: String): String {
        return if (!avatarPath.startsWith("http")) {
            "https://images.example/$avatarPath"
        } else {
            avatarPath
        }
    }
    
    /**
     * 获取徽章URL
     */
    fun getTeamBadgeUrl(badgePath: String): String {
        return when {
            // An empty path maps to a default logo instead of a bare host URL.
            badgePath.isEmpty() -> "https://images.example/default-team-logo-v2.png"
            badgePath.startsWith("http") -> badgePath
            else -> "https://images.example/$badgePath"
        }
    }
}
