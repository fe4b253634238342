/*
 * Declares an empty interface that DataUris extends.
 */
package app.data.model;

public interface DataContract {
}
