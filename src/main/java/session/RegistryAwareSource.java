/*
 * A data source that also receives start and stop notifications from a SourceRegistry.
 */
package session;

public abstract class RegistryAwareSource<Data> extends DataSource<Data> implements RegistryListener {
}
