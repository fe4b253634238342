package app.data.model;

import c.d.a.a.f.a.r;

/**
 * Maps DataSession to the data_session table. Column order is device_id, wwid, type, time_to,
 * time_from, synced, id, and the SQL strings and binders must keep it.
 */
public final class DataSessionTable extends c.d.a.a.g.f_2<DataSession> {
    public static final c.d.a.a.f.a.a.c_2<String> COLUMN_DEVICE_ID = new c.d.a.a.f.a.a.c_2<>(DataSession.class, "device_id");

    public static final c.d.a.a.f.a.a.c_2<String> COLUMN_WWID = new c.d.a.a.f.a.a.c_2<>(DataSession.class, "wwid");

    public static final c.d.a.a.f.a.a.c_2<Integer> COLUMN_TYPE = new c.d.a.a.f.a.a.c_2<>(DataSession.class, "type");

    public static final c.d.a.a.f.a.a.c_2<Long> COLUMN_TIME_TO = new c.d.a.a.f.a.a.c_2<>(DataSession.class, "time_to");

    public static final c.d.a.a.f.a.a.c_2<Long> COLUMN_TIME_FROM = new c.d.a.a.f.a.a.c_2<>(DataSession.class, "time_from");

    public static final c.d.a.a.f.a.a.c_2<Integer> COLUMN_SYNCED = new c.d.a.a.f.a.a.c_2<>(DataSession.class, "synced");

    public static final c.d.a.a.f.a.a.c_2<String> COLUMN_ID = new c.d.a.a.f.a.a.c_2<>(DataSession.class, "id");

    public static final c.d.a.a.f.a.a.b_2<DataSession> sessionQueryInfo = new c.d.a.a.f.a.a.b_2<>("session_query", false, DataSession.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM);

    public static final c.d.a.a.f.a.a.b_2<DataSession> sessionSyncInfo = new c.d.a.a.f.a.a.b_2<>("session_sync", false, DataSession.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_SYNCED);

    public static final c.d.a.a.f.a.a.a_2[] ALL_COLUMNS = new c.d.a.a.f.a.a.a_2[]{COLUMN_DEVICE_ID, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM, COLUMN_SYNCED, COLUMN_ID};

    public DataSessionTable(c.d.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DataSession> c() {
        return DataSession.class;
    }

    @Override
    public final boolean a(DataSession dataSession, c.d.a.a.g.a.h wrapper) {
        // Unlike the point table, this runs without first checking the key.
        return r.a().a(DataSession.class).a(a(dataSession)).b(wrapper);
    }

    @Override
    public final String a() {
        return "`data_session`";
    }

    @Override
    public final c.d.a.a.f.a.o a(DataSession dataSession) {
        c.d.a.a.f.a.o condition = c.d.a.a.f.a.o.i();
        condition.a(COLUMN_ID.a(dataSession.sessionId));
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
    public final void a(c.d.a.a.g.a.g statement, DataSession dataSession) {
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
    public final void a(c.d.a.a.g.a.i cursor, DataSession dataSession) {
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
    public final void a(c.d.a.a.g.a.g statement, DataSession dataSession, int offset) {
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
