/*
 * Bridges an AndroidX activity-result callback into the static ActivityNavigator.onActivityResult,
 * tagging each result with the number the handler was built with, so one entry point can serve
 * several launchers. Each instance pairs the owning ActivitySPBook with its index. When a result
 * arrives, onActivityResult reads the result code and the data intent from the ActivityResult and
 * forwards them together with the activity in a single call. The switch only decides which literal
 * is forwarded.
 */
package app.ui;

import androidx.activity.result.ActivityResult;

import com.braleria.spbook.ActivitySPBook;

/**
 * Forwards an activity result to ActivityNavigator with this handler's index. Indices 0 to 6 pass
 * through unchanged. Any other index, negative or above 6, is sent as 7, so such handlers cannot
 * be told apart downstream.
 */
public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback<ActivityResult> {
    /**
     * Picks the switch branch in onActivityResult; final, so a given handler instance reports the
     * same number for every result it receives.
     */
    public final int index;
    /**
     * Handed on unchanged as the first argument to ActivityNavigator.onActivityResult; this class
     * reads nothing from it.
     */
    public final ActivitySPBook activity;

    public ActivityResultHandler(ActivitySPBook activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult r) {
        int index = this.index;
        ActivitySPBook activity = this.activity;
        ActivityResult activityResult = r;
        switch (index) {
            case 0: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                // getData may be null when the launched activity set no result intent; it is
                // forwarded as is, with no check here.
                int resultCode = activityResult.getResultCode();
                // Arguments are passed in this order: activity, index, then the data, then the result code.
                ActivityNavigator.onActivityResult(activity, 0, activityResult.getData(), resultCode);
                // Returning here stops control from falling into the next case, which would
                // forward the same result a second time under another index.
                return;
            }
            case 1: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.getResultCode();
                ActivityNavigator.onActivityResult(activity, 1, activityResult.getData(), resultCode);
                return;
            }
            case 2: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.getResultCode();
                ActivityNavigator.onActivityResult(activity, 2, activityResult.getData(), resultCode);
                return;
            }
            case 3: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.getResultCode();
                ActivityNavigator.onActivityResult(activity, 3, activityResult.getData(), resultCode);
                return;
            }
            case 4: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.getResultCode();
                ActivityNavigator.onActivityResult(activity, 4, activityResult.getData(), resultCode);
                return;
            }
            case 5: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.getResultCode();
                ActivityNavigator.onActivityResult(activity, 5, activityResult.getData(), resultCode);
                return;
            }
            case 6: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.getResultCode();
                ActivityNavigator.onActivityResult(activity, 6, activityResult.getData(), resultCode);
                return;
            }
            // Reached for any index outside 0 to 6, for example 9 or -1, and both arrive at the
            // navigator as 7.
            default: {
                androidx.fragment.app.FragmentManager fragmentManager = ActivitySPBook.fragmentManager;
                int resultCode = activityResult.getResultCode();
                // No return is needed in this last branch because nothing follows the switch.
                ActivityNavigator.onActivityResult(activity, 7, activityResult.getData(), resultCode);
            }
        }
    }
}
