/*
 * TopicsManagerCompat subclass that only passes the framework TopicsManager to its parent.
 */
package topics;

import android.adservices.topics.TopicsManager;

public final class TopicsManagerBase extends TopicsManagerCompat {
    public TopicsManagerBase(TopicsManager topicsManager) {
        super(topicsManager);
    }
}
