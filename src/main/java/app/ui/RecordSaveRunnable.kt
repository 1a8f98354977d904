/*
 * Saves or reuses a keyword rule inside one database transaction. It first looks in items for
 * another entry with the same key, both amount bounds and both category ids; a match supplies its
 * id and nothing is written. Otherwise it inserts a new entry or updates the one at position,
 * formatting amounts with fixed US rules. The resulting id travels in a LongRef to a JobDispatcher
 * posted on the main looper; it stays -1 after an update or when the insert throws.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import app.db.LedgerDatabase
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Stores a keyword entry unless an identical one already exists, then posts the entry id on the main thread.
 */
class RecordSaveRunnable(
    private val item: StatsRecord2,
    private val fragment: AutoCateKeywordFragment,
    private val items: ArrayList<FavoriteOption>,
    private val position: Int,
    private val key: String,
    private val isInsert: Boolean,
    private val isExpense: Boolean,
    private val callback: AlertDialogFragment
) : Runnable {

    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        val amount = item.amount
        val diffTime = item.amountMax
        // Stays -1 unless an insert returns an id or a duplicate is found; the posted job receives
        // this reference.
        val order = Ref.LongRef()
        order.element = -1L

        // Uses a dot as the decimal separator, no grouping and at most three fraction digits:
        // 1234.5678 becomes "1234.568" and 5.0 becomes "5".
        val df = DecimalFormat()
        df.decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
        df.isGroupingUsed = false
        df.minimumIntegerDigits = 1
        df.maximumFractionDigits = 3
        df.minimumFractionDigits = 0

        val c = LedgerDatabase(fragment.context)
        c.openDatabase(1)
        var writableDB = -1

        // The entry at position is skipped, so editing an entry never matches itself.
        for (s in items.indices) {
            if (s != position
                && java.util.Objects.equals(items[s].keyword, key)
                && items[s].minPrice == amount
                && items[s].maxPrice == diffTime
                && items[s].categoryId == item.firstId
                && items[s].subcategoryId == item.lastId
            ) {
                writableDB = s
                break
            }
        }

        c.beginTransaction()
        try {
            if (writableDB == -1) {
                if (isInsert) {
                    // The kind string passed to insertFavOption depends on isExpense.
                    val t = if (isExpense) "acexp" else "acinc"
                    // -0.52124489 marks an amount that is not set
                    val h = if (amount == -0.52124489) "" else df.format(amount)
                    val g = if (diffTime == -0.52124489) "" else df.format(diffTime)
                    val strTerm = item.firstId.toString()
                    val strCate = item.lastId.toString()
                    order.element = AppUtils.insertFavOption(c, t, key, h, g, strTerm, strCate, item.note, "", "", "", "", "", "")
                } else {
                    // An update leaves order at -1, so the posted job receives no new id.
                    order.element = -1L
                    AppUtils.updateFavOption(
                        c, items[position].id, null, key,
                        if (amount == -0.52124489) "" else df.format(amount),
                        if (diffTime == -0.52124489) "" else df.format(diffTime),
                        item.firstId.toString(), item.lastId.toString(), item.note, null, null, -1
                    )
                }
            } else {
                // On a duplicate, its id is reused and nothing is written.
                order.element = items[writableDB].id
            }
            // An exception skips this, so endTransaction does not commit. The error is dropped.
            c.setTransactionSuccessful()
        } catch (e: Exception) {
            // ignore
        } finally {
            c.endTransaction()
        }
        // Closed after the transaction ends, whether or not it committed.
        c.closeHelper()
        // Posted only after the database is closed, so the main-thread job runs after the write
        // has finished.
        handler.post(androidx.emoji2.text.JobDispatcher(8, callback, fragment, order))
    }
}
