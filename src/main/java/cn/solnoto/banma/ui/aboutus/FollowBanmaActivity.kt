/*
 * Shows a follow page with a black title bar and three grey cards, one for an official account and
 * two with QR codes, hosted by an activity whose back button finishes it. The screen keeps three
 * remembered state holders: whether the share dialog shows, which drawable the full-screen preview
 * displays, and whether that preview is visible. Tapping a QR code runs a click handler built from
 * the preview holders. The preview is drawn over the page, closes on tap, and on long-press saves
 * the current drawable. saveImageToGallery decodes that drawable, writes it as a JPEG and reports
 * the outcome in a toast, while the share helpers only show toasts.
 */
package cn.solnoto.banma.ui.aboutus

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.solnoto.banma.home.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Hosts FollowBanmaScreen inside a MaterialTheme and hands it a back callback that finishes this
 * activity, so the screen itself never holds the activity.
 */
class FollowBanmaActivity : ComponentActivity() {
  override fun onCreate(b: Bundle?) {
    super.onCreate(b)
    setContent {
      MaterialTheme {
        val activity = this@FollowBanmaActivity
        // remembered back callback, recreated only when the activity changes
        val onBack = remember(activity) { { activity.finish() } }
        FollowBanmaScreen(onBack)
      }
    }
  }
}

/**
 * Combined clicks on the preview image need the experimental foundation API, hence the opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FollowBanmaScreen(onBackClick: () -> Unit) {
    val context = LocalContext.current
    // Only read here to show or hide the share dialog, and only cleared by the dialog's own
    // dismiss path.
    val showShareDialog = remember { mutableStateOf(false) }
    // Starts on the Douyin QR code, so a preview opened before any QR click shows and saves that
    // image; the long-press save always uses whatever resource this holds at that moment.
    val previewImageRes = remember { mutableStateOf(R.drawable.ic_douyin_qrcode) }
    val isImagePreviewVisible = remember { mutableStateOf(false) }
    // Request code passed to requestPermissions so the permission result can be matched to this
    // storage request.
    val REQUEST_WRITE_PERMISSION = 1001

    // Android 10 及以上直接写入相册，低版本需先申请存储写权限
    fun checkPermissionAndSaveImage() {
        // On API 29 and above the media store accepts inserts without the storage permission, so
        // the save runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageToGallery(context, previewImageRes.value)
        } else if (ContextCompat.checkSelfPermission(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            saveImageToGallery(context, previewImageRes.value)
        } else {
            // Needs the composition's context to be an Activity, or the cast throws. This branch
            // only asks for permission and saves nothing, so the user must long-press again after
            // granting.
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                REQUEST_WRITE_PERMISSION
            )
        }
    }

    // The dialog and preview below are emitted after the Scaffold, so when shown they draw over
    // it.
    Scaffold(
        topBar = {
            // 页面标题栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black)
                    .height(56.dp),
                contentAlignment = Alignment.Center
            ) {
                // Pinned to the start of the centered Box, so the title stays centered regardless
                // of the button's width.
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Icon(
                        Icons.Filled.ArrowBack,
                        contentDescription = "返回",
                        modifier = Modifier.size(24.dp)
                    )
                }
                Text(
                    text = "关注斑马邦",
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color(0xFFF5F5F5))
        ) {
            // 公众号卡片
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .height(95.dp)
                    .background(Color(0xFFEBEBEB), RoundedCornerShape(8.dp))
                    .clickable(onClick = OpenOfficialAccountArticle(context))
            ) {
                // The card's click handler comes from OpenOfficialAccountArticle(context), which
                // is called again on every recomposition because it is not remembered.
                Image(
                    painter = painterResource(id = R.drawable.ic_follow_gzh),
                    contentDescription = "公众号",
                    modifier = Modifier
                        .width(103.dp)
                        .height(33.dp)
                )
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_wechat),
                        contentDescription = "微信图标",
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "实时活动通知，高效不错漏",
                        style = TextStyle(fontSize = 14.sp)
                    )
                    // A weighted spacer takes all leftover row width, pushing the arrow icon to
                    // the card's right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(id = R.drawable.ic_about_us_arrow),
                        contentDescription = "更多",
                        modifier = Modifier.size(16.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // 抖音卡片
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(Color(0xFFEBEBEB), RoundedCornerShape(8.dp))
            ) {
                // The Box stacks this badge and the Row below at the same top-left corner, so the
                // Row's content has to be pushed down to clear it.
                Image(
                    painter = painterResource(id = R.drawable.ic_follow_douyin),
                    contentDescription = "关注抖音",
                    modifier = Modifier
                        .width(103.dp)
                        .height(33.dp)
                )
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 gives the text column whatever width remains after the fixed 120 dp
                    // image and the 20 dp spacer.
                    Column(modifier = Modifier.weight(1f)) {
                        Spacer(modifier = Modifier.height(24.dp))
                        Text(text = "关注抖音号", style = TextStyle(fontSize = 14.sp))
                        Text(text = "最新产品动态", style = TextStyle(fontSize = 14.sp))
                        Text(text = "热门平台活动", style = TextStyle(fontSize = 14.sp))
                        Text(text = "周边衍生开发", style = TextStyle(fontSize = 14.sp))
                        Text(text = "行业咨询交流", style = TextStyle(fontSize = 14.sp))
                    }
                    Image(
                        painter = painterResource(id = R.drawable.ic_douyin_qrcode),
                        contentDescription = "抖音二维码",
                        modifier = Modifier
                            .width(120.dp)
                            .height(180.dp)
                            .clickable(
                                onClick = remember(previewImageRes, isImagePreviewVisible) {
                                    // Built inside remember keyed on the two state holders, so one
                                    // handler is reused across recompositions instead of being
                                    // rebuilt each time.
                                    ShowDouyinQrCode(
                                        previewImageRes,
                                        isImagePreviewVisible
                                    )
                                }
                            ),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // 小红书卡片
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(Color(0xFFEBEBEB), RoundedCornerShape(8.dp))
            ) {
                // Same overlay layout as the Douyin card: the badge and the Row share the Box's
                // top-left corner.
                Image(
                    painter = painterResource(id = R.drawable.ic_follow_xiaohongshu),
                    contentDescription = "关注小红书",
                    modifier = Modifier
                        .width(103.dp)
                        .height(33.dp)
                )
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // Keeps the text clear of the 33 dp badge, the same way as in the Douyin
                        // card.
                        Spacer(modifier = Modifier.height(24.dp))
                        Text(text = "关注小红薯", style = TextStyle(fontSize = 14.sp))
                        Text(text = "最新产品动态", style = TextStyle(fontSize = 14.sp))
                        Text(text = "热门平台活动", style = TextStyle(fontSize = 14.sp))
                        Text(text = "周边衍生开发", style = TextStyle(fontSize = 14.sp))
                        Text(text = "行业咨询交流", style = TextStyle(fontSize = 14.sp))
                    }
                    Image(
                        painter = painterResource(id = R.drawable.ic_xiaohongshu_qrcode),
                        contentDescription = "小红书二维码",
                        modifier = Modifier
                            .width(120.dp)
                            .height(180.dp)
                            .clickable(
                                onClick = remember(previewImageRes, isImagePreviewVisible) {
                                    // Remembered with the same keys as the Douyin handler, so both
                                    // cards share one preview state but each has its own handler.
                                    ShowXiaohongshuQrCode(
                                        previewImageRes,
                                        isImagePreviewVisible
                                    )
                                }
                            ),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                }
            }
        }
    }

    if (showShareDialog.value) {
        // Tapping outside clears the flag directly, while the close button goes through a
        // remembered handler built from the same holder.
        AlertDialog(
            onDismissRequest = { showShareDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = remember(showShareDialog) {
                        OnShareDialogDismiss(showShareDialog)
                    }
                ) {
                    Text("关闭")
                }
            },
            title = { Text("分享") },
            text = {
                Column {
                    Text(
                        text = "选择分享渠道：",
                        style = TextStyle(fontSize = 14.sp)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Unlike the cancel button, this handler is not remembered and is rebuilt
                        // on every recomposition while the dialog is open.
                        TextButton(
                            onClick = OnShareToWeChatClick(context, showShareDialog)
                        ) {
                            Text("微信")
                        }
                        TextButton(
                            onClick = OnShareToMomentsClick(context, showShareDialog)
                        ) {
                            Text("朋友圈")
                        }
                        TextButton(
                            onClick = remember(showShareDialog) {
                                OnShareCancelClick(showShareDialog)
                            }
                        ) {
                            Text("取消")
                        }
                    }
                }
            }
        )
    }

    // 点击二维码后全屏预览，点击关闭，长按保存到相册。
    if (isImagePreviewVisible.value) {
        // The black backdrop closes the preview when tapped anywhere outside the image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .clickable { isImagePreviewVisible.value = false },
            contentAlignment = Alignment.Center
        ) {
            // The image's own combined click takes taps on the image, so it repeats the close
            // action and adds long-press saving.
            Image(
                painter = painterResource(id = previewImageRes.value),
                contentDescription = "预览图",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .combinedClickable(
                        onLongClick = { checkPermissionAndSaveImage() },
                        onClick = { isImagePreviewVisible.value = false }
                    ),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

/**
 * Returns true only if the bytes were written. Every path, including exceptions, ends with a
 * toast, so callers need not report the outcome themselves.
 */
private fun saveImageToGallery(context: Context, resourceId: Int): Boolean {
    return try {
        val bitmap = BitmapFactory.decodeResource(context.resources, resourceId)
        // The timestamp goes down to the second, so a save at 09:05:07 gives a name ending in
        // _090507.jpg. Two saves within one second produce the same name.
        val fileName = "banma" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpg"
        var saved = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            // These keys are the media store column names for display name, MIME type and relative
            // path. The path resolves to Pictures/banma under shared storage.
            values.put("_display_name", fileName)
            values.put("mime_type", "image/jpeg")
            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/banma")
            val contentResolver = context.contentResolver
            // The insert returns null when the provider refuses the row. That leaves stream null,
            // which sends the save to the failure toast.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            var stream: OutputStream? = null
            if (uri != null) {
                stream = contentResolver.openOutputStream(uri)
            }
            if (stream != null) {
                // Quality 100 keeps the JPEG at maximum quality. The stream is closed right after
                // writing so the provider receives the full file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.close()
            } else {
                saved = false
            }
        } else {
            // Before API 29 the file goes straight into the public Pictures folder under a
            // subfolder named Zebra邦, which the permission check above makes writable.
            val dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .absolutePath + "/Zebra邦"
            val dir = File(dirPath)
            // Created on the first save. If creation fails, the FileOutputStream below throws and
            // the catch reports the failure.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName)
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            // Registers the written file with the media store so galleries list it. Its return
            // value is not checked, so saved stays true on this path unless an exception is
            // thrown.
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null)
        }
        if (saved) {
            Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "保存失败，请重试", Toast.LENGTH_SHORT).show()
        }
        saved
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "保存失败：" + e.message, Toast.LENGTH_SHORT).show()
        false
    }
}

/**
 * Only shows a toast naming the channel, and sends nothing.
 */
internal fun shareToWeChat(context: Context) {
    Toast.makeText(context, "分享到微信", Toast.LENGTH_SHORT).show()
}

/**
 * Like shareToWeChat, this only shows a toast.
 */
internal fun shareToWeChatMoments(context: Context) {
    Toast.makeText(context, "分享到朋友圈", Toast.LENGTH_SHORT).show()
}

// Setters of the screen's state holders, called by the click closures.
internal fun setShowShareDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setPreviewImageRes(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun setImagePreviewVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
