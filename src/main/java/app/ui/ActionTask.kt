/*
 * Runs one of four jobs chosen by taskId, and the same constructor slots hold different things in
 * each job. Jobs 0 and 1 act on a push or SMS fragment: the action code in the IntRef either opens
 * an email composer carrying the given text and the app version, or shows a confirm dialog whose
 * OK button passes the fragment to a separate callback. Job 2 updates the category of every entry
 * in one batch item inside a database transaction, marks BudgetStore stale and posts a dialog
 * refresh to the main thread. Job 3 turns two typed exchange rates into stored NowRate_
 * preferences, reloads the currency and posts a follow-up to the main thread.
 */
package app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import app.dialog.UiActionLambda
import app.db.LedgerDatabase
import app.db.RunnableDispatcher
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Every slot is typed Any? because its meaning depends on taskId. A value of the wrong type for
 * the chosen job fails with ClassCastException at the first cast in run.
 */
class ActionTask(
    val ref: Any?,
    val index: Int,
    val valueRef: Any?,
    val extra: Any?,
    val owner: Any?,
    val taskId: Int
) : Runnable {

    /**
     * Dispatches on taskId. A taskId outside 0 to 3 does nothing.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                // The secondary constructor wraps the action code in an IntRef and both texts in
                // ObjectRefs. For job 0, valueRef holds the mail body and extra holds the text
                // shown in the dialog.
                val spfAction = ref as kotlin.jvm.internal.Ref.IntRef
                val use = valueRef as kotlin.jvm.internal.Ref.ObjectRef<*>
                val f = owner as BeforePushFragment
                val pushShow = extra as kotlin.jvm.internal.Ref.ObjectRef<*>
                val c = f.context
                // Codes 0 to 3 each pick a specific action, and any other code falls through to
                // the else branch.
                when (spfAction.element) {
                    0 -> {
                        // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps. The
                        // recipient, body and subject travel as extras.
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        emailIntent.data = Uri.parse("mailto:")
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
                        emailIntent.putExtra(Intent.EXTRA_TEXT, use.element as String)
                        val emtS = c?.getString(R.string.bpf_emt)
                        val packageManager = c!!.packageManager
                        // API 33 and above use the PackageInfoFlags overload of getPackageInfo,
                        // while older releases take an int flags value.
                        val cVersion = if (Build.VERSION.SDK_INT >= 33) {
                            packageManager?.getPackageInfo(
                                c.packageName,
                                PackageManager.PackageInfoFlags.of(0)
                            )?.versionName
                        } else {
                            packageManager?.getPackageInfo(c.packageName, 0)?.versionName
                        }
                        // The subject is the localized title followed by the version. When
                        // versionName is null, the subject ends with (Version:1.0.0).
                        emailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            emtS + " (Version:" + (cVersion ?: "1.0.0") + ")"
                        )
                        // startActivity throws when no app handles mailto. The catch drops that
                        // and any other exception, so nothing visible happens.
                        try {
                            f.startActivity(emailIntent)
                        } catch (e: Exception) {
                        }
                    }
                    // Code 1 replaces %s in the message with the extra text. It hands the fragment
                    // and that ObjectRef to UiActionLambda case 1 for the OK press.
                    1 -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zja)
                        ad.setMessage(c?.getString(R.string.bsf_faa)
                            ?.replace("%s", pushShow.element as String))
                        ad.setPositiveButtonRes(android.R.string.ok,
                            UiActionLambda(1, f, pushShow))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        // This cast requires the fragment's context to be an ActivitySPBook,
                        // because its support fragment manager shows the dialog.
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                    // Code 2 inserts the label of the item at index into the message. The index
                    // must be valid for the fragment's items and must point at a ListItem.
                    2 -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zja)
                        ad.setMessage(c?.getString(R.string.bsf_fac)
                            ?.replace("[app]", (f.items[index] as ListItem).label))
                        ad.setPositiveButtonRes(android.R.string.ok,
                            ItemMenuFunction(f, index, 2))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                    // Code 3 and the fallback branch differ only in the message string and in the
                    // value, 1 or 2, passed to ResetPrefsFunction.
                    3 -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zja)
                        ad.setMessageRes(R.string.bsf_ate)
                        ad.setPositiveButtonRes(android.R.string.ok,
                            ResetPrefsFunction(f, 1))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                    else -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zja)
                        ad.setMessageRes(R.string.bsf_ats)
                        ad.setPositiveButtonRes(android.R.string.ok,
                            ResetPrefsFunction(f, 2))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                }
            }
            // Job 1 has the same shape as job 0 but stores its arguments in other slots. Here
            // extra is the mail body as a plain String, valueRef is the ObjectRef with the dialog
            // text, and the titles use pre_zjb.
            1 -> {
                val spfAction = ref as kotlin.jvm.internal.Ref.IntRef
                val use = extra as String
                val f = owner as BeforeSmsFragment
                val pushShow = valueRef as kotlin.jvm.internal.Ref.ObjectRef<*>
                val c = f.context
                when (spfAction.element) {
                    0 -> {
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        emailIntent.data = Uri.parse("mailto:")
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
                        emailIntent.putExtra(Intent.EXTRA_TEXT, use)
                        val emtS = c?.getString(R.string.bsf_emt)
                        val packageManager = c!!.packageManager
                        val cVersion = if (Build.VERSION.SDK_INT >= 33) {
                            packageManager?.getPackageInfo(
                                c.packageName,
                                PackageManager.PackageInfoFlags.of(0)
                            )?.versionName
                        } else {
                            packageManager?.getPackageInfo(c.packageName, 0)?.versionName
                        }
                        emailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            emtS + " (Version:" + (cVersion ?: "1.0.0") + ")"
                        )
                        try {
                            f.startActivity(emailIntent)
                        } catch (e: Exception) {
                        }
                    }
                    1 -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zjb)
                        ad.setMessage(c?.getString(R.string.bsf_faa)
                            ?.replace("%s", pushShow.element as String))
                        // Unlike job 0, each OK handler in this job also receives the dialog
                        // itself.
                        ad.setPositiveButtonRes(android.R.string.ok,
                            ActionHandler(0, f, pushShow, ad))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                    2 -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zjb)
                        // The inserted text is the sender of the NumberItemData at index. items
                        // must be non-null at this point.
                        ad.setMessage(c?.getString(R.string.bsf_fab)
                            ?.replace("[number]",
                                (f.items!![index] as NumberItemData).sender))
                        ad.setPositiveButtonRes(android.R.string.ok,
                            ListItemHandler(f, index, ad, 0))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                    3 -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zjb)
                        ad.setMessageRes(R.string.bsf_ate)
                        ad.setPositiveButtonRes(android.R.string.ok,
                            PromptClickListener(ad, f, 0))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                    else -> {
                        val ad = AppUtils.buildThemedSettings(c)
                        ad.setTitleRes(R.string.pre_zjb)
                        ad.setMessageRes(R.string.bsf_ats)
                        ad.setPositiveButtonRes(android.R.string.ok,
                            PromptClickListener(ad, f, 1))
                        ad.setNegativeButtonRes(android.R.string.cancel, null)
                        ad.showWithManager((c as ActivitySPBook).supportFragmentManager)
                    }
                }
            }
            // No secondary constructor builds job 2. DialogAction passes its fields straight
            // through, so ref is the batch fragment, valueRef is the chosen category pair, and
            // extra and owner are dialogs.
            2 -> {
                val f = ref as CategoryBatchFragment
                val d = valueRef as StatsRecord2
                val l = extra as AlertDialogFragment
                val dialog = owner as AlertDialogFragment
                // The handler is bound to the main looper, so the refresh posted at the end runs
                // on the main thread while this job runs on DialogAction's worker thread.
                val mainHandler = Handler(Looper.getMainLooper())
                var db = LedgerDatabase(f.context)
                db.openDatabase(1)
                db.beginTransaction()
                // All entries of the batch item are updated inside one transaction. An exception
                // skips setTransactionSuccessful and is swallowed, and the dialog refresh below
                // is not posted.
                var ok = false
                try {
                    // Each entry of the PlanItem at index is cast to a Long id. batchMode decides
                    // whether the spending or the earning update runs, and both receive the same
                    // firstId and lastId.
                    for (i in 0 until (f.items[index] as PlanItem).entries.size) {
                        if (f.batchMode)
                            db.updateSpendingCategory((f.items[index] as PlanItem).entries[i] as Long, d.firstId, d.lastId)
                        else
                            db.updateEarningCategory((f.items[index] as PlanItem).entries[i] as Long, d.firstId, d.lastId)
                    }
                    db.setTransactionSuccessful()
                    ok = true
                } catch (e: Exception) {
                } finally {
                    db.endTransaction()
                }
                // The helper is closed whether or not the transaction committed.
                db.closeHelper()
                if (!ok) return
                // After a commit, BudgetStore is flagged initialized. batchMode then chooses
                // between markAllStale and markPeriodStale.
                BudgetStore.getInstance().initialized = true
                if (f.batchMode)
                    BudgetStore.getInstance().markAllStale()
                else
                    BudgetStore.getInstance().markPeriodStale()
                // RowDeleteTask receives both dialogs, the fragment and the index, with mode 2.
                mainHandler.post(RowDeleteTask(l, dialog, f, index, 2))
            }
            // Job 3 reads the base currency's rate, then stores new NowRate_ strings derived from
            // the two typed rates. Nothing happens when the fragment has no preferences.
            3 -> {
                val f = ref as CurrencySettingsFragment
                val currentET = valueRef as EditText
                val nowET = extra as EditText
                val dialog = owner as AlertDialogFragment
                val mainHandler = Handler(Looper.getMainLooper())
                val prefEdit = f.mPref?.edit()
                if (prefEdit != null) {
                    val currentBaseCurrency = BudgetStore.getInstance().currency.getCurrencyCode().trim()
                    val locale = Locale.US
                    val f4 = DecimalFormat()
                    f4.decimalFormatSymbols = DecimalFormatSymbols(locale)
                    f4.isGroupingUsed = false
                    f4.minimumIntegerDigits = 1
                    f4.maximumFractionDigits = 8
                    f4.minimumFractionDigits = 8
                    var currentPrefRate: Double
                    var thisCurrencyRate = 0.0
                    var rateStr = ""
                    // A missing or unparsable stored rate leaves thisCurrencyRate at 0.0, which
                    // triggers the table lookup below.
                    try {
                        rateStr = f.mPref?.getString("NowRate_" + currentBaseCurrency, "") ?: ""
                    } catch (e: Exception) {
                    }
                    try {
                        thisCurrencyRate = rateStr.toDouble()
                    } catch (e: Exception) {
                    }
                    currentPrefRate = thisCurrencyRate
                    // no stored rate for the base currency: take it from the built-in table
                    if (thisCurrencyRate <= 0) {
                        for (i in 0 until 137) {
                            // Each table entry is split on '='. Field 0 is compared with the base
                            // code, and field 1 is parsed with 1.0 as the default.
                            val exchangeStr = AppUtils.splitToArray(AppUtils.currencyRates[i], '=', 3, false)
                            if (exchangeStr[0].trim() == currentBaseCurrency.trim()) {
                                currentPrefRate = AppUtils.parseDoubleOrDefault(exchangeStr[1], 1.0)
                                break
                            }
                            // If no entry matches, currentPrefRate ends the loop as 1.0.
                            currentPrefRate = 1.0
                        }
                    }
                    val now = f.rateItems
                    var currentRate = Double.NaN
                    // Empty or unparsable input leaves the rate as NaN.
                    try { currentRate = currentET.text.toString().trim().toDouble() } catch (e: Exception) { }
                    var nowRate = Double.NaN
                    try { nowRate = nowET.text.toString().trim().toDouble() } catch (e: Exception) { }
                    // A NaN makes both comparisons false, so the NaN test on the ratio catches bad
                    // input and also 0 and 0. A single zero fails the range test instead: 5 and 0
                    // gives 5 > 0.
                    if (currentRate > 100000 * nowRate || nowRate > 100000 * currentRate || (currentRate / nowRate).isNaN()) {
                        // the two rates are too far apart: nothing is saved
                    } else {
                        // There are three cases, depending on which side is USD. With a USD base,
                        // the selected code stores currentRate/nowRate, so 2 and 4 store
                        // 0.50000000.
                        if (currentBaseCurrency == "USD") {
                            prefEdit.putString(
                                "NowRate_" + now[index].code,
                                f4.format(currentRate / nowRate)
                            )
                        } else if (now[index].code == "USD") {
                            // When the selected currency is USD, the base stores
                            // nowRate/currentRate. Every other non-USD item stores that rounded
                            // value divided by its own rate: 4 and 2 give 2, and an item rate of
                            // 0.5 stores 4.00000000.
                            prefEdit.putString(
                                "NowRate_" + currentBaseCurrency,
                                f4.format(nowRate / currentRate)
                            )
                            for (i in now.indices) {
                                if (now[i].code == "USD") continue
                                // The quotient is formatted and parsed back so the divisions use
                                // the same 8-digit value that was stored. If parsing fails, the
                                // raw quotient is used.
                                val roundedRate = try {
                                    f4.format(nowRate / currentRate).toDouble()
                                } catch (e: Exception) {
                                    nowRate / currentRate
                                }
                                prefEdit.putString(
                                    "NowRate_" + now[i].code,
                                    f4.format(
                                        roundedRate / now[i].rate
                                    )
                                )
                            }
                        } else {
                            // Otherwise the base's stored or table rate scales the ratio. A base
                            // rate of 1.5 with 2 and 4 stores 0.75000000.
                            prefEdit.putString(
                                "NowRate_" + now[index].code,
                                f4.format(currentPrefRate * currentRate / nowRate)
                            )
                        }
                        // After the edits are applied, BudgetStore is marked stale and reloads the
                        // currency before the main-thread follow-up is posted.
                        prefEdit.apply()
                        BudgetStore.getInstance().settingsStale = true
                        BudgetStore.getInstance().loadCurrency(f.mContext)
                        // The RunnableDispatcher with case 16 receives the fragment and the
                        // dialog. It is posted only when rates were saved.
                        mainHandler.post(
                            RunnableDispatcher(
                                16,
                                f,
                                dialog
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Job 0 constructor: the action code goes into an IntRef, and both strings go into ObjectRefs
     * in the order that run casts them.
     */
    constructor(ref: Int, valueRef: String, owner: BeforePushFragment, extra: String, index: Int) : this(kotlin.jvm.internal.Ref.IntRef().apply { element = ref }, index, kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = valueRef }, kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = extra }, owner, 0)
    /**
     * Job 1 constructor: only valueRef is wrapped, and extra stays a plain String, matching the
     * casts in run.
     */
    constructor(ref: Int, extra: String, owner: BeforeSmsFragment, valueRef: String, index: Int) : this(kotlin.jvm.internal.Ref.IntRef().apply { element = ref }, index, kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = valueRef }, extra, owner, 1)
    /**
     * Job 3 constructor: all values pass straight through. The first field is read as currentRate
     * and the second as nowRate.
     */
    constructor(ref: CurrencySettingsFragment, valueRef: EditText, extra: EditText, index: Int, owner: AlertDialogFragment) : this(ref, index, valueRef, extra, owner, 3)
}
