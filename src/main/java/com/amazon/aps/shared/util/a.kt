package com.amazon.aps.shared.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.emoji2.text.m_2
import androidx.fragment.app.e0_2
import androidx.recyclerview.widget.t0_2
import app.AppDialog
import app.AppTools
import app.BackgroundJob
import app.BookEntry
import app.CancelAction
import app.ChangeNotifier
import app.CheckToggle
import app.ClickAction
import app.CurrencyRate
import app.DismissAction
import app.EntrySavedAction
import app.EntryTimes
import app.LoadingIndicator
import app.Match
import app.PostedRunnable
import app.RateConfirmListener
import app.RateEntry
import app.RateImport
import app.RateImporter
import app.RateResult
import app.RateSource
import app.Records
import app.ScheduleCallback
import app.ScheduledWork
import app.Tag
import app.TagAction
import app.TagEditor
import app.TagItemAction
import app.TagListener
import backendimpl.DecoratingBackend
import billing.StoreClient
import billing.StoreResult
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R
import com.google.android.gms.internal.ads.wd
import androidx.preference.PreferenceManager
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.b7_2
import com.inmobi.media.e5_2
import com.inmobi.media.u6_2
import com.inmobi.media.xd
import com.inmobi.media.yd
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.revenuecat.purchases.`PurchasesOrchestrator$Companion$canMakePayments$2$1`
import com.revenuecat.purchases.interfaces.Callback
import db.BookDatabase
import db.RecordTask
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.s_2
import org.json.JSONObject
import scheduling.EventScheduler
import store.EventStore
import text.Strings
import transport.TransportEvent
import transport.TransportTarget
import util.Equality

/**
 * run() dispatches on kind to one of thirteen actions, 0 to 11 plus a default. Each action casts
 * the four stored arguments to its own types.
 */
class a : Runnable {

    @JvmField
    val kind: Int

    @JvmField
    val firstArg: Any?

    @JvmField
    val thirdArg: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val fourthArg: Any?

    constructor(
        kind: Int,
        firstArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        secondArg: String?
    ) {
        // This constructor takes kind first and its arguments in the order first, third, fourth,
        // second, with the second one typed String.
        this.kind = kind
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.fourthArg = fourthArg
    }

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        kind: Int
    ) {
        // Here kind comes last and the arguments are in natural order. Both constructors fill the
        // same fields, so run() reads them the same way.
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    // Runs the action selected by kind with the four stored arguments
    override fun run() {
        val a = firstArg
        val b = secondArg
        val c = thirdArg
        val d = fourthArg

        // A non-null cast throws ClassCastException on a wrong type or on null; nullable casts
        // accept null.
        when (kind) {
            0 -> {
                val self = a as APSNetworkManager?
                val first = b as String?
                val second = c as String?
                val third = d as String?
                APSNetworkManager.a(self, first, second, third)
            }

            1 -> {
                val dialog = a as LoadingIndicator?
                val state = b as s_2
                val receiptHolder = c as RateImport?
                val validation = d as RateResult

                val none = RateSource.state
                dialog?.hide()
                // When state.a is set, only the adapter is refreshed and the result is not read.
                if (state.a) {
                    val adapter = receiptHolder?.adapter
                    adapter?.let { (it as t0_2).k() }
                } else {
                    val purchases = validation.entries
                    // An empty result also only refreshes the adapter; a null holder with entries
                    // does nothing.
                    if (purchases.size == 0) {
                        val adapter = receiptHolder?.adapter
                        adapter?.let { (it as t0_2).k() }
                    } else if (receiptHolder != null) {
                        val oldestTime = validation.timestamp
                        val adapter = receiptHolder.adapter
                        adapter?.let { (it as t0_2).k() }
                        if (purchases.size != 0) {
                            for (i in 0 until purchases.size) {
                                val currency = (purchases[i] as RateEntry).currency
                                val price = (purchases[i] as RateEntry).value
                                // An entry is kept only when its currency passes Records.hasText,
                                // is not "USD" and its value is above 0.0.
                                if (Records.hasText(currency) && !Equality.areEqual(currency, "USD") && price > 0.0) {
                                    val items = receiptHolder.rates
                                    // Rates are appended to the holder's existing list, not to a
                                    // fresh one.
                                    items.add(CurrencyRate(currency, price))
                                }
                            }
                            val confirm = receiptHolder.askFirst
                            val context = receiptHolder.context
                            val items = receiptHolder.rates
                            // A confirmation dialog appears only when askFirst is set and at least
                            // one rate was collected; otherwise the rates go straight to the
                            // import thread.
                            if (confirm && items.size > 0) {
                                var pattern = context.getString(R.string.prr_dwt)
                                // The resource string serves as the SimpleDateFormat pattern for
                                // timestamp, in the default locale, and the formatted date becomes
                                // the title.
                                pattern = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(oldestTime))
                                val builder = receiptHolder.dialog
                                builder.setTitleText(pattern)
                                builder.setMessageRes(R.string.prr_dwo)
                                builder.setPositiveButton(
                                    android.R.string.ok,
                                    RateConfirmListener(
                                        receiptHolder.dialog,
                                        receiptHolder.context,
                                        receiptHolder.adapter,
                                        receiptHolder.rates,
                                        0
                                    )
                                )
                                builder.setNegativeButton(android.R.string.cancel, null)
                                // context must be an ActivitySPBook here, or the cast throws.
                                receiptHolder.dialog.show((context as ActivitySPBook).s.c())
                            } else {
                                val importerMode = RateImporter.mode
                                val thread = Thread(
                                    m_2(
                                        9,
                                        context,
                                        receiptHolder.rates,
                                        receiptHolder.adapter
                                    )
                                )
                                // join() blocks this thread until the import ends; an interrupt
                                // stops the wait early and is not rethrown.
                                thread.start()
                                try {
                                    thread.join()
                                } catch (ignored: InterruptedException) {
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                val dialog = a as LoadingIndicator?
                val context = b as Context
                val state = c as s_2
                val title = d as CharSequence?
                dialog?.hide()
                val isInstalled = state.a
                // prefs is also handed to the OK action of the dialog below.
                val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                try {
                    val theme = try {
                        Integer.parseInt(prefs?.getString("spb_theme", "1") ?: "1")
                    } catch (ignored: Exception) {
                        1
                    }
                } catch (ignored: Exception) {
                }
                val builder = AppTools.createDialog(context)
                // state.a chooses between the confirmation dialog and the dialog that reports
                // failure.
                if (isInstalled) {
                    builder.setTitleText(title)
                    builder.setMessageRes(R.string.dhb_ivi)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        ClickAction(5, builder, context, prefs)
                    )
                    builder.setNegativeButton(
                        android.R.string.cancel,
                        CancelAction(builder, context, 0)
                    )
                    builder.onDismiss = DismissAction(context, 2)
                    // context must be an e0_2 here, or the cast throws.
                    builder.show((context as e0_2).s.c())
                } else {
                    // The temporary file built from cacheDir is deleted before the failure dialog;
                    // File.delete() only returns false when nothing is there.
                    val cached = wd.k(
                        context.cacheDir.toString(),
                        File.separator,
                        "clevmoney.tmp"
                    )
                    File(cached).delete()
                    val dialogBuilder = AppTools.createDialog(context)
                    dialogBuilder.setTitleRes(R.string.dhb_gdr)
                    // String.replace substitutes the app name for every "%s" in the message.
                    dialogBuilder.setMessageText(
                        context.getString(R.string.dhb_ive).replace(
                            "%s",
                            context.getString(R.string.app_name)
                        )
                    )
                    dialogBuilder.setPositiveButton(android.R.string.ok, null)
                    dialogBuilder.show((context as e0_2).s.c())
                }
            }

            3 -> {
                val dialog = a as LoadingIndicator
                val state = b as s_2
                val context = c as Context
                val shareIntent = d as Intent
                dialog.hide()
                // The share chooser opens only when state.a is set; otherwise the same message
                // dialog as in kind 2 is shown.
                if (state.a) {
                    context.startActivity(
                        Intent.createChooser(shareIntent, context.getString(R.string.dhb_emt))
                    )
                } else {
                    val builder = AppTools.createDialog(context)
                    builder.setTitleRes(R.string.dhb_emt)
                    builder.setMessageText(
                        context.getString(R.string.dhb_ive).replace(
                            "%s",
                            context.getString(R.string.app_name)
                        )
                    )
                    builder.setPositiveButton(android.R.string.ok, null)
                    builder.show((context as ActivitySPBook).s.c())
                }
            }

            4 -> {
                val existing = a as BookDatabase?
                val context = b as Context
                val task = c as BackgroundJob
                val callback = d as Runnable?
                val handler = Handler(Looper.getMainLooper())
                // With no database passed in, one is opened through wd.e and closed after the
                // task. A database that was passed in is left open.
                if (existing == null) {
                    val database = wd.e(context, 0)
                    (task as RecordTask).execute()
                    database.closeDatabase()
                } else {
                    (task as RecordTask).execute()
                }
                // The follow-up is posted to the main looper in both branches, and only after the
                // task has run.
                handler.post(PostedRunnable(2, callback))
            }

            5 -> {
                val context = a as Context
                val book = b as BookEntry
                val root = c as ViewGroup?
                val dialog = d as AppDialog?

                val handler = Handler(Looper.getMainLooper())
                val appContext = context.applicationContext
                // This action opens its own database from the application context and closes it
                // only after the save.
                val provider = BookDatabase(appContext)
                provider.openDatabase(1)
                val categories = EntryTimes.resolve(provider, context, book.date, book.time)
                val accounts = Records.readAccounts(provider)
                val tags = Records.readTags(context, provider)
                val mappedTags = AppTools.findMatches(
                    context,
                    provider,
                    book.title,
                    book.amount,
                    true,
                    1,
                    null
                )
                // Only the first match is applied. Its memo goes on a new line, and trim() drops
                // the stray newline when either memo is empty, e.g. "a" + "\n" + "" gives "a".
                if (mappedTags.size >= 1) {
                    book.category = (mappedTags[0] as Match).category
                    book.account = (mappedTags[0] as Match).account
                    book.memo = (
                        book.memo + "\n" + (mappedTags[0] as Match).memo
                    ).trim()
                }
                // The entry is saved whether or not a match was found.
                Records.save(context, book, accounts, tags)
                provider.closeDatabase()
                // Listeners are notified after the database is closed, and the UI step is then
                // posted to the main thread.
                ChangeNotifier.getInstance().notifyChanged(context)
                handler.post(EntrySavedAction(book, categories, context, root, dialog))
            }

            6 -> {
                val context = a as Context
                val tags = b as ArrayList<Tag>
                val root = c as ViewGroup?
                val callback = d as TagListener?

                val materialBuilder = AppTools.createListDialog(context)
                val checkedBuilder = AppTools.createCheckDialog(context)
                // With no tags, a list dialog shows one placeholder item. Otherwise a multi-choice
                // dialog lists every tag.
                if (tags.size == 0) {
                    val items = arrayOf(context.getString(R.string.lan_tag_noexist))
                    materialBuilder.setTitleRes(R.string.lan_tag_title)
                    materialBuilder.setTitleButton(
                        2131230937,
                        TagAction(8, context, root, callback)
                    )
                    materialBuilder.setItems(
                        items,
                        TagItemAction(5, context, root, callback)
                    )
                    materialBuilder.setPositiveButton(android.R.string.ok, null)
                    materialBuilder.setNeutralButton(
                        R.string.lan_tag_edit,
                        TagAction(9, context, root, callback)
                    )
                    materialBuilder.show((context as ActivitySPBook).s.c())
                } else {
                    // Each label is "#" joined with the tag name, and every box starts unchecked.
                    val items = Array(tags.size) { "" }
                    val checked = BooleanArray(tags.size)
                    for (i in 0 until tags.size) {
                        items[i] = Strings.concat("#", tags[i].name)
                        checked[i] = false
                    }
                    checkedBuilder.setTitleRes(R.string.lan_tag_title)
                    checkedBuilder.setTitleButton(
                        2131230937,
                        TagAction(10, context, root, callback)
                    )
                    // The same checked array goes to CheckToggle and to the OK action, so OK sees
                    // the toggled state.
                    checkedBuilder.setMultiChoiceItems(
                        items,
                        checked,
                        CheckToggle(checked, 2)
                    )
                    checkedBuilder.setPositiveButton(
                        android.R.string.ok,
                        ClickAction(7, tags, checked, callback)
                    )
                    checkedBuilder.setNegativeButton(android.R.string.cancel, null)
                    checkedBuilder.show((context as ActivitySPBook).s.c())
                }
            }

            7 -> {
                val dialog = a as AppDialog
                val context = b as Context?
                val root = c as ViewGroup?
                val callback = d as TagListener?
                dialog.dismiss()
                // The dialog is dismissed before the editor opens, and false is passed through.
                TagEditor.open(context, root, callback, false)
            }

            8 -> {
                val backend = a as EventScheduler
                val transportTarget = b as TransportTarget
                val callback = c as ScheduleCallback
                val event = d as TransportEvent
                val logger = EventScheduler.LOGGER
                try {
                    // An unregistered backend name logs a warning and returns without scheduling
                    // anything.
                    val transport = backend.backendRegistry.find(transportTarget.backendName)
                    if (transport == null) {
                        val message = "Transport backend '${transportTarget.backendName}' is not registered"
                        logger.warning(message)
                        val error = IllegalArgumentException(message)
                        return
                    }

                    // The event is decorated first, and then the work runs through the store's
                    // runCritical.
                    val decorated = (transport as DecoratingBackend).decorate(event)
                    (backend.guard as EventStore).runCritical(
                        ScheduledWork(3, backend, transportTarget, decorated)
                    )
                } catch (e: Exception) {
                    // Failures inside the try are logged and swallowed. Casts made before the try
                    // can still throw.
                    logger.warning("Error scheduling event " + e.message)
                }
            }

            9 -> {
                // Here b holds the message and c the context, but b7_2.a takes context before
                // message.
                val self = a as b7_2?
                val context = c as Context?
                val message = b as String?
                val listener = d as u6_2?
                b7_2.a(
                    self,
                    context,
                    message,
                    listener
                )
            }

            10 -> {
                val self = a as com.inmobi.media.e_2?
                val adPayload = b as AdConfig?
                val animationType = c as yd?
                val adSize = d as e5_2?
                xd.b(self, adPayload, animationType, adSize)
            }

            11 -> {
                // The arguments are passed out of slot order: a, c, b, d.
                InMobiSdk.a(
                    a as Context?,
                    c as SdkInitializationListener?,
                    b as String?,
                    d as JSONObject?
                )
            }

            else -> {
                // Every kind above 11, and every negative kind, ends up here.
                val client = a as StoreClient?
                val callback = b as Callback?
                val result = c as StoreResult?
                val purchases = d as List<*>?
                `PurchasesOrchestrator$Companion$canMakePayments$2$1`.b(
                    client,
                    callback,
                    result,
                    purchases
                )
            }
        }
    }
}
