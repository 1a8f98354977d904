package app.ui;

import androidx.activity.result.ActivityResult;

import com.braleria.spbook.ActivitySPBook;

/**
 * Forwards an activity result to DriveBackupHelper with this handler's index. Indices 0 to 6 pass
 * through unchanged. Any other index, negative or above 6, is sent as 7, so such handlers cannot
 * be told apart downstream.
 */
public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
    public final int index;
    public final ActivitySPBook activity;

    public ActivityResultHandler(ActivitySPBook activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object r) {
        int index = this.index;
        ActivitySPBook activity = this.activity;
        ActivityResult activityResult = (ActivityResult) r;
        switch (index) {
            case 0: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                // Arguments are passed in this order: activity, index, then field b, then field a
                // of the result.
                DriveBackupHelper.onActivityResult(activity, 0, activityResult.b, resultCode);
                return;
            }
            case 1: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                DriveBackupHelper.onActivityResult(activity, 1, activityResult.b, resultCode);
                return;
            }
            case 2: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                DriveBackupHelper.onActivityResult(activity, 2, activityResult.b, resultCode);
                return;
            }
            case 3: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                DriveBackupHelper.onActivityResult(activity, 3, activityResult.b, resultCode);
                return;
            }
            case 4: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                DriveBackupHelper.onActivityResult(activity, 4, activityResult.b, resultCode);
                return;
            }
            case 5: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                DriveBackupHelper.onActivityResult(activity, 5, activityResult.b, resultCode);
                return;
            }
            case 6: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                DriveBackupHelper.onActivityResult(activity, 6, activityResult.b, resultCode);
                return;
            }
            default: {
                androidx.fragment.app.w0_2 fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.a;
                DriveBackupHelper.onActivityResult(activity, 7, activityResult.b, resultCode);
            }
        }
    }
}
