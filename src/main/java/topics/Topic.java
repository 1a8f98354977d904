/*
 * Immutable value for one topic, made of a taxonomy version, a model version and a topic code.
 * equals compares all three and hashCode combines them as (taxonomyVersion hash × 31 +
 * modelVersion hash) × 31 + topicCode hash, so equal topics hash alike. toString lists the three
 * values inside "Topic { ... }".
 */
package topics;

import app.data.StringFormatter;
import app.util.AppUtils;

public final class Topic {
    public final long modelVersion;
    public final int topicCode;
    public final long taxonomyVersion;

    public Topic(long taxonomyVersion, long modelVersion, int topicCode) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Topic) && this.taxonomyVersion == ((Topic) obj).taxonomyVersion && this.modelVersion == ((Topic) obj).modelVersion && this.topicCode == ((Topic) obj).topicCode;
    }

    public final int hashCode() {
        return Integer.hashCode(this.topicCode) + ((Long.hashCode(this.modelVersion) + (Long.hashCode(this.taxonomyVersion) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb2 = new StringBuilder("TaxonomyVersion=");
        sb2.append(this.taxonomyVersion);
        sb2.append(", ModelVersion=");
        sb2.append(this.modelVersion);
        sb2.append(", TopicCode=");
        return AppUtils.concatTwo("Topic { ", StringFormatter.appendWithSuffix(sb2, this.topicCode, " }"));
    }
}
