// Stand-in for the ORM's migration base (DBFlow BaseMigration; not served).
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {
    public abstract void migrate(DatabaseWrapper database);
}
