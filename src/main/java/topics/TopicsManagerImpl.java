/*
 * TopicsManagerCompat subclass whose buildRequest carries the caller's SDK name and observation
 * flag into a framework GetTopicsRequest; the constructor only hands the framework TopicsManager
 * to the parent.
 */
package topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;

public final class TopicsManagerImpl extends TopicsManagerCompat {

    /** Converts a topics request to the framework request. */
    @Override
    public final GetTopicsRequest buildRequest(TopicsRequest request) {
        return com.google.android.material.color.a.e()
                .setAdsSdkName(request.adsSdkName)
                .setShouldRecordObservation(request.shouldRecordObservation)
                .build();
    }

    public TopicsManagerImpl(TopicsManager topicsManager) {
        super(topicsManager);
    }
}
