/*
 * Draws the match detail header: a cropped background image, an optional tappable pill with the
 * match name, a pill with the event type and round, and a row of home team, score and status, and
 * away team. The win/draw/loss badges come from a single `matchInfo.result` string, re-read from
 * each side by `reverseResultByView` according to `matchInfo.isHome`. Tapping a team goes to the
 * private click helpers, which open the team detail through `BMBaseRouter`; the home side also
 * sends a `TalkingDataSDK` event. The pure helpers below handle name truncation, the score-entry
 * permission threshold, time comparisons and date parsing, and `MatchTypeStatusLabel` turns a
 * challenge status code into label text.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R
import cn.solnoto.banma.ui.common.CommonImage
import com.tendcloud.tenddata.TalkingDataSDK
import app.util.BMBaseRouter
import app.common.StringUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

// 赛事头部：赛事名称、轮次、主客队及比分
@Composable
fun MatchEventHeaderSection(
    gameInfo: GameInfo,
    matchInfo: MatchInfo,
    isHomeTeam: Boolean,
    onMatchClick: () -> Unit,
    onEnterScoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is read here, during composition, because the home click lambda needs it for the
    // analytics event and `LocalContext` cannot be read inside a click callback.
    val context = LocalContext.current
    // 渐变画刷（创建后未使用）
    Brush.verticalGradient(listOf(Color(0xFFD54F3F), Color(0xFFFF7D7D)))
    // The header has a fixed height of 170dp; the background image fills it and the centered
    // Column is drawn over it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(170.dp),
        contentAlignment = Alignment.Center
    ) {
        // 背景图
        Image(
            painter = painterResource(id = R.drawable.ic_match_event_bg),
            contentDescription = "赛事头部背景图",
            modifier = Modifier.fillMaxSize().fillMaxHeight(),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 赛事名称（可点击）
            if (!matchInfo.matchName.isNullOrBlank()) {
                // This pill is emitted only when `matchName` is non-blank. `clickable` comes after
                // `padding`, so taps register on the area inside the 6dp/4dp padding.
                Row(
                    modifier = Modifier
                        .background(Color(0x26000000), RoundedCornerShape(20.dp))
                        .padding(6.dp, 4.dp)
                        .clickable(onClick = onMatchClick),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CommonImage(
                        url = matchInfo.matchIcon,
                        placeholderId = R.drawable.default_image,
                        modifier = Modifier.size(18.dp),
                        autoSize = true,
                        description = "赛事图标"
                    )
                    Box(
                        modifier = Modifier.padding(start = 2.dp, end = 4.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // A match name of any length stays on one line and ends in an ellipsis.
                        Text(
                            matchInfo.matchName,
                            color = Color.White,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    Image(
                        painter = painterResource(id = R.drawable.ic_match_detail_right_arrow),
                        contentDescription = "更多",
                        modifier = Modifier.size(12.dp)
                    )
                }
            }
            // 赛事类型 + 轮次描述
            Box(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .background(Color(0x26000000), RoundedCornerShape(20.dp))
                    .padding(6.dp, 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // A null `roundDescription` adds nothing, so the pill then shows only `eventType`.
                Text(
                    text = matchInfo.eventType + (gameInfo.roundDescription ?: ""),
                    color = Color.White,
                    fontSize = 12.sp,
                )
            }

            // 主队、比分、客队
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 主队
                Column(
                    modifier = Modifier
                        .weight(3f)
                        .clickable(onClick = { onHomeTeamClick(gameInfo, context) }),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The result is turned to the home view before checking for a win. For
                    // example, with result "负" and `isHome` false the view value is "胜", so the
                    // home column shows a green "胜" badge.
                    if (!matchInfo.result.isNullOrBlank() && reverseResultByView(matchInfo.result, matchInfo.isHome) == "胜") {
                        ResultBadge("胜", Color(0xFF4CAF50))
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box {
                            // The badge is 44dp. The optional uniform icon below is stacked on it
                            // at the top start.
                            CommonImage(
                                url = matchInfo.homeTeam.badge,
                                placeholderId = R.drawable.default_image,
                                modifier = Modifier.size(44.dp),
                                autoSize = true,
                                description = matchInfo.homeTeam.teamName + "队徽"
                            )
                            // `offset(x = -10.dp)` pushes the 20dp uniform icon half past the left
                            // edge of the badge; the away side mirrors this with +10dp.
                            if (shouldShowUniform(gameInfo.homeClothesColor)) {
                                TeamUniformImage(
                                    getTeamClothe(gameInfo.homeClothesColor, gameInfo.sportType),
                                    Modifier
                                        .size(20.dp)
                                        .align(Alignment.TopStart)
                                        .offset(x = -10.dp, y = 3.dp)
                                )
                            }
                        }
                    }
                    // The name is first cut to 10 characters plus "..."; the fixed 100dp width and
                    // `maxLines = 1` can shorten it further with an ellipsis.
                    Text(
                        text = truncateTextTo10Chars(matchInfo.homeTeam.teamName ?: ""),
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .width(100.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // 比分及状态（约战已取消时不显示）
                if (matchInfo.pKStatus != -2) {
                    // The weights are 3:2:3, so this column gets a quarter of the row width. When
                    // `pKStatus` is -2 the column is not emitted and the two team columns split
                    // the row evenly.
                    Column(
                        modifier = Modifier.weight(2f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // With no result text, a score appears only when both scores are non-null.
                        // Both ≥ 0 prints, for example, "2 : 1"; a pair like 2 and -1 prints "- :
                        // -"; if either score is null nothing is shown.
                        if (matchInfo.result.isNullOrBlank()) {
                            if (matchInfo.homeScore != null && matchInfo.awayScore != null) {
                                if (matchInfo.homeScore >= 0 && matchInfo.awayScore >= 0) {
                                    Text(
                                        text = "${matchInfo.homeScore} : ${matchInfo.awayScore}",
                                        modifier = Modifier.padding(vertical = 4.dp),
                                        color = Color.White,
                                        fontSize = 24.sp
                                    )
                                    // The penalty line needs both penalty values to be non-null
                                    // and non-negative; for example, 4 and 3 render "(点球 4:3)".
                                    if (matchInfo.homePenalty != null && matchInfo.awayPenalty != null
                                        && matchInfo.homePenalty >= 0 && matchInfo.awayPenalty >= 0
                                    ) {
                                        Text(
                                            text = "(点球 ${matchInfo.homePenalty}:${matchInfo.awayPenalty})",
                                            color = Color(0xFFAAAAAA),
                                            fontSize = 12.sp
                                        )
                                    }
                                } else {
                                    Text(
                                        text = "- : -",
                                        color = Color.White,
                                        fontSize = 24.sp
                                    )
                                }
                            }
                        } else {
                            // Once a result exists, only a draw gets its badge in this column.
                            // Wins and losses are badged in the team columns, and the 24dp spacer
                            // keeps the height steady for them.
                            if (matchInfo.result == "平") {
                                ResultBadge("平", Color(0xFFFFFF00))
                            } else {
                                Spacer(modifier = Modifier.height(24.dp))
                            }
                        }

                        // The not-started check comes first, so a future `beginDate` shows "-未开赛-"
                        // even when scores could be added. If neither branch holds, no status line
                        // is drawn.
                        if (isMatchNotStarted(matchInfo.beginDate)) {
                            Text(
                                text = "-未开赛-",
                                color = Color(0xFFAAAAAA),
                                fontSize = 13.sp
                            )
                        } else if (gameInfo.canAddScore()) {
                            // For a non-`isMatch` game, `needScore > 0` gives the score-entry
                            // prompt and zero or less gives "不记比分"; an `isMatch` game always shows
                            // "待录入比分".
                            if (!matchInfo.isMatch) {
                                if (matchInfo.needScore > 0) {
                                    Text(
                                        text = "录入比分",
                                        modifier = if (hasEnterScorePermission(matchInfo.relationTeam)) {
                                            // The prompt is visible to everyone, but only a
                                            // `relationTeam` above 49 gets the click handler;
                                            // otherwise the plain Modifier leaves it inert.
                                            Modifier.clickable(onClick = onEnterScoreClick)
                                        } else {
                                            Modifier
                                        },
                                        color = Color.White,
                                        fontSize = 13.sp
                                    )
                                } else {
                                    Text(
                                        text = "不记比分",
                                        color = Color(0xFFAAAAAA),
                                        fontSize = 13.sp
                                    )
                                }
                            } else {
                                Text(
                                    text = "待录入比分",
                                    color = Color(0xFFAAAAAA),
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                }

                // 客队
                Column(
                    modifier = Modifier
                        .weight(3f)
                        .clickable(
                            onClick = { onAwayTeamClick(gameInfo) }
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The away badge inverts the home view: a home-view "负" means the away side
                    // won, so it gets the green "胜" badge, and a home-view "胜" gets the red "负"
                    // badge. "平" falls to `else`, because draws are badged in the middle column.
                    if (!matchInfo.result.isNullOrBlank()) {
                        when (reverseResultByView(matchInfo.result, matchInfo.isHome)) {
                            "负" -> ResultBadge("胜", Color(0xFF4CAF50))
                            "胜" -> ResultBadge("负", Color(0xFFFF4444))
                            else -> {}
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box {
                            CommonImage(
                                url = matchInfo.awayTeam.badge,
                                placeholderId = R.drawable.default_image,
                                modifier = Modifier.size(44.dp),
                                autoSize = true,
                                description = matchInfo.awayTeam.teamName + "队徽"
                            )
                            // The uniform sits at the top end of the away badge and extends 10dp
                            // to its right.
                            if (shouldShowUniform(gameInfo.awayClothesColor)) {
                                TeamUniformImage(
                                    getTeamClothe(gameInfo.awayClothesColor, gameInfo.sportType),
                                    Modifier
                                        .size(20.dp)
                                        .align(Alignment.TopEnd)
                                        .offset(x = 10.dp, y = 3.dp)
                                )
                            }
                        }
                    }
                    // The away name uses the same 10-character cut and 100dp single-line limit as
                    // the home name.
                    Text(
                        text = truncateTextTo10Chars(matchInfo.awayTeam.teamName ?: ""),
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .width(100.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Navigation happens only when `homeTeam` is non-null, and always with the follow flag false. The
 * analytics event that follows is sent even when no navigation took place.
 */
private fun onHomeTeamClick(gameInfo: GameInfo, context: Context) {
    if (gameInfo.homeTeam != null) {
        BMBaseRouter.BMTeamDynamicDetailActivity(gameInfo.homeTeam.teamId, 0, null, false, null, null, false)
    }

    // A catalog of exactly "activity" logs "campaigndetail_team" without parameters; any other
    // catalog, including null, logs "activedetail_team" with the PK flag.
    if ("activity" == gameInfo.catalog) {
        TalkingDataSDK.onEvent(context, "campaigndetail_team", null)
    } else {
        val map: MutableMap<String, Any?> = HashMap()
        // `isPK` is stored as its string form, so a value of 1 is sent as "1".
        map["isPK"] = gameInfo.isPK.toString()
        TalkingDataSDK.onEvent(context, "activedetail_team", map)
    }
}

/**
 * The away team opens only when its `teamId` is non-empty and not "-1"; no analytics event is sent
 * from this side.
 */
private fun onAwayTeamClick(gameInfo: GameInfo) {
    if (!StringUtils.isEmpty(gameInfo.awayTeam.teamId) && "-1" != gameInfo.awayTeam.teamId) {
        // The follow flag passed to the detail screen is true only when the game has a non-empty
        // `matchId`.
        val followUserEnable = !StringUtils.isEmpty(gameInfo.matchId)
        BMBaseRouter.BMTeamDynamicDetailActivity(gameInfo.awayTeam.teamId, 0, null, followUserEnable, null, null, false)
    }
}

// 胜/平/负 标记
@Composable
private fun ResultBadge(text: String, color: Color) {
    // `background` is applied before both paddings, so the colored pill covers them. The extra 8dp
    // bottom padding leaves 10dp below the text and 2dp above it.
    Box(
        modifier = Modifier
            .background(color, RoundedCornerShape(12.dp))
            .padding(8.dp, 2.dp)
            .then(Modifier.padding(bottom = 8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Builds a status string first, then renders it in a black rounded Surface. For challenges (`isPK
 * == 1`) the text is split so that the "约战" prefix is drawn in white and the remainder in red.
 */
@Composable
private fun MatchTypeStatusLabel(gameInfo: GameInfo, isHomeTeam: Boolean) {
    // With `pKStatus` 0 the suffix depends on timing: not started gives "等待对手确认", started but not
    // overdue gives "客队未响应", and overdue gives "已过期". With -1 the wording depends on `isHomeTeam`.
    val statusText = if (gameInfo.isPK == 1) {
        when (gameInfo.pKStatus) {
            1 -> "约战"
            0 -> "约战 ${if (!gameInfo.isStarted()) {
                "等待对手确认"
            } else {
                if (!gameInfo.isOverdue()) {
                    "客队未响应"
                } else {
                    "已过期"
                }
            }}"
            -1 -> "约战 ${if (isHomeTeam) "对方已拒绝" else "已拒绝"}"
            -2 -> "约战 已取消"
            else -> "约战 状态异常"
        }
    } else if (gameInfo.isMatch()) { // 普通赛事
        "赛事 ${gameInfo.gameType}"
    } else {
        "友谊赛"
    }
    // The Surface has 16dp corners and zero elevation, so it casts no shadow.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = Color(0xFF000000),
        elevation = 0.dp
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (gameInfo.isPK == 1) {
                // "约战" 与后面的状态分开显示
                val parts = statusText.split("约战", limit = 2)
                // The split on the first "约战" succeeds with an empty first part when the text
                // starts with that word. For example, "约战 已取消" becomes "" and " 已取消", and trimming
                // the second part gives the red "已取消"; status 1 yields an empty red part.
                if (parts.size == 2 && parts[0].isEmpty()) {
                    Text(
                        text = "约战",
                        modifier = Modifier.padding(start = 12.dp, top = 4.dp, end = 6.dp, bottom = 4.dp),
                        fontSize = 12.sp,
                        color = Color.White,
                    )
                    Text(
                        text = parts[1].trim(),
                        modifier = Modifier.padding(top = 4.dp, end = 12.dp, bottom = 4.dp),
                        fontSize = 12.sp,
                        color = Color.Red,
                    )
                } else {
                    Text(
                        text = statusText,
                        modifier = Modifier.padding(12.dp, 4.dp),
                        fontSize = 12.sp,
                        color = Color.White,
                    )
                }
            } else {
                Text(
                    text = statusText,
                    modifier = Modifier.padding(12.dp, 4.dp),
                    fontSize = 12.sp,
                    color = Color.White,
                )
            }
        }
    }
}

/**
 * The result is true only when `toInt` parses the whole string as an Int. For example, "42" and
 * "-7" are true, while "", "1.5" and "2147483648" (beyond Int range) are false.
 */
private fun isNumeric(str: String): Boolean {
    return try {
        str.toInt(); true
    } catch (e: NumberFormatException) {
        false
    }
}

/**
 * Null or blank input returns 0 without parsing. Otherwise the text must match the ISO-like
 * pattern with a numeric zone offset such as "+0800"; any ParseException also yields 0.
 */
private fun dateToTimestamp(dateStr: String?): Long {
    if (dateStr.isNullOrBlank()) return 0L
    return try {
        // The pattern starts from the beginning of the string, and the Locale fixes how the digits
        // are read.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
        inputFormat.parse(dateStr)?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }
}

/**
 * `painterResource` is itself composable, so this wrapper can only be called during composition.
 */
@Composable
private fun loadValidPainter(resId: Int): Painter {
    return painterResource(id = resId)
}

// 透明占位图的资源 ID 标记
private const val TRANSPARENT_FLAG = 0

// 资源 ID 等于透明占位标记时返回 0，否则原样返回
private fun getValidImageIdOrTransparent(originalResId: Int): Int {
    return if (originalResId == TRANSPARENT_FLAG) {
        0
    } else {
        originalResId
    }
}

//最大10个字
private fun truncateTextTo10Chars(text: String): String {
    // Length is counted in UTF-16 units, so each Chinese character counts as one. A 12-character
    // name becomes its first 10 characters plus "..."; blank input is returned unchanged whatever
    // its length.
    if (text.isBlank() || text.length <= 10) {
        return text
    }
    return text.substring(0, 10) + "..."
}

private fun hasEnterScorePermission(relationTeam: Int): Boolean {
    // The threshold is exclusive: 50 and above grant entry, 49 and below do not.
    return relationTeam > 49
}

// 按当前视角转换胜负结果
private fun reverseResultByView(result: String?, isHome: Boolean): String? {
    // From the home view the result passes through unchanged, including null. Otherwise "胜" and
    // "负" swap, and anything else, null included, becomes "平".
    return if (isHome) {
        result
    } else {
        if (result == "胜") {
            "负"
        } else if (result == "负") {
            "胜"
        } else {
            "平"
        }
    }
}

// 判断比赛是否未开始
private fun isMatchNotStarted(beginDate: Long): Boolean {
    // The comparison uses epoch milliseconds. A `beginDate` of 0 is never later than now, so such
    // a game counts as started.
    val currentTime = System.currentTimeMillis()
    return beginDate > currentTime // 开始时间比当前时间晚→未开始
}

// 判断比赛是否已结束
private fun isMatchExpired(endDate: Long): Boolean {
    // An `endDate` exactly equal to the current millisecond does not yet count as ended.
    val currentTime = System.currentTimeMillis()
    return endDate < currentTime // 结束时间比当前时间早→已结束
}
