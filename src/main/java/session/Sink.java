/*
 * Receives data pushed into a source, used when a session restores data.
 */
package session;

public interface Sink<Data> {

    void accept(Data data);
}
