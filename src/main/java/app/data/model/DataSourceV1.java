/*
 * Same shape as DataSourceEntity minus deviceId: public String fields that start null, with only
 * the implicit constructor.
 */
package app.data.model;

/**
 * The first version of the data_source row, before device_id was added. Kept only so that
 * DatabaseMigrations.DataSourceMigration can name its table.
 */
public class DataSourceV1 {
    public String name;

    public String wwid;

    public String deviceModel;

    public String deviceType;

    public String deviceVersion;
}
