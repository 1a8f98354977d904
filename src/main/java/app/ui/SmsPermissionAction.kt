/*
 * Handles a click from an AlertDialogFragment in one of two ways, fixed by the constructor used.
 * The context-only constructor sets mode 0, which records an SMS-denied preference flag and
 * dismisses that dialog. The title constructor sets mode 1, which reuses permissionGroup as a
 * title and opens a new tip dialog.
 */
package app.ui

import android.content.Context
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

public class SmsPermissionAction private constructor(
    val mode: Int,
    val mContext: Context,
    val permissionGroup: String
) : Function1<AlertDialogFragment, Unit> {

    constructor(context: Context) : this(0, context, android.Manifest.permission_group.SMS)

    constructor(context: Context, title: String) : this(1, context, title)

    fun handle(dialog: AlertDialogFragment) {
        when (mode) {
            0 -> {
                // This always holds in mode 0, because the only constructor that sets mode 0 also
                // sets the SMS group.
                if (this.permissionGroup == android.Manifest.permission_group.SMS)
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(mContext.applicationContext).edit()
                        .putBoolean("pref_permission_sms_denied", true).apply()
                dialog.requestDismiss()
            }
            else -> {
                // shows the "BJB" entry of the tip list under the given title
                val tipDialog = AppUtils.createThemedDialog(mContext)
                tipDialog.setTitle(permissionGroup)
                val resources = mContext.resources
                // The message stays empty when no tip matches, so the dialog then shows a blank
                // message.
                var message = ""
                if (resources != null) {
                    val tips = resources.getStringArray(R.array.spb_tip)
                    if (tips != null) {
                        for (tip in tips) {
                            // Each tip is split on '|' with limit 3. A first part of "BJB" selects
                            // the entry, and its third part, trimmed, becomes the message.
                            val parts = AppUtils.splitString(tip, '|', 3, false)
                            if (parts[0].trim() == "BJB") {
                                message = parts[2].trim()
                                break
                            }
                        }
                    }
                }
                tipDialog.setMessage(message)
                tipDialog.setPositiveButtonRes(android.R.string.ok, null)
                // mContext must be an ActivitySPBook, because its fragment manager hosts the new
                // dialog.
                tipDialog.showWithManager((mContext as ActivitySPBook).supportFragmentManager)
            }
        }
    }

    override fun invoke(dialog: AlertDialogFragment) {
        handle(dialog)
    }
}
