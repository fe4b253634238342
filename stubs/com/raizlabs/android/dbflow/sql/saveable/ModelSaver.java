// Stand-in for the ORM's model saver (DBFlow ModelSaver; not served).
package com.raizlabs.android.dbflow.sql.saveable;

/**
 * Only made by the adapters' createSingleModelSaver; nothing saves through it in this app.
 */
public class ModelSaver<T> {
}
