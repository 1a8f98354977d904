package app.ui;

import java.util.logging.Level;
import app.concurrent.ValueFuture;

/**
 * Cases of CardSaveTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Verbatim from the first commit, with the class comment lines that named them:
 * on a background thread; any other mode forwards a cache refresh.
 */
final class CardSaveTaskLibraryRoles {
    void run(Object target, Object payload, Object argument, long targetId, Object value, int position, Object name, Object items, android.view.View v) {
        switch (0) {
            // Every nonzero mode ends up here. A failure is logged at WARNING and then handed to
            // value.b.k.
            default:
                Object loader = target;
                int state = position;

                try {
                    com.google.common.cache.i0_2 sync = (com.google.common.cache.i0_2) loader;
                    sync.h(name, state, (com.google.common.cache.f0_2) value, (ValueFuture) items);
                } catch (Throwable thrown) {
                    com.google.common.cache.b1_2.t
                            .log(Level.WARNING, "Exception thrown during refresh", thrown);
                    ((com.google.common.cache.f0_2) value).b.k(thrown);
                }
        }
    }
}
