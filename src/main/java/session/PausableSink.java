/*
 * Combines a pausable, lifecycle-driven source with a Sink that accepts restored data.
 */
package session;

public abstract class PausableSink<Data> extends PausableSource<Data> implements Sink<Data> {
}
