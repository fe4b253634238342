/*
 * Generic marker interface tying a repository to an enum type and its record type.
 */
package app.data.model;

import com.app.health.core.data.type.TypedEnum;

public interface TypedRepository<Type extends Enum<Type> & TypedEnum, Data extends DataRecord<Type>> {

}
