/*
 * Base record for the sync tables. It holds the device and wwid strings, an integer type code, a
 * time range and a synced flag shared by points and sessions. getType turns the code back into an
 * enum constant through EnumCodes, using the remembered enum class.
 */
package app.data.model;

import com.app.health.core.data.type.EnumCodes;
import com.app.health.core.data.type.TypedEnum;

/**
 * Base class of data record in data sync database.
 */
public class DataRecord<Type extends Enum<Type> & TypedEnum> {
    public String deviceId = "";

    public String wwid = "";

    /**
     * Type code of the record, or -1 when unset.
     */
    public int type = -1;

    private Class<Type> enumClass;

    public long timeFrom;

    public long timeTo;

    public int synced;

    public Type getType() {
        return enumClass == null ? null : EnumCodes.fromCode(enumClass, type);
    }

    protected DataRecord(Class<Type> enumClass) {
        this.enumClass = enumClass;
    }

    protected DataRecord(Type type, long timeFrom, long timeTo) {
        // A null type gives code -1 and no enum class, so getType later returns null.
        this.type = type != null ? type.getCode() : -1;
        this.enumClass = type == null ? null : type.getDeclaringClass();
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
    }
}
