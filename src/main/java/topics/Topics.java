/*
 * Wraps a topic list with order-insensitive equality: equal size and equal element sets, so [a, a,
 * b] equals [a, b, b] but not [a, b]. hashCode also uses the set, matching equals.
 */
package topics;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;


public final class Topics {
    public final List topics;

    public Topics(List list) {
        this.topics = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Topics) || this.topics.size() != ((Topics) obj).topics.size()) {
            return false;
        }
        return java.util.Objects.equals(new HashSet(this.topics), new HashSet(((Topics) obj).topics));
    }

    public final int hashCode() {
        return Objects.hash(new HashSet(this.topics));
    }

    public final String toString() {
        return "Topics=" + this.topics;
    }
}
