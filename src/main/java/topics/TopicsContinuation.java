/*
 * Continuation for TopicsManagerCompat.getTopics: on resume it stores the result, sets the top bit
 * of label and calls getTopics again with a null request and itself.
 */
package topics;

public final class TopicsContinuation extends coroutines.ContinuationImpl {
    public TopicsManagerCompat manager;
    public Object result;
    public int label;
    public final TopicsManagerCompat owner;

    public TopicsContinuation(TopicsManagerCompat topicsManagerCompat, continuations.Continuation2 continuation2) {
        super(continuation2);
        this.owner = topicsManagerCompat;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TopicsManagerCompat.getTopics(this.owner, null, this);
    }
}
