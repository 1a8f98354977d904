package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Click handler for CurrencySettingsFragment, where the kind picks the action.
 */
public final class ResetClickListener implements View.OnClickListener {
    // 0 goes back, otherwise the search filter is cleared.
    public final int kind;
    public final CurrencySettingsFragment fragment;

    public ResetClickListener(CurrencySettingsFragment currencySettingsFragment, int kind) {
        this.kind = kind;
        this.fragment = currencySettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CurrencySettingsFragment currencySettingsFragment = this.fragment;
                currencySettingsFragment.goBack();
                return;
            default:
                CurrencySettingsFragment currencySettingsFragment2 = this.fragment;
                TextView textView = currencySettingsFragment2.searchField;
                // The search field may be absent. The search text is cleared either way.
                if (textView != null) {
                    textView.setText("");
                }
                // The field text and mSearch are both emptied so that the rebuilt list and the
                // field agree.
                currencySettingsFragment2.mSearch = "";
                currencySettingsFragment2.load(false);
                return;
        }
    }
}
