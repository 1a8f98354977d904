/*
 * Handles clicks in two ways chosen by kind, and casts first and second to the types that kind
 * needs. Kind 0 switches a record's sortOrder between 1 and 0 and changes the check icon to match.
 * Kind 1 hides the soft keyboard from the search field and updates three currency preferences. It
 * then starts a background RunnableDispatcher with the fragment and the chosen keyword.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.db.RunnableDispatcher;

/**
 * 클릭 이벤트 처리 리스너
 */

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        StatsRecord2 rec;
        // Kinds other than 0 and 1 match no case and do nothing.
        switch (kind) {
            case 0:
                rec = (StatsRecord2) first;
                ImageView imageView = (ImageView) second;
                // A record whose flags are 0 ignores the click, so neither sortOrder nor the icon
                // changes.
                if (rec.flags != 0) {
                    // Any value other than 1 becomes 1, and 1 becomes 0; for example, a sortOrder
                    // of 2 turns into 1, not 0.
                    rec.sortOrder = rec.sortOrder != 1 ? 1 : 0;
                    imageView.setImageResource(rec.sortOrder == 1 ? com.braleria.spbook.R.drawable.ic_chk_y : com.braleria.spbook.R.drawable.ic_chk_n);
                }
                break;
            case 1:
                CurrencySettingsFragment src = (CurrencySettingsFragment) first;
                SearchKeyword selected = (SearchKeyword) second;
                Context context = src.mContext;
                Object systemService = context != null
                        ? context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                InputMethodManager ime = systemService instanceof InputMethodManager
                        ? (InputMethodManager) systemService : null;
                // The keyboard is hidden only when the search field and the input method manager
                // both exist; a null context gives a null manager, which skips this step.
                if (src.searchField != null && ime != null)
                    ime.hideSoftInputFromWindow(src.searchField.getWindowToken(), 0);
                AppUtils.updatePreferences(src.mContext, new MapBuilder("PRTAG_CURCUS_SYM"),
                        new MapBuilder("PRTAG_CURCUS_SPA"), new MapBuilder("PRTAG_CURCUS_POS"));
                // The work runs on a new thread, so onClick returns before RunnableDispatcher kind
                // 15 has finished.
                new Thread(new RunnableDispatcher(15, src, selected)).start();
                break;
        }
    }
}
