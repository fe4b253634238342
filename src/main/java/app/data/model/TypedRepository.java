package app.data.model;

import com.wearable.sensing.core.data.type.DataType;

/**
 * Declares no members. Type must be an enum that also implements DataType.
 */
public interface TypedRepository<Type extends Enum<Type> & DataType, Data extends DataRecord<Type>> {

}
