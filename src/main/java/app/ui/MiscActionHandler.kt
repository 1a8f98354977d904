/*
 * Carries out one action per actionType: deleting a cache file, opening store pages, opening the
 * document picker, or building a Drive client after sign-in. It can also load a native ad, show
 * reorder help or open a preference screen. Types 0 and 5 pass a Boolean on to the second
 * overload, which loads the ad or runs DeferredTask3 on the main thread. The Drive client from
 * type 4 is stored in ActivityNavigator.driveHolder, where BackupDialogAction looks for it before
 * a backup.
 */
package app.ui

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import java.io.File
import java.util.Collections

/**
 * Actions for settings, ads and Drive sign-in. Most branches expect p0 to be the
 * AlertDialogFragment that fired.
 */
class MiscActionHandler(val context: Context?, val actionType: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (actionType) {
            // Branch 2 takes no dialog. File.delete returns false without throwing when the file
            // is absent, so this branch then has no effect.
            2 -> {
                val cachePath = context!!.cacheDir.toString() + File.separator + "clevmoney.tmp"
                val f = File(cachePath)
                f.delete()
            }

            // Branches 7 and 6 are identical: they dismiss, then open the store page for the
            // package id from DataSyncHelper.loadTrimmedText. Without a context, or if starting
            // the market: intent throws, nothing opens.
            7 -> run {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                val arg: String = DataSyncHelper.loadTrimmedText()
                if (context != null) {
                    try {
                        val i = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=$arg"
                            )
                        )
                        context
                            .startActivity(i)
                    } catch (anfe: Exception) {
                    }
                }
            }

            6 -> run {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                val arg: String = DataSyncHelper.loadTrimmedText()
                if (context != null) {
                    try {
                        val i = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=$arg"
                            )
                        )
                        context
                            .startActivity(i)
                    } catch (anfe: Exception) {
                    }
                }
            }

            // Branch 3 is the left title icon of the backup list in BackupChoiceCallback; it opens
            // the document picker with true.
            3 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                ActivityNavigator.launchOpenDocument(context, true)
            }

            1 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                val dr = KeyTables()
                var donatePackage = ""
                // If decoding throws, donatePackage keeps its initial value and the store intent
                // is still tried.
                try {
                    donatePackage = AesCipher()
                        .decryptOrFallback(null, dr.decodeString(AppUtils.codeTableQ, 11))
                        .trim()
                } catch (e: Exception) {
                }
                if (context != null) {
                    try {
                        val url = "market://details?id=$donatePackage"
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context.startActivity(i)
                    } catch (e: Exception) {
                    }
                }
            }

            0 -> {
                // The cast selects the Boolean overload, so this is not recursion; any other p0
                // type throws.
                invoke(p0 as Boolean)
            }

            4 -> {
                val account = p0 as GoogleSignInAccount
                // The credential asks only for the Drive per-file scope. The account's e-mail
                // selects the Google account, or no account is selected when sign-in gave no
                // e-mail.
                val collection = Collections.singleton("https://www.googleapis.com/auth/drive.file")
                val credential = GoogleAccountCredential.usingOAuth2(context, collection)
                val email = account.email
                credential.setSelectedAccount(if (email == null) null else Account(email, "com.google"))
                val drive = Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                    .setApplicationName(context!!.getString(R.string.app_name)).build()
                val holder = DriveHolder()
                holder.drive = drive
                // Storing the holder is what enables uploads in BackupDialogAction branch 1. The
                // registered string consumer then receives the e-mail, or "" when there is none.
                ActivityNavigator.driveHolder = holder
                val callback = ActivityNavigator.stringConsumer
                if (callback != null) {
                    val accountEmail = account.email
                    callback.accept(accountEmail ?: "")
                }
            }

            5 -> {
                invoke(p0 as Boolean)
            }

            // Branch 8 dismisses nothing and only shows the reorder help text with an OK button.
            8 -> {
                val dlg_group = AppUtils.buildThemedSettings(
                    context
                )
                dlg_group.setTitleRes(R.string.bas_reorder)
                val msg = HelpTexts.reorderHelp(context)
                dlg_group.setMessage(msg)
                dlg_group.setPositiveButtonRes(android.R.string.ok, null)
                dlg_group.showWithManager(
                    (context as ActivitySPBook?)!!.supportFragmentManager
                )
            }

            else -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                AppUtils.openPrefScreen(
                    context as ActivitySPBook?, "UserCustom_Control"
                )
            }
        }
    }

    /**
     * Type 0 ignores value and loads a native ad. Any other type wraps value in DeferredTask3 and
     * runs it on the main thread.
     */
    fun invoke(value: Boolean) {
        when (actionType) {
            0 -> {
                val table = AppUtils.codeTableB
                val cipher = AesCipher()
                val keys = KeyTables()
                var placement = 2
                val adUnitId = cipher.decryptOrFallback(null, keys.decodeString(table, 2))
                // An empty decoded ad unit id skips loading entirely and leaves AdConfig2.loading
                // unchanged.
                if (adUnitId.length != 0) {
                    var isRtl = false
                    var failed = false
                    if (context != null) {
                        try {
                            val resources = context.resources
                            if (resources != null) {
                                val configuration = resources.configuration
                                // layoutDirection 1 is View.LAYOUT_DIRECTION_RTL. If reading the
                                // configuration throws, the layout is treated as left-to-right,
                                // giving placement 3.
                                isRtl = configuration != null && configuration.layoutDirection == 1
                            }
                        } catch (e: Exception) {
                            failed = true
                        }
                    }
                    // Ad choices go bottom-right for right-to-left layouts, bottom-left otherwise
                    if (failed || !isRtl) {
                        placement = 3
                    }
                    AdLoader.Builder(context!!, adUnitId)
                        .forNativeAd(NativeAdReceiver(context, 0))
                        .withAdListener(AdLoadFailureListener())
                        .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(placement).build())
                        .build().loadAd(AdRequest.Builder().build())
                    AdConfig2.loading = true
                }
            }

            else -> {
                val runnable: Runnable = DeferredTask3(
                    context,
                    value
                )
                // On the main thread the task runs at once. Otherwise it is posted wrapped in
                // SwitchRunnable type 0, and invoke returns before the task runs.
                if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else Handler(Looper.getMainLooper()).post(
                    SwitchRunnable(0, runnable)
                )
            }
        }
    }
}
