/*
 * Reacts to each edit of the search field once the change is applied: it stores the trimmed text
 * on the activity, refilters the items, refreshes the adapter and swaps the search button icon.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.braleria.spbook.ActivityHelp;
import com.braleria.spbook.R;

import kotlin.text.StringsKt;

public final class SearchWatcher implements TextWatcher {
    public final ActivityHelp activity;

    public SearchWatcher(ActivityHelp activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged acts; this callback and onTextChanged are required by TextWatcher and
     * do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchText = StringsKt.trim(s.toString()).toString();
        activity.filterItems();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.searchButton != null) {
            String value = activity.searchText;
            // The icon is the search drawable when the text is empty after trimming and the close
            // drawable otherwise, so "  " shows search and " a" shows close.
            boolean isBlank = value == null || AppUtils.trimmedLength(value) == 0;
            activity.searchButton.setImageResource(isBlank ? R.drawable.ic_search : R.drawable.ic_close);
        }
    }
}
