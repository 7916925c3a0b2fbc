/*
 * Draws a horizontally scrollable row of section tabs. The tab equal to selectedTab gets the red
 * colour, bold text and a 24dp underline. The row only reports taps through onTabSelected; the
 * caller owns the selection and must pass the new section back before the highlight moves.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Section tabs of the match detail screen: one tab per section in the given order, the selected
 * one red and bold with a short underline. A tap reports the section; the caller scrolls the list.
 */
@Composable
fun TopTabs2(
    sections: List<ScreenSection>,
    selectedTab: ScreenSection,
    onTabSelected: (ScreenSection) -> Unit,
    modifier: Modifier = Modifier
) {
    val selectedColor = Color(0xFFD54F3F)
    val normalColor = Color(0xFF999999)
    // horizontalScroll lets a tab list wider than the screen be swiped, and rememberScrollState
    // keeps the scroll position across recompositions.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start
    ) {
        // Tabs follow the order of sections; if selectedTab is not in the list, no tab is
        // highlighted.
        sections.forEach { section ->
            val selected = section == selectedTab
            // clickable comes before padding, so the whole padded area takes the tap, not just the
            // text.
            Box(
                modifier = Modifier
                    .clickable { onTabSelected(section) }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = section.getTabName(),
                        color = if (selected) selectedColor else normalColor,
                        fontSize = 16.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Unselected tabs keep a transparent underline, so every tab has the same
                    // height and changing the selection doesn't shift the text.
                    Box(
                        modifier = Modifier
                            .width(24.dp)
                            .height(2.dp)
                            .background(if (selected) selectedColor else Color.Transparent)
                    )
                }
            }
        }
    }
}
