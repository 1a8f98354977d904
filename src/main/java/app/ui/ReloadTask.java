/*
 * Builds the keyword-pattern list and its spending statistics, then finishes on the main thread.
 * Step 0 reads groups and their items from LedgerDatabase into the owner's groups and entries
 * lists, and rewrites stored sort ranks that differ from load order. It then scans spending rows
 * newest first to fill each item's last-match day and date, counts for two periods and amounts for
 * two more, and sorts the entries. Last, it posts a new ReloadTask with step 1 through a
 * main-looper Handler. Step 1 marks the owner loaded, refreshes the added tabs, dismisses the
 * progress view and may open the group edit dialog.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.math.MathKt;

public final class ReloadTask implements Runnable {
    /**
     * 0 runs the database load; any other value runs the UI finish.
     */
    public final int step;
    public final PatternFragment owner;
    public final ProgressView listener;

    public ReloadTask(
            PatternFragment owner,
            ProgressView listener,
            int reloadOp
    ) {
        this.step = reloadOp;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final PatternFragment loader = this.owner;
        final ProgressView showPopup = this.listener;
        switch (this.step) {
            case 0: {
                Looper mainLooper = Looper.getMainLooper();
                // The Handler is bound to the main looper, so step 1 runs on the UI thread
                // whatever thread runs step 0.
                Handler uiHandler = new Handler(mainLooper);
                BudgetStore.getInstance().loadIncomeCategories(loader.context);
                BudgetStore.getInstance().initSyncClient(loader.context);
                BudgetStore.getInstance().loadCurrency(loader.context);

                ArrayList entries = loader.entries;
                ArrayList groups = loader.groups;
                Context itemCtx = loader.context;
                LedgerDatabase itemDb = new LedgerDatabase(itemCtx);
                itemDb.openDatabase(1);
                // Both lists are cleared first, so a reload replaces the previous result instead
                // of appending to it.
                entries.clear();
                groups.clear();
                Cursor reloadCursor = itemDb.queryLastDateGroups();
                // Ids and positions whose stored sort order must be rewritten
                ArrayList pairsIds = new ArrayList();
                ArrayList pairsRanks = new ArrayList();
                pairsIds.clear();
                pairsRanks.clear();
                // With a null group cursor no groups load, but items without a group below are
                // still read.
                if (reloadCursor != null) {
                    int itemCount = reloadCursor.getCount();
                    for (int i = 0; i < itemCount; i++) {
                        String lastDateIndexStr;
                        // A missing _id column gives "", which fails to parse and leaves groupId
                        // at 0.
                        lastDateIndexStr = reloadCursor.getColumnIndex("_id") < 0
                                ? "" : reloadCursor.getString(reloadCursor.getColumnIndex("_id"));
                        long groupId = 0;
                        try {
                            groupId = Long.parseLong(lastDateIndexStr);
                        } catch (Exception ignored) {
                        }

                        String reloadMatchQuery = reloadCursor.getColumnIndex("l_title") < 0
                                ? "" : reloadCursor.getString(reloadCursor.getColumnIndex("l_title"));

                        String groupTitle = reloadMatchQuery;
                        String lastDateIndex;
                        // A missing or unparsable l_sort leaves 0, which never equals i + 1, so
                        // that group is always queued for a rank rewrite. Example: the third group
                        // with l_sort 5 queues (its id, 3).
                        int sortOrder = 0;
                        lastDateIndex = reloadCursor.getColumnIndex("l_sort") < 0
                                ? "" : reloadCursor.getString(reloadCursor.getColumnIndex("l_sort"));

                        try {
                            sortOrder = Integer.parseInt(lastDateIndex);
                        } catch (Exception ignored) {
                        }
                        if (sortOrder != i + 1) {
                            pairsIds.add(groupId);
                            pairsRanks.add(i + 1);
                        }
                        groups.add(new GroupRecord(3, groupId, -1, groupTitle,
                                366, i + 1, null, ""));
                        // Items are fetched per group by the group's id.
                        Cursor reloadItemsCursor = itemDb.queryLastDateItems(groupId);

                        if (reloadItemsCursor != null) {
                            int childCount = reloadItemsCursor.getCount();
                            for (int j = 0; j < childCount; j++) {
                                // A group's header enters entries only with its first item, so
                                // groups without items appear in groups but not in entries.
                                if (j == 0) {
                                    entries.add(new GroupRecord(3, groupId, -1,
                                            groupTitle, 366, i + 1, null, ""));
                                }
                                long childId = AppUtils.parseLongOr(0,
                                        AppUtils.getStringColumn(reloadItemsCursor, "_id"));
                                // groupTitle is overwritten with each item's own title, which is
                                // what the item record stores.
                                groupTitle = AppUtils.getStringColumn(
                                        reloadItemsCursor, "l_title");
                                String lastDateListMatch = AppUtils.getStringColumn(
                                        reloadItemsCursor, "l_drza");
                                String lastDateListMemo = AppUtils.getStringColumn(
                                        reloadItemsCursor, "l_drzb");
                                // Item ranks are compared and rewritten only when loadedSortOrder
                                // is 0; otherwise their stored l_sort values are left as they are.
                                if (loader.loadedSortOrder == 0) {
                                    int deleteIndex2 = AppUtils.parseIntOrDefault(0,
                                            AppUtils.getStringColumn(reloadItemsCursor, "l_sort"));
                                    if (deleteIndex2 != j + 1) {
                                        pairsIds.add(childId);
                                        pairsRanks.add(j + 1);
                                    }
                                }
                                // An item's l_drza text is split on '|' into the keywords that
                                // spending rows are matched against below.
                                ArrayList queryKeywords = AppUtils.splitString(
                                        '|', lastDateListMatch, false);
                                entries.add(new GroupRecord(1, childId, groupId,
                                        groupTitle, 366, j + 1, queryKeywords, lastDateListMemo));
                                // The cursor advances one row per pass, and getCount bounds the
                                // loop.
                                reloadItemsCursor.moveToNext();
                            }
                            reloadItemsCursor.close();
                        }
                        reloadCursor.moveToNext();
                    }
                    reloadCursor.close();
                }
                // Id 0 selects the items that belong to no group.
                Cursor uncatCursor = itemDb.queryLastDateItems(0);
                if (uncatCursor != null) {
                    // Entries that belong to no group get their own header.
                    if (uncatCursor.getCount() != 0) {
                        Context defaultGroupCtx = loader.context;
                        String uncatTitle = "";
                        if (defaultGroupCtx != null) {
                            String s = defaultGroupCtx.getString(R.string.sbb_mla);
                            if (s != null) uncatTitle = s;
                        }
                        // This header carries id 0 and rank 1000 rather than a load position.
                        entries.add(new GroupRecord(3, 0, -1, uncatTitle, 0, 1000, null, ""));
                    }
                    int childCount = uncatCursor.getCount();
                    for (int j = 0; j < childCount; j++) {
                        long childId = AppUtils.parseLongOr(0, AppUtils.getStringColumn(uncatCursor, "_id"));
                        String groupTitle = AppUtils.getStringColumn(uncatCursor, "l_title");
                        String lastDateListMatch = AppUtils.getStringColumn(uncatCursor, "l_drza");
                        String lastDateListMemo = AppUtils.getStringColumn(uncatCursor, "l_drzb");
                        if (loader.loadedSortOrder == 0) {
                            int deleteIndex2 = AppUtils.parseIntOrDefault(
                                    0, AppUtils.getStringColumn(uncatCursor, "l_sort"));
                            if (deleteIndex2 != j + 1) {
                                pairsIds.add(childId);
                                pairsRanks.add(j + 1);
                            }
                        }
                        ArrayList queryKeywords = AppUtils.splitString(
                                '|', lastDateListMatch, false);
                        // These items store parent id 0, matching the header above.
                        entries.add(new GroupRecord(1, childId, 0, groupTitle, 366, j + 1, queryKeywords, lastDateListMemo));
                        uncatCursor.moveToNext();
                    }
                    uncatCursor.close();
                }
                // All rank rewrites share one transaction. An exception skips
                // setTransactionSuccessful, is swallowed, and loading continues with the
                // in-memory ranks already set.
                if (pairsIds.size() > 0 && pairsRanks.size() > 0) {
                    itemDb.beginTransaction();
                    try {
                        for (int i = 0, size = pairsIds.size(); i < size; i++) {
                            // The two lists were filled in step, so index i pairs an id with its
                            // new rank; the casts unbox the stored Long and Integer.
                            long id = (long) pairsIds.get(i);
                            itemDb.updateLastDateSort((int) pairsRanks.get(i), id);
                        }
                        itemDb.setTransactionSuccessful();
                    } catch (Exception ignored) {
                    } finally {
                        itemDb.endTransaction();
                    }
                }
                // baseCld is today and baseCldLy is 365 days earlier, both with the time cleared;
                // together they bound the last-match window.
                Calendar baseCld = Calendar.getInstance();
                Calendar baseCldLy = Calendar.getInstance();
                Calendar tmpCld = Calendar.getInstance();
                baseCldLy.add(Calendar.DAY_OF_MONTH, -365);
                PatternFragment.clearTime(baseCld);
                PatternFragment.clearTime(baseCldLy);
                int monthStartDay = loader.monthStartDay;
                int monthStartDk = loader.firstWeekDay;

                // Built from the owner's month start day and first week day. It gives the current
                // period, and after previousMonth the one before.
                MonthCalendar spanCur = new MonthCalendar(monthStartDay, monthStartDk);
                Calendar spanStartCal = Calendar.getInstance();
                Calendar spanEndCal = Calendar.getInstance();
                Calendar prevSpanStartCal = Calendar.getInstance();
                Calendar prevSpanEndCal = Calendar.getInstance();
                // One is subtracted because Calendar months start at 0 while MonthCalendar months
                // here start at 1.
                spanStartCal.set(spanCur.startYear, spanCur.startMonth - 1, spanCur.startDayOfMonth);
                spanEndCal.set(spanCur.endYear, spanCur.endMonth - 1, spanCur.endDayOfMonth);
                PatternFragment.clearTime(spanStartCal);
                PatternFragment.clearTime(spanEndCal);
                spanCur.previousMonth();
                prevSpanStartCal.set(spanCur.startYear, spanCur.startMonth - 1, spanCur.startDayOfMonth);
                prevSpanEndCal.set(spanCur.endYear, spanCur.endMonth - 1, spanCur.endDayOfMonth);
                PatternFragment.clearTime(prevSpanStartCal);
                PatternFragment.clearTime(prevSpanEndCal);
                int monthStartDay2 = loader.monthStartDay;
                int monthStartDk2 = loader.firstWeekDay;

                // Made from the same two settings as spanCur, so both pairs cover the same dates.
                // The first pair feeds the counts and this one feeds the amounts.
                MonthCalendar spanLy = new MonthCalendar(monthStartDay2, monthStartDk2);
                Calendar spanLyStartCal = Calendar.getInstance();
                Calendar spanLyEndCal = Calendar.getInstance();
                Calendar prevSpanLyStartCal = Calendar.getInstance();
                Calendar prevSpanLyEndCal = Calendar.getInstance();
                spanLyStartCal.set(spanLy.startYear, spanLy.startMonth - 1, spanLy.startDayOfMonth);
                spanLyEndCal.set(spanLy.endYear, spanLy.endMonth - 1, spanLy.endDayOfMonth);
                PatternFragment.clearTime(spanLyStartCal);
                PatternFragment.clearTime(spanLyEndCal);
                spanLy.previousMonth();
                prevSpanLyStartCal.set(spanLy.startYear, spanLy.startMonth - 1, spanLy.startDayOfMonth);
                prevSpanLyEndCal.set(spanLy.endYear, spanLy.endMonth - 1, spanLy.endDayOfMonth);
                PatternFragment.clearTime(prevSpanLyStartCal);
                PatternFragment.clearTime(prevSpanLyEndCal);
                // Earliest date any of the periods needs
                long fromSpd = PatternFragment.encodeDate(baseCldLy.get(Calendar.YEAR), baseCldLy.get(Calendar.MONTH) + 1, baseCldLy.get(Calendar.DAY_OF_MONTH));
                long locCur = PatternFragment.encodeDate(prevSpanStartCal.get(Calendar.YEAR), prevSpanStartCal.get(Calendar.MONTH) + 1, prevSpanStartCal.get(Calendar.DAY_OF_MONTH));
                long locCurLy = PatternFragment.encodeDate(prevSpanLyStartCal.get(Calendar.YEAR), prevSpanLyStartCal.get(Calendar.MONTH) + 1, prevSpanLyStartCal.get(Calendar.DAY_OF_MONTH));
                // fromSpd becomes the earliest of the three starts, so the scan below reads back
                // just far enough for every window.
                if (locCur < fromSpd) {
                    fromSpd = locCur;
                }
                if (locCurLy < fromSpd) {
                    fromSpd = locCurLy;
                }
                // Ordering by s_date descending is what lets the scan stop at the first row older
                // than fromSpd.
                Cursor reloadSpdCursor = itemDb.querySpendingOrdered("s_date DESC");

                if (reloadSpdCursor != null) {
                    int spdCount = reloadSpdCursor.getCount();
                    for (int i = 0; i < spdCount; i++) {
                        String locSDate = AppUtils.getStringColumn(reloadSpdCursor, "s_date");

                        // A blank date skips the row but does not end the scan.
                        if (AppUtils.isBlank(locSDate)) {
                            reloadSpdCursor.moveToNext();
                        } else {
                            // The date is split on '-' into year, month and day; any part that
                            // fails to parse becomes 0.
                            String[] sDateParts = AppUtils.splitToArray(locSDate, '-', 3, false);
                            int sY = AppUtils.parseIntOrDefault(0, sDateParts[0]);
                            int sM = AppUtils.parseIntOrDefault(0, sDateParts[1]);
                            int sD = AppUtils.parseIntOrDefault(0, sDateParts[2]);
                            tmpCld.set(sY, sM - 1, sD);
                            PatternFragment.clearTime(tmpCld);
                            // Whole days before today, rounded from the millisecond gap so a
                            // daylight-saving hour does not change the count. Example: two days
                            // minus one hour is 1.958, which rounds to 2.
                            int diffDay = MathKt.roundToInt((baseCld.getTimeInMillis() - tmpCld.getTimeInMillis()) / 8.64E07);

                            String matchId = AppUtils.getStringColumn(reloadSpdCursor, "s_where");

                            String memoId = AppUtils.getStringColumn(reloadSpdCursor, "s_memo");
                            long cId = AppUtils.parseLongOr(0, AppUtils.getStringColumn(reloadSpdCursor, "s_cate"));

                            long scId = AppUtils.parseLongOr(0, AppUtils.getStringColumn(reloadSpdCursor, "s_subcate"));

                            double spdAmt = AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(reloadSpdCursor, "s_price"), 0);

                            // s_cardmonth defaults to 1; above 1, the sum returned for this row's
                            // id is added to its price before the amounts are accumulated.
                            long spdCardMonthStr = AppUtils.parseLongOr(1, AppUtils.getStringColumn(reloadSpdCursor, "s_cardmonth"));
                            if (spdCardMonthStr > 1) {
                                spdAmt = spdAmt + itemDb.sumSpendingByCardMonth(AppUtils.getLongColumn(reloadSpdCursor, "_id"));
                            }
                            // Only rows dated from 365 days ago through today inclusive can set a
                            // last match, so future-dated rows are ignored here.
                            if (!tmpCld.before(baseCldLy) && !tmpCld.after(baseCld)) {
                                // An item takes a row only if the row is fewer days old than the
                                // item's current value, so each item keeps its most recent match.
                                // Because rows arrive newest first, the first matching row usually
                                // wins.
                                for (int j = 0, size = entries.size(); j < size; j++) {
                                    if (((GroupRecord) entries.get(j)).kind == 1
                                            && ((GroupRecord) entries.get(j)).days > diffDay
                                            && AppUtils.containsKeyword(((GroupRecord) entries.get(j)).keywords, matchId, memoId)
                                            && AmountFormatter.matchesCategory(AmountFormatter.parseIds(((GroupRecord) entries.get(j)).category), cId, scId)) {
                                        ((GroupRecord) entries.get(j)).days = diffDay;
                                        ((GroupRecord) entries.get(j)).lastDate =
                                                AppUtils.formatShortDateString(loader.context,
                                                        tmpCld.get(Calendar.YEAR),
                                                        tmpCld.get(Calendar.MONTH) + 1,
                                                        tmpCld.get(Calendar.DAY_OF_MONTH));
                                    }
                                }
                            }
                            // Counts matching rows in the current period; the next block counts
                            // the previous period into beforeCount.
                            if (!tmpCld.before(spanStartCal) && !tmpCld.after(spanEndCal)) {
                                for (int j = 0, size = entries.size(); j < size; j++) {
                                    if (((GroupRecord) entries.get(j)).kind == 1
                                            && AppUtils.containsKeyword(((GroupRecord) entries.get(j)).keywords, matchId, memoId)
                                            && AmountFormatter.matchesCategory(AmountFormatter.parseIds(((GroupRecord) entries.get(j)).category), cId, scId)) {
                                        ((GroupRecord) entries.get(j)).nowCount++;
                                    }
                                }
                            }
                            if (!tmpCld.before(prevSpanStartCal) && !tmpCld.after(prevSpanEndCal)) {
                                for (int j = 0, size = entries.size(); j < size; j++) {
                                    if (((GroupRecord) entries.get(j)).kind == 1
                                            && AppUtils.containsKeyword(((GroupRecord) entries.get(j)).keywords, matchId, memoId)
                                            && AmountFormatter.matchesCategory(AmountFormatter.parseIds(((GroupRecord) entries.get(j)).category), cId, scId)) {
                                        ((GroupRecord) entries.get(j)).beforeCount++;
                                    }
                                }
                            }
                            // Adds the row's amount, including any card-month sum, to matching
                            // items for the current period; the next block does the same for the
                            // previous one.
                            if (!tmpCld.before(spanLyStartCal) && !tmpCld.after(spanLyEndCal)) {
                                for (int j = 0, size = entries.size(); j < size; j++) {
                                    if (((GroupRecord) entries.get(j)).kind == 1
                                            && AppUtils.containsKeyword(((GroupRecord) entries.get(j)).keywords, matchId, memoId)
                                            && AmountFormatter.matchesCategory(AmountFormatter.parseIds(((GroupRecord) entries.get(j)).category), cId, scId)) {
                                        ((GroupRecord) entries.get(j)).nowPrice += spdAmt;
                                    }
                                }
                            }
                            if (!tmpCld.before(prevSpanLyStartCal) && !tmpCld.after(prevSpanLyEndCal)) {
                                for (int j = 0, size = entries.size(); j < size; j++) {
                                    if (((GroupRecord) entries.get(j)).kind == 1
                                            && AppUtils.containsKeyword(((GroupRecord) entries.get(j)).keywords, matchId, memoId)
                                            && AmountFormatter.matchesCategory(AmountFormatter.parseIds(((GroupRecord) entries.get(j)).category), cId, scId)) {
                                        ((GroupRecord) entries.get(j)).beforePrice += spdAmt;
                                    }
                                }
                            }
                            // Rows are sorted by date descending, so older rows are not needed
                            if (PatternFragment.encodeDate(sY, sM, sD) < fromSpd)
                                break;
                            // Reached only when the row is not older than fromSpd; the row that
                            // stops the scan has already been tested against every window.
                            reloadSpdCursor.moveToNext();
                        }

                    }
                    // The cursor is closed both after a full pass and after the early break.
                    reloadSpdCursor.close();
                }
                // The database helper is closed only after the rank rewrites and every query have
                // finished.
                itemDb.closeHelper();
                // The first group header becomes the top header
                for (int i = 0, size = entries.size(); i < size; i++)
                    if (((GroupRecord) entries.get(i)).kind == 3) {
                        ((GroupRecord) entries.get(i)).kind = 2;
                        break;
                    }
                // Sorting runs after all statistics are filled and after the top header is marked.
                loader.sortEntries();
                // Step 1 reuses the same owner and progress view.
                uiHandler.post(new ReloadTask(loader, showPopup, 1));
                return;
            }
            default: {
                // loaded is set before any tab is refreshed.
                loader.loaded = true;

                // Every added tab is refreshed (the pager keeps the pages beside the current one started, not resumed).
                if (loader.getLoadedTab().isAdded())
                    loader.getLoadedTab().refreshList();
                // The custom tab is updated through updateEmptyState rather than refreshList.
                if (loader.getCustomTab().isAdded())
                    loader.getCustomTab().updateEmptyState();
                if (loader.getPriceTab().isAdded())
                    loader.getPriceTab().refreshList();

                // The progress view is dismissed only after the added tabs have been refreshed.
                showPopup.dismiss();
                // ready is cleared before the dialog opens, so each time it is set, the dialog
                // opens once.
                if (loader.ready) {
                    loader.ready = false;
                    loader.showGroupEditDialog();
                }
                return;
            }
        }
    }
}
