package app.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.braleria.spbook.ActivitySubscription
import com.braleria.spbook.CSVAutoFitTextView
import com.braleria.spbook.R
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors
import com.revenuecat.purchases.CustomerInfo
import java.io.File
import java.util.concurrent.Executors

/**
 * Shared two-argument callback; [kind] selects the body:
 *   0: a row of an expandable menu list was chosen,
 *   1: opens the chosen entry,
 *   2: stores the chosen Drive auto-backup cycle (0, 1 or 7 days),
 *   3: downloads the chosen Drive file to the cache and hands it on when done,
 *   4: purchase finished: applies the customer info and reports success,
 *   other: fills a view group from a layout spec.
 */
class ActionHandler2 : (Any?, Any?) -> Unit {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(kind: Int, first: Any?, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 4 layout: first holds the manager, second the result callback, third the subscription
     * activity used as Context.
     */
    constructor(subscription: ActivitySubscription, callback: SubscriptionResultCallback) {
        val manager = PremiumManager.INSTANCE
        kind = 4
        first = manager
        third = subscription
        second = callback
    }

    override fun invoke(p1: Any?, p2: Any?) {
        if (kind == 4) {
            // p1 is ignored; p2 must be the CustomerInfo.
            val info = p2 as CustomerInfo
            PremiumManager.applyCustomerInfo(third as Context, info, null)
            (second as (Boolean) -> Unit).invoke(true)
            return
        }
        onItemSelected(p1 as AlertDialogFragment, (p2 as Number).toInt())
    }

    fun onItemSelected(dialog: AlertDialogFragment, position: Int) {
        when (kind) {
            0 -> {
                val builder = first as ExpandableListBuilder
                val menu = builder.visibleRows[position] as MenuItem2
                val key = menu.id
                // Branches on the enum ordinal, so reordering the type's constants changes which
                // rows act; ordinals 0 and 2 do nothing.
                when (menu.type.ordinal) {
                    1 -> {
                        dialog.requestDismiss()
                        (second as ((String?) -> Unit)?)?.invoke(key)
                    }

                    3 -> {
                        val keys = builder.expandedKeys
                        // A key is added at most once; rebuild comes before the notify so the
                        // adapter sees the new rows.
                        if (!keys.contains(key)) keys.add(key)
                        (second as ((String?) -> Unit)?)?.invoke(key)
                        builder.rebuildVisibleRows()
                        (third as MultiRowAdapter).notifyDataSetChanged()
                    }

                    4, 5 -> (second as ((String?) -> Unit)?)?.invoke(key)
                }
            }

            2 -> {
                val flag = when (position) {
                    0 -> 0
                    1 -> 1
                    else -> 7
                }
                // Position 0 maps to cycle 0 (off), 1 to 1 and any other to 7 days: the Drive
                // auto-backup cycle chosen after sign-in from the settings' DM_GD_Auto row is
                // stored, and the row's summary shows it.
                AppUtils.updatePreferences(dialog.requireContext(), MapBuilder("gd_autobackup_cycle", flag.toString()))
                (dialog.requireActivity().supportFragmentManager.findFragmentByTag("PrefFragment") as? SettingsFragment)?.refreshPreferenceSummaries()
                dialog.requestDismiss()
            }

            3 -> {
                val context = first as Context
                val progress = ProgressView(context)
                val activity = context as FragmentActivity
                progress.setMessage(activity.getString(R.string.lan_wait), false)
                // Without a Drive client nothing happens and no progress dialog appears.
                if (ActivityNavigator.driveHolder?.drive != null) {
                    progress.show(activity.supportFragmentManager)
                    val drive = ActivityNavigator.driveHolder!!.drive
                    // Fixed cache name: every download overwrites the same temp file.
                    val file = File(context.cacheDir.toString() + File.separator + "clevmoney.tmp")
                    val fileName = (second as Array<String>)[position]
                    val source = TaskCompletionSource<Any?>()
                    val executor = Executors.newCachedThreadPool()
                    executor.execute(BackgroundJob(ActivityNavigator.driveHolder, fileName, file, source, executor, 1))
                    val labels = third as Array<CharSequence>
                    val listener = DownloadCompleteListener(context, progress, labels, position)
                    // Completion is delivered on the main thread, so the listener may touch the
                    // progress dialog and views.
                    source.task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener)
                }
            }

        }
    }
}
