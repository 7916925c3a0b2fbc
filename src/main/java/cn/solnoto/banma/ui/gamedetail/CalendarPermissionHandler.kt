/*
 * Checks and requests the two calendar permissions that CalendarUtils needs before it reads or
 * writes events.
 */
package cn.solnoto.banma.ui.gamedetail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The read and write calendar permissions needed for live reservations.
 */
object CalendarPermissionHandler {

    /**
     * A single array serves both the check and the request, so the two always cover the same
     * permissions.
     */
    private val CALENDAR_PERMISSIONS = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    fun hasAllCalendarPermissions(context: Context): Boolean {
        // all returns true only when every entry is granted, so a user who grants read but not
        // write still gets false.
        return CALENDAR_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Asks for both permissions; the result goes to the activity's onRequestPermissionsResult
     * with requestCode.
     */
    fun requestCalendarPermissions(activity: Activity, requestCode: Int) {
        // Returns at once; the permissions are not granted until the user answers the system
        // dialog.
        ActivityCompat.requestPermissions(activity, CALENDAR_PERMISSIONS, requestCode)
    }
}
