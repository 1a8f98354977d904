package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class DeferredTask2 implements Runnable {
    public final int type;
    public final ProgressView progress;
    public final Context context;

    public DeferredTask2(ProgressView progress, Context context, int type) {
        this.type = type;
        this.progress = progress;
        this.context = context;
    }

    /**
     * Type 0 dismisses the progress view and shows the ad notice. Any other type shows the
     * progress view, which needs ctx to be a FragmentActivity, or the cast throws.
     */
    @Override
    public final void run() {
        int type = this.type;
        ProgressView progress = this.progress;
        Context ctx = this.context;
        switch(type) {
            case 0: {
                progress.dismiss();
                AppUtils.showAdNotice(ctx);
                return;
            }
            default: {
                progress.show(((FragmentActivity)ctx).getSupportFragmentManager());
                return;
            }
        }
    }
}
