/*
 * Cases of BalanceTaskDispatcher that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from androidx/activity/BalanceTaskDispatcher.java.
 */
// ---- lines 8-14 of the first commit
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
// ---- lines 20-23 of the first commit
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.a0_2;
import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;
// ---- lines 26-52 of the first commit
import com.google.android.gms.internal.measurement.CategoryTree;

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
// ---- lines 56-62 of the first commit
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
// ---- lines 65-68 of the first commit
import shared.BillingOutcome;
import shared.BillingOutcomes;
import shared.ConnectionCallback;

// ---- lines 101-167 of the first commit
    private void b() {
        // Runs n_2.k and tolerates exactly two known failures, matched by their full message text;
        // any other exception, or the same type with a different message, is rethrown.
        try {
            n_2.k((n_2) this.b);
        } catch (IllegalStateException e) {
            // Swallows only the state-loss error raised after onSaveInstanceState, so the call
            // becomes a no-op rather than a crash.
            if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                throw e;
            }
        } catch (NullPointerException e) {
            // Swallows only the NullPointerException whose message names the null
            // FragmentHostCallback handler; any other null dereference still propagates.
            if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                throw e;
            }
        }
    }

    private void c() {
        AppCompatWindowDelegate delegate = (AppCompatWindowDelegate) this.b;
        Window.Callback callback = delegate.windowCallback;
        Menu menu = delegate.getMenu();
        // Item-change dispatch can only be suspended when the menu is an o_2; for any other Menu
        // the rebuild runs without that pause.
        androidx.appcompat.view.menu.o_2 menuBuilder = menu instanceof androidx.appcompat.view.menu.o_2 ? (androidx.appcompat.view.menu.o_2) menu : null;
        if (menuBuilder != null) {
            // Suspends item-changed notifications so the clear-and-refill below is reported as a
            // single change, not one per item.
            menuBuilder.stopDispatchingItemsChanged();
        }
        try {
            menu.clear();
            // Panel 0 is first created and then prepared. If either step returns false, the menu
            // is cleared again so no half-built menu stays visible.
            if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                menu.clear();
            }
        } finally {
            // Sits in finally so dispatching resumes even if a callback throws; otherwise the menu
            // would stay silent for good.
            if (menuBuilder != null) {
                menuBuilder.startDispatchingItemsChanged();
            }
        }
    }

    private void d() {
        // Marks the drawable active and then invalidates it, so it redraws with its new state.
        Object drawable = this.b;
        ((StateDrawable) drawable).setActive(true);
        ((StateDrawable) drawable).invalidateSelf();
    }

    /** Collects the ids of the tables flagged as invalidated. */
    public final HashSet a() {
        // A HashSet, so a table id that appears in several rows is returned once.
        HashSet tableIds = new HashSet();
        // Reads every row flagged invalidated = 1 from the modification log; column 0 of each row
        // is taken as the table id.
        Cursor cursor = ((TableChangeTracker) this.b).database.query(new com.google.android.gms.internal.auth.FavoriteFilterApplier("SELECT * FROM " + "room_table_modification_log" + " WHERE " + "invalidated" + " = 1;"));
        try {
            while (cursor.moveToNext()) {
                tableIds.add(Integer.valueOf(cursor.getInt(0)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        // The reset statement runs only when something was flagged, so an empty result costs no
        // write.
        if (!tableIds.isEmpty()) {
            ((TableChangeTracker) this.b).resetStatement.execute();
        }
        // The set is never null; it is empty when no row was flagged.
        return tableIds;
    }

// ---- lines 171-415 of the first commit
            case 0:
                /**
                 * Cases 0 to 2 delegate to the private helpers above, and each expects this.b to
                 * hold the type its helper casts to.
                 */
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
                    // A pending reset restarts the ramp at the current time with no stop time (-1)
                    // and a stop value of 0.5. The delta clock starts at that same instant, so the
                    // first step below scrolls zero elapsed time.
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
                    // The ramp counts as finished only once a stop time is set (above zero) and
                    // its ramp-down period has also passed after it.
                    boolean finished = ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDown;
                    if (finished || !animator.canScroll()) {
                        animator.animating = false;
                    } else {
                        // Before the first programmatic scroll, one ACTION_CANCEL (action 3) goes
                        // to the target so any touch gesture in progress there is dropped.
                        if (animator.needsCancel) {
                            animator.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                            animator.target.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A zero delta time means the ramp was never started, so no scroll delta
                        // can be computed.
                        if (ramp.deltaTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = ramp.getValueAt(now);
                            long elapsed = now - ramp.deltaTime;
                            ramp.deltaTime = now;
                            // The step is elapsed × (4v − 4v²) × velocity. For example, v = 0.5
                            // gives a factor of 1, so 16 ms at velocity 2 scrolls 32. At v = 0 or
                            // v = 1 the factor is 0 and nothing scrolls.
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
                // Gravity 3 is left and 5 is right; any other value takes the right-hand branch.
                boolean leftGravity = callback.gravity == 3;
                DrawerLayout drawerLayout = callback.drawerLayout;
                View drawer = leftGravity ? drawerLayout.e(3) : drawerLayout.e(5);
                // This is the peek position, with only edgeSize of the drawer showing. For
                // example, a left drawer 300 wide with edgeSize 20 targets left = -280, and a
                // right drawer in a 1080-wide layout targets 1060.
                int targetLeft = leftGravity ? (drawer != null ? -drawer.getWidth() : 0) + edgeSize : drawerLayout.getWidth() - edgeSize;
                // The drawer slides only if it is hidden further than the peek position and
                // drawerLayout.i reports 0 for it.
                if (drawer != null
                        && (leftGravity && drawer.getLeft() < targetLeft || !leftGravity && drawer.getLeft() > targetLeft)
                        && drawerLayout.i(drawer) == 0) {
                    DrawerLayoutParams layoutParams = (DrawerLayoutParams) drawer.getLayoutParams();
                    callback.dragHelper.smoothSlideViewTo(drawer, targetLeft, drawer.getTop());
                    // The flag is set right after the slide starts, so the layout params show the
                    // drawer is peeking and not opened.
                    layoutParams.isPeeking = true;
                    drawerLayout.invalidate();
                    DrawerLayout otherLayout = callback.drawerLayout;
                    // The drawer on the opposite side is passed to c with true.
                    View otherDrawer = otherLayout.e(callback.gravity != 3 ? 3 : 5);
                    if (otherDrawer != null) {
                        otherLayout.c(otherDrawer, true);
                    }
                    // The cancel is sent to every child only while r is false, and r is then set,
                    // so repeated peeks do not resend it.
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
                synchronized (((a0_2) liveData).a) {
                    // The pending value is read and replaced with a0_2.k under the same lock, so a
                    // concurrent writer cannot be lost between read and reset. i then runs outside
                    // the lock.
                    pending = ((a0_2) liveData).f;
                    ((a0_2) liveData).f = a0_2.k;
                }
                ((a0_2) liveData).i(pending);
                break;
            }
            case 9: {
                TableChangeTracker tracker = (TableChangeTracker) this.b;
                Set invalidated = null;
                // The read lock is held for the whole check and query and is released in finally
                // on every path, including the early return.
                Lock readLock = tracker.database.readWriteLock.readLock();
                try {
                    readLock.lock();
                    // Nothing runs unless the tracker is ready and this call is the one that wins
                    // the true-to-false swap of pendingRefresh. It is also skipped while the
                    // database is inside a transaction.
                    if (!tracker.isReady() || !tracker.pendingRefresh.compareAndSet(true, false)
                            || ((SqliteDatabaseWrapper) tracker.database.helper.getDatabase()).sqliteDatabase.inTransaction()) {
                        return;
                    }
                    // With useTransaction set, the query and reset run in one transaction,
                    // committed only if a() returns normally.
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
                // The scroll state is set to 0 before onScrollFinished, so the finish handler sees
                // the idle state.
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
                try {
                    // A result from doWork goes to worker.f.i, and any Throwable goes to
                    // worker.f.j instead, so exactly one of them is called per run.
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
                // An empty or missing class-name argument ends the work as a failure without
                // building a delegate.
                if (TextUtils.isEmpty(className)) {
                    DialogFactory.get().error();
                    worker.i.i(new FailureResult());
                } else if ((worker.j = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.f)) == null) {
                    DialogFactory.get().debug();
                    worker.i.i(new FailureResult());
                } else {
                    // With no stored spec for this worker's id there is nothing to check
                    // constraints against, so the work fails.
                    WorkSpecRecord spec = WorkRuntime.getInstance(worker.getApplicationContext()).database.specDao().getSpec(worker.getId().toString());
                    if (spec == null) {
                        worker.i.i(new FailureResult());
                    } else {
                        ConstraintsChecker checker = new ConstraintsChecker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
                        // The checker is given only this one spec, so areConstraintsMet below
                        // concerns this work id alone.
                        checker.replace((Collection) Collections.singletonList(spec));
                        if (checker.areConstraintsMet(worker.getId().toString())) {
                            DialogFactory.get().debug();
                            try {
                                FutureResult future = worker.j.startWork();
                                // The delegate's future is observed on the background executor
                                // through a PairTaskDispatcher of kind 11 holding the worker and
                                // the future.
                                future.addListener(new androidx.appcompat.widget.PairTaskDispatcher(11, worker, future), worker.getBackgroundExecutor());
                            } catch (Throwable e) {
                                Throwable[] errors = {e};
                                DialogFactory.get().debug(errors);
                                // When starting the delegate throws, worker.h is read under lock
                                // g: if set the result is a retry, otherwise a failure.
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
                            // Unmet constraints give a retry, not a failure.
                            DialogFactory.get().debug();
                            worker.i.i(new RetryResult());
                        }
                    }
                }
                break;
            }
            case 14: {
                ConnectionCallback connection = (ConnectionCallback) this.b;
                // Resets the client to state 0 and drops its service reference before the
                // disconnect is logged and reported.
                connection.client.connectionState = 0;
                connection.client.service = null;
                CategoryTree logger = connection.client.logger;
                BillingOutcome outcome = BillingOutcomes.SERVICE_DISCONNECTED;
                // Logs event 24/6 with the SERVICE_DISCONNECTED outcome, then passes that same
                // outcome to deliverResult.
                logger.s(LogEvents.create(24, 6, outcome));
                connection.deliverResult(outcome);
                break;
            }
// ---- lines 497-500 of the first commit
                    account.balance = 0.0d;
                    /**
                     * Fills the account with defaults: zero balance, empty memo, a fixed attribute
                     * string, and not the main account.
                     */
                    account.memo = "";
                    account.attributes = "0,-1";
                    account.mainAccount = false;
// ---- lines 800-804 of the first commit
                        copy.memo = source.memo;
                        /**
                         * Copies fields one at a time from source to copy; any field not assigned
                         * here keeps the copy's own value.
                         */
                        copy.content = source.content;
                        copy.attr = source.attr;
                        copy.sort = source.sort;
                        copy.amount = source.amount;
