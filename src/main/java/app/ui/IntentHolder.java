/*
 * Bundles a progress view, a help activity and an intent in final fields, so they can be passed on
 * together.
 */
package app.ui;

import android.content.Intent;

import com.braleria.spbook.ActivityHelp;

public final class IntentHolder {
    
    public final ProgressView dialog;
    
    public final ActivityHelp activity;
    
    public final Intent intent;

    public IntentHolder(ProgressView dialog, ActivityHelp activity, Intent intent) {
        this.dialog = dialog;
        this.activity = activity;
        this.intent = intent;
    }
}
