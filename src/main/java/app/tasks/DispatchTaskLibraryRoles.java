/*
 * Cases of DispatchTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from app/tasks/DispatchTask.java.
 */
// ---- lines 19-22 of the first commit
import androidx.fragment.app.m_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.q1_2;
import androidx.work.impl.WorkDatabase;
// ---- lines 28-34 of the first commit
import com.google.ads.mediation.inmobi.InMobiNativeWrapper;
import com.google.ads.mediation.inmobi.InMobiUnifiedNativeAdMapper;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzb;
import com.google.android.gms.common.api.internal.zzd;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.measurement.CategoryTree;
// ---- lines 44-48 of the first commit
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
// ---- lines 144-257 of the first commit
    private void deliverFontResult() {
        FontRequest request = (FontRequest) first;
        Typeface typeface = (Typeface) second;
        FontRetrievalCallback callback = (FontRetrievalCallback) request.callback;
        // With no callback on the request, the typeface is dropped without error.
        if (callback != null) {
            callback.onFontRetrieved(typeface);
        }
    }

    /**
     * Calls the Callable in first on the current thread; an exception leaves value null. The value
     * is still posted to the Handler in owner as a kind 1 task, so the consumer in second receives
     * it, through acceptValue, on that handler's thread.
     */
    private void callAndPost() {
        Object value = null;
        try {
            value = ((Callable<?>) first).call();
        } catch (Exception ignored) {
        }
        ResultConsumer consumer = (ResultConsumer) second;
        ((Handler) owner).post(new DispatchTask(1, this, consumer, value));
    }

    private void acceptValue() {
        ((ResultConsumer) first).accept(second);
    }

    private void reportResult() {
        // Starts as true, so an interrupted or failed get reports true.
        boolean ready = true;
        try {
            ready = (Boolean) ((ResultFuture) owner).get();
        } catch (InterruptedException | ExecutionException ignored) {
        }
        ((ResultHandler) first).handle((String) second, ready);
    }

    private void startWorkRequest() {
        Object future = second;
        Object holder = owner;
        // The work starts only after the future in first completes. Any throwable, including a
        // failure of that future or of startWork, fails the future in second instead of completing
        // it.
        try {
            ((ResultFuture) first).get();
            DialogFactory logger = DialogFactory.get();
            int tag = WorkerHolder.TAG;
            String workId = ((WorkerHolder) holder).spec.id;
            logger.info();
            ((WorkerHolder) holder).result = ((WorkerHolder) holder).starter.startWork();
            ((WorkFuture) future).complete(((WorkerHolder) holder).result);
        } catch (Throwable e) {
            ((WorkFuture) future).fail(e);
        }
    }

    private void handleWorkResult() {
        Object holder = owner;
        // The holder's finishWork always runs in the finally block, whether the result was stored,
        // null, cancelled or failed.
        try {
            WorkResult stepResult = (WorkResult) ((WorkFuture) first).get();
            if (stepResult == null) {
                DialogFactory logger = DialogFactory.get();
                int tag = WorkerHolder.TAG;
                String workId = ((WorkerHolder) holder).spec.id;
                logger.warn();
            } else {
                DialogFactory logger = DialogFactory.get();
                int tag = WorkerHolder.TAG;
                String.format("%s returned a %s result.", ((WorkerHolder) holder).spec.id, stepResult);
                logger.info();
                ((WorkerHolder) holder).output = stepResult;
            }
        } catch (CancellationException e) {
            DialogFactory logger = DialogFactory.get();
            int tag = WorkerHolder.TAG;
            logger.cancelled(e);
        } catch (InterruptedException | ExecutionException e) {
            DialogFactory logger = DialogFactory.get();
            int tag = WorkerHolder.TAG;
            logger.failure(e);
        } finally {
            ((WorkerHolder) holder).finishWork();
        }
    }

    private void cacheWorkSpec() {
        WorkSpecRecord spec = ((WorkDatabase) first).n().i((String) second);
        // Only a spec found for the id in second and ready is cached. Putting it in the map,
        // adding it to the list and notifying happen under one lock, so listeners get the list as
        // updated together with the map. A second call with the same id replaces the map entry but
        // appends to the list again.
        if (spec != null && spec.isReady()) {
            synchronized (((WorkTracker) owner).lock) {
                ((WorkTracker) owner).map.put((String) second, spec);
                ((WorkTracker) owner).list.add(spec);
                ((WorkTracker) owner).notifier.notifyChanged(((WorkTracker) owner).list);
            }
        }
    }

    /**
     * Builds the drag-to-reorder dialog for a BalanceFragment. first must be the ListRowAdapter2
     * shown in the list, and second the ArrayList that the OK action saves.
     */
// ---- lines 519-570 of the first commit
            case 1:
                this.acceptValue();
                return;
            case 2:
                this.callAndPost();
                return;
            case 3: {
                List list = (List) first;
                q1_2 operation = (q1_2) second;
                // An operation not in the list is left alone, and n_2.j is not called for it.
                if (list.contains(operation)) {
                    list.remove(operation);
                    n_2.j(operation);
                }
                return;
            }
            case 4:
                ((m_2) first).a();
                /**
                 * Level 2 is Log.VERBOSE, so the operation is turned into a string only when
                 * verbose logging is on for the tag "FragmentManager".
                 */
                if (Log.isLoggable("FragmentManager", 2)) {
                    Objects.toString((q1_2) second);
                }
                return;
            case 5:
                this.reportResult();
                return;
            case 6:
                this.startWorkRequest();
                return;
            case 7:
                this.handleWorkResult();
                return;
            case 8:
                this.cacheWorkSpec();
                return;
            case 9:
                ((StoreHolder) first).store.save((String) second, (LedgerDatabase) owner);
                return;
            case 10: {
                com.android.billingclient.api.a client = (com.android.billingclient.api.a) first;
                com.revenuecat.purchases.google.usecase.a useCase = (com.revenuecat.purchases.google.usecase.a) second;
                TaggedLogger logger = (TaggedLogger) owner;
                CategoryTree recorder = client.f;
                BillingError error = BillingResponses.error;
                // The same error goes to the client's recorder first and then to the use case,
                // together with the logger's label.
                recorder.s(BillingErrors.create(24, 4, error));
                useCase.d(error, logger.getLabel());
                return;
            }
// ---- lines 877-886 of the first commit
            case 26: {
                ServiceHolder holder = (ServiceHolder) owner;
                ComponentName name = (ComponentName) first;
                IBinder binder = (IBinder) second;
                ConnectionCallback callback = holder.callback;
                // Without a callback on the holder the connection is not passed on.
                if (callback != null) {
                    callback.onConnected(name, binder);
                }
// ---- lines 888-962 of the first commit
            }
            case 27: {
                InMobiUnifiedNativeAdMapper mapper = (InMobiUnifiedNativeAdMapper) owner;
                InMobiNativeWrapper wrapper = mapper.s;
                Context context = (Context) first;
                RelativeLayout layout = (RelativeLayout) second;
                // Asks for a view as wide as the layout. A null view leaves the layout unchanged.
                View primaryView = wrapper.getPrimaryViewOfWidth(context, null, layout, layout.getWidth());
                if (primaryView != null) {
                    layout.addView(primaryView);
                    int height = primaryView.getLayoutParams().height;
                    // The ratio is set only for a positive pixel height; a view 600 wide and 300
                    // high gives 2.0. A zero height is skipped, and so are negative ones such as
                    // MATCH_PARENT (-1) and WRAP_CONTENT (-2).
                    if (height > 0) {
                        mapper.setMediaContentAspectRatio((float) primaryView.getLayoutParams().width / height);
                    }
                }
                return;
            }
            case 28: {
                zzb fragment = (zzb) owner;
                // Replays callbacks up to the stage in b, in ascending order: b = 3 calls e, i and
                // g, while b = 0 calls none.
                if (fragment.b > 0) {
                    LifecycleCallback callback = (LifecycleCallback) first;
                    Bundle state = fragment.c;
                    // Without saved state on the fragment, the callback gets the task's own bundle
                    // and not a per-key entry.
                    callback.e(state != null ? state.getBundle((String) second) : bundle);
                }

                if (fragment.b >= 2) {
                    ((LifecycleCallback) first).i();
                }

                if (fragment.b >= 3) {
                    ((LifecycleCallback) first).g();
                }

                if (fragment.b >= 4) {
                    ((LifecycleCallback) first).j();
                }

                if (fragment.b >= 5) {
                    ((LifecycleCallback) first).f();
                }
                return;
            }
            default: {
                // Any kind not listed above reaches this branch, so owner must be a zzd. It
                // replays the same stages as kind 28.
                zzd fragment = (zzd) owner;
                if (fragment.b > 0) {
                    LifecycleCallback callback = (LifecycleCallback) first;
                    Bundle state = fragment.c;
                    callback.e(state != null ? state.getBundle((String) second) : bundle);
                }

                if (fragment.b >= 2) {
                    ((LifecycleCallback) first).i();
                }

                if (fragment.b >= 3) {
                    ((LifecycleCallback) first).g();
                }

                if (fragment.b >= 4) {
                    ((LifecycleCallback) first).j();
                }

                if (fragment.b >= 5) {
                    ((LifecycleCallback) first).f();
                }
                return;
            }
