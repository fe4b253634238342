package app.data.model;

public class DatabaseMigrations {

    /**
     * Both schema migrations run the same four calls in BaseSchemaMigration.
     */
    public static class InitialSchemaMigration extends BaseSchemaMigration {}

    public static class SchemaUpdateMigration extends BaseSchemaMigration {}

    /**
     * The two table migrations differ only in the entity class passed in.
     */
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

    private static class BaseSchemaMigration extends c.d.a.a.f.b.a_2 {

        @Override public void a(c.d.a.a.g.a.h database) {
            DataPointTable.pointQueryInfo.a(database);
            DataPointTable.pointSyncInfo.a(database);
            DataSessionTable.sessionQueryInfo.a(database);
            DataSessionTable.sessionSyncInfo.a(database);
        }
    }

    private static abstract class TableMigration<TModel> extends c.d.a.a.f.b.a_2 {

        private final Class<TModel> entityClass;

        TableMigration(Class<TModel> entityClass)
        {
            this.entityClass = entityClass;
        }

        @Override public void a(c.d.a.a.g.a.h database) {
            // SQLite needs a non-null DEFAULT to add a NOT NULL column to a table that may already
            // hold rows. Existing rows take that default.
            database.a("ALTER TABLE " + c.d.a.a.b.n.e(entityClass) + " ADD COLUMN `device_id` TEXT NOT NULL ON CONFLICT FAIL DEFAULT ''");
        }
    }

}
