package androidx.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.view.b1_2;
import androidx.core.view.j0_2;
import androidx.core.view.v1_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.a0_2;
import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.h1_2;

import base.AppCompatWindowDelegate;
import app.db.LedgerDatabase;
import collection.MapIterator;
import constraints.ConstraintsChecker;
import drawer.DrawerDragCallback;
import drawer.DrawerLayoutParams;
import futures.FutureResult;
import graphics.StateDrawable;
import holder.ValueHolder;
import jobs.DialogFactory;
import jobs.FailureResult;
import jobs.RetryResult;
import jobs.WorkResult;
import lang.Checks;
import logging.LogEvents;
import runtime.WorkRuntime;
import scroll.ListScrolling;
import scroll.ScrollAnimator;
import scroll.ScrollRamp;
import selection.SelectionMode;
import specs.WorkSpecRecord;
import sqlite.SqliteDatabaseWrapper;
import storage.ObserverWrapper;
import storage.TableChangeTracker;
import widgets.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import app.data.AmountFormatter;
import shared.BillingOutcome;
import shared.BillingOutcomes;
import shared.ConnectionCallback;

import app.ui.RecordData;
import app.ui.BalanceUpdateTask;
import app.ui.BalanceDataFragment;
import app.ui.RecordData2;
import app.ui.TransactionRecord;
import app.ui.BalanceDateUpdater;
import app.ui.AlertDialogFragment;
import app.ui.BalanceFragment;
import ledger.AppUtils;
import app.ui.TaskRunnable2;
import app.ui.BalanceUpdateTask2;
import app.ui.ProgressView;
import app.ui.DbWriteTask;
import app.ui.ToastHelper;
import app.ui.BackgroundTask5;
import app.ui.DbUpdateTask2;
import app.ui.BackgroundTaskRunner;

/**
 * Runnable that picks its action from a_4. b must have the type that the chosen case casts it to,
 * or run fails with ClassCastException.
 */
public final class j_2 implements Runnable {

    public final int a_4;
    public final Object b;

    public j_2(Object obj, int id) {
        this.a_4 = id;
        this.b = obj;
    }

    private void b() {
        try {
            n_2.k((n_2) this.b);
        } catch (IllegalStateException e) {
            // Only these two exact messages are swallowed; any other exception, including one with
            // reworded text, is rethrown.
            if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                throw e;
            }
        } catch (NullPointerException e) {
            if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                throw e;
            }
        }
    }

    /**
     * Item-change dispatch is paused while the menu is rebuilt and resumed in finally, even if a
     * callback throws. onPreparePanel runs only if onCreatePanelMenu returned true, and either
     * refusal leaves the menu empty rather than half built.
     */
    private void c() {
        AppCompatWindowDelegate delegate = (AppCompatWindowDelegate) this.b;
        Window.Callback callback = delegate.windowCallback;
        Menu menu = delegate.getMenu();
        androidx.appcompat.view.menu.o_2 menuBuilder = menu instanceof androidx.appcompat.view.menu.o_2 ? (androidx.appcompat.view.menu.o_2) menu : null;
        if (menuBuilder != null) {
            menuBuilder.stopDispatchingItemsChanged();
        }
        try {
            menu.clear();
            if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                menu.clear();
            }
        } finally {
            if (menuBuilder != null) {
                menuBuilder.startDispatchingItemsChanged();
            }
        }
    }

    private void d() {
        Object drawable = this.b;
        ((StateDrawable) drawable).setActive(true);
        ((StateDrawable) drawable).invalidateSelf();
    }

    /** Collects the ids of the tables flagged as invalidated. */
    public final HashSet a() {
        HashSet tableIds = new HashSet();
        // Column 0 of each row is taken as the table id.
        Cursor cursor = ((TableChangeTracker) this.b).database.query(new com.google.android.gms.internal.auth.f_2("SELECT * FROM " + "room_table_modification_log" + " WHERE " + "invalidated" + " = 1;"));
        try {
            while (cursor.moveToNext()) {
                tableIds.add(Integer.valueOf(cursor.getInt(0)));
            }
        } finally {
            cursor.close();
        }
        // The reset statement runs only when something was flagged, which avoids a write on every
        // check.
        if (!tableIds.isEmpty()) {
            ((TableChangeTracker) this.b).resetStatement.execute();
        }
        return tableIds;
    }

    @Override
    public final void run() {
        switch (this.a_4) {
            case 0:
                b();
                break;
            case 1:
                c();
                break;
            case 2:
                d();
                break;
            case 3: {
                ScrollAnimator animator = (ScrollAnimator) this.b;
                if (animator.animating) {
                    // Restarting the ramp sets deltaTime to the start time, so the first frame's
                    // elapsed time is measured from the restart.
                    if (animator.needsReset) {
                        animator.needsReset = false;
                        ScrollRamp resetRamp = animator.ramp;
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        resetRamp.startTime = startTime;
                        resetRamp.stopTime = -1L;
                        resetRamp.deltaTime = startTime;
                        resetRamp.stopValue = 0.5f;
                    }
                    ScrollRamp ramp = animator.ramp;
                    // The ramp counts as finished only once a stop time was set (stopTime > 0) and
                    // the ramp-down period after it has also passed. A stopTime of -1 means still
                    // running.
                    boolean finished = ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDown;
                    if (finished || !animator.canScroll()) {
                        animator.animating = false;
                    } else {
                        // A cancel event (action 3) is sent once, so the target stops handling the
                        // touch that started the auto-scroll.
                        if (animator.needsCancel) {
                            animator.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                            animator.target.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // deltaTime stays 0 until the ramp has been started. Computing a delta
                        // before then is treated as a programming error.
                        if (ramp.deltaTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = ramp.getValueAt(now);
                            long elapsed = now - ramp.deltaTime;
                            ramp.deltaTime = now;
                            // 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5. With
                            // 16 ms elapsed, v = 0.5 and velocity 2, the list moves by (int)(16 ×
                            // 1 × 2) = 32. The product is truncated toward zero.
                            ListScrolling.scrollListBy(animator.scrollTarget, (int) (elapsed * ((value * 4.0f) + ((-4.0f) * value * value)) * ramp.velocity));
                            View target = animator.target;
                            WeakHashMap viewMap = b1_2.a;
                            j0_2.m(target, this);
                        } else {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                break;
            }
            case 4:
                ((androidx.customview.widget.h_2) this.b).o(0);
                break;
            case 5: {
                DrawerDragCallback callback = (DrawerDragCallback) this.b;
                int edgeSize = callback.dragHelper.edgeSize;
                // 3 and 5 are the Gravity LEFT and RIGHT values. A left drawer peeks to -width +
                // edgeSize, for example -300 + 20 = -280; a right drawer peeks to layoutWidth -
                // edgeSize, for example 1080 - 20 = 1060.
                boolean leftGravity = callback.gravity == 3;
                DrawerLayout drawerLayout = callback.drawerLayout;
                View drawer = leftGravity ? drawerLayout.e(3) : drawerLayout.e(5);
                int targetLeft = leftGravity ? (drawer != null ? -drawer.getWidth() : 0) + edgeSize : drawerLayout.getWidth() - edgeSize;
                // Slides only when the drawer is still further out than the peek position, so a
                // drawer that is already peeking or open is left in place.
                if (drawer != null
                        && (leftGravity && drawer.getLeft() < targetLeft || !leftGravity && drawer.getLeft() > targetLeft)
                        && drawerLayout.i(drawer) == 0) {
                    DrawerLayoutParams layoutParams = (DrawerLayoutParams) drawer.getLayoutParams();
                    callback.dragHelper.smoothSlideViewTo(drawer, targetLeft, drawer.getTop());
                    layoutParams.isPeeking = true;
                    drawerLayout.invalidate();
                    DrawerLayout otherLayout = callback.drawerLayout;
                    View otherDrawer = otherLayout.e(callback.gravity != 3 ? 3 : 5);
                    if (otherDrawer != null) {
                        otherLayout.c(otherDrawer, true);
                    }
                    // The cancel goes to every child once; the flag set after it keeps later runs
                    // from sending it again.
                    if (!drawerLayout.r) {
                        long uptime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
                        }
                        cancelEvent.recycle();
                        drawerLayout.r = true;
                    }
                }
                break;
            }
            case 6:
                Checks.checkNotNull(this.b);
                SystemClock.uptimeMillis();
                throw null;
            case 7: {
                Object liveData = this.b;
                Object pending;
                // The pending value is read and the slot set to a0_2.k in one locked step, so a
                // write racing with this run is not lost. i is called outside the lock.
                synchronized (((a0_2) liveData).a) {
                    pending = ((a0_2) liveData).f;
                    ((a0_2) liveData).f = a0_2.k;
                }
                ((a0_2) liveData).i(pending);
                break;
            }
            case 9: {
                TableChangeTracker tracker = (TableChangeTracker) this.b;
                Set invalidated = null;
                Lock readLock = tracker.database.readWriteLock.readLock();
                try {
                    readLock.lock();
                    // compareAndSet lets only one run consume the refresh flag. The check is
                    // skipped while the database is inside a transaction, and that case does not
                    // clear the flag.
                    if (!tracker.isReady() || !tracker.pendingRefresh.compareAndSet(true, false)
                            || ((SqliteDatabaseWrapper) tracker.database.helper.getDatabase()).sqliteDatabase.inTransaction()) {
                        return;
                    }
                    // When useTransaction is set, reading the invalidated ids and resetting them
                    // happen in one transaction, so a change made in between cannot be cleared
                    // unseen.
                    if (tracker.database.useTransaction) {
                        SqliteDatabaseWrapper db = (SqliteDatabaseWrapper) tracker.database.helper.getDatabase();
                        db.beginTransaction();
                        try {
                            invalidated = a();
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    } else {
                        invalidated = a();
                    }
                } catch (IllegalStateException | SQLiteException e) {
                } finally {
                    readLock.unlock();
                }
                if (invalidated != null && !invalidated.isEmpty()) {
                    synchronized (tracker.observers) {
                        MapIterator iterator = (MapIterator) tracker.observers.iterator();
                        if (iterator.hasNext()) {
                            ((ObserverWrapper) ((Map.Entry) iterator.next()).getValue()).getClass();
                            throw null;
                        }
                    }
                }
                break;
            }
            case 10: {
                WheelView wheelView = (WheelView) this.b;
                wheelView.setScrollState(0);
                wheelView.onScrollFinished();
                break;
            }
            case 11: {
                androidx.viewpager2.adapter.e_2 adapter = (androidx.viewpager2.adapter.e_2) this.b;
                adapter.k = false;
                adapter.c();
                break;
            }
            case 12: {
                Worker worker = (Worker) this.b;
                // Any Throwable from doWork, Errors included, is passed to f.j instead of escaping
                // run.
                try {
                    WorkResult result = worker.doWork();
                    worker.f.i(result);
                } catch (Throwable e) {
                    worker.f.j(e);
                }
                break;
            }
            case 13: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.b;
                String className = worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                // Each failure path below ends the worker with a FailureResult: no delegate class
                // name, a factory that returns null, or no stored spec for this id.
                if (TextUtils.isEmpty(className)) {
                    DialogFactory.get().error();
                    worker.i.i(new FailureResult());
                } else if ((worker.j = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.f)) == null) {
                    DialogFactory.get().debug();
                    worker.i.i(new FailureResult());
                } else {
                    WorkSpecRecord spec = WorkRuntime.getInstance(worker.getApplicationContext()).database.specDao().getSpec(worker.getId().toString());
                    if (spec == null) {
                        worker.i.i(new FailureResult());
                    } else {
                        ConstraintsChecker checker = new ConstraintsChecker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
                        checker.replace((Collection) Collections.singletonList(spec));
                        // Unmet constraints end with RetryResult rather than failure, so the work
                        // can be run again.
                        if (checker.areConstraintsMet(worker.getId().toString())) {
                            DialogFactory.get().debug();
                            try {
                                FutureResult future = worker.j.startWork();
                                future.addListener(new androidx.appcompat.widget.j_2(11, worker, future), worker.getBackgroundExecutor());
                            } catch (Throwable e) {
                                Throwable[] errors = {e};
                                DialogFactory.get().debug(errors);
                                // h is read under g, and decides between retry and failure when
                                // startWork throws.
                                synchronized (worker.g) {
                                    if (worker.h) {
                                        DialogFactory.get().debug();
                                        worker.i.i(new RetryResult());
                                    } else {
                                        worker.i.i(new FailureResult());
                                    }
                                }
                            }
                        } else {
                            DialogFactory.get().debug();
                            worker.i.i(new RetryResult());
                        }
                    }
                }
                break;
            }
            case 14: {
                ConnectionCallback connection = (ConnectionCallback) this.b;
                // State and service are cleared before the outcome is logged and delivered, so
                // code reacting to it already sees the client as disconnected.
                connection.client.connectionState = 0;
                connection.client.service = null;
                h1_2 logger = connection.client.logger;
                BillingOutcome outcome = BillingOutcomes.SERVICE_DISCONNECTED;
                logger.s(LogEvents.create(24, 6, outcome));
                connection.deliverResult(outcome);
                break;
            }
            case 15: {
                TaskRunnable2 task = (TaskRunnable2) this.b;
                ((AlertDialogFragment) task.dialog).closeDialog();
                BalanceFragment.refreshList((BalanceFragment) task.fragment);
                break;
            }
            case 16: {
                v1_2 pair = (v1_2) this.b;
                ((AlertDialogFragment) pair.e).closeDialog();
                BalanceFragment fragment = (BalanceFragment) pair.f;
                if (fragment.inEditMode) {
                    BalanceFragment.exitEditMode(fragment);
                }
                BalanceFragment.refreshList((BalanceFragment) pair.f);
                break;
            }
            case 17: {
                androidx.appcompat.view.menu.g_2 pair = (androidx.appcompat.view.menu.g_2) this.b;
                ((AlertDialogFragment) pair.d).closeDialog();
                BalanceFragment fragment = (BalanceFragment) pair.e;
                if (fragment.inEditMode) {
                    BalanceFragment.exitEditMode(fragment);
                }
                BalanceFragment.refreshList((BalanceFragment) pair.e);
                break;
            }
            case 18: {
                BalanceUpdateTask2 task = (BalanceUpdateTask2) this.b;
                BalanceFragment.refreshList((BalanceFragment) task.fragment);
                // skipReload keeps the list refresh but skips loadData.
                if (!task.skipReload) {
                    ((BalanceFragment) task.fragment).loadData();
                }
                break;
            }
            case 19: {
                DbWriteTask task = (DbWriteTask) this.b;
                ((AlertDialogFragment) task.dialog).closeDialog();
                BalanceFragment.refreshList((BalanceFragment) task.owner);
                AlertDialogFragment extraDialog = (AlertDialogFragment) task.extraDialog;
                // The second dialog and the reload go together; without that dialog only the list
                // is refreshed.
                if (extraDialog != null) {
                    extraDialog.closeDialog();
                    ((BalanceFragment) task.owner).loadData();
                }
                break;
            }
            case 20: {
                DbWriteTask task = (DbWriteTask) this.b;
                ((AlertDialogFragment) task.dialog).closeDialog();
                BalanceFragment.refreshList((BalanceFragment) ((BackgroundTask5) ((ValueHolder) task.owner).value).fragment);
                // A record id of -1 triggers a full reload; any other id only refreshes the list.
                if (task.recordId == -1L) {
                    ((BalanceFragment) ((BackgroundTask5) ((ValueHolder) task.owner).value).fragment).loadData();
                }
                break;
            }
            case 21: {
                j_2 loader = (j_2) this.b;
                BalanceFragment fragment = (BalanceFragment) loader.b;
                fragment.refreshAdapter();
                ((BalanceFragment) loader.b).refreshSummary();
                break;
            }
            case 22: {
                Handler handler = new Handler(Looper.getMainLooper());
                BalanceFragment fragment = (BalanceFragment) this.b;
                LedgerDatabase database = new LedgerDatabase(fragment.context);
                database.openDatabase(1);
                Context context = fragment.context;
                // First-run seeding: creates a cash group holding one cash account and an empty
                // bank group, then sets the preference so this block runs only once per database.
                if (database.getPreference("DBPREF_ISBALANCEUSE", "false").equals("false")) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1; January reads as 0 and is passed
                    // as 1.
                    String today = AppUtils.formatDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
                    RecordData2 account = new RecordData2();
                    account.groupId = database.addGroup(today, context.getString(R.string.lan_cash));
                    account.title = context.getString(R.string.lan_cash);
                    account.balance = 0.0d;
                    account.memo = "";
                    account.attributes = "0,-1";
                    account.mainAccount = false;
                    account.archived = false;
                    BalanceFragment.insertAccount(context, database, account);
                    database.addGroup(today, context.getString(R.string.lan_bank));
                    database.savePreference("DBPREF_ISBALANCEUSE", "true");
                }
                ArrayList foldedGroups = AmountFormatter.parseIdList(fragment.prefs.getString("AssetFoldedGroupList", ""));
                ArrayList items = fragment.getItems();
                items.clear();
                Cursor groupCursor = database.queryBalanceGroups();
                ArrayList sortIds = new ArrayList();
                ArrayList sortPositions = new ArrayList();
                ArrayList entries = new ArrayList();
                sortIds.clear();
                sortPositions.clear();
                if (groupCursor != null) {
                    int groupIndex = 0;
                    while (groupIndex < groupCursor.getCount()) {
                        String groupIdText = groupCursor.getString(groupCursor.getColumnIndex("_id"));
                        long groupId = 0L;
                        try {
                            groupId = Long.parseLong(groupIdText);
                        } catch (Exception e) {
                        }
                        String groupTitle = groupCursor.getString(groupCursor.getColumnIndex("ba_title"));
                        String groupAttr = groupCursor.getString(groupCursor.getColumnIndex("ba_attr"));
                        String groupSort = groupCursor.getString(groupCursor.getColumnIndex("ba_sort"));
                        int storedGroupSort = 0;
                        try {
                            storedGroupSort = Integer.parseInt(groupSort);
                        } catch (Exception e) {
                        }
                        // Sort positions are 1-based and follow cursor order. For example, groups
                        // stored as 1, 3, 4 queue the second as 2 and the third as 3. A missing or
                        // unparseable ba_sort counts as 0, so that row is always queued.
                        groupIndex = groupIndex + 1;
                        // Rows whose stored sort order is off get renumbered below.
                        if (storedGroupSort != groupIndex) {
                            sortIds.add(Long.valueOf(groupId));
                            sortPositions.add(Integer.valueOf(groupIndex));
                        }
                        boolean folded = AmountFormatter.isFolded(foldedGroups, groupId, -1L);
                        items.add(new TransactionRecord(1, groupId, -1L, "", groupTitle, "", "", 0.0d, groupIndex, false, groupAttr, folded));
                        Cursor accountCursor = database.queryBalanceItems(groupId);
                        double groupTotal;
                        if (accountCursor != null) {
                            int accountIndex = 0;
                            groupTotal = 0.0d;
                            while (accountIndex < accountCursor.getCount()) {
                                String accountIdText = accountCursor.getString(accountCursor.getColumnIndex("_id"));
                                long accountId = 0L;
                                try {
                                    accountId = Long.parseLong(accountIdText);
                                } catch (Exception e) {
                                }
                                String date = accountCursor.getString(accountCursor.getColumnIndex("ba_date"));
                                String title = accountCursor.getString(accountCursor.getColumnIndex("ba_title"));
                                String memo = accountCursor.getString(accountCursor.getColumnIndex("ba_memo"));
                                String content = accountCursor.getString(accountCursor.getColumnIndex("ba_content"));
                                boolean isMain = accountCursor.getString(accountCursor.getColumnIndex("ba_main")).equals("true");
                                String accountAttr = accountCursor.getString(accountCursor.getColumnIndex("ba_attr"));
                                String accountSort = accountCursor.getString(accountCursor.getColumnIndex("ba_sort"));
                                int storedAccountSort = 0;
                                try {
                                    storedAccountSort = Integer.parseInt(accountSort);
                                } catch (Exception e) {
                                }
                                // Account numbering restarts at 1 inside each group, so an
                                // account's sort is its rank within its group, not in the whole
                                // list.
                                accountIndex = accountIndex + 1;
                                if (storedAccountSort != accountIndex) {
                                    sortIds.add(Long.valueOf(accountId));
                                    sortPositions.add(Integer.valueOf(accountIndex));
                                }
                                BalanceDataFragment.loadEntries(fragment.context, entries, database, accountId, false, false);
                                double balance = BalanceDataFragment.sumUntil(entries, 23, 59);
                                // Accounts whose attribute contains EXFC still show their own
                                // balance but add nothing to the group total.
                                groupTotal += accountAttr.contains("EXFC") ? 0.0d : balance;
                                items.add(new TransactionRecord(2, accountId, groupId, date, title, memo, content, balance, accountIndex, isMain, accountAttr, false));
                                accountCursor.moveToNext();
                            }
                            accountCursor.close();
                        } else {
                            groupTotal = 0.0d;
                        }
                        int groupPosition = fragment.findGroupPosition(groupId);
                        // -13412 means no header row was found for the group.
                        if (groupPosition != -13412) {
                            ((TransactionRecord) items.get(groupPosition)).total = groupTotal;
                        }
                        groupCursor.moveToNext();
                    }
                    groupCursor.close();
                }
                // Accounts with group id 0 are listed last under a header with sort 1000. That
                // header is added only when such accounts exist.
                Cursor ungroupedCursor = database.queryBalanceItems(0L);
                double ungroupedTotal;
                if (ungroupedCursor != null) {
                    if (ungroupedCursor.getCount() != 0) {
                        String noGroupTitle = fragment.context.getString(R.string.lan_group_noexist);
                        boolean folded = AmountFormatter.isFolded(foldedGroups, 0L, -1L);
                        items.add(new TransactionRecord(1, 0L, -1L, "", noGroupTitle, "", "", 0.0d, 1000, false, "", folded));
                    }
                    int accountIndex = 0;
                    ungroupedTotal = 0.0d;
                    while (accountIndex < ungroupedCursor.getCount()) {
                        String accountIdText = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("_id"));
                        long accountId = 0L;
                        try {
                            accountId = Long.parseLong(accountIdText);
                        } catch (Exception e) {
                        }
                        String date = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_date"));
                        String title = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_title"));
                        String memo = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_memo"));
                        String content = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_content"));
                        boolean isMain = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_main")).equals("true");
                        String accountAttr = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_attr"));
                        String accountSort = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_sort"));
                        int storedAccountSort = 0;
                        try {
                            storedAccountSort = Integer.parseInt(accountSort);
                        } catch (Exception e) {
                        }
                        accountIndex = accountIndex + 1;
                        if (storedAccountSort != accountIndex) {
                            sortIds.add(Long.valueOf(accountId));
                            sortPositions.add(Integer.valueOf(accountIndex));
                        }
                        BalanceDataFragment.loadEntries(fragment.context, entries, database, accountId, false, false);
                        double balance = BalanceDataFragment.sumUntil(entries, 23, 59);
                        ungroupedTotal += accountAttr.contains("EXFC") ? 0.0d : balance;
                        items.add(new TransactionRecord(2, accountId, 0L, date, title, memo, content, balance, accountIndex, isMain, accountAttr, false));
                        ungroupedCursor.moveToNext();
                    }
                    ungroupedCursor.close();
                } else {
                    ungroupedTotal = 0.0d;
                }
                int ungroupedPosition = fragment.findGroupPosition(0L);
                if (ungroupedPosition != -13412) {
                    ((TransactionRecord) items.get(ungroupedPosition)).total = ungroupedTotal;
                }
                // Sort fixes are written only after every cursor is read, in one transaction.
                // Groups and accounts share the two lists, and updateSort is keyed by row id, so
                // pairs must stay aligned index for index.
                if (sortIds.size() > 0 && sortPositions.size() > 0) {
                    database.beginTransaction2();
                    int index = 0;
                    try {
                        while (index < sortIds.size()) {
                            long rowId = ((Long) sortIds.get(index)).longValue();
                            database.updateBalanceSort(((Integer) sortPositions.get(index)).intValue(), rowId);
                            index++;
                        }
                        database.setTransactionSuccessful2();
                    } catch (Exception e) {
                    } finally {
                        database.endTransaction2();
                    }
                }
                database.closeHelper();
                handler.post(new j_2(this, 21));
                break;
            }
            case 23: {
                DbUpdateTask2 task = (DbUpdateTask2) this.b;
                task.dialog.closeDialog();
                task.callback.onFinished();
                BalanceDataFragment fragment = task.fragment;
                // Leaving edit mode finishes the selection mode first, then clears the flag and
                // redraws, so the adapter no longer draws selection state.
                if (fragment.editMode) {
                    SelectionMode selectionMode = fragment.selectionMode;
                    if (selectionMode != null) {
                        selectionMode.finish();
                    }
                    fragment.editMode = false;
                    fragment.refreshAdapter();
                }
                BalanceDataFragment.refresh(task.fragment);
                break;
            }
            case 24: {
                DbUpdateTask2 task = (DbUpdateTask2) this.b;
                task.dialog.closeDialog();
                task.callback.onFinished();
                BalanceDataFragment fragment = task.fragment;
                if (fragment.editMode) {
                    SelectionMode selectionMode = fragment.selectionMode;
                    if (selectionMode != null) {
                        selectionMode.finish();
                    }
                    fragment.editMode = false;
                    fragment.refreshAdapter();
                }
                Context context = task.fragment.context;
                CharSequence message;
                // A missing context or string leaves message empty, which suppresses the toast but
                // not the refresh below.
                if (context == null || (message = context.getString(R.string.lan_done)) == null) {
                    message = "";
                }
                if (context != null && message.length() != 0) {
                    long now = System.currentTimeMillis();
                    // Shared throttle across the "done" toasts: one is shown only if more than
                    // 3000 ms have passed since the last one. With the last at 10000, a call at
                    // 12500 is skipped and one at 13001 is shown.
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        Toast.makeText(context, message, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
                BalanceDataFragment.refresh(task.fragment);
                break;
            }
            case 25: {
                j_2 deleter = (j_2) this.b;
                Context context = ((BackgroundTaskRunner) deleter.b).fragment.context;
                CharSequence message;
                if (context == null || (message = context.getString(R.string.lan_done)) == null) {
                    message = "";
                }
                if (context != null && message.length() != 0) {
                    long now = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        Toast.makeText(context, message, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
                BalanceDataFragment.refresh(((BackgroundTaskRunner) deleter.b).fragment);
                break;
            }
            case 26: {
                Handler handler = new Handler(Looper.getMainLooper());
                BackgroundTaskRunner runner = (BackgroundTaskRunner) this.b;
                LedgerDatabase database = new LedgerDatabase(runner.fragment.context);
                database.openDatabase(1);
                // The delete runs in its own transaction. The entry is chosen by selectedIndex, so
                // the entries list must not change between selection and this run.
                database.beginTransaction2();
                try {
                    database.deleteEntry(((RecordData) runner.entries.get(runner.selectedIndex)).id);
                    database.setTransactionSuccessful2();
                } catch (Exception e) {
                } finally {
                    database.endTransaction2();
                }
                database.closeHelper();
                // Case 25 reads the fragment through this runnable's b, so this runnable is
                // wrapped rather than the runner.
                handler.post(new j_2(this, 25));
                break;
            }
            case 27: {
                BalanceUpdateTask task = (BalanceUpdateTask) this.b;
                task.dialog.closeDialog();
                BalanceDataFragment.refresh(task.fragment);
                break;
            }
            case 28: {
                BalanceDateUpdater updater = (BalanceDateUpdater) this.b;
                updater.dialog.closeDialog();
                Context context = ((BalanceDataFragment) updater.parent.fragment).context;
                CharSequence message;
                if (context == null || (message = context.getString(R.string.lan_done)) == null) {
                    message = "";
                }
                if (context != null && message.length() != 0) {
                    long now = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        Toast.makeText(context, message, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
                BalanceDataFragment.refresh((BalanceDataFragment) updater.parent.fragment);
                break;
            }
            // Every id not handled above, 8 included, lands here and expects b to be an
            // androidx.appcompat.widget.j_2 whose c is a BalanceDataFragment.
            default: {
                androidx.appcompat.widget.j_2 pair = (androidx.appcompat.widget.j_2) this.b;
                BalanceDataFragment fragment = (BalanceDataFragment) pair.c;
                ArrayList visibleItems = fragment.getItems();
                ArrayList allItems = fragment.getAllItems();
                visibleItems.clear();
                // Walks backwards, so the visible list comes out in reverse: all items [A, B, C]
                // become [C, B, A]. Type 130 rows are left out.
                for (int index = allItems.size() - 1; index >= 0; index--) {
                    if (((RecordData) allItems.get(index)).type != 130) {
                        RecordData source = (RecordData) allItems.get(index);
                        // Each kept item is a new RecordData, so assigning fields on a visible
                        // item leaves allItems unchanged. Only the listed fields are carried over.
                        RecordData copy = new RecordData();
                        copy.type = source.type;
                        copy.id = source.id;
                        copy.date = source.date;
                        copy.memo = source.memo;
                        copy.content = source.content;
                        copy.attr = source.attr;
                        copy.sort = source.sort;
                        copy.amount = source.amount;
                        copy.title = source.title;
                        copy.main = source.main;
                        visibleItems.add(copy);
                    }
                }
                ((ProgressView) pair.b).update();
                ((BalanceDataFragment) pair.c).refreshAdapter();
                break;
            }
        }
    }
}
