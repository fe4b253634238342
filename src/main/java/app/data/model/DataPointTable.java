package app.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps DataPoint to the data_point table. Column order is device_id, wwid, type, time_to,
 * time_from, synced, _id, values, and the SQL strings, binders and ALL_COLUMNS must keep it.
 */
public final class DataPointTable extends ModelAdapter<DataPoint> {
    public static final Property<String> COLUMN_DEVICE_ID = new Property<>(DataPoint.class, "device_id");

    public static final Property<String> COLUMN_WWID = new Property<>(DataPoint.class, "wwid");

    public static final Property<Integer> COLUMN_TYPE = new Property<>(DataPoint.class, "type");

    public static final Property<Long> COLUMN_TIME_TO = new Property<>(DataPoint.class, "time_to");

    public static final Property<Long> COLUMN_TIME_FROM = new Property<>(DataPoint.class, "time_from");

    public static final Property<Integer> COLUMN_SYNCED = new Property<>(DataPoint.class, "synced");

    public static final Property<Integer> COLUMN_ID = new Property<>(DataPoint.class, "_id");

    public static final Property<String> COLUMN_VALUES = new Property<>(DataPoint.class, "values");

    public static final IndexProperty<DataPoint> pointQueryInfo = new IndexProperty<>("point_query", false, DataPoint.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM);

    public static final IndexProperty<DataPoint> pointSyncInfo = new IndexProperty<>("point_sync", false, DataPoint.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_SYNCED);

    public static final IProperty[] ALL_COLUMNS = new IProperty[]{COLUMN_DEVICE_ID, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM, COLUMN_SYNCED, COLUMN_ID, COLUMN_VALUES};

    public DataPointTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DataPoint> c() {
        return DataPoint.class;
    }

    @Override
    public final ModelSaver<DataPoint> g() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final boolean a(DataPoint dataPoint, DatabaseWrapper wrapper) {
        boolean result;
        // A point whose id is 0 or below has no row key yet, so false is returned without building
        // a query.
        if (dataPoint.id > 0) {
            result = SQLite.selectCountOf().from(DataPoint.class).where(a(dataPoint)).hasData(wrapper);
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
    public final void c(DatabaseStatement statement, DataPoint dataPoint) {
        // Binds the eight columns of i() in table order: _id is the seventh and values the eighth.
        a(statement, dataPoint, 0);
        statement.a(7, dataPoint.id);
        statement.b(8, dataPoint.values);
    }

    @Override
    public final OperatorGroup a(DataPoint dataPoint) {
        OperatorGroup condition = OperatorGroup.clause();
        condition.and(COLUMN_ID.eq(dataPoint.id));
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
    public final void a(DatabaseStatement statement, DataPoint dataPoint) {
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
    public final void a(FlowCursor cursor, DataPoint dataPoint) {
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
    public final void a(DatabaseStatement statement, DataPoint dataPoint, int offset) {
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
