// Stand-in for the maker's JSON helper (not served), on org.json: maps, collections, arrays,
// numbers and strings as themselves; other objects by their public fields.
package lib.text.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public final class Json {
    private Json() {
    }

    public static String toJson(Object value) {
        Object json = wrap(value);
        return json == JSONObject.NULL ? "null" : json instanceof String
                ? JSONObject.quote((String) json) : json.toString();
    }

    private static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                }
                return object;
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.put(wrap(item));
                }
                return array;
            }
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.put(wrap(Array.get(value, i)));
                }
                return array;
            }
            JSONObject object = new JSONObject();
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    object.put(field.getName(), wrap(field.get(value)));
                }
            }
            return object;
        } catch (JSONException | IllegalAccessException e) {
            return value.toString();
        }
    }
}
