package app.ui;

import java.util.ArrayList;

/**
 * Takes a list produced by a loader or a multi-choice dialog.
 */
public interface ListListener {
    void onList(ArrayList list);
}
