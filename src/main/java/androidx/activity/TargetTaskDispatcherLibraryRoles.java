/*
 * Cases of TargetTaskDispatcher that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from androidx/activity/TargetTaskDispatcher.java.
 */
// ---- lines 26-39 of the first commit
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
// ---- lines 48-60 of the first commit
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
// ---- lines 96-187 of the first commit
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
                                    handler.post(new androidx.appcompat.widget.PairTaskDispatcher(callbacks, obj, 2));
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
                                        handler.post(new androidx.appcompat.widget.PairTaskDispatcher(application, callbacks, 3));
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
// ---- lines 258-261 of the first commit
                        if (expenseRecorder.draft.isExpense) {
                            if (expenseRecorder.draft.hasCategory) {
                                AdConfig2 adConfig2 = expenseRecorder.draft;
                                if (adConfig2.categoryPath.contains("/C/")) {
// ---- lines 299-305 of the first commit
                            ViewUtils2.init();
                            NotificationChannel channel = ViewUtils2.createChannel(string);
                            ViewUtils2.configure(channel);
                            notificationManager.createNotificationChannel(channel);
                            builder = new NotificationBuilder(context, "notiAdd");
                        } else {
                            builder = new NotificationBuilder(context, null);
// ---- lines 493-546 of the first commit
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
