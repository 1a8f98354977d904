/*
 * Mutable holder for an event's transport name, code, payload and inline flag, with a fixed
 * uptime. The copy constructor makes a separate holder whose fields can change without touching
 * the source, and the int argument is not stored.
 */
package app.ui;

public final class EventContext {

    public final long uptimeMs;
    public String transportName;
    public String code;
    public String payload;
    public boolean inline;

    public EventContext(long uptimeMs_, String transportName_, String code_, String payload_, boolean inline_, int dummy) {
        this.uptimeMs = uptimeMs_;
        this.transportName = transportName_;
        this.code = code_;
        this.payload = payload_;
        this.inline = inline_;
    }

    public EventContext(EventContext in) {
        this.uptimeMs = in.uptimeMs;
        this.transportName = in.transportName;
        this.code = in.code;
        this.payload = in.payload;
        this.inline = in.inline;
    }
}
