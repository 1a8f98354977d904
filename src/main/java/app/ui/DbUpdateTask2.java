/*
 * Applies one batch database change to the rows of a balance list picked by index, then posts a
 * follow-up to the main thread. indices holds Integer positions into items, and each entry is read
 * as RecordData. Both modes open the ledger database, run every row inside one transaction, end it
 * in finally and close the helper. Mode 0 deletes the rows and posts a dispatcher with code 23.
 * Any other mode moves spending and earning rows into balance data and posts code 24.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.ArrayList;

public final class DbUpdateTask2 implements Runnable {
    public final int mode;
    public final BalanceDataFragment owner;
    public final ArrayList indices;
    public final ArrayList items;
    public final AlertDialogFragment dialog;
    public final ProgressView callback;

    public DbUpdateTask2(BalanceDataFragment owner, ArrayList indices, ArrayList items, AlertDialogFragment dialog, ProgressView callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.indices = indices;
        this.items = items;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BalanceDataFragment fragment;
        LedgerDatabase db;
        int i_1;
        int idx;
        long id;
        int type;
        Runnable task;
        // Built on the main looper so the follow-up runs on the UI thread, whatever thread calls
        // run.
        Handler handler = new Handler(Looper.getMainLooper());
        switch (this.mode) {
            case 0:

                fragment = owner;
                db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                db.beginTransaction();

                try {
                    for (i_1 = 0; i_1 < indices.size(); ++i_1) {
                        idx = (Integer) indices.get(i_1);
                        // Positions outside items are skipped rather than failing the whole batch.
                        if (idx >= 0 && idx < items.size()) {
                            type = ((RecordData) items.get(idx)).type;
                            id = ((RecordData) items.get(idx)).startTime;
                            // startTime serves as the row id. Type 132 is removed through both
                            // spending deletes, 133 through the balance delete and 131 through the
                            // earning delete; other types are left alone.
                            switch (type) {
                                case 132:
                                    db.deleteSpending(id);
                                    db.deleteSpendingByCardMonth(id);
                                    break;
                                case 133:
                                    db.deleteBaldata(id);
                                    break;
                                case 131:
                                    db.deleteEarning(id);
                                    break;
                            }
                        }
                    }

                    // Reached only when the loop finishes. An exception skips this call and is not
                    // rethrown, and endTransaction still runs.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }

                db.closeHelper();
                task = new androidx.activity.BalanceTaskDispatcher(this, 23);
                handler.post(task);
                return;
            default:

                fragment = owner;
                db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                db.beginTransaction();

                try {
                    for (int groupId = 0; groupId < indices.size(); ++groupId) {
                        idx = (Integer) indices.get(groupId);
                        // The date text is split on '-' into three parts and the note on ':' into
                        // two. Parts that do not parse fall back to year 2010, month 1, day 1,
                        // hour 0 and minute 0, so a note of 5:30 gives hour 5 and minute 30.
                        String[] dateParts = AppUtils.splitToArray(((RecordData) items.get(idx)).date, '-', 3, false);
                        int year2 = AppUtils.parseIntOrDefault(2010, dateParts[0]);
                        int month2 = AppUtils.parseIntOrDefault(1, dateParts[1]);
                        int day2 = AppUtils.parseIntOrDefault(1, dateParts[2]);
                        String[] timeParts = AppUtils.splitToArray(((RecordData) items.get(idx)).note, ':', 2, false);
                        int hour2 = AppUtils.parseIntOrDefault(0, timeParts[0]);
                        int minute2 = AppUtils.parseIntOrDefault(0, timeParts[1]);
                        String title2 = ((RecordData) items.get(idx)).title;
                        String detail2 = ((RecordData) items.get(idx)).subtitle;
                        double amount;
                        // Only spending rows (132) and earning rows (131) are deleted and carry
                        // their price over; other types leave amount at the marker value.
                        if (((RecordData) items.get(idx)).type == 132) {
                            db.deleteSpending(((RecordData) items.get(idx)).startTime);
                            db.deleteSpendingByCardMonth(((RecordData) items.get(idx)).startTime);
                            amount = ((RecordData) items.get(idx)).price;
                        } else if (((RecordData) items.get((Integer) indices.get(groupId))).type == 131) {
                            db.deleteEarning(((RecordData) items.get(idx)).startTime);
                            amount = ((RecordData) items.get(idx)).price;
                        } else {
                            // sentinel: record is not moved to the balance data
                            amount = -0.52124489D;
                        }

                        // An exact comparison with the marker decides whether a balance row is
                        // inserted, using the owner's account and the row's parsed date, time,
                        // title, subtitle and price.
                        if (amount != -0.52124489D) {
                            db.insertBaldata("BDADD", owner.accountId, year2, month2, day2, hour2, minute2, title2, detail2, amount);
                        }
                    }

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }

                db.closeHelper();
                task = new androidx.activity.BalanceTaskDispatcher(this, 24);
                handler.post(task);
                return;
        }
    }
}
