// Stand-in for the ORM's saver of models with a generated key (DBFlow AutoIncrementModelSaver; not served).
package com.raizlabs.android.dbflow.sql.saveable;

/**
 * Empty, unlike DBFlow's version, which sets the generated key on the model after an insert.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
}
