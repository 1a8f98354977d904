/*
 * Builds a diagnostic report for one captured notification (kind 1) or one text message (kind 2)
 * and picks a result type for it, while kind 3 only stores a preference toggle. For kinds 1 and 2
 * the parser's fields are copied into a MessageDraft, which drives everything after it: currency
 * conversion, a same-day duplicate check against the ledger, and keyword, sender or app, ATM and
 * card-payment checks in a fixed order. The database work runs on whichever thread calls run().
 * The finished text and result type then go to an ActionTask on the main looper. lookupCategory
 * supplies the category name that closes the summary line.
 */
package app.report2

import android.os.Build
import android.os.Handler
import android.os.Looper
import app.db.LedgerDatabase
import app.ui.ActionTask
import app.ui.MessageDraft
import app.ui.NumberItemData
import app.ui.AutoCateKeywordFragment
import app.ui.BankMessageParser
import app.ui.BankSmsParser
import app.ui.BeforePushFragment
import app.ui.BeforeSmsFragment
import app.ui.CardRegistry
import app.ui.CurrencyFormat
import app.ui.MapBuilder
import app.ui.SwitchRunnable
import app.ui.getStringColumn
import app.ui.matchesAnyKeyword
import app.ui.parseDoubleOrDefault
import app.ui.parseIntOrDefault
import app.ui.parseLongOr
import app.ui.splitToArray
import app.ui.updatePreferences
import com.braleria.spbook.R
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Runnable whose work depends on kind. target must be the type that kind casts it to, or run()
 * throws ClassCastException. index is an item position for kinds 1 and 2, a flag for kind 3 (0
 * means on).
 */
class DispatchRunnable(
    val target: Any,
    val index: Int,
    val kind: Int,
) : Runnable {

    /**
     * Branches on kind; any kind other than 1, 2 or 3 does nothing. Each branch casts target again
     * at every use, so the cast must hold for the whole run.
     */
    override fun run() {
        when (kind) {
            1 -> {
                // Result type handed to ActionTask: 0 when no rule matched, 1 for a listed
                // keyword, 2 for a listed app label, 3 for ATM, 4 for card payment. Each later
                // check runs only while the value is still 0, so the first match wins.
                var resultType = 0
                var keywordUsed = ""
                var formattedResult = ""

                var writtenInfo: String

                // Receives the draft's currency before conversion, so the summary names the
                // currency the message was written in.
                var formattedResultInfo = ""

                // index must be a valid position in items; this branch does not check it the way
                // kind 2 does.
                val adItem = (target as BeforePushFragment).items[index]
                val processPush = BankMessageParser(
                    adItem.key, adItem.label, adItem.subtitle,
                    adItem.notes, adItem.author, adItem.place,
                    adItem.extra, adItem.tags, true,
                )

                val adData = MessageDraft()
                // When handled is false the draft stays as constructed, and every later branch
                // depends only on its active flag.
                if (processPush.handled) {
                    // Arguments are positional, so their order must match the parameter order of
                    // MessageDraft.set.
                    adData.set(
                        processPush.isWithdrawal, processPush.approved,
                        processPush.year, processPush.month, processPush.day,
                        processPush.index, processPush.minute, processPush.category,
                        processPush.status, processPush.amount, processPush.memo2,
                        processPush.branch, processPush.approvalFlag,
                        processPush.cashback, processPush.currency,
                        processPush.combinedText,
                    )
                }

                // Set when an entry with the same hour, minute and amount already exists that day;
                // the header then shows "O" instead of "X".
                var isInfoDup = false
                // Captured before convertAmount receives adData, so the report shows the amount as
                // it stood before that call.
                var adExchange = 0.0

                if (adData.active) {
                    val keywordsA = ArrayList<String>()
                    val smsBrandings = ArrayList<String>()
                    val targetCtx = (target as BeforePushFragment).context
                    val dbHelper = LedgerDatabase(targetCtx)
                    // The helper stays open through every query and check below and is closed only
                    // after the extraChecks block.
                    dbHelper.openDatabase(0)

                    keywordsA.clear()
                    smsBrandings.clear()

                    // Copies the pref_data column of each row into keywordsA and adds "" when the
                    // column is missing, so the list keeps one entry per row.
                    var cursorL = dbHelper.queryNoaiWord()
                    var keyIndex = 0
                    while (keyIndex < cursorL.count) {
                        val colIndex = cursorL.getColumnIndex("pref_data")
                        keywordsA.add(if (colIndex < 0) "" else cursorL.getString(colIndex))
                        cursorL.moveToNext()
                        ++keyIndex
                    }
                    cursorL.close()

                    // Same read for the app list. Its entries are later compared with the item's
                    // label by exact string equality.
                    cursorL = dbHelper.queryNoaiApp()
                    keyIndex = 0
                    while (keyIndex < cursorL.count) {
                        val colIndex = cursorL.getColumnIndex("pref_data")
                        smsBrandings.add(if (colIndex < 0) "" else cursorL.getString(colIndex))
                        cursorL.moveToNext()
                        ++keyIndex
                    }
                    cursorL.close()

                    // The selected currency and the rate list are only inputs to convertAmount
                    // below.
                    val baseCurrency = CurrencyFormat.getSelectedCurrency(dbHelper)
                    val aRate = CurrencyFormat.buildRateList(
                        (target as BeforePushFragment).context, dbHelper,
                    )

                    formattedResultInfo = adData.currency

                    adExchange = adData.price
                    CurrencyFormat.convertAmount(
                        (target as BeforePushFragment).context, adData, baseCurrency, aRate,
                    )

                    // Entries already recorded on the same day, used to detect a duplicate
                    val dayCursor = if (adData.isSpending) {
                        // The draft's year, month and day pick the rows, and spending or earnings
                        // picks the table.
                        dbHelper.querySpendingByDate(
                            adData.year, adData.month, adData.day,
                        )
                    } else {
                        dbHelper.queryEarningsByDate(
                            adData.year, adData.month, adData.day,
                        )
                    }

                    // Labelled block so that a found duplicate can return early and skip the
                    // keyword, app, ATM and card checks, leaving resultType at 0. closeHelper
                    // still runs because it sits outside the block.
                    run extraChecks@{
                        var isExists = false
                        // A null cursor skips the duplicate check, so isExists stays false.
                        if (dayCursor != null) {
                            val existsArray = dayCursor
                            var rowIndex = 0
                            while (rowIndex < existsArray.count) {
                                // Splits the stored time at ':' into at most two parts, so "14:05"
                                // gives "14" and "05". Parts that fail to parse become -1 and do
                                // not match a valid hour or minute.
                                val resultA =
                                    existsArray.getStringColumn(if (adData.isSpending) "s_time" else "e_time")
                                        .splitToArray(':', 2, false)

                                val exTime: Double
                                if (adData.isSpending) {
                                    // For spending, the amount compared is s_price plus
                                    // sumSpendingByCardMonth for the row's _id. For example,
                                    // s_price 12000 plus a sum of 3000 is compared as 15000 with
                                    // the draft price.
                                    val sPrice = existsArray.getStringColumn("s_price").parseDoubleOrDefault(0.0)
                                    val paidSum = dbHelper.sumSpendingByCardMonth(
                                        parseLongOr(0L, existsArray.getStringColumn("_id")),
                                    )
                                    exTime = sPrice + paidSum
                                } else {
                                    // For earnings, only e_price is compared, and text that does
                                    // not parse counts as 0.0.
                                    exTime = existsArray.getStringColumn("e_price").parseDoubleOrDefault(0.0)
                                }

                                // A duplicate needs an exact match of hour, minute and the double
                                // amount. The loop keeps scanning after a match, and a later row
                                // never clears the flag.
                                if (parseIntOrDefault(-1, resultA[0]) == adData.hour
                                    && parseIntOrDefault(-1, resultA[1]) == adData.minute
                                ) {
                                    if (exTime == adData.price) {
                                        isExists = true
                                    }
                                }
                                existsArray.moveToNext()
                                ++rowIndex
                            }
                            // The cursor is closed before the early return below can leave the
                            // block.
                            existsArray.close()
                        }
                        existsArray@ run {
                            if (isExists) {
                                isInfoDup = true
                                return@extraChecks
                            }
                        }

                        // Tests keywords in list order against the parser's combined text. The
                        // first hit sets type 1 and is remembered, so ActionTask receives that
                        // keyword.
                        keyIndex = 0
                        while (keyIndex < keywordsA.size) {
                            if (keywordsA[keyIndex].matchesAnyKeyword(false, processPush.combinedText)) {
                                resultType = 1
                                keywordUsed = keywordsA[keyIndex]
                                break
                            }
                            ++keyIndex
                        }

                        val capturedApps = smsBrandings
                        // Only exact membership of the item's label in the app list gives type 2.
                        if (resultType == 0) {
                            run alreadyCheck@ {
                                run {
                                    run {
                                        if (capturedApps.contains(
                                                (target as BeforePushFragment).items[index].label,
                                            )
                                        ) {
                                            resultType = 2
                                            return@alreadyCheck
                                        }
                                    }
                                }
                            }
                        }

                        val atmCheck = resultType
                        // An ATM draft becomes type 3 unless the noautoatm preference is
                        // explicitly false. A missing key defaults to true, and null prefs or an
                        // exception from getBoolean also lead to type 3.
                        if (atmCheck == 0 && adData.isAtm) {
                            run atmCheckKey@ {
                                val prefPush = (target as BeforePushFragment).prefs
                                if (prefPush != null) {
                                    try {
                                        if (!prefPush.getBoolean("noautoatm", true)) return@atmCheckKey
                                    } catch (e: Exception) {
                                    }
                                }
                                resultType = 3
                            }
                        }

                        val cardCheck = resultType
                        // Same rule for card payments with the noautocardpayment preference,
                        // giving type 4.
                        if (cardCheck == 0 && adData.isCardPayment) {
                            run cardPayKey@ {
                                val prefPush = (target as BeforePushFragment).prefs
                                if (prefPush != null) {
                                    try {
                                        if (!prefPush.getBoolean("noautocardpayment", true)) return@cardPayKey
                                    } catch (e: Exception) {
                                    }
                                }
                                resultType = 4
                            }
                        }
                    }
                    dbHelper.closeHelper()
                }

                // Only an unmatched message (type 0) gets a summary. Any matched rule leaves the
                // Result line empty.
                if (resultType == 0) {
                    // "N" marks an inactive draft. Approved spending and all other non-spending
                    // drafts get the expense or income label with O or X, and unapproved spending
                    // gets the cancel label.
                    writtenInfo = when {
                        !adData.active -> "N"
                        adData.isSpending && adData.isApproved -> {
                            "${(target as BeforePushFragment).context?.getString(R.string.lan_expense)} ${if (isInfoDup) "O" else "X"}("
                        }
                        adData.isSpending && !adData.isApproved -> "${(target as BeforePushFragment).context?.getString(android.R.string.cancel)}("
                        adData.isSpending -> ""
                        else -> {
                            "${(target as BeforePushFragment).context?.getString(R.string.lan_income)} ${if (isInfoDup) "O" else "X"}("
                        }
                    }
                    // An inactive draft keeps "N" as its whole result text.
                    if (writtenInfo != "N") {
                        val readInfo = CardRegistry.getCardNameForCode(
                            (target as BeforePushFragment).context, adData.cardCode,
                        )
                        // Locale.US keeps ASCII digits, and each field is padded to two digits, so
                        // month 3 and minute 5 print as "03" and "05". A wider year prints in
                        // full.
                        val dateInfo = String.format(
                            Locale.US, "%02d/%02d/%02d %02d:%02d", adData.year,
                            adData.month, adData.day, adData.hour, adData.minute,
                        )
                        formattedResult = adData.cardCode
                        // No grouping, '.' as the separator and at most three fraction digits:
                        // 1234.5 prints "1234.5", 1000.0 prints "1000" and 2.34567 prints "2.346".
                        val amountFormat = DecimalFormat().apply {
                            decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
                            isGroupingUsed = false
                            minimumIntegerDigits = 1
                            maximumFractionDigits = 3
                            minimumFractionDigits = 0
                        }
                        val iInfo = amountFormat.format(adExchange)
                        val codeInfo = adData.cardName

                        val cateCode = adData.cardCode
                        // A null context returns from run() entirely, so no ActionTask is created
                        // or posted.
                        val outContext = (target as BeforePushFragment).context ?: return
                        // A second LedgerDatabase is built with the spending flag. With withTail
                        // false, lookupCategory reads only its first and third lists.
                        val outCode = lookupCategory(cateCode, false, LedgerDatabase(outContext, adData.isSpending))

                        // Produces "header card, date, code, currency_amount, name, category)".
                        // The header already ends with "(", so the parentheses pair up.
                        val nwResult = StringBuilder().run {
                            append(writtenInfo)
                            append(readInfo)
                            append(", ")
                            append(dateInfo)
                            append(", ")
                            append(formattedResult).append(", ").append(formattedResultInfo).append("_")
                            append(iInfo)
                            append(", ")
                            this.append(codeInfo)
                            append(", ").append(outCode).append(")")
                            toString()
                        }

                        writtenInfo = nwResult
                    }
                } else {
                    // A matched rule reports an empty result.
                    writtenInfo = ""
                }

                // Shows control characters of the message as their code points
                var strMultiLine = ""
                // A '\n' becomes "(\n)" followed by a real line break. Any other character up to
                // space is shown as its code point, so a space becomes "(32)" and a tab "(9)".
                // Everything else is copied as is.
                for (i in 0 until processPush.combinedText.length) {
                    strMultiLine = if (processPush.combinedText[i] == '\n') {
                        "$strMultiLine(\\n)\n"
                    } else if (processPush.combinedText[i] <= ' ') {
                        val chA = processPush.combinedText.codePointAt(i)
                        "$strMultiLine($chA)"
                    } else {
                        "$strMultiLine${processPush.combinedText[i]}"
                    }
                }

                // The item key is read as epoch milliseconds and formatted in the default locale
                // with a long date and a short time.
                val dateStamp = DateFormat.getDateTimeInstance(
                    DateFormat.LONG, DateFormat.SHORT,
                ).format(Date((target as BeforePushFragment).items[index].key))

                // The report starts with the device model, product and OS release, then the time
                // and result lines.
                var infoL = "MODEL : ${Build.MODEL}(${Build.PRODUCT}, ${Build.VERSION.RELEASE})" + "\n"
                infoL = "${infoL}Time : $dateStamp" + "\n"
                infoL += "Result : $writtenInfo" + "\n"
                infoL += "\n"

                infoL += "${(target as BeforePushFragment).context?.getString(R.string.bpf_zzz)} : ${(target as BeforePushFragment).items[index].label}" + "\n"
                // The replace-then-contains test is true when the subtitle has a line break (or
                // already contains the marker text). A multi-line value then starts on its own
                // line after the label.
                infoL += "${(target as BeforePushFragment).context?.getString(R.string.bpf_zza)} : ${if ((target as BeforePushFragment).items[index].subtitle.replace("\n", "[qw_&*n]").contains(
                        "[qw_&*n]",
                    )
                ) {
                    "\n"
                } else {
                    ""
                }}${(target as BeforePushFragment).items[index].subtitle}" + "\n"
                infoL += "${(target as BeforePushFragment).context?.getString(R.string.bpf_zzb)} : ${(target as BeforePushFragment).items[index].notes}" + "\n"
                infoL += "${(target as BeforePushFragment).context?.getString(R.string.bpf_zzc)} : ${if ((target as BeforePushFragment).items[index].author.replace("\n", "[qw_&*n]").contains(
                        "[qw_&*n]",
                    )
                ) {
                    "\n"
                } else {
                    ""
                }}${(target as BeforePushFragment).items[index].author}" + "\n"
                infoL += "${(target as BeforePushFragment).context?.getString(R.string.bpf_zzd)} : ${if ((target as BeforePushFragment).items[index].place.replace("\n", "[qw_&*n]").contains(
                        "[qw_&*n]",
                    )
                ) {
                    "\n"
                } else {
                    ""
                }}${(target as BeforePushFragment).items[index].place}" + "\n"
                infoL += "${(target as BeforePushFragment).context?.getString(R.string.bpf_zze)} : ${(target as BeforePushFragment).items[index].extra}" + "\n"
                infoL += "${(target as BeforePushFragment).context?.getString(R.string.bpf_zzf)} : ${if ((target as BeforePushFragment).items[index].tags.replace("\n", "[qw_&*n]").contains(
                        "[qw_&*n]",
                    )
                ) {
                    "\n"
                } else {
                    ""
                }}${(target as BeforePushFragment).items[index].tags}" + "\n"
                infoL += "\n"
                // Appends the escaped character view built above.
                infoL =
                    "${infoL}${(target as BeforePushFragment).context?.getString(R.string.bsf_emb)} :\n$strMultiLine" + "\n\n"
                // The fragment and index go to ActionTask so it can act on the same item, along
                // with the result type, full report, closing text and matched keyword.
                val actionTask = ActionTask(
                    resultType,
                    infoL + "${(target as BeforePushFragment).context?.getString(R.string.bpf_emm)}" + "\n",
                    target as BeforePushFragment,
                    keywordUsed,
                    index,
                )

                // On the main thread the task runs at once. Otherwise it is wrapped in
                // SwitchRunnable and posted to the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    actionTask.run()
                } else {
                    Handler(Looper.getMainLooper()).post(SwitchRunnable(0, actionTask))
                }
            }
            2 -> {
                val mainHandler = Handler(Looper.getMainLooper())
                // A null item list or an index at or past its size ends run() without posting
                // anything.
                val smsItems = (target as BeforeSmsFragment).items ?: return
                if (index >= smsItems.size) return
                // The cast assumes every SMS item is a NumberItemData.
                val adItem = smsItems[index] as NumberItemData
                var resultType = 0
                var keywordUsed = ""
                val rawResult: String
                var formattedResult = ""
                var adExist = false
                var formattedResultInfo = ""
                var adExchange = 0.0
                // A calendar set to the message's own time is passed to the parser alongside the
                // sender and body.
                val adBaseTime = Calendar.getInstance().apply { timeInMillis = adItem.date }
                val adData = MessageDraft()
                val processSms  = BankSmsParser(adBaseTime, adItem.sender, adItem.body)
                if (processSms.parsed) {
                    // direction 0 becomes the first flag and cancelled 0 the second; the remaining
                    // fields are positional, as in kind 1.
                    adData.set(
                        processSms.direction == 0,
                        processSms.cancelled == 0,
                        processSms.amountIndex,
                        processSms.baseMonth,
                        processSms.alertType,
                        processSms.index,
                        processSms.balanceIndex,
                        processSms.bankCode,
                        processSms.valid,
                        processSms.amount,
                        processSms.memo,
                        processSms.cardLabel,
                        processSms.ready,
                        processSms.enabled,
                        processSms.currency,
                        adItem.body,
                    )
                }
                if (adData.active) {
                    val keywordsA = ArrayList<String>()
                    val smsSenders = ArrayList<String>()
                    // A null context returns before the database is opened, so nothing is posted.
                    val smsContext = (target as BeforeSmsFragment).context ?: return
                    val dbHelper = LedgerDatabase(smsContext)
                    dbHelper.openDatabase(0)

                    keywordsA.clear()
                    smsSenders.clear()
                    var cursorL = dbHelper.queryNoaiWord()
                    var keyIndex = 0
                    while (keyIndex < cursorL.count) {
                        val colIndex = cursorL.getColumnIndex("pref_data")
                        keywordsA.add(if (colIndex < 0) "" else cursorL.getString(colIndex))
                        cursorL.moveToNext()
                        ++keyIndex
                    }
                    cursorL.close()

                    // The sender list is compared with the message sender by exact equality at the
                    // type 2 check.
                    cursorL = dbHelper.queryNoaiNum()
                    keyIndex = 0
                    while (keyIndex < cursorL.count) {
                        val colIndex = cursorL.getColumnIndex("pref_data")
                        smsSenders.add(if (colIndex < 0) "" else cursorL.getString(colIndex))
                        cursorL.moveToNext()
                        ++keyIndex
                    }
                    cursorL.close()

                    val baseCurrency = CurrencyFormat.getSelectedCurrency(dbHelper)
                    val aRate = CurrencyFormat.buildRateList((target as BeforeSmsFragment).context, dbHelper)

                    formattedResultInfo = adData.currency
                    adExchange = adData.price
                    CurrencyFormat.convertAmount((target as BeforeSmsFragment).context, adData, baseCurrency, aRate)

                    // Entries already recorded on the same day, used to detect a duplicate
                    val dayCursor = if (adData.isSpending) {
                        dbHelper.querySpendingByDate(adData.year, adData.month, adData.day)
                    } else {
                        dbHelper.queryEarningsByDate(adData.year, adData.month, adData.day)
                    }

                    // Same duplicate, keyword, sender, ATM and card sequence as kind 1. A
                    // duplicate sets adExist and skips the rule checks.
                    run extraChecks@{
                        var isExists = false
                        if (dayCursor != null) {
                            val existsArray = dayCursor
                            var rowIndex = 0
                            while (rowIndex < existsArray.count) {
                                val resultA =
                                    existsArray.getStringColumn(if (adData.isSpending) "s_time" else "e_time")
                                        .splitToArray(':', 2, false)

                                val exTime: Double
                                if (adData.isSpending) {
                                    val sPrice = existsArray.getStringColumn("s_price").parseDoubleOrDefault(0.0)
                                    val paidSum = dbHelper.sumSpendingByCardMonth(
                                        parseLongOr(0L, existsArray.getStringColumn("_id")),
                                    )
                                    exTime = sPrice + paidSum
                                } else {
                                    exTime = existsArray.getStringColumn("e_price").parseDoubleOrDefault(0.0)
                                }

                                if (parseIntOrDefault(-1, resultA[0]) == adData.hour
                                    && parseIntOrDefault(-1, resultA[1]) == adData.minute
                                ) {
                                    if (exTime == adData.price) {
                                        isExists = true
                                    }
                                }
                                existsArray.moveToNext()
                                ++rowIndex
                            }
                            existsArray.close()
                        }
                        existsArray@ run {
                            if (isExists) {
                                adExist = true
                                return@extraChecks
                            }
                        }

                        keyIndex = 0
                        while (keyIndex < keywordsA.size) {
                            // Keywords are matched against the raw message body here, not a parser
                            // field.
                            if (keywordsA[keyIndex].matchesAnyKeyword(false, adItem.body)) {
                                resultType = 1
                                keywordUsed = keywordsA[keyIndex]
                                break
                            }
                            ++keyIndex
                        }

                        val capturedSms = smsSenders
                        if (resultType == 0) {
                            run alreadyCheck@ {
                                run {
                                    run {
                                        if (capturedSms.contains(adItem.sender)) {
                                            resultType = 2
                                            return@alreadyCheck
                                        }
                                    }
                                }
                            }
                        }

                        val atmCheck = resultType
                        if (atmCheck == 0 && adData.isAtm) {
                            run atmCheckKey@ {
                                val prefSms = (target as BeforeSmsFragment).prefs
                                if (prefSms != null) {
                                    try {
                                        if (!prefSms.getBoolean("noautoatm", true)) return@atmCheckKey
                                    } catch (e: Exception) {
                                    }
                                }
                                resultType = 3
                            }
                        }

                        val cardCheck = resultType
                        if (cardCheck == 0 && adData.isCardPayment) {
                            run cardPayKey@ {
                                val prefSms = (target as BeforeSmsFragment).prefs
                                if (prefSms != null) {
                                    try {
                                        if (!prefSms.getBoolean("noautocardpayment", true)) return@cardPayKey
                                    } catch (e: Exception) {
                                    }
                                }
                                resultType = 4
                            }
                        }
                    }
                    dbHelper.closeHelper()
                }
                // Same header and summary rules as kind 1, computed as one expression: "N" is kept
                // as is, and a matched rule gives "".
                rawResult = if (resultType == 0) {
                    val headInfo = when {
                        !adData.active -> "N"
                        adData.isSpending && adData.isApproved -> {
                            "${(target as BeforeSmsFragment).context?.getString(R.string.lan_expense)} ${if (adExist) "O" else "X"}("
                        }
                        adData.isSpending && !adData.isApproved -> "${(target as BeforeSmsFragment).context?.getString(android.R.string.cancel)}("
                        adData.isSpending -> ""
                        else -> {
                            "${(target as BeforeSmsFragment).context?.getString(R.string.lan_income)} ${if (adExist) "O" else "X"}("
                        }
                    }
                    if (headInfo != "N") {
                        val readInfo = CardRegistry.getCardNameForCode(
                            (target as BeforeSmsFragment).context, adData.cardCode,
                        )
                        val dateInfo = String.format(
                            Locale.US, "%02d/%02d/%02d %02d:%02d", adData.year,
                            adData.month, adData.day, adData.hour, adData.minute,
                        )
                        formattedResult = adData.cardCode
                        val amountFormat = DecimalFormat().apply {
                            decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
                            isGroupingUsed = false
                            minimumIntegerDigits = 1
                            maximumFractionDigits = 3
                            minimumFractionDigits = 0
                        }
                        val iInfo = amountFormat.format(adExchange)

                        val codeInfo = adData.cardName

                        val cateCode = adData.cardCode
                        // A null context here also returns without posting the ActionTask.
                        val outContext = (target as BeforeSmsFragment).context ?: return
                        val outCode = lookupCategory(cateCode, false, LedgerDatabase(outContext, adData.isSpending))

                        val nwResult = StringBuilder().run {
                            append(headInfo)
                            append(readInfo)
                            append(", ")
                            append(dateInfo)
                            append(", ")
                            append(formattedResult).append(", ").append(formattedResultInfo).append("_")
                            append(iInfo)
                            append(", ")
                            this.append(codeInfo)
                            append(", ").append(outCode).append(")")
                            toString()
                        }
                        nwResult
                    } else {
                        headInfo
                    }
                } else {
                    ""
                }
                // Shows control characters of the message as their code points
                var strMultiLine = ""
                for (i in 0 until adItem.body.length) {
                    strMultiLine = if (adItem.body[i] == '\n') {
                        "$strMultiLine(\\n)\n"
                    } else if (adItem.body[i] <= ' ') {
                        val chA = adItem.body.codePointAt(i)
                        "$strMultiLine($chA)"
                    } else {
                        "$strMultiLine${adItem.body[i]}"
                    }
                }
                val dateStamp = DateFormat.getDateTimeInstance(
                    DateFormat.LONG, DateFormat.SHORT,
                ).format(Date(adItem.date))
                // source 3 and 2 are the two RCS variants and 1 is MMS. Any other value is
                // reported as SMS.
                val msgTypeLabel = if (adItem.source == 3) {
                    "RCS(LG)"
                } else if (adItem.source == 2) {
                    "RCS(Samsung)"
                } else if (adItem.source == 1) {
                    "MMS"
                } else {
                    "SMS"
                }
                // The report lists the model, message type, sender, time and result, then the raw
                // body, the escaped body and a closing line.
                val infoL = "MODEL : ${Build.MODEL}(${Build.PRODUCT}, ${Build.VERSION.RELEASE})" +
                    "\nMType : " + msgTypeLabel + "\n\nFrom : " + adItem.sender +
                    "\nTime : " + dateStamp + "\nResult : " + rawResult +
                    "\n\n" + "${(target as BeforeSmsFragment).context?.getString(R.string.bsf_emd)} :\n" + adItem.body +
                    "\n\n" + "${(target as BeforeSmsFragment).context?.getString(R.string.bsf_emb)} :\n" + strMultiLine + "\n\n" +
                    "${(target as BeforeSmsFragment).context?.getString(R.string.bsf_emm)}" + "\n"
                // Unlike kind 1, this always posts to the main looper, even when run() is already
                // on it.
                mainHandler.post(
                    ActionTask(
                        resultType,
                        infoL,
                        (target as BeforeSmsFragment),
                        keywordUsed,
                        index,
                    ),
                )
            }
            3 -> {
                val mainHandler = Handler(Looper.getMainLooper())

                // Stores AutoCateByKeyword as true only when index is 0; any other index stores
                // false.
                updatePreferences(
                    (target as AutoCateKeywordFragment).context,
                    MapBuilder("AutoCateByKeyword", index == 0),
                )

                // The refresh is posted after the preference write call returns, so it runs later
                // on the main thread.
                mainHandler.post {
                    (target as AutoCateKeywordFragment).refreshToggleState()
                }
            }
        }
    }
}

/**
 * Name of a parsed category code, from the tables of a kind-15 LedgerDatabase: the keyword list
 * (and its tail list when withTail) holds "code|name" entries; the category list (spb_cate_*, the
 * default categories "name|sub|...") accepts a code that already is a category name. "" when
 * nothing matches.
 */
private fun lookupCategory(code: String?, withTail: Boolean, tables: LedgerDatabase): String {
    // With withTail false only the first keyword list is searched.
    val keywordLists = if (withTail) listOf(tables.first, tables.second) else listOf(tables.first)
    for (list in keywordLists) {
        // Each list must be an array of strings, or the casts throw. A limit of 2 keeps any
        // further '|' in the name, so "A1|Food|x" gives code "A1" and name "Food|x".
        for (entry in list as Array<*>) {
            val parts = (entry as String).split('|', limit = 2)
            // Both sides are trimmed and the first matching entry wins. A null code never equals a
            // trimmed string, so it always falls through.
            if (parts.size == 2 && parts[0].trim() == code) return parts[1].trim()
        }
    }
    // Only the first '|' field is compared: for "Food|Lunch|..." a code of "Food" returns "Food".
    for (entry in tables.third as Array<*>) {
        val name = (entry as String).split('|')[0].trim()
        if (name == code) return name
    }
    // "" reaches the summary unchanged, leaving an empty category before the closing ")".
    return ""
}
