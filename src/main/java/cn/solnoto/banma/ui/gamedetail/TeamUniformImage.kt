/*
 * Turns a team's uniform colour code into a jersey drawable id from the BMSportTypeInfo tables and
 * draws it. An id of 0 means no drawable, and TeamUniformImage then composes nothing.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import cn.solnoto.bmbase.model.BMSportTypeInfo

/**
 * The jersey image of a team's uniform colour; nothing when the team has no colour (res 0).
 *
 * @param clotheRes drawable of the jersey, from [getTeamClothe]
 */
@Composable
fun TeamUniformImage(clotheRes: Int, modifier: Modifier = Modifier) {
    if (clotheRes != 0) {
        Image(painter = painterResource(id = clotheRes), contentDescription = null, modifier = modifier)
    }
}

/**
 * Jersey drawable of a uniform colour: the colour is a 1-based index into the sport's jersey table
 * (basketball colours above 8 are shifted down by 16); empty, "0" or an unknown index gives 0.
 */
fun getTeamClothe(teamColor: String?, sportType: String?): Int {
    var index = teamColor?.trim()?.toIntOrNull() ?: return 0
    val table = if (sportType == "篮球") {
        // For example, basketball colour 17 becomes 1 and picks the first basketball jersey, while
        // colour 9 becomes -7 and ends up as 0.
        if (index > 8) index -= 16
        BMSportTypeInfo.basketballClothColor
    } else {
        BMSportTypeInfo.soccerClothColor
    }
    // getOrNull turns any out-of-range position, such as -1 from colour "0", into 0 instead of
    // throwing.
    return table.getOrNull(index - 1) ?: 0
}

/** A uniform is drawn only for a team that has a colour set ("0" or empty is none). */
fun shouldShowUniform(teamColor: String?): Boolean = !teamColor.isNullOrBlank() && teamColor.trim() != "0"
