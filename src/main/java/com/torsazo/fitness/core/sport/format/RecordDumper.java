/*
 * Collects a record's public instance fields by reflection into a name-to-value map, with enums
 * reduced to their names. A null record gives an empty map.
 */
package com.torsazo.fitness.core.sport.format;

import com.torsazo.fitness.sport.metrics.SportRecord;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a record into a map of its public fields, for a JSON dump in debug logs.
 */
public final class RecordDumper {
    private RecordDumper() {}

    public static Map<String, Object> dump(SportRecord record) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (record == null) {
            return values;
        }
        // getFields also returns inherited public fields; Java does not promise their order, and
        // the LinkedHashMap keeps whatever order reflection gives.
        for (Field field : record.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(record);
                // Enums are stored by name so the dump shows the constant name, not an object.
                values.put(field.getName(), value instanceof Enum ? ((Enum<?>) value).name() : value);
            } catch (IllegalAccessException e) {
                // Keeps the key with a null value when a field cannot be read.
                values.put(field.getName(), null);
            }
        }
        return values;
    }
}
