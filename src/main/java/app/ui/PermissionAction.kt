/*
 * Dialog button callback whose branch is chosen by authority; despite the names, requestId holds
 * the dialog and sourceFragment holds the Context. Each branch dismisses the dialog first. The
 * branches delete a cache file, start sign-in, request the notification permission, or open this
 * app's details page in system settings.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import java.io.File

class PermissionAction(
    private val requestId: AlertDialogFragment,
    private val sourceFragment: Context,
    private val authority: Int
) : (AlertDialogFragment) -> Unit {

    override fun invoke(p0: AlertDialogFragment) {
        when (authority) {
            0 -> {
                requestId.requestDismiss()
                // The result of delete is ignored, so a missing file is not an error.
                File(sourceFragment.cacheDir.toString() + File.separator +
                    "clevmoney.tmp").delete()
            }
            1 -> {
                requestId.requestDismiss()
                // Sign-in starts only when Play Services and the network are both available;
                // otherwise nothing further happens.
                if (ActivityNavigator.isPlayServicesAvailable(sourceFragment)) {
                    if (ActivityNavigator.isNetworkAvailable(sourceFragment)) {
                        ActivityNavigator.signIn(sourceFragment, false, GoogleSignOutAction(sourceFragment))
                    }
                }
            }
            2 -> {
                requestId.requestDismiss()
                (sourceFragment as Activity).requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 1)
            }
            else -> {
                requestId.requestDismiss()
                // If no activity can handle the settings intent, the exception is swallowed and
                // nothing opens.
                try {
                    sourceFragment.startActivity(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            .setData(Uri.parse("package:${sourceFragment.packageName}"))
                    )
                } catch (e: Exception) {
                }
            }
        }
    }
}
