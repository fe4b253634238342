/*
 * Maps DataPoint objects to the data_point table for DBFlow: column properties, two indexes, the
 * SQL text for create, insert and update, and code that binds fields to statement slots or reads
 * them back from a cursor. Each binder must follow the column order of its matching SQL string, so
 * adding or moving a column means changing the query text and every binder together. _id is an
 * auto-increment key: the plain insert leaves it out, AutoIncrementModelSaver writes the generated
 * key back through updateAutoIncrement, and exists and the primary clause look rows up by it.
 */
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

public final class DataPointTable extends ModelAdapter<DataPoint> {
    public static final Property<String> COLUMN_DEVICE_ID = new Property<>(DataPoint.class, "device_id");

    public static final Property<String> COLUMN_WWID = new Property<>(DataPoint.class, "wwid");

    public static final Property<Integer> COLUMN_TYPE = new Property<>(DataPoint.class, "type");

    public static final Property<Long> COLUMN_TIME_TO = new Property<>(DataPoint.class, "time_to");

    public static final Property<Long> COLUMN_TIME_FROM = new Property<>(DataPoint.class, "time_from");

    public static final Property<Integer> COLUMN_SYNCED = new Property<>(DataPoint.class, "synced");

    public static final Property<Integer> COLUMN_ID = new Property<>(DataPoint.class, "_id");

    public static final Property<String> COLUMN_VALUES = new Property<>(DataPoint.class, "values");

    /**
     * Non-unique index named point_query over wwid, type, time_to and time_from; the false
     * argument marks it as not unique.
     */
    public static final IndexProperty<DataPoint> pointQueryInfo = new IndexProperty<>("point_query", false, DataPoint.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM);

    /**
     * Non-unique index named point_sync over wwid, type and synced.
     */
    public static final IndexProperty<DataPoint> pointSyncInfo = new IndexProperty<>("point_sync", false, DataPoint.class, COLUMN_WWID, COLUMN_TYPE, COLUMN_SYNCED);

    /**
     * Lists the eight columns in the same order as the compiled insert.
     */
    public static final IProperty[] ALL_COLUMNS = new IProperty[]{COLUMN_DEVICE_ID, COLUMN_WWID, COLUMN_TYPE, COLUMN_TIME_TO, COLUMN_TIME_FROM, COLUMN_SYNCED, COLUMN_ID, COLUMN_VALUES};

    public DataPointTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DataPoint> getModelClass() {
        return DataPoint.class;
    }

    @Override
    public final ModelSaver<DataPoint> createSingleModelSaver() {
        // The auto-increment saver copies the generated _id back into DataPoint.id after an
        // insert.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final boolean exists(DataPoint dataPoint, DatabaseWrapper wrapper) {
        boolean result;
        // An id of zero or below means the point was never inserted, so no query runs and the
        // result is false.
        if (dataPoint.id > 0) {
            result = SQLite.selectCountOf().from(DataPoint.class).where(getPrimaryConditionClause(dataPoint)).hasData(wrapper);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final String getTableName() {
        return "`data_point`";
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DataPoint dataPoint) {
        // Binds the eight columns of getCompiledStatementQuery() in table order: _id is the seventh
        // and values the eighth.
        bindToInsertStatement(statement, dataPoint, 0);
        // Slot 7 held values after the insert binder ran; here it is overwritten with id, and
        // values moves to slot 8.
        statement.bindLong(7, dataPoint.id);
        statement.bindStringOrNull(8, dataPoint.values);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DataPoint dataPoint) {
        OperatorGroup condition = OperatorGroup.clause();
        // A row is matched by _id alone; the other fields do not identify it.
        condition.and(COLUMN_ID.eq(dataPoint.id));
        return condition;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Full insert that includes _id, with eight slots filled by bindToStatement.
        return "INSERT INTO `data_point`(`device_id`,`wwid`,`type`,`time_to`,`time_from`,`synced`,`_id`,`values`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Columns marked NOT NULL ON CONFLICT FAIL make a write with a null there fail. Only wwid
        // may be null, and _id is generated when it is not given.
        return "CREATE TABLE IF NOT EXISTS `data_point`(`device_id` TEXT NOT NULL ON CONFLICT FAIL, `wwid` TEXT, `type` INTEGER NOT NULL ON CONFLICT FAIL, `time_to` INTEGER NOT NULL ON CONFLICT FAIL, `time_from` INTEGER NOT NULL ON CONFLICT FAIL, `synced` INTEGER NOT NULL ON CONFLICT FAIL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `values` TEXT NOT NULL ON CONFLICT FAIL)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves _id out so SQLite assigns it; bindToInsertStatement fills these seven slots.
        return "INSERT INTO `data_point`(`device_id`,`wwid`,`type`,`time_to`,`time_from`,`synced`,`values`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Sets _id to its own value and also matches on it, which gives nine slots.
        return "UPDATE `data_point` SET `device_id`=?,`wwid`=?,`type`=?,`time_to`=?,`time_from`=?,`synced`=?,`_id`=?,`values`=? WHERE `_id`=?";
    }

    @Override
    public final void updateAutoIncrement(DataPoint dataPoint, Number id) {
        // Stores the generated key so that later exists and update calls find the row.
        dataPoint.id = id.intValue();
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DataPoint dataPoint) {
        // Binds all nine parameters of the update statement in the order of
        // getUpdateStatementQuery().
        String deviceId = dataPoint.deviceId;
        if (deviceId != null) {
            statement.bindString(1, deviceId);
        } else {
            // A null device id is bound as a text of two quote marks, so the NOT NULL device_id
            // column accepts the row.
            statement.bindString(1, "''");
        }
        statement.bindStringOrNull(2, dataPoint.wwid);
        statement.bindLong(3, dataPoint.type);
        statement.bindLong(4, dataPoint.timeTo);
        statement.bindLong(5, dataPoint.timeFrom);
        statement.bindLong(6, dataPoint.synced);
        statement.bindLong(7, dataPoint.id);
        statement.bindStringOrNull(8, dataPoint.values);
        // Binds the WHERE clause of the update statement.
        statement.bindLong(9, dataPoint.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DataPoint dataPoint) {
        // Values are read by column name, so order does not matter here; a null device_id becomes
        // the same two-quote text the binders write.
        dataPoint.deviceId = cursor.getStringOrDefault("device_id", "''");
        // wwid and values fall back to null when their column holds null.
        dataPoint.wwid = cursor.getStringOrDefault("wwid");
        dataPoint.type = cursor.getIntOrDefault("type", 0);
        dataPoint.timeTo = cursor.getLongOrDefault("time_to");
        dataPoint.timeFrom = cursor.getLongOrDefault("time_from");
        dataPoint.synced = cursor.getIntOrDefault("synced", 0);
        // Filling id lets the loaded point be updated or checked with exists.
        dataPoint.id = cursor.getIntOrDefault("_id");
        dataPoint.values = cursor.getStringOrDefault("values");
    }

    @Override
    public final DataPoint newInstance() {
        // The no-argument constructor sets the enum class, so getType works once the row's type is
        // read.
        return new DataPoint();
    }

    @Override
    public final Number getAutoIncrementingId(DataPoint dataPoint) {
        // Exposes the row id as the auto-increment key.
        return dataPoint.id;
    }

    /**
     * Binds the seven non-key columns at offset + 1 to offset + 7 in the order of
     * getInsertStatementQuery().
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DataPoint dataPoint, int offset) {
        // With offset 0, as bindToStatement passes it, device_id goes to slot 1 and values to slot
        // 7.
        String deviceId = dataPoint.deviceId;
        if (deviceId != null) {
            statement.bindString(offset + 1, deviceId);
        } else {
            statement.bindString(offset + 1, "''");
        }
        statement.bindStringOrNull(offset + 2, dataPoint.wwid);
        statement.bindLong(offset + 3, dataPoint.type);
        statement.bindLong(offset + 4, dataPoint.timeTo);
        statement.bindLong(offset + 5, dataPoint.timeFrom);
        statement.bindLong(offset + 6, dataPoint.synced);
        statement.bindStringOrNull(offset + 7, dataPoint.values);
    }
}
