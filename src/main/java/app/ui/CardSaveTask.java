/*
 * Saves a card to the cardlist table on a background thread inside one database transaction, then
 * posts SwitchTask code 3 to the main thread. Position -1 inserts a new row built from the given
 * name and format plus the fragment's editingCard code. Any other position updates the card at
 * that index of the passed list. If that update changes the card's code, a stored card found by
 * the old code gets an empty string in the same argument slot that carries the format in the first
 * update. Any exception inside the try is swallowed, so the transaction ends without being marked
 * successful.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import app.db.LedgerDatabase;
import kotlin.text.StringsKt;

/**
 * Runnable whose mode picks the work. The constructor here always sets mode 0, which saves a card
 * on a background thread.
 */
public final class CardSaveTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int position;
    public final Object name;
    public final Object value;
    public final Object items;

    public CardSaveTask(CardEditFragment frag, int position, String name, String code, ArrayList cards) {
        mode = 0;
        this.target = frag;
        this.position = position;
        this.name = name;
        value = code;
        items = cards;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The handler is created up front so that the completion task can be posted to the
                // main thread after the database work on this thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                final LedgerDatabase dbHelper = new LedgerDatabase(((CardEditFragment) target).context);
                dbHelper.openDatabase(1);
                dbHelper.beginTransaction();

                try {
                    if (position == -1) {
                        String label = (String) name;
                        String code = ((CardEditFragment) target).editingCard.code;
                        String format = (String) value;
                        ContentValues entry = new ContentValues();
                        entry.put("d_name", label);
                        entry.put("d_aicode", code);
                        entry.put("d_aistr", format);
                        entry.put("d_attr", "");
                        // Every new row gets the same five-digit sort text, "09999".
                        entry.put("d_sort", String.format(Locale.US, "%05d", 9999));
                        ((SQLiteDatabase) dbHelper.third).insert("cardlist", null, entry);
                        // The analytics event is logged only while the fragment still holds a
                        // context.
                        if (((CardEditFragment) target).context != null) {
                            FirebaseAnalytics.getInstance(((CardEditFragment) target).context).logEvent("user_action_add_card", null);
                        }
                    } else {
                        ArrayList cards = (ArrayList) items;
                        EventContext card = (EventContext) cards.get(position);
                        // The card's uptimeMs is the row id to update. It gets the new name, the
                        // editingCard code and the new format.
                        AppUtils.updateCard(dbHelper, card.uptimeMs, (String) name,
                                ((CardEditFragment) target).editingCard.code, (String) value, null, -1);
                        // The old code is compared with the editingCard code that was just
                        // written, so the cleanup below runs only when the code actually changed.
                        if (!card.code.equals(((CardEditFragment) target).editingCard.code)) {
                            long recordId = 0L;

                            // look up the stored card that has the previous code
                            if (card.code != null && StringsKt.trim(card.code).toString().length() != 0) {
                                // The lookup needs a non-blank old code and a blank payload. In
                                // every other case recordId stays 0 and no second update happens.
                                if (card.payload == null || StringsKt.trim(card.payload).toString().length() == 0) {
                                    Cursor cursor = dbHelper.queryCardByCode(card.code);
                                    if (cursor != null) {
                                        if (cursor.getCount() > 0) {
                                            // The _id column is read as text and parsed. An
                                            // unparsable value falls back to 0, which skips the
                                            // second update.
                                            String idText = cursor.getString(cursor.getColumnIndex("_id"));
                                            try {
                                                recordId = Long.parseLong(idText);
                                            } catch (Exception ignore) {
                                                recordId = 0L;
                                            }
                                        }
                                        cursor.close();
                                    }
                                }
                            }

                            if (recordId != 0L) {
                                // Only the argument slot that carried the format in the first
                                // update is set, to an empty string. The other slots are null or
                                // -1.
                                AppUtils.updateCard(dbHelper, recordId, null, null, "", null, -1);
                            }
                        }
                    }

                    // This is reached only when no exception occurred above.
                    dbHelper.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    dbHelper.endTransaction();
                }

                dbHelper.closeHelper();
                // The SwitchTask is posted after the helper is closed, whether or not the
                // transaction was marked successful.
                mainHandler.post(new SwitchTask(this, 3));
                break;
            }
        }
    }
}
