/*
 * Maps DataSession objects to the data_session table for DBFlow, in the same way as the point
 * table but keyed by a text session id instead of a generated number. Because the caller supplies
 * the session id, inserts bind it themselves, and updates bind it twice: once to set the column
 * and once to match the row. Each binder and loadFromCursor must follow the column order of the
 * SQL strings, which have seven insert slots and eight update slots.
 */
package app.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DataSessionTable extends ModelAdapter<DataSession> {
    public static final Property<String> COLUMN_DEVICE_ID = new Property<>(DataSession.class, "device_id");

    public static final Property<String> COLUMN_WWID = new Property<>(DataSession.class, "wwid");

    public static final Property<Integer> COLUMN_TYPE = new Property<>(DataSession.class, "type");

    public static final Property<Long> COLUMN_TIME_TO = new Property<>(DataSession.class, "time_to");

    public static final Property<Long> COLUMN_TIME_FROM = new Property<>(DataSession.class, "time_from");

    public static final Property<Integer> COLUMN_SYNCED = new Property<>(DataSession.class, "synced");

    /**
     * The id column holds DataSession.sessionId, not a number.
     */
    public static final Property<String> COLUMN_ID = new Property<>(DataSession.class, "id");

    /**
     * Non-unique index named session_query over wwid, type, time_to and time_from.
     */
    public static final IndexProperty<DataSession> sessionQueryInfo = new IndexProperty<>("session_query", false, DataSession.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM);

    /**
     * Non-unique index named session_sync over wwid, type and synced.
     */
    public static final IndexProperty<DataSession> sessionSyncInfo = new IndexProperty<>("session_sync", false, DataSession.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_SYNCED);

    /**
     * Lists the seven columns in the insert order.
     */
    public static final IProperty[] ALL_COLUMNS = new IProperty[]{COLUMN_DEVICE_ID, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM, COLUMN_SYNCED, COLUMN_ID};

    public DataSessionTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DataSession> getModelClass() {
        return DataSession.class;
    }

    @Override
    public final boolean exists(DataSession dataSession, DatabaseWrapper wrapper) {
        // Always runs the count query, since there is no generated id to test first.
        return SQLite.selectCountOf().from(DataSession.class).where(getPrimaryConditionClause(dataSession)).hasData(wrapper);
    }

    @Override
    public final String getTableName() {
        return "`data_session`";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DataSession dataSession) {
        OperatorGroup condition = OperatorGroup.clause();
        // Sessions are matched on sessionId alone.
        condition.and(COLUMN_ID.eq(dataSession.sessionId));
        return condition;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id because the session key is supplied, not generated.
        return "INSERT INTO `data_session`(`device_id`,`wwid`,`type`,`time_to`,`time_from`,`synced`,`id`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the TEXT primary key and carries no NOT NULL clause; every other column except
        // wwid fails on null.
        return "CREATE TABLE IF NOT EXISTS `data_session`(`device_id` TEXT NOT NULL ON CONFLICT FAIL, `wwid` TEXT, `type` INTEGER NOT NULL ON CONFLICT FAIL, `time_to` INTEGER NOT NULL ON CONFLICT FAIL, `time_from` INTEGER NOT NULL ON CONFLICT FAIL, `synced` INTEGER NOT NULL ON CONFLICT FAIL, `id` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Sets id and also matches on it, so sessionId must be bound twice for the key to stay the
        // same.
        return "UPDATE `data_session` SET `device_id`=?,`wwid`=?,`type`=?,`time_to`=?,`time_from`=?,`synced`=?,`id`=? WHERE `id`=?";
    }

    /**
     * Binds all eight parameters of the update statement in the order of
     * getUpdateStatementQuery().
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DataSession dataSession) {
        String deviceId = dataSession.deviceId;
        if (deviceId != null) {
            statement.bindString(1, deviceId);
        } else {
            // A null device id is bound as a text of two quote marks to satisfy the NOT NULL
            // device_id column.
            statement.bindString(1, "''");
        }
        statement.bindStringOrNull(2, dataSession.wwid);
        statement.bindLong(3, dataSession.type);
        statement.bindLong(4, dataSession.timeTo);
        statement.bindLong(5, dataSession.timeFrom);
        statement.bindLong(6, dataSession.synced);
        // Slot 7 sets the id column; slot 8 below supplies the same value for the WHERE match.
        statement.bindStringOrNull(7, dataSession.sessionId);
        // Binds the WHERE clause of the update statement.
        statement.bindStringOrNull(8, dataSession.sessionId);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DataSession dataSession) {
        // A null device_id is read back as the same two-quote text that the binders write.
        dataSession.deviceId = cursor.getStringOrDefault("device_id", "''");
        dataSession.wwid = cursor.getStringOrDefault("wwid");
        dataSession.type = cursor.getIntOrDefault("type", 0);
        dataSession.timeTo = cursor.getLongOrDefault("time_to");
        dataSession.timeFrom = cursor.getLongOrDefault("time_from");
        dataSession.synced = cursor.getIntOrDefault("synced", 0);
        // sessionId becomes null when the id column holds null.
        dataSession.sessionId = cursor.getStringOrDefault("id");
    }

    @Override
    public final DataSession newInstance() {
        // Returns an instance whose enum class is set, so getType can map the type code after
        // loading.
        return new DataSession();
    }

    /**
     * Binds the seven columns at offset + 1 to offset + 7 in the order of
     * getCompiledStatementQuery().
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DataSession dataSession, int offset) {
        // With offset 0 the session id lands in slot 7, the last placeholder of the compiled
        // insert.
        String deviceId = dataSession.deviceId;
        if (deviceId != null) {
            statement.bindString(offset + 1, deviceId);
        } else {
            statement.bindString(offset + 1, "''");
        }
        statement.bindStringOrNull(offset + 2, dataSession.wwid);
        statement.bindLong(offset + 3, dataSession.type);
        statement.bindLong(offset + 4, dataSession.timeTo);
        statement.bindLong(offset + 5, dataSession.timeFrom);
        statement.bindLong(offset + 6, dataSession.synced);
        statement.bindStringOrNull(offset + 7, dataSession.sessionId);
    }
}
