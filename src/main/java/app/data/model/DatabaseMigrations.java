/*
 * Groups DBFlow migrations. The two schema migrations create the point and session query/sync
 * tables when they are absent. The two table migrations add a `device_id` column to the DataPoint
 * and DataSourceV1 tables.
 */
package app.data.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseMigrations {

    public static class InitialSchemaMigration extends BaseSchemaMigration {}

    public static class SchemaUpdateMigration extends BaseSchemaMigration {}

    public static class SensorMigration extends TableMigration<DataPoint> {

        public SensorMigration() {
            super(DataPoint.class);
        }
    }

    public static class DataSourceMigration extends TableMigration<DataSourceV1> {

        public DataSourceMigration() {
            super(DataSourceV1.class);
        }
    }

    /**
     * Creates four tables with create-if-not-exists, so running it on a database that already has
     * them changes nothing.
     */
    private static class BaseSchemaMigration extends BaseMigration {

        @Override public void migrate(DatabaseWrapper database) {
            DataPointTable.pointQueryInfo.createIfNotExists(database);
            DataPointTable.pointSyncInfo.createIfNotExists(database);
            DataSessionTable.sessionQueryInfo.createIfNotExists(database);
            DataSessionTable.sessionSyncInfo.createIfNotExists(database);
        }
    }

    /**
     * Adds a NOT NULL `device_id` column. SQLite requires a non-null default for such an added
     * column, so existing rows receive ''. Running it again on a table that already has the column
     * makes SQLite reject the ALTER.
     */
    private static abstract class TableMigration<TModel> extends BaseMigration {

        private final Class<TModel> entityClass;

        TableMigration(Class<TModel> entityClass)
        {
            this.entityClass = entityClass;
        }

        @Override public void migrate(DatabaseWrapper database) {
            database.execSQL("ALTER TABLE " + FlowManager.getTableName(entityClass) + " ADD COLUMN `device_id` TEXT NOT NULL ON CONFLICT FAIL DEFAULT ''");
        }
    }

}
