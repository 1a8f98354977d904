/*
 * Main-thread step run after background loading, chosen by kind. Kind 0 dismisses a dialog, marks
 * the PatternFragment ready when id is -1, and asks it to reload. Kind 1 replaces an
 * AutoCateKeywordFragment's list with its rebuilt altItems and scrolls to id.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class MainThreadCallback implements Runnable {
    public final int kind;
    public final long id;
    public final Fragment fragment;
    /**
     * Holds the dialog for kind 0 and the list to refill for kind 1; run() casts it according to
     * kind.
     */
    public final Object payload;

    public MainThreadCallback(long j, AlertDialogFragment alertDialogFragment, PatternFragment patternFragment) {
        this.kind = 0;
        Object obj = alertDialogFragment;
        this.payload = obj;
        this.id = j;
        this.fragment = patternFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        long j = this.id;
        Fragment fragment = this.fragment;
        Object obj = this.payload;
        switch (i) {
            case 0:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
                PatternFragment patternFragment = (PatternFragment) fragment;
                PatternFragment patternFragment2 = patternFragment;
                alertDialogFragment.requestDismiss();
                // Only the -1 id, which selects the group list in ExpenseLoader, sets ready; a
                // reload is requested in every case.
                if (j == -1) {
                    patternFragment2.ready = true;
                }
                PatternFragment.requestReload(patternFragment2);
                break;
            default:
                ArrayList arrayList = (ArrayList) obj;
                AutoCateKeywordFragment autoCateKeywordFragment = (AutoCateKeywordFragment) fragment;
                AutoCateKeywordFragment autoCateKeywordFragment2 = autoCateKeywordFragment;
                // Clearing and refilling keeps the same list object, so any holder of that
                // reference sees the new contents.
                arrayList.clear();
                arrayList.addAll(autoCateKeywordFragment2.altItems);
                autoCateKeywordFragment2.scrollToItemId(j);
                break;
        }
    }

    public MainThreadCallback(ArrayList arrayList, AutoCateKeywordFragment autoCateKeywordFragment, long j) {
        this.kind = 1;
        this.payload = arrayList;
        this.fragment = autoCateKeywordFragment;
        this.id = j;
    }
}
