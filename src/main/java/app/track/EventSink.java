/*
 * Receives each built event as its formatted name plus its filled property map.
 */
package app.track;

public interface EventSink {
    void send(String eventName, Properties props);
}
