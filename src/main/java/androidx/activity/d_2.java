package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.v0_2;
import androidx.lifecycle.j0_2;
import androidx.recyclerview.widget.t0_2;

import com.amazon.aps.ads.activity.ApsInterstitialActivity;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.firebase.installations.FirebaseInstallations;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.a1_2;
import com.inmobi.media.b0_2;
import com.inmobi.media.be;
import com.inmobi.media.dd;
import com.inmobi.media.gb;
import com.inmobi.media.h2_2$b_2$a;
import com.inmobi.media.j1_2;
import com.inmobi.media.je;
import com.inmobi.media.l0_2;
import com.inmobi.media.l0_2$c;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.text.StringsKt;

import callback.Callback;
import common.StringUtils;
import compat.ActivityRecreator;
import compat.BillingConstants;
import compat.NotificationBuilder;
import compat.RecreationCallbacks;
import dialog.DialogFactory;
import executor.TaskExecutor;
import helper.ViewUtils2;
import tasks.TaskRunnable;
import work.WorkController;

import app.ui.AdConfig2;
import app.ui.AdsInitializer;
import app.ui.AutoCateKeywordFragment;
import app.ui.BackgroundTask3;
import app.ui.BeforeSmsFragment;
import app.ui.BudgetStore;
import app.ui.CalcKeypad;
import ui.ContentFragment;
import app.ui.CurrencyFormat;
import app.ui.CurrencySettingsFragment;
import app.ui.EventScheduler;
import app.ui.ExpenseRecorder;
import app.ui.MarkerInterface;
import app.ui.MessageRecord;
import app.ui.NumberItemData;
import app.ui.PendingQueue;
import app.ui.ProgressView;
import app.ui.StartupTask;
import app.ui.SwitchTask;

/**
 * a_4 selects the action and b holds its target, cast to the type that case expects. A mismatched
 * pair fails with ClassCastException. Values 3 and 14 have no case and reach default.
 */
public final class d_2 implements Runnable {
    public final int a_4;
    public final Object b;

    public d_2(Object b, int a_4) {
        this.a_4 = a_4;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (this.a_4) {
            case 0:
                ((n_2) this.b).invalidateOptionsMenu();
                return;
            case 1: {
                // The stored runnable runs at most once: b is cleared after a successful run, and
                // stays set if run throws.
                m_2 item = (m_2) this.b;
                Runnable runnable = item.b;
                if (runnable != null) {
                    runnable.run();
                    item.b = null;
                    return;
                }
                return;
            }
            case 2:
                o_2.a((o_2) this.b);
                return;
            case 4: {
                Activity activity = (Activity) this.b;
                int code = BillingConstants.code;
                // A finishing activity is left alone. From API 28 recreate is called directly.
                if (!activity.isFinishing()) {
                    Class cls;
                    if (Build.VERSION.SDK_INT >= 28) {
                        cls = ActivityRecreator.targetClass;
                        activity.recreate();
                        return;
                    }
                    cls = ActivityRecreator.targetClass;
                    // On API 26 and 27 the reflected relaunchMethod is required; every level below
                    // 28 also needs at least one hook.
                    boolean recreateHook = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                    Method method = ActivityRecreator.relaunchMethod;
                    // Relaunch through the reflection hooks; any failure falls back to a plain recreate.
                    if (!(recreateHook && method == null) && (ActivityRecreator.primaryHook != null || ActivityRecreator.secondaryHook != null)) {
                        try {
                            Object obj = ActivityRecreator.tokenField.get(activity);
                            if (obj != null) {
                                Object obj2 = ActivityRecreator.threadField.get(activity);
                                if (obj2 != null) {
                                    Application application = activity.getApplication();
                                    RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                    // The callbacks are registered before the relaunch starts. The
                                    // post in finally is queued even if the relaunch throws.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    Handler handler = ActivityRecreator.mainHandler;
                                    handler.post(new androidx.appcompat.widget.j_2(callbacks, obj, 2));
                                    try {
                                        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                                            // The nine arguments must match the reflected method's
                                            // signature exactly; obj is the value read from
                                            // tokenField.
                                            method.invoke(obj2, new Object[]{obj, null, null, 0, false, null, null, false, false});
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        handler.post(new androidx.appcompat.widget.j_2(application, callbacks, 3));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable unused) {
                        }
                    }
                    // Reached when a hook is missing, either reflected field reads null, or
                    // anything above threw.
                    activity.recreate();
                }
                return;
            }
            case 5: {
                j0_2 owner = (j0_2) this.b;
                int i = owner.b;
                androidx.lifecycle.m_2 event = androidx.lifecycle.m_2.ON_PAUSE;
                // ON_PAUSE is dispatched only while b is 0, and c records that it was.
                if (i == 0) {
                    owner.c = true;
                    owner.f.e(event);
                }
                // ON_STOP follows only when a is 0 and a pause was recorded; d records the stop.
                if (owner.a == 0 && owner.c) {
                    owner.f.e(androidx.lifecycle.m_2.ON_STOP);
                    owner.d = true;
                    return;
                }
                return;
            }
            case 6:
                ApsInterstitialActivity.b((ApsInterstitialActivity) this.b);
                return;
            case 7: {
                ExpenseRecorder expenseRecorder = (ExpenseRecorder) this.b;
                // A null recorder skips the notification, but the worker check at the end still
                // runs.
                if (expenseRecorder != null) {
                    ArrayList pending = PendingQueue.pending;
                    SharedPreferences sharedPreferences = expenseRecorder.prefs;
                    if (expenseRecorder.draft.notifyEnabled) {
                        v0_2 manager = ActivitySPBook.fragmentManager;
                        ContentFragment contentFragment = null;
                        if (manager != null) {
                            contentFragment = (ContentFragment) manager.C("ContentFragment");
                        }
                        String symbol;
                        boolean useSpace;
                        boolean symbolFirst;
                        try {
                            symbol = CurrencyFormat.getSymbol(expenseRecorder.draft.currency);
                            // Each saved formatting preference falls back to the currency's
                            // default when it is absent or the read throws.
                            if (sharedPreferences != null) {
                                try {
                                    String savedSymbol = sharedPreferences.getString("PRTAG_CURCUS_SYM", symbol);
                                    if (savedSymbol != null) {
                                        symbol = savedSymbol;
                                    }
                                } catch (Exception unused) {
                                }
                            }
                            useSpace = CurrencyFormat.usesSpace(expenseRecorder.draft.currency);
                            if (sharedPreferences != null) {
                                try {
                                    useSpace = sharedPreferences.getBoolean("PRTAG_CURCUS_SPA", useSpace);
                                } catch (Exception unused) {
                                }
                            }
                            symbolFirst = true;
                            if (sharedPreferences != null) {
                                try {
                                    symbolFirst = sharedPreferences.getBoolean("PRTAG_CURCUS_POS", true);
                                } catch (Exception unused) {
                                    symbolFirst = true;
                                }
                            }
                            // An expense marks all budgets stale, and anything else only the
                            // period ones. A page is reset and refreshed only while it is resumed.
                            if (contentFragment != null && expenseRecorder.draft.isExpense) {
                                BudgetStore.getInstance().markAllStale();
                                if (contentFragment.getDailyPage().isResumed()) {
                                    contentFragment.getDailyPage().adapter.reset();
                                    contentFragment.getDailyPage().refresh();
                                }
                            } else if (contentFragment != null) {
                                BudgetStore.getInstance().markPeriodStale();
                                if (contentFragment.getMonthlyPage().isResumed()) {
                                    contentFragment.getMonthlyPage().adapter.reset();
                                    contentFragment.getMonthlyPage().refresh();
                                }
                            }
                        } catch (Exception unused) {
                            // Any failure above falls back to the currency's own symbol, no space,
                            // and symbol first.
                            symbol = CurrencyFormat.getSymbol(expenseRecorder.draft.currency);
                            useSpace = false;
                            symbolFirst = true;
                        }
                        int messageId;
                        // Expenses whose category path contains "/C/" use lan_nma, other
                        // categorised expenses use lan_nmc, and uncategorised ones use lan_nmb.
                        // Non-expenses use lan_nmd.
                        if (expenseRecorder.draft.isExpense) {
                            if (expenseRecorder.draft.hasCategory) {
                                AdConfig2 adConfig2 = expenseRecorder.draft;
                                if (adConfig2.categoryPath.contains("/C/")) {
                                    messageId = R.string.lan_nma;
                                } else {
                                    messageId = R.string.lan_nmc;
                                }
                            } else {
                                messageId = R.string.lan_nmb;
                            }
                        } else {
                            messageId = R.string.lan_nmd;
                        }
                        AdConfig2 config = expenseRecorder.draft;
                        double amount = config.amount;
                        String currency = config.currency;
                        String shownSymbol = symbol;
                        // The saved custom symbol is shown only when the draft's currency equals
                        // defaultTitle.
                        if (!StringUtils.areEqual(expenseRecorder.defaultTitle, currency)) {
                            shownSymbol = CurrencyFormat.getSymbol(expenseRecorder.draft.currency);
                        }
                        String price = CurrencyFormat.format(amount, currency, shownSymbol, useSpace, symbolFirst, true, false);
                        String title = expenseRecorder.draft.title;
                        Context context = expenseRecorder.context;
                        // "[card]" and "[price]" are the template markers handed to StringsKt.q,
                        // with the payment name and the formatted price.
                        String message = StringsKt.q(StringsKt.q(context.getString(messageId), "[card]", expenseRecorder.lastPaymentName), "[price]", price);
                        String memo = expenseRecorder.draft.memo;
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        Intent intent = new Intent(context, ActivitySPBook.class);
                        intent.addFlags(872415232);
                        // Request code 0 is used on every call, so each notification shares one
                        // PendingIntent slot.
                        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 201326592);
                        String string = context.getString(R.string.app_name);
                        NotificationBuilder builder;
                        // Notification channels exist only from API 26; below that the builder
                        // gets no channel id.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ViewUtils2.init();
                            NotificationChannel channel = ViewUtils2.createChannel(string);
                            ViewUtils2.configure(channel);
                            notificationManager.createNotificationChannel(channel);
                            builder = new NotificationBuilder(context, "notiAdd");
                        } else {
                            builder = new NotificationBuilder(context, null);
                        }
                        builder.title = NotificationBuilder.toText(title);
                        builder.text = NotificationBuilder.toText(message);
                        builder.notification.tickerText = NotificationBuilder.toText(context.getString(R.string.app_name));
                        builder.notification.icon = 2131230961;
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                        builder.contentIntent = activity;
                        builder.prepare();
                        // memo must be non-null; an empty memo leaves subText unset.
                        if (memo.length() > 0) {
                            builder.subText = NotificationBuilder.toText(memo);
                        }
                        // The fixed id 1 makes each new notification replace the previous one.
                        notificationManager.notify(1, builder.build());
                    }
                }
                // Runs for every recorder, whether or not a notification was shown.
                PendingQueue.startWorkerIfNeeded();
                return;
            }
            case 8: {
                AdsInitializer adsInitializer = (AdsInitializer) this.b;
                // Only the first run after initializing starts flips the flags. Each queued
                // callback is invoked once with the current readiness, and the queue is then
                // emptied.
                if (adsInitializer.initializing) {
                    adsInitializer.initializing = false;
                    adsInitializer.initialized = true;
                    ArrayList callbacks = adsInitializer.pendingCallbacks;
                    Iterator it = callbacks.iterator();
                    while (it.hasNext()) {
                        ((Callback) it.next()).invoke(AdsInitializer.isAdsReady());
                    }
                    callbacks.clear();
                    return;
                }
                return;
            }
            case 9: {
                BeforeSmsFragment beforeSmsFragment = (BeforeSmsFragment) this.b;
                int state = BeforeSmsFragment.DEFAULT_STATE;
                // UI work is posted to the main looper; the scan itself runs on the thread that
                // calls run.
                Handler handler = new Handler(Looper.getMainLooper());
                Context context = beforeSmsFragment.context;
                if (context != null) {
                    ProgressView progressView = new ProgressView(context, 1);
                    Context waitContext = beforeSmsFragment.context;
                    String waitText;
                    if (waitContext != null) {
                        waitText = waitContext.getString(R.string.lan_wait);
                    } else {
                        waitText = null;
                    }
                    progressView.setMessage(waitText, false);
                    handler.post(new BackgroundTask3(progressView, beforeSmsFragment, 0));
                    ArrayList list = new ArrayList();
                    list.clear();
                    Context queryContext = beforeSmsFragment.context;
                    if (queryContext != null) {
                        String[] uris = EventScheduler.messageUris;
                        int[] sources = DialogFactory.getSourceFlags(queryContext);
                        if (sources != null) {
                            beforeSmsFragment.scratchIndex = 0;
                            int source = 0;
                            // Four sources are scanned, and sources and messageUris must each hold
                            // at least four entries. A source is read only when its flag is above
                            // 0.
                            while (source < 4) {
                                if (sources[source] > 0) {
                                    Cursor query = queryContext.getContentResolver().query(Uri.parse(EventScheduler.messageUris[source]), null, null, null, null);
                                    if (query != null) {
                                        query.moveToFirst();
                                        int count = query.getCount();
                                        int row = 0;
                                        while (row < count) {
                                            BackgroundTask3 after;
                                            try {
                                                MessageRecord messageRecord = new MessageRecord(source, queryContext, query, true);
                                                String body = messageRecord.body;
                                                // Rows with a null or blank body are skipped.
                                                if (!(body == null || StringsKt.trim(body.toString()).toString().length() == 0)) {
                                                    // Keep the list ordered by date, newest first.
                                                    int insertAt = list.size();
                                                    int total = list.size();
                                                    int index = 0;
                                                    while (index < total) {
                                                        long date = ((NumberItemData) list.get(index)).date;
                                                        // Ties go after existing entries with the same date.
                                                        // Inserting date 5 into [9, 5, 5] lands at index 3,
                                                        // keeping arrival order.
                                                        if (date >= messageRecord.date) {
                                                            index++;
                                                        } else {
                                                            insertAt = index;
                                                            break;
                                                        }
                                                    }
                                                    long recordDate = messageRecord.date;
                                                    String address = messageRecord.address;
                                                    if (address == null) {
                                                        address = "";
                                                    }
                                                    String text = messageRecord.body;
                                                    if (text == null) {
                                                        text = "";
                                                    }
                                                    list.add(insertAt, new NumberItemData(recordDate, address, text, source));
                                                }
                                                after = new BackgroundTask3(beforeSmsFragment, progressView, 2);
                                            } catch (Exception e) {
                                                // A row that throws an Exception posts a different
                                                // progress task, and the scan continues. Any other
                                                // Throwable posts a third task and is rethrown.
                                                after = new BackgroundTask3(beforeSmsFragment, progressView, 3);
                                            } catch (Throwable t) {
                                                handler.post(new BackgroundTask3(beforeSmsFragment, progressView, 4));
                                                throw t;
                                            }
                                            handler.post(after);
                                            // The cursor advances even after a failed row, so one
                                            // bad row cannot stall the loop.
                                            query.moveToNext();
                                            row++;
                                        }
                                        query.close();
                                    }
                                }
                                source++;
                            }
                        }
                    }
                    beforeSmsFragment.items = list;
                    int size = list.size();
                    beforeSmsFragment.itemCount = size;
                    int pages;
                    // Pages hold 50 items and an empty list still counts as one page: 101 items
                    // give 3 pages.
                    if (size == 0) {
                        pages = 1;
                    } else {
                        pages = ((size - 1) / 50) + 1;
                    }
                    beforeSmsFragment.pageCount = pages;
                    int page = beforeSmsFragment.page;
                    // The page resets to 1 when it is unset (0) or beyond the last page.
                    if (page == 0 || page > pages) {
                        beforeSmsFragment.page = 1;
                    }
                    handler.post(new BackgroundTask3(progressView, beforeSmsFragment, 1));
                    return;
                }
                return;
            }
            case 10: {
                AutoCateKeywordFragment autoCateKeywordFragment = (AutoCateKeywordFragment) this.b;
                int state = AutoCateKeywordFragment.DEFAULT_STATE;
                autoCateKeywordFragment.refreshToggleState();
                return;
            }
            case 11: {
                MarkerInterface markerInterface = (MarkerInterface) this.b;
                if (markerInterface != null) {
                    // markerInterface must be a t0_2; its own a_4 selects the nested action.
                    t0_2 task = (t0_2) markerInterface;
                    int kind = task.a_4;
                    Object target = task.b;
                    switch (kind) {
                        case 0:
                            ((CalcKeypad) target).startRateUpdate();
                            return;
                        case 1:
                            ((StartupTask) ((SwitchTask) target).payload).host.refresh();
                            return;
                        default: {
                            // Budgets are reset before the currencies reload, so the reload sees
                            // the cleared state.
                            BudgetStore.getInstance().resetAll();
                            CurrencySettingsFragment currencySettingsFragment = (CurrencySettingsFragment) target;
                            int mode = CurrencySettingsFragment.DEFAULT_MODE;
                            currencySettingsFragment.reloadCurrencies(false);
                            return;
                        }
                    }
                }
                return;
            }
            case 12: {
                WorkController controller = (WorkController) this.b;
                // Nothing runs inline; the work goes to the controller's executor.
                TaskRunnable taskRunnable = new TaskRunnable(controller, 12);
                TaskExecutor taskExecutor = (TaskExecutor) controller.executor;
                taskExecutor.execute(taskRunnable);
                return;
            }
            case 13:
                CarouselLayoutManager.d((CarouselLayoutManager) this.b);
                return;
            case 15:
                ((MaterialBackOrchestrator) this.b).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 16:
                FirebaseInstallations.d((FirebaseInstallations) this.b);
                return;
            case 17:
                InMobiAudio.a((InMobiAudio) this.b);
                return;
            case 18:
                com.inmobi.ads.controllers.b_2.a((com.inmobi.ads.controllers.b_2) this.b);
                return;
            case 19:
                com.inmobi.media.a.b((com.inmobi.media.a) this.b);
                return;
            case 20:
                a1_2.b((com.inmobi.media.g_2) this.b);
                return;
            case 21:
                a1_2.c((String) this.b);
                return;
            case 22:
                b0_2.a((b0_2) this.b);
                return;
            case 23:
                be.a((be) this.b);
                return;
            case 24:
                dd.a((Map) this.b);
                return;
            case 25:
                gb.a((gb) this.b);
                return;
            case 26:
                h2_2$b_2$a.a((WebView) this.b);
                return;
            case 27:
                j1_2.a((j1_2) this.b);
                return;
            case 28:
                je.a((je) this.b);
                return;
            // Also covers 3, 14 and any value above 28, all of which cast b to l0_2.
            default:
                l0_2$c.a((l0_2) this.b);
                return;
        }
    }
}
