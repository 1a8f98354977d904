/*
 * Adapts Play services Task callbacks to app actions, and the constructor decides what the three
 * stored objects are. onComplete requires store to be an Activity, event a FirebaseRemoteConfig
 * and context an optional Kotlin Function1. It saves a fixed set of keys and always reports the
 * commit result. In then(), kind 0 starts a worker thread with a progress view and an intent. Kind
 * 1 swaps the progress view for a dialog once the task's Record carries a title.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * One object serves two callback interfaces. onComplete (kind 2) copies the fetched remote config
 * into the preferences; `kind` picks the branch in then(), and the meaning of store, event and
 * context depends on that kind.
 */
public final class CallbackDispatcher implements Continuation, OnCompleteListener<Boolean> {

    /**
     * The four-argument constructor sets this freely, while the three-argument one always sets it
     * to 1.
     */
    public final int kind;
    public final Object store;
    public final Object event;
    public final Object context;

    public CallbackDispatcher(int kind, Object store, Object event, Object context) {
        this.kind = kind;
        this.store = store;
        this.event = event;
        this.context = context;
    }

    /**
     * Arguments are stored crosswise to fit the casts in then(): the progress view goes to event,
     * the dialog to context and the Context to store.
     */
    public CallbackDispatcher(ProgressView progressView, AlertDialogFragment dialog, Context ctx) {
        kind = 1;
        event = progressView;
        context = dialog;
        store = ctx;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // The cast needs store to be an Activity here, so a plain Context makes it throw
        // ClassCastException.
        Context activity = (Activity) store;
        FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) event;
        kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) context;
        SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .edit();
        // Copy the fetched remote config values into the local preferences
        if (task.isSuccessful()) {
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_ad_full_action");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_ad_full_fcmin");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_ad_full_autoexit");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_ad_mediator_line");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_init_prevent_atmpay");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_init_requestpermission");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_promo_review");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_promo_subs");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_version_latest");
            RemoteConfigCache.cacheRemoteConfig(remoteConfig, editor, "and_version_smspush");
        }
        // commit() runs even when the fetch failed, so an editor with nothing put into it is still
        // committed and its boolean result passed on.
        boolean committed = editor.commit();
        // The callback is optional, and a null context simply skips the report.
        if (callback != null) {
            callback.invoke(committed);
        }
    }

    @Override
    public Object then(Task task) {
        // Only kinds 0 and 1 have their own branch.
        switch (kind) {
            case 0: {
                Context context = (Context) store;
                ProgressView progressBar = (ProgressView) event;
                Intent intent = (Intent) this.context;
                // Kind 0 work runs on a new thread, and then() returns Unit at once without
                // waiting for it.
                new Thread(new androidx.emoji2.text.JobDispatcher(12, context, progressBar, intent)).start();
                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                ProgressView progressBar_ = (ProgressView) event;
                AlertDialogFragment alertDialogOK = (AlertDialogFragment) context;
                Context context_ = (Context) store;
                // The task result must be a Record, and only its title decides whether anything
                // happens.
                Record cr = (Record) task.getResult();
                // With a null title the progress view stays open and no dialog is shown.
                if (cr.title != null) {
                    progressBar_.dismiss();
                    // The Context must be a FragmentActivity to supply the fragment manager that
                    // shows the dialog.
                    alertDialogOK.showWithManager(((androidx.fragment.app.FragmentActivity) context_).getSupportFragmentManager());
                }
                return kotlin.Unit.INSTANCE;
            }

            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
