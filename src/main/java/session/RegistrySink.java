/*
 * A registry-aware source that can also accept restored data as a Sink.
 */
package session;

public abstract class RegistrySink<Data> extends RegistryAwareSource<Data> implements Sink<Data> {

}
