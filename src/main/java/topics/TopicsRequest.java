/*
 * Immutable request holding an ads SDK name and whether the call should be recorded as an
 * observation. equals compares both fields, hashCode is the name's hash × 31 plus the flag's hash,
 * and toString labels the values "GetTopicsRequest".
 */
package topics;


public final class TopicsRequest {
    public final String adsSdkName;
    public final boolean shouldRecordObservation;

    public TopicsRequest(String adsSdkName, boolean shouldRecordObservation) {
        this.adsSdkName = adsSdkName;
        this.shouldRecordObservation = shouldRecordObservation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TopicsRequest) && java.util.Objects.equals(this.adsSdkName, ((TopicsRequest) obj).adsSdkName) && this.shouldRecordObservation == ((TopicsRequest) obj).shouldRecordObservation;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.shouldRecordObservation) + (this.adsSdkName.hashCode() * 31);
    }

    public final String toString() {
        return "GetTopicsRequest: adsSdkName=" + this.adsSdkName + ", shouldRecordObservation=" + this.shouldRecordObservation;
    }
}
