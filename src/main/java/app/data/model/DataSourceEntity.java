/*
 * Holds one data_source row in public mutable String fields; the empty constructor leaves every
 * field null until assigned.
 */
package app.data.model;

/**
 * A device that delivers data, one row of data_source keyed by its name.
 */
public class DataSourceEntity {
    /**
     * Primary key of data_source.
     */
    public String name;

    public String wwid;

    public String deviceId;

    public String deviceModel;

    public String deviceType;

    public String deviceVersion;

    public DataSourceEntity() {
    }
}
