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

/**
 * Each column constant names a column that must match the SQL strings and cursor reads below.
 * Renaming one without the others breaks inserts, updates or loads.
 */
public final class DataSourceAdapter extends ModelAdapter<DataSourceEntity> {
    public static final Property<String> nameColumn = new Property<>(DataSourceEntity.class, "name");

    public static final Property<String> wwidColumn = new Property<>(DataSourceEntity.class, "wwid");

    public static final Property<String> deviceIdColumn = new Property<>(DataSourceEntity.class, "device_id");

    public static final Property<String> deviceModelColumn = new Property<>(DataSourceEntity.class, "device_model");

    public static final Property<String> deviceTypeColumn = new Property<>(DataSourceEntity.class, "device_type");

    public static final Property<String> deviceVersionColumn = new Property<>(DataSourceEntity.class, "device_version");

    /**
     * Order matches the column order in the INSERT and UPDATE statements: name, wwid, device_id,
     * device_model, device_type, device_version.
     */
    public static final IProperty[] allColumns = {nameColumn, wwidColumn, deviceIdColumn, deviceModelColumn, deviceTypeColumn, deviceVersionColumn};

    public DataSourceAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<DataSourceEntity> c() {
        return DataSourceEntity.class;
    }

    @Override
    public final String a() {
        return "`data_source`";
    }

    @Override
    public final void a(DatabaseStatement wrapper, DataSourceEntity model, int i) {
        wrapper.b(i + 1, model.name);
        wrapper.b(i + 2, model.wwid);
        wrapper.b(i + 3, model.deviceId);
        wrapper.b(i + 4, model.deviceModel);
        wrapper.b(i + 5, model.deviceType);
        wrapper.b(i + 6, model.deviceVersion);
    }

    @Override
    public final void a(DatabaseStatement wrapper, DataSourceEntity model) {
        wrapper.b(1, model.name);
        wrapper.b(2, model.wwid);
        wrapper.b(3, model.deviceId);
        wrapper.b(4, model.deviceModel);
        wrapper.b(5, model.deviceType);
        wrapper.b(6, model.deviceVersion);
        wrapper.b(7, model.name);
    }

    @Override
    public final void a(FlowCursor cursor, DataSourceEntity model) {
        model.name = cursor.c("name");
        model.wwid = cursor.c("wwid");
        model.deviceId = cursor.c("device_id");
        model.deviceModel = cursor.c("device_model");
        model.deviceType = cursor.c("device_type");
        model.deviceVersion = cursor.c("device_version");
    }

    @Override
    public final boolean a(DataSourceEntity model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(DataSourceEntity.class).where(a(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup a(DataSourceEntity model) {
        // Only name is used because it is the PRIMARY KEY in the CREATE statement.
        OperatorGroup i = OperatorGroup.clause();
        i.and(nameColumn.eq(model.name));
        return i;
    }

    @Override
    public final String i() {
        return "INSERT INTO `data_source`(`name`,`wwid`,`device_id`,`device_model`,`device_type`,`device_version`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String j() {
        // wwid, device_id and device_model are NOT NULL ON CONFLICT FAIL, so a null in any of them
        // fails that statement.
        return "CREATE TABLE IF NOT EXISTS `data_source`(`name` TEXT, `wwid` TEXT NOT NULL ON CONFLICT FAIL, `device_id` TEXT NOT NULL ON CONFLICT FAIL, `device_model` TEXT NOT NULL ON CONFLICT FAIL, `device_type` TEXT, `device_version` TEXT, PRIMARY KEY(`name`))";
    }

    @Override
    public final DataSourceEntity f() {
        return new DataSourceEntity();
    }

    @Override
    public final String o() {
        return "UPDATE `data_source` SET `name`=?,`wwid`=?,`device_id`=?,`device_model`=?,`device_type`=?,`device_version`=? WHERE `name`=?";
    }
}
