/*
 * Carries a Fragment and an int kind under three interfaces; it declares no methods of its own.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public final class FragmentHolder implements EmptyMarker, Marker2, SpendingCallback {
    public final int kind;
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
