/*
 * Reacts to a failed Google Play services task by dismissing the given progress view, whatever the
 * failure was.
 */
package app.ui;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureCallback implements OnFailureListener {
    public final int kind;
    public final ProgressView handler;

    public FailureCallback(ProgressView handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Every kind value, including any outside 0 to 5, dismisses the same handler. The
        // exception is never inspected, so all failures are treated alike.
        switch (this.kind) {
            case 0:
                this.handler.dismiss();
                break;
            case 1:
                this.handler.dismiss();
                break;
            case 2:
                this.handler.dismiss();
                break;
            case 3:
                this.handler.dismiss();
                break;
            case 4:
                this.handler.dismiss();
                break;
            case 5:
                this.handler.dismiss();
                break;
            default:
                this.handler.dismiss();
                break;
        }
    }
}
