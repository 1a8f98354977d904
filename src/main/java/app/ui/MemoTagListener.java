package app.ui;

import java.util.ArrayList;

/**
 * Receives the memo tags (or suggestions) chosen in the tag dialogs.
 */
public interface MemoTagListener {
    void onSuggestions(ArrayList suggestions);
}
