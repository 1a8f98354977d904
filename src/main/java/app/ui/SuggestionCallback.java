/*
 * Passes loaded suggestions to the text field through DataSyncHelper: mode 0 calls
 * appendTagsSpaced, while mode 1 and any other mode call appendTagsNewline.
 */
package app.ui;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;

/**
 * Hands loaded suggestions to the text field in the way chosen by the mode.
 */
public final class SuggestionCallback implements MemoTagListener {
    public final int mode;
    public final Object owner;
    public final AppCompatAutoCompleteTextView input;

    public SuggestionCallback(Object owner, AppCompatAutoCompleteTextView input, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onSuggestions(ArrayList suggestions) {
        // Mode 1 and the default branch make the same call, so only mode 0 behaves differently.
        switch (mode) {
            case 0 ->
                    DataSyncHelper.appendTagsSpaced(input, suggestions);
            case 1 ->
                    DataSyncHelper.appendTagsNewline(input, suggestions);
            default -> {
                DataSyncHelper.appendTagsNewline(input, suggestions);
            }
        }
    }
}
