/*
 * Cases of IndexedTaskDispatcher that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from androidx/activity/IndexedTaskDispatcher.java.
 */
// ---- lines 36-39 of the first commit
import app.result.ResultHolder;
import app.browser.NavigationCallbackRelay;
import app.compat.PermissionsResultCallback;
import app.work.IntentDispatcher;
// ---- lines 427-514 of the first commit
                case 0:
                    {
                        androidx.activity.result.g_2 registry = (i_2) target;
                        Object result = ((ResultHolder) payload).value;
                        String key = (String) registry.a_4.get(slot);
                        // An index with no key does nothing.
                        if (key != null) {
                            androidx.activity.result.e_2 info = (androidx.activity.result.e_2) registry.e.get(key);
                            if (info != null) {
                                androidx.activity.result.b_2 callback = info.a;
                                if (callback != null) {
                                    // callback.b runs only when the key could be removed from d,
                                    // so a result is delivered at most once per entry in d.
                                    if (registry.d.remove(key)) {
                                        callback.b(result);
                                    }
                                    return;
                                }
                            }
                            // With no callback for the key, the result is stored under the key
                            // rather than dropped.
                            registry.g.remove(key);
                            registry.f.put(key, result);
                        }
                        return;
                    }
                case 1:
                    {
                        ((i_2) target)
                                .a(slot, 0,
                                new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                (IntentSender.SendIntentException) payload));
                        return;
                    }
                case 2:
                    ((NavigationCallbackRelay) target).callback.onNavigationEvent(slot, (Bundle) payload);
                    return;
                case 3:
                    {
                        String[] permissions = (String[]) payload;
                        // One result per requested permission, in the same order; an empty array
                        // produces an empty result.
                        int[] grantResults = new int[permissions.length];
                        Context context = (Activity) target;
                        PackageManager packageManager = context.getPackageManager();
                        String packageName = context.getPackageName();
                        int length = permissions.length;
                        for (; idx < length; idx++) {
                            // Each entry is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED
                            // as currently held by this package.
                            grantResults[idx] = packageManager.checkPermission(permissions[idx], packageName);
                        }
                        ((PermissionsResultCallback) context).onRequestPermissionsResult(slot, permissions, grantResults);
                        return;
                    }
                case 4:
                    {
                        FontRetrievalCallback callback = (FontRetrievalCallback) ((FontCallbackHolder) payload).callback;
                        // A missing callback is skipped silently.
                        if (callback != null) {
                            callback.onFontRetrievalFailed(slot);
                        }
                        return;
                    }
                case 5:
                    {
                        List list = (List) payload;
                        int size = list.size();
                        // Index 1 calls b() on every element; any other index calls a(). Elements
                        // are handled in list order.
                        if (slot != 1) {
                            for (; idx < size; idx++) {
                                ((androidx.emoji2.text.j_2) list.get(idx)).a();
                            }
                        } else {
                            for (; idx < size; idx++) {
                                ((androidx.emoji2.text.j_2) list.get(idx)).b();
                            }
                        }
                        return;
                    }
                case 6:
                    ((IntentDispatcher) payload).enqueue((Intent) target, slot);
                    return;
                case 7:
                    ((SystemForegroundService) target).e.notify(slot, (android.app.Notification) payload);
                    return;
// ---- lines 763-793 of the first commit
    }

    public IndexedTaskDispatcher(androidx.emoji2.text.j_2 callback, int index) {
        // Wraps a single callback in a one-element list and takes mode 5.
        this((List) Arrays.asList(new androidx.emoji2.text.j_2[]{callback}), index, null);
        StringUtils.requireNull(callback, "initCallback cannot be null");
    }

    public IndexedTaskDispatcher(int index, ArrayList list) {
        // Resolves to the List constructor below, so this builds a mode 5 task with c null.
        this(list, index, null);
    }

    /**
     * Mode 5 constructor. The list is copied, so later changes to the caller's list don't change
     * what run() iterates.
     */
    public IndexedTaskDispatcher(List list, int index, Throwable target) {
        this.mode = 5;
        StringUtils.requireNull(list, "initCallbacks cannot be null");
        this.d = new ArrayList(list);
        this.b = index;
        this.c = target;
    }

    public IndexedTaskDispatcher(Object payload, Intent target, int index) {
        // Mode 6: run() enqueues target with the index through the payload dispatcher.
        this.mode = 6;
        this.d = payload;
        this.c = target;
        this.b = index;
