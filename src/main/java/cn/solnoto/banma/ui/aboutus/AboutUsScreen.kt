/*
 * Builds the about page as one Compose column: a white 48dp title bar with a back button, the app
 * icon with the installed version name, and a white block of four tappable rows with inset
 * dividers between them. The version name and the has-new-version flag are each read once through
 * remember, so a flag written elsewhere while the page is showing is not picked up until the
 * composable leaves and re-enters composition. Each row passes its tap to a small callable object
 * from this package. The version row's object reaches openAppInMarket only when the flag is true.
 */
package cn.solnoto.banma.ui.aboutus

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.activity.home.fragment.UpgradeDialogFragment
import cn.solnoto.banma.home.R

/**
 * About-us page: app icon and version, then the rows "版本更新" (opens the app store listing when
 * the last update check found a newer version), "用户协议", "免责声明" and "关注我们".
 */
@Composable
fun AboutUsScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The composition's context is passed to the row callbacks and is also used for the package
    // and preferences lookups below.
    val context = LocalContext.current
    // remember has no keys, so the package manager lookup runs once when the screen enters
    // composition, not on every recomposition. An empty result gives the label "版本 " with nothing
    // after it.
    val versionName = remember { versionNameOf(context) }
    // Written by the update check on the home page
    val hasNewVersion = remember {
        // Reads the private preferences file named by UpgradeDialogFragment.PREFS_NAME. A missing
        // key counts as false, so before any update check has stored a value the row reads
        // "已是最新版本" and taps on it do nothing.
        context.getSharedPreferences(UpgradeDialogFragment.PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(UpgradeDialogFragment.KEY_HAS_NEW_VERSION, false)
    }

    // The column fills whatever space the caller's modifier allows, and a light grey page
    // background shows around the white blocks.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {
        // A Box lets the back button and the title align independently. The button sits at the
        // start and the title is centred across the full width, whatever the button's width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color.White)
        ) {
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                // Color.Unspecified leaves the drawable's own colours untouched instead of tinting
                // it.
                Icon(
                    painter = painterResource(R.drawable.title_icon_back),
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified
                )
            }
            Text(
                text = "关于我们",
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF333333),
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // The 40dp vertical padding leaves grey space above and below the icon and version block.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The null content description marks the icon as decorative. The 72dp image is clipped
            // to rounded corners with a 16dp radius.
            Image(
                painter = painterResource(R.drawable.icon_144),
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(16.dp))
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = "版本 $versionName", fontSize = 14.sp, color = Color(0xFF999999))
        }

        // The white background covers only the rows, so the grey page shows below them.
        Column(modifier = Modifier.background(Color.White)) {
            // Text and colour both follow hasNewVersion: red "发现新版本" when true, grey "已是最新版本"
            // otherwise. A new click object is built on each recomposition from the remembered
            // flag and the context.
            AboutUsRow(
                title = "版本更新",
                value = if (hasNewVersion) "发现新版本" else "已是最新版本",
                valueColor = if (hasNewVersion) Color(0xFFE05C50) else Color(0xFF999999),
                onClick = OnAboutUsVersionClick(hasNewVersion, context)
            )
            // Each divider starts 16dp in, matching the rows' horizontal padding, so the lines
            // line up with the titles.
            Divider(color = Color(0xFFEEEEEE), modifier = Modifier.padding(start = 16.dp))
            // Rows given no value show ">" in the default grey.
            AboutUsRow(title = "用户协议", onClick = OpenUserAgreement)
            Divider(color = Color(0xFFEEEEEE), modifier = Modifier.padding(start = 16.dp))
            AboutUsRow(title = "免责声明", onClick = OpenDisclaimer)
            Divider(color = Color(0xFFEEEEEE), modifier = Modifier.padding(start = 16.dp))
            // OpenFollowUsPage keeps the context because it reads the server config when tapped.
            AboutUsRow(title = "关注我们", onClick = OpenFollowUsPage(context))
        }
    }
}

/**
 * One full-width row, with the title on the left and, pushed to the right edge by SpaceBetween,
 * either the value or ">" when the value is null. clickable comes before padding, so the whole
 * padded area, including the 15dp above and below, takes taps and shows the ripple.
 */
@Composable
private fun AboutUsRow(
    title: String,
    onClick: () -> Unit,
    value: String? = null,
    valueColor: Color = Color(0xFF999999)
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = title, fontSize = 15.sp, color = Color(0xFF333333))
        Text(text = value ?: ">", fontSize = 14.sp, color = valueColor)
    }
}

/**
 * Looks up this app's own package with flags 0. A null versionName is mapped to an empty string,
 * the same result as the not-found case.
 */
private fun versionNameOf(context: Context): String {
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

/**
 * Opens this app's listing in the installed app store, or the download page in a browser when no
 * store is installed.
 */
fun openAppInMarket(context: Context) {
    // The market scheme asks any installed app store to show the listing for this package name.
    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and starting an
    // activity from a non-activity context requires that flag.
    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // resolveActivity checks that some app handles the intent before startActivity is called,
    // which would otherwise throw ActivityNotFoundException. The return skips the browser
    // fallback.
    if (marketIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(marketIntent)
        return
    }
    // Fallback used only when no app store handles the market link: a fixed web page opened in any
    // app that can view it.
    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.teamapp.example/webapp/index.html#/tell-friends"))
    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (webIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(webIntent)
    } else {
        // When neither intent has a handler, only a short toast appears and nothing opens.
        Toast.makeText(context, "未检测到浏览器，无法打开升级页面", Toast.LENGTH_SHORT).show()
    }
}
