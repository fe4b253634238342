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

/**
 * Maps DataSession to the data_session table. Column order is device_id, wwid, type, time_to,
 * time_from, synced, id, and the SQL strings and binders must keep it.
 */
public final class DataSessionTable extends ModelAdapter<DataSession> {
    public static final Property<String> COLUMN_DEVICE_ID = new Property<>(DataSession.class, "device_id");

    public static final Property<String> COLUMN_WWID = new Property<>(DataSession.class, "wwid");

    public static final Property<Integer> COLUMN_TYPE = new Property<>(DataSession.class, "type");

    public static final Property<Long> COLUMN_TIME_TO = new Property<>(DataSession.class, "time_to");

    public static final Property<Long> COLUMN_TIME_FROM = new Property<>(DataSession.class, "time_from");

    public static final Property<Integer> COLUMN_SYNCED = new Property<>(DataSession.class, "synced");

    public static final Property<String> COLUMN_ID = new Property<>(DataSession.class, "id");

    public static final IndexProperty<DataSession> sessionQueryInfo = new IndexProperty<>("session_query", false, DataSession.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM);

    public static final IndexProperty<DataSession> sessionSyncInfo = new IndexProperty<>("session_sync", false, DataSession.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_SYNCED);

    public static final IProperty[] ALL_COLUMNS = new IProperty[]{COLUMN_DEVICE_ID, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM, COLUMN_SYNCED, COLUMN_ID};

    public DataSessionTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DataSession> c() {
        return DataSession.class;
    }

    @Override
    public final boolean a(DataSession dataSession, DatabaseWrapper wrapper) {
        // Unlike the point table, this runs without first checking the key.
        return SQLite.selectCountOf().from(DataSession.class).where(a(dataSession)).hasData(wrapper);
    }

    @Override
    public final String a() {
        return "`data_session`";
    }

    @Override
    public final OperatorGroup a(DataSession dataSession) {
        OperatorGroup condition = OperatorGroup.clause();
        condition.and(COLUMN_ID.eq(dataSession.sessionId));
        return condition;
    }

    @Override
    public final String i() {
        // Includes id because the caller supplies the key, so there is no separate insert without
        // it.
        return "INSERT INTO `data_session`(`device_id`,`wwid`,`type`,`time_to`,`time_from`,`synced`,`id`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String j() {
        // The text id alone is the primary key, so inserting a second row with the same sessionId
        // breaks the constraint.
        return "CREATE TABLE IF NOT EXISTS `data_session`(`device_id` TEXT NOT NULL ON CONFLICT FAIL, `wwid` TEXT, `type` INTEGER NOT NULL ON CONFLICT FAIL, `time_to` INTEGER NOT NULL ON CONFLICT FAIL, `time_from` INTEGER NOT NULL ON CONFLICT FAIL, `synced` INTEGER NOT NULL ON CONFLICT FAIL, `id` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String o() {
        // Takes eight parameters: seven columns, then id again for the WHERE clause.
        return "UPDATE `data_session` SET `device_id`=?,`wwid`=?,`type`=?,`time_to`=?,`time_from`=?,`synced`=?,`id`=? WHERE `id`=?";
    }

    /**
     * Binds all eight parameters of the update statement in the order of o().
     */
    @Override
    public final void a(DatabaseStatement statement, DataSession dataSession) {
        String deviceId = dataSession.deviceId;
        if (deviceId != null) {
            statement.a(1, deviceId);
        } else {
            // A null deviceId is stored as the two-character text '' with its quotes, which
            // satisfies NOT NULL.
            statement.a(1, "''");
        }
        statement.b(2, dataSession.wwid);
        statement.a(3, dataSession.type);
        statement.a(4, dataSession.timeTo);
        statement.a(5, dataSession.timeFrom);
        statement.a(6, dataSession.synced);
        statement.b(7, dataSession.sessionId);
        // Binds the WHERE clause of the update statement.
        statement.b(8, dataSession.sessionId);
    }

    @Override
    public final void a(FlowCursor cursor, DataSession dataSession) {
        dataSession.deviceId = cursor.a("device_id", "''");
        dataSession.wwid = cursor.c("wwid");
        dataSession.type = cursor.a("type", 0);
        dataSession.timeTo = cursor.b("time_to");
        dataSession.timeFrom = cursor.b("time_from");
        dataSession.synced = cursor.a("synced", 0);
        dataSession.sessionId = cursor.c("id");
    }

    @Override
    public final DataSession f() {
        return new DataSession();
    }

    /**
     * Binds the seven columns at offset + 1 to offset + 7 in the order of i().
     */
    @Override
    public final void a(DatabaseStatement statement, DataSession dataSession, int offset) {
        String deviceId = dataSession.deviceId;
        if (deviceId != null) {
            statement.a(offset + 1, deviceId);
        } else {
            statement.a(offset + 1, "''");
        }
        statement.b(offset + 2, dataSession.wwid);
        statement.a(offset + 3, dataSession.type);
        statement.a(offset + 4, dataSession.timeTo);
        statement.a(offset + 5, dataSession.timeFrom);
        statement.a(offset + 6, dataSession.synced);
        statement.b(offset + 7, dataSession.sessionId);
    }
}
