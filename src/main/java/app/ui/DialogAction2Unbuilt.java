package app.ui;

import app.tasks.DispatchTask;

/**
 * Constructed nowhere (not in the first commit either): kept out of the build (name contains Unbuilt).
 * On completion, every kind dispatches with the owner's context and a null second argument; kind
 * makes no difference.
 */
final class DialogAction2 implements Callback2 {
    public final int kind;
    public final MenuFragment owner;

    public DialogAction2(MenuFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        MenuFragment menuFragment = this.owner;
        switch (this.kind) {
            case 0:
                int none = SettingsFragment.NONE;
                DispatchTask.dispatch(menuFragment.context, null);
                break;
            case 1:
                int none2 = SettingsFragment.NONE;
                DispatchTask.dispatch(menuFragment.context, null);
                break;
            default:
                int none3 = SettingsFragment.NONE;
                DispatchTask.dispatch(menuFragment.context, null);
                break;
        }
    }
}
