package app.data.model;

import c.d.a.a.f.a.r;

/**
 * Maps DataPoint to the data_point table. Column order is device_id, wwid, type, time_to,
 * time_from, synced, _id, values, and the SQL strings, binders and ALL_COLUMNS must keep it.
 */
public final class DataPointTable extends c.d.a.a.g.f_2<DataPoint> {
    public static final c.d.a.a.f.a.a.c_2<String> COLUMN_DEVICE_ID = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "device_id");

    public static final c.d.a.a.f.a.a.c_2<String> COLUMN_WWID = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "wwid");

    public static final c.d.a.a.f.a.a.c_2<Integer> COLUMN_TYPE = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "type");

    public static final c.d.a.a.f.a.a.c_2<Long> COLUMN_TIME_TO = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "time_to");

    public static final c.d.a.a.f.a.a.c_2<Long> COLUMN_TIME_FROM = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "time_from");

    public static final c.d.a.a.f.a.a.c_2<Integer> COLUMN_SYNCED = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "synced");

    public static final c.d.a.a.f.a.a.c_2<Integer> COLUMN_ID = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "_id");

    public static final c.d.a.a.f.a.a.c_2<String> COLUMN_VALUES = new c.d.a.a.f.a.a.c_2<>(DataPoint.class, "values");

    public static final c.d.a.a.f.a.a.b_2<DataPoint> pointQueryInfo = new c.d.a.a.f.a.a.b_2<>("point_query", false, DataPoint.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM);

    public static final c.d.a.a.f.a.a.b_2<DataPoint> pointSyncInfo = new c.d.a.a.f.a.a.b_2<>("point_sync", false, DataPoint.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_SYNCED);

    public static final c.d.a.a.f.a.a.a_2[] ALL_COLUMNS = new c.d.a.a.f.a.a.a_2[]{COLUMN_DEVICE_ID, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM, COLUMN_SYNCED, COLUMN_ID, COLUMN_VALUES};

    public DataPointTable(c.d.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DataPoint> c() {
        return DataPoint.class;
    }

    @Override
    public final c.d.a.a.f.d.b_2<DataPoint> g() {
        return new c.d.a.a.f.d.a_2<>();
    }

    @Override
    public final boolean a(DataPoint dataPoint, c.d.a.a.g.a.h wrapper) {
        boolean result;
        // A point whose id is 0 or below has no row key yet, so false is returned without building
        // a query.
        if (dataPoint.id > 0) {
            result = r.a().a(DataPoint.class).a(a(dataPoint)).b(wrapper);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final String a() {
        return "`data_point`";
    }

    @Override
    public final void c(c.d.a.a.g.a.g statement, DataPoint dataPoint) {
        // Binds the eight columns of i() in table order: _id is the seventh and values the eighth.
        a(statement, dataPoint, 0);
        statement.a(7, dataPoint.id);
        statement.b(8, dataPoint.values);
    }

    @Override
    public final c.d.a.a.f.a.o a(DataPoint dataPoint) {
        c.d.a.a.f.a.o condition = c.d.a.a.f.a.o.i();
        condition.a(COLUMN_ID.a(dataPoint.id));
        return condition;
    }

    @Override
    public final String i() {
        return "INSERT INTO `data_point`(`device_id`,`wwid`,`type`,`time_to`,`time_from`,`synced`,`_id`,`values`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String j() {
        // Every column except wwid rejects NULL with FAIL. AUTOINCREMENT never reuses an _id, even
        // after deletes.
        return "CREATE TABLE IF NOT EXISTS `data_point`(`device_id` TEXT NOT NULL ON CONFLICT FAIL, `wwid` TEXT, `type` INTEGER NOT NULL ON CONFLICT FAIL, `time_to` INTEGER NOT NULL ON CONFLICT FAIL, `time_from` INTEGER NOT NULL ON CONFLICT FAIL, `synced` INTEGER NOT NULL ON CONFLICT FAIL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `values` TEXT NOT NULL ON CONFLICT FAIL)";
    }

    @Override
    public final String l() {
        // Leaves out _id so SQLite assigns it. This matches the seven-column binder below when its
        // offset is 0.
        return "INSERT INTO `data_point`(`device_id`,`wwid`,`type`,`time_to`,`time_from`,`synced`,`values`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String o() {
        // Takes nine parameters: the eight columns in table order, then _id for the WHERE clause.
        return "UPDATE `data_point` SET `device_id`=?,`wwid`=?,`type`=?,`time_to`=?,`time_from`=?,`synced`=?,`_id`=?,`values`=? WHERE `_id`=?";
    }

    @Override
    public final void a(DataPoint dataPoint, Number id) {
        // Writes back the generated row id; intValue truncates ids above Integer.MAX_VALUE.
        dataPoint.id = id.intValue();
    }

    @Override
    public final void a(c.d.a.a.g.a.g statement, DataPoint dataPoint) {
        // Binds all nine parameters of the update statement in the order of o().
        String deviceId = dataPoint.deviceId;
        if (deviceId != null) {
            statement.a(1, deviceId);
        } else {
            // A null deviceId is stored as the two-character text '' with its quotes, which
            // satisfies NOT NULL.
            statement.a(1, "''");
        }
        statement.b(2, dataPoint.wwid);
        statement.a(3, dataPoint.type);
        statement.a(4, dataPoint.timeTo);
        statement.a(5, dataPoint.timeFrom);
        statement.a(6, dataPoint.synced);
        statement.a(7, dataPoint.id);
        statement.b(8, dataPoint.values);
        // Binds the WHERE clause of the update statement.
        statement.a(9, dataPoint.id);
    }

    @Override
    public final void a(c.d.a.a.g.a.i cursor, DataPoint dataPoint) {
        dataPoint.deviceId = cursor.a("device_id", "''");
        dataPoint.wwid = cursor.c("wwid");
        dataPoint.type = cursor.a("type", 0);
        dataPoint.timeTo = cursor.b("time_to");
        dataPoint.timeFrom = cursor.b("time_from");
        dataPoint.synced = cursor.a("synced", 0);
        dataPoint.id = cursor.a("_id");
        dataPoint.values = cursor.c("values");
    }

    @Override
    public final DataPoint f() {
        return new DataPoint();
    }

    @Override
    public final Number b(DataPoint dataPoint) {
        return dataPoint.id;
    }

    /**
     * Binds the seven non-key columns at offset + 1 to offset + 7 in the order of l().
     */
    @Override
    public final void a(c.d.a.a.g.a.g statement, DataPoint dataPoint, int offset) {
        String deviceId = dataPoint.deviceId;
        if (deviceId != null) {
            statement.a(offset + 1, deviceId);
        } else {
            statement.a(offset + 1, "''");
        }
        statement.b(offset + 2, dataPoint.wwid);
        statement.a(offset + 3, dataPoint.type);
        statement.a(offset + 4, dataPoint.timeTo);
        statement.a(offset + 5, dataPoint.timeFrom);
        statement.a(offset + 6, dataPoint.synced);
        statement.b(offset + 7, dataPoint.values);
    }
}
