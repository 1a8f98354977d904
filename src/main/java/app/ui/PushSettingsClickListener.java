/*
 * Handles clicks for a BeforePushFragment. kind 0 acts on two buttons chosen by view id, and every
 * other kind navigates back. The clear button asks for confirmation before running
 * ResetPrefsFunction mode 3. The recon button asks for confirmation with mode 0 when bpRec is set.
 * When bpRec is not set, it writes the reset straight to preferences and refreshes the screen.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class PushSettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final BeforePushFragment screen;

    public PushSettingsClickListener(BeforePushFragment beforePushFragment, int i) {
        this.kind = i;
        this.screen = beforePushFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        BeforePushFragment screen = this.screen;
        switch (kind) {
            case 0:
                String[] pushKeys = BeforePushFragment.BP_List;
                // A click on any other view id does nothing.
                switch (view.getId()) {
                    case R.id.btn_beforepush_clear:
                        AlertDialogFragment clearDialog = AppUtils.buildThemedSettings(screen.context);
                        clearDialog.setTitleRes(R.string.bpf_clt);
                        clearDialog.setMessageRes(R.string.bpf_clc);
                        // The OK action is a ResetPrefsFunction in mode 3, and cancel has no
                        // callback of its own.
                        clearDialog.setPositiveButtonRes(android.R.string.ok, new ResetPrefsFunction(screen, 3));
                        clearDialog.setNegativeButtonRes(android.R.string.cancel, null);
                        // The fragment's context must be an ActivitySPBook to reach its support
                        // fragment manager.
                        clearDialog.showWithManager(((ActivitySPBook) screen.context).getSupportFragmentManager());
                        break;
                    case R.id.btn_beforepush_recon:
                        // bpRec decides whether the user must confirm first or the reset runs at
                        // once.
                        if (screen.bpRec) {
                            AlertDialogFragment reloadDialog = AppUtils.buildThemedSettings(screen.context);
                            reloadDialog.setTitleRes(R.string.bpf_reo);
                            reloadDialog.setMessageRes(R.string.bpf_clz);
                            reloadDialog.setPositiveButtonRes(android.R.string.ok, new ResetPrefsFunction(screen, 0));
                            reloadDialog.setNegativeButtonRes(android.R.string.cancel, null);
                            reloadDialog.showWithManager(((ActivitySPBook) screen.context).getSupportFragmentManager());
                        } else {
                            // Marks the reset and removes the stored push keys.
                            SharedPreferences prefs = screen.prefs;
                            // When prefs is null there is no editor, so every write is skipped and
                            // the screen is not refreshed.
                            SharedPreferences.Editor editor = prefs != null
                                ? prefs.edit()
                                : null;
                            if (editor != null) {
                                editor.putBoolean("BP_IsPRec", true);
                            }
                            String[] innerPushKeys = BeforePushFragment.BP_List;
                            // The loop reads exactly ten keys, so BP_List needs at least ten
                            // entries or this throws ArrayIndexOutOfBoundsException; any key after
                            // the tenth is kept.
                            for (int i2 = 0; i2 < 10; i2++) {
                                String key = innerPushKeys[i2];
                                if (editor != null) {
                                    editor.remove(key);
                                }
                            }
                            // commit writes at once and returns whether it succeeded, and the list
                            // is reloaded and the dialog shown only on success.
                            if (editor != null && editor.commit()) {
                                screen.loadPushItems();
                                screen.showClearDialog();
                            }
                        }
                        break;
                }
                return;
            default:
                String[] pushKeys2 = BeforePushFragment.BP_List;
                // Every kind other than 0 only navigates back, whichever view was clicked.
                screen.navigateBack();
                return;
        }
    }
}
