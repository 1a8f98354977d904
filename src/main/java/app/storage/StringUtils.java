package app.storage;

import app.db.LedgerDatabase;
import app.ui.currency.CurrencyMatcher;

/**
 * A deleted or merged card leaves the saved stats/chart filters of kind: their card list
 * (fo_drzg, "card,-1 " pairs) loses it.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static void deleteRecords(LedgerDatabase db, long card, String kind) {
        CurrencyMatcher.dropFromFavorites(db, kind, "fo_drzg", card, -1L);
    }
}
