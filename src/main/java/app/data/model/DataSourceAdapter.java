/*
 * Maps DataSourceEntity objects to and from the `data_source` table for DBFlow. The Property
 * constants name the columns. Insert and update bind the same six fields in the same order as the
 * SQL strings returned below. loadFromCursor reads each column back by name. Rows are identified
 * only by `name`: exists, the update's WHERE clause and the primary condition all key on it.
 */
package app.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DataSourceAdapter extends ModelAdapter<DataSourceEntity> {
    /**
     * `name` is the table's primary key, and every identity check here (exists,
     * getPrimaryConditionClause, the update WHERE) compares only this column.
     */
    public static final Property<String> nameColumn = new Property<>(DataSourceEntity.class, "name");

    public static final Property<String> wwidColumn = new Property<>(DataSourceEntity.class, "wwid");

    public static final Property<String> deviceIdColumn = new Property<>(DataSourceEntity.class, "device_id");

    public static final Property<String> deviceModelColumn = new Property<>(DataSourceEntity.class, "device_model");

    public static final Property<String> deviceTypeColumn = new Property<>(DataSourceEntity.class, "device_type");

    public static final Property<String> deviceVersionColumn = new Property<>(DataSourceEntity.class, "device_version");

    /**
     * Order matches the column order of the INSERT and UPDATE strings and of the bind calls.
     */
    public static final IProperty[] allColumns = {nameColumn, wwidColumn, deviceIdColumn, deviceModelColumn, deviceTypeColumn, deviceVersionColumn};

    public DataSourceAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<DataSourceEntity> getModelClass() {
        return DataSourceEntity.class;
    }

    @Override
    public final String getTableName() {
        return "`data_source`";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DataSourceEntity model, int offset) {
        // Statement parameters are one-based, so with offset 0 the six fields fill `?` 1 to 6 of
        // the INSERT in column order; null fields are bound as SQL NULL.
        statement.bindStringOrNull(offset + 1, model.name);
        statement.bindStringOrNull(offset + 2, model.wwid);
        statement.bindStringOrNull(offset + 3, model.deviceId);
        statement.bindStringOrNull(offset + 4, model.deviceModel);
        statement.bindStringOrNull(offset + 5, model.deviceType);
        statement.bindStringOrNull(offset + 6, model.deviceVersion);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DataSourceEntity model) {
        statement.bindStringOrNull(1, model.name);
        statement.bindStringOrNull(2, model.wwid);
        statement.bindStringOrNull(3, model.deviceId);
        statement.bindStringOrNull(4, model.deviceModel);
        statement.bindStringOrNull(5, model.deviceType);
        statement.bindStringOrNull(6, model.deviceVersion);
        // Parameter 7 is the WHERE `name`=?. It reuses the model's current name, so an update only
        // touches the row whose key already equals model.name, and it never renames a row.
        statement.bindStringOrNull(7, model.name);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DataSourceEntity model) {
        // Columns are looked up by name, so their order in the cursor does not matter.
        model.name = cursor.getStringOrDefault("name");
        model.wwid = cursor.getStringOrDefault("wwid");
        model.deviceId = cursor.getStringOrDefault("device_id");
        model.deviceModel = cursor.getStringOrDefault("device_model");
        model.deviceType = cursor.getStringOrDefault("device_type");
        model.deviceVersion = cursor.getStringOrDefault("device_version");
    }

    @Override
    public final boolean exists(DataSourceEntity model, DatabaseWrapper wrapper) {
        // Counts rows whose `name` equals model.name; true when at least one exists.
        return SQLite.selectCountOf().from(DataSourceEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DataSourceEntity model) {
        OperatorGroup condition = OperatorGroup.clause();
        condition.and(nameColumn.eq(model.name));
        return condition;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `data_source`(`name`,`wwid`,`device_id`,`device_model`,`device_type`,`device_version`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // `wwid`, `device_id` and `device_model` are NOT NULL ON CONFLICT FAIL. Because
        // bindToInsertStatement binds nulls as NULL, inserting a model with any of those three
        // fields null makes the statement fail.
        return "CREATE TABLE IF NOT EXISTS `data_source`(`name` TEXT, `wwid` TEXT NOT NULL ON CONFLICT FAIL, `device_id` TEXT NOT NULL ON CONFLICT FAIL, `device_model` TEXT NOT NULL ON CONFLICT FAIL, `device_type` TEXT, `device_version` TEXT, PRIMARY KEY(`name`))";
    }

    @Override
    public final DataSourceEntity newInstance() {
        return new DataSourceEntity();
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `data_source` SET `name`=?,`wwid`=?,`device_id`=?,`device_model`=?,`device_type`=?,`device_version`=? WHERE `name`=?";
    }
}
