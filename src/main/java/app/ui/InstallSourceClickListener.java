/*
 * Click handler for a menu row. Mode 0 just opens the row. Any other mode first compares the app's
 * package name and the package that initiated its install with values decoded from AppUtils
 * tables, and also asks AppUtils.isWithinDateRange about another decoded value. It then either
 * runs a DeferredSupplier for the row or shows DataSyncHelper's update dialog with a
 * RestartAction.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;


import kotlin.text.StringsKt;

public final class InstallSourceClickListener implements View.OnClickListener {
    public final int mode;
    public final MenuFragment owner;
    public final MenuRow row;

    public InstallSourceClickListener(MenuFragment menuFragment, MenuRow menuRow, int kind) {
        this.mode = kind;
        this.owner = menuFragment;
        this.row = menuRow;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.mode;
        MenuRow row = this.row;
        MenuFragment fragment = this.owner;
        switch (kind) {
            case 0:
                fragment.openRow(row.id);

                return;
            default:
                Context context = fragment.context;
                DeferredSupplier supplier = new DeferredSupplier(0, fragment, row);
                KeyTables keyManager = new KeyTables();
                String primaryKey = keyManager.decodeString(AppUtils.codeTableS, 3);
                // Decrypted with the fallback key, because a null key is passed. If decryption
                // fails, the decoded table string itself is used.
                String primaryKeyResult = new AesCipher().decryptOrFallback(null, primaryKey);
                // Without a context the dialog is shown with a null context, and none of the
                // comparisons run.
                if (context == null) {
                    DataSyncHelper.showUpdateDialog(null, 0L, true, new RestartAction(null, 1));
                    return;
                }
                boolean isPrimaryKeyValid = false;
                String packageName = "";
                try {
                    packageName = context.getApplicationContext().getPackageName();
                } catch (Exception ignored) {
                }
                // Both sides are compared after trimming. A failure to read the package name
                // leaves "", which only matches an empty value.
                if (java.util.Objects.equals(StringsKt.trim(packageName).toString(), AppUtils.getTrimmedText(keyManager)))
                    isPrimaryKeyValid = true;
                String installer = "";
                try {
                    PackageManager pm = context.getPackageManager();
                    // getInstallSourceInfo exists from API 30. Older releases use
                    // getInstallerPackageName. A null result or any exception gives "".
                    if (Build.VERSION.SDK_INT >= 30) {
                        installer = pm.getInstallSourceInfo(context.getApplicationContext().getPackageName()).getInitiatingPackageName();
                        if (installer == null) installer = "";
                    } else {
                        installer = pm.getInstallerPackageName(context.getApplicationContext().getPackageName());
                        if (installer == null) installer = "";
                    }
                } catch (Exception ignored) {
                    installer = "";
                }
                installer = StringsKt.trim(installer).toString();
                String secondaryKeyResult = "";
                try {
                    String secondaryKey = keyManager.decodeString(AppUtils.codeTableR, 13);
                    String secondaryKeyDecrypted = new AesCipher().decryptOrFallback(null, secondaryKey);
                    secondaryKeyResult = StringsKt.trim(secondaryKeyDecrypted).toString();
                } catch (Exception ignored) {
                }
                boolean isSecondaryKeyValid = java.util.Objects.equals(installer, secondaryKeyResult);
                // The same decrypted value is checked twice, with true and with false. Each result
                // can stand in for one of the two comparisons below.
                boolean prev = AppUtils.isWithinDateRange(primaryKeyResult, true);
                boolean next = AppUtils.isWithinDateRange(primaryKeyResult, false);
                // The supplier runs only when (the package name matches or prev is true) and (the
                // installer matches or next is true). Every other combination shows the same
                // update dialog.
                if (isPrimaryKeyValid || prev) {
                    if (isSecondaryKeyValid || next) {
                        supplier.invoke();
                    } else {
                        RestartAction restart = new RestartAction(context, 1);
                        DataSyncHelper.showUpdateDialog(context, 0L, true, restart);
                    }
                } else {
                    RestartAction restart = new RestartAction(context, 1);
                    DataSyncHelper.showUpdateDialog(context, 0L, true, restart);
                }
                return;
        }
    }
}
