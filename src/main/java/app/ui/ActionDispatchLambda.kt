/*
 * A dialog-button callback whose integer variant picks what runs when the button is pressed.
 * Variants 0 to 3 start an AdLoadTask on a new thread, and 0 and 2 first ask the dialog to
 * dismiss. Variant 4 dismisses, reads a saved theme number from the default shared preferences and
 * starts a DatabaseRetryTask with it. Variants 5 to 9 and any other value, negatives included, go
 * through DataSyncHelper.runInBackground; 8, 9 and other values pass true, while 5 to 7 pass
 * false. No started thread is joined, so invoke returns at once.
 */
package app.ui

import android.content.Context
import android.view.ViewGroup
import androidx.preference.PreferenceManager

class ActionDispatchLambda : (AlertDialogFragment) -> Unit {
    val variant: Int
    val context: Context?
    val container: ViewGroup
    val adapterHolder: MemoTagListener

    constructor(variant: Int, context: Context?, container: ViewGroup, adapterHolder: MemoTagListener): super() {
        this.variant = variant
        this.context = context
        this.container = container
        this.adapterHolder = adapterHolder
    }

    override fun invoke(p0: AlertDialogFragment) {
        when (variant) {
            0 -> {
                p0.requestDismiss()
                // Every AdLoadTask here gets the fixed first argument 0, whatever the variant.
                Thread(AdLoadTask(0, context, container, adapterHolder)).start()
            }

            1 -> {
                Thread(AdLoadTask(0, context, container, adapterHolder)).start()
            }

            2 -> {
                p0.requestDismiss()
                Thread(AdLoadTask(0, context, container, adapterHolder)).start()
            }

            3 -> {
                Thread(AdLoadTask(0, context, container, adapterHolder)).start()
            }

            4 -> {
                p0.requestDismiss()
                // A null context skips the rest of this branch after the dialog has already been
                // asked to dismiss.
                if (context != null) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                    // Saved theme number, 1 when missing or unreadable
                    val theme = try {
                        prefs?.getString("spb_theme", "1")?.toInt() ?: 1
                    } catch (ex: Exception) {
                        1
                    }
                    // Example: a saved "3" gives theme 3, while "x" or a null prefs gives 1.
                    val th = Thread(DatabaseRetryTask(theme, context, container, adapterHolder))
                    th.start()
                }
            }
            5 -> {
                // Unlike variants 6 to 9, variant 5 leaves the dialog open.
                DataSyncHelper.runInBackground(context, container, adapterHolder, false)
            }

            6 -> {
                p0.requestDismiss()
                DataSyncHelper.runInBackground(context, container, adapterHolder, false)
            }

            7 -> {
                p0.requestDismiss()
                DataSyncHelper.runInBackground(context, container, adapterHolder, false)
            }

            8 -> {
                p0.requestDismiss()
                DataSyncHelper.runInBackground(context, container, adapterHolder, true)
            }

            9 -> {
                p0.requestDismiss()
                DataSyncHelper.runInBackground(context, container, adapterHolder, true)
            }
            else -> {
                p0.requestDismiss()
                DataSyncHelper.runInBackground(context, container, adapterHolder, true)
            }
        }
    }
}
