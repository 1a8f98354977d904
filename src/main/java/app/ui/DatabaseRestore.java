package app.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.braleria.spbook.R;

import java.io.File;

/**
 * Confirmed restore: source replaces spending.db, the cached data is dropped and the activity is
 * rebuilt so every screen reads the restored data.
 */
public final class DatabaseRestore implements RestoreListener, kotlin.jvm.functions.Function1<AlertDialogFragment, kotlin.Unit> {
    public final Context context;
    public final File source;

    public DatabaseRestore(Context context, File source) {
        this.context = context;
        this.source = source;
    }

    /** As the OK button of a restore dialog. */
    @Override
    public kotlin.Unit invoke(AlertDialogFragment dialog) {
        dialog.requestDismiss();
        onComplete();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onComplete() {
        if (!source.exists() || source.length() == 0) {
            Toast.makeText(context, R.string.dhb_bad, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            AppUtils.copyFile(source.getPath(), context.getDatabasePath("spending.db").getPath());
        } catch (java.io.IOException e) {
            Toast.makeText(context, R.string.dhb_bad, Toast.LENGTH_SHORT).show();
            return;
        }
        BudgetStore.getInstance().resetAll();
        Toast.makeText(context, R.string.dhb_rsd, Toast.LENGTH_SHORT).show();
        if (context instanceof Activity) ((Activity) context).recreate();
    }
}
