package app.ui;

import app.data.AmountFormatter;


/**
 * Opens one of two screens for the values held by an {@link ImportLauncher};
 * {@code kind} 0 selects {@code openImport}, any other value {@code openPresetImport}.
 */
public final class ActionTask2 implements DoneCallback {

    public final int kind;
    public final DoneCallback payload;

    public ActionTask2(DoneCallback payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The payload must be an ImportLauncher; both screens receive the same seven values.
     */
    @Override
    public final void onDone() {
        switch (kind) {
            default:
                // Any kind other than 0 lands here.
                ImportLauncher payload = (ImportLauncher) this.payload;
                RecordEditors.showIncomeEditor(payload.context, payload.parent, payload.flag, payload.listener, payload.mainDialog, payload.task, payload.rowId);
                break;
            case 0:
                payload = (ImportLauncher) this.payload;
                RecordEditors.showRecordEditor(payload.context, payload.parent, payload.flag, payload.listener, payload.mainDialog, payload.task, payload.rowId);
        }
    }
}
