/*
 * Hosts a Compose screen that lists a team's members, plus a dialog for adding a temporary player.
 * onCreate reads the team id, icon URL, type and relation from the launch intent. It passes the
 * derived admin flag to the ViewModel and renders TeamUserListScreen, whose add action shows the
 * dialog. The dialog calls back into this activity to open the contact picker, to confirm
 * creation, and on success, which refetches the member list. The picked contact's name and cleaned
 * phone numbers return through onActivityResult into the dialog.
 */
package cn.solnoto.banma.ui.teamuser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import util.ToastUtil
import cn.solnoto.banma.widget.TemporaryDialog

/**
 * 队员列表
 */
class TeamUserListActivity : ComponentActivity(), TemporaryDialog.OnTemporaryDialogListener {
    /**
     * Empty when the launch intent carries no teamId; used both for fetching members and for
     * creating players.
     */
    lateinit var teamId: String
    private lateinit var teamUserViewModel: TeamUserListViewModel
    var temporaryDialog: TemporaryDialog? = null
    private var fromPush = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //启动的参数
        val teamType = intent.getStringExtra("teamType") ?: ""
        teamId = intent.getStringExtra("teamId") ?: ""
        val teamIconUrl = intent.getStringExtra("teamIconUrl") ?: ""
        var relation = intent.getIntExtra("relation", 0)
        if (fromPush) {
            relation = 80
        }
        // Relation values of 80 or more count as admin; for example 80 gives true, 79 gives false,
        // and the default 0 gives false.
        val isAdmin: Boolean = relation >= 80

        //初始化ViewModel
        teamUserViewModel = ViewModelProvider(this).get(TeamUserListViewModel::class.java)
        // The dialog is created once and registers this activity as its listener, so its callbacks
        // reach the methods below.
        if (temporaryDialog == null) {
            temporaryDialog = TemporaryDialog(this).apply {
                setOnTemporaryDialogListener(this@TeamUserListActivity)
            }
        }
        //更新业务状态
        teamUserViewModel.updateBusinessState(relation, isAdmin, teamType)
        setContent {
            // The content is set a second time from inside the first composition
            setContent {
                MaterialTheme {
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                        // The third lambda closes this screen and the fourth shows the
                        // temporary-player dialog.
                        TeamUserListScreen(teamId, teamIconUrl, { finish() }, { temporaryDialog?.show() })
                    }
                }
            }
        }
    }

    override fun onCreateTemporaryPlayerSuccess() {
        // Reloads the member list so a newly created temporary player appears.
        teamUserViewModel.fetchTeamUserList(teamId)
    }

    override fun gotoContactPage() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // The picked contact comes back in onActivityResult under CONTACT_REQUEST_CODE.
        startActivityForResult(intent, CONTACT_REQUEST_CODE)
    }

    override fun confirmCreateTemporary(phoneNumber: String, name: String, clothNumber: String) {
        // Creation goes ahead only when checkParams does not return true.
        if (temporaryDialog?.checkParams() == true) {
            return
        }
        temporaryDialog?.createTemporaryPlayer(teamId, phoneNumber, name, clothNumber)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Dismissing before clearing the reference releases the dialog together with the activity.
        temporaryDialog?.dismiss()
        temporaryDialog = null
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == CONTACT_REQUEST_CODE) {
            val contactUri: Uri = data?.data ?: return
            // The picked contact URI gives the display name and id, and the id then selects that
            // contact's phone rows.
            val cursor = contentResolver.query(contactUri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val nameStr = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                    val contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                    val builder = StringBuilder()
                    contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(contactId),
                        null
                    )?.use { phones ->
                        if (phones.moveToFirst()) {
                            do {
                                var number = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                // Strips dashes, spaces and the +86 prefix; for example '+86
                                // 138-0000-0000' becomes '+86 13800000000', then '+8613800000000',
                                // then '13800000000'.
                                number = number.replace("-", "").replace(" ", "").trim().replace("+86", "").replace("+86 ", "");
                                if (number.isNotEmpty()) {
                                    // Each kept number is followed by a comma, so a non-empty
                                    // builder always ends with one.
                                    builder.append(number + ",")
                                }
                            } while (phones.moveToNext())
                        }
                    }
                    if (builder.isEmpty()) {
                        ToastUtil.showToast("未获取到联系人手机号")
                        return;
                    }
                    // dropLastWhile removes the empty piece left by the trailing comma; 'a,b,'
                    // splits to [a, b, ''] and becomes [a, b].
                    val phones = builder.toString().split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    temporaryDialog?.setData(nameStr, phones)
                } else {
                    // A null or empty cursor for the picked contact is reported as missing
                    // contacts permission.
                    ToastUtil.showToast("没有权限，请到设置中打开应用联系人权限")
                    return
                }
            } catch (e: Exception) {
                // Catches query errors and getColumnIndexOrThrow failures and shows the exception
                // message.
                ToastUtil.showToast("获取联系人失败：" + e.message)
            } finally {
                // Runs on every path, including the early returns above.
                cursor?.close()
            }
        }
    }

    companion object {
        const val CONTACT_REQUEST_CODE = 1001
    }
}
