/*
 * Sets a card's inline flag to the opposite of hidden, writes two updates for that card inside one
 * database transaction, then posts a SwitchTask to the main thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import java.util.ArrayList;

public final class VisibilityToggleTask implements Runnable {
    public final CardEditFragment owner;
    public final int position;
    public final boolean hidden;

    public VisibilityToggleTask(CardEditFragment owner, int position, boolean hidden) {
        this.owner = owner;
        this.position = position;
        this.hidden = hidden;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        final int DEFAULT_MODE = CardEditFragment.DEFAULT_MODE;
        ArrayList<EventContext> cards = owner.getCards();
        int pos = position;

        // The in-memory flag changes before the database work and is not restored if the
        // transaction fails.
        cards.get(pos).inline = !hidden;

        LedgerDatabase db = new LedgerDatabase(owner.context);
        db.openDatabase(1);
        // Both card updates share one transaction. setTransactionSuccessful is reached only if
        // both calls return without throwing.
        db.beginTransaction();

        try {
            AppUtils.updateCard(db, cards.get(pos).uptimeMs, null, null, null, null, 10000);
            // The flag text is derived from the already updated inline value, so it must stay
            // after the assignment above; the first update, passing 10000, runs before it.
            String hiddenFlag = cards.get(pos).inline ? "hide" : "";
            AppUtils.updateCard(db, cards.get(pos).uptimeMs, null, null, null, hiddenFlag, -1);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }

        db.closeHelper();
        handler.post(new SwitchTask(this, 7));
    }
}
