package com.braleria.spbook;

import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.preference.PreferenceManager;

import org.json.JSONArray;

import app.ui.BeforePushFragment;
import app.ui.PendingQueue;
import app.ui.ReportBuilder;

/**
 * Push auto-entry: each posted notification is queued as a ReportBuilder, which parses it with
 * BankMessageParser and records it unless its app is excluded (the 'noaisapp' rows). While
 * BP_IsPRec is on, the last ten notifications are kept in push_wa_a..j for the previous-push browser.
 */
public class AIPush extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || sbn.getNotification() == null) return;
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        String pkg = sbn.getPackageName();
        if (pkg == null || pkg.equals(getPackageName()) || extras == null) return;
        String title = text(extras.getCharSequence(Notification.EXTRA_TITLE));
        String body = text(extras.getCharSequence(Notification.EXTRA_TEXT));
        String h1 = text(extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        String h2 = text(extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        String h3 = text(extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));
        String fallback = text(notification.tickerText);
        long postTime = sbn.getPostTime();
        if (title.length() == 0 && body.length() == 0) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean record = false;
        try {
            record = prefs.getBoolean("BP_IsPRec", false);
        } catch (Exception ignored) {
        }
        if (record) {
            // The oldest slot (a) is dropped and the newest push goes to the last slot (j).
            String[] keys = BeforePushFragment.BP_List;
            SharedPreferences.Editor editor = prefs.edit();
            for (int i = 0; i < keys.length - 1; i++) {
                editor.putString(keys[i], prefs.getString(keys[i + 1], ""));
            }
            JSONArray item = new JSONArray();
            item.put(String.valueOf(postTime)).put(pkg).put(title).put(body).put(h1).put(h2).put(h3).put(fallback);
            editor.putString(keys[keys.length - 1], item.toString());
            editor.apply();
        }

        // Every push is queued: BankMessageParser handles only the bank apps it knows, and
        // ExpenseRecorder skips the apps excluded in the 'noaisapp' rows.
        synchronized (PendingQueue.pending) {
            PendingQueue.pending.add(new ReportBuilder(postTime, pkg, title, body, h1, h2, h3, fallback, this));
        }
        PendingQueue.startWorkerIfNeeded();
    }

    private static String text(CharSequence value) {
        return value == null ? "" : value.toString();
    }
}
