// Stand-in for the maker's protobuf codec (not served). Decodes protobuf wire data into a
// message class with public fields, Wire style: the public instance fields, in declaration
// order, carry tags 1, 2, 3... Scalars (int, long, float, double, boolean and boxes), enums (by
// ordinal), String, byte[], nested messages and List<...> of these (packed or not) are read;
// unknown tags are skipped.
package lib.proto.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ProtoCodec {
    private ProtoCodec() {
    }

    public static <T> T decode(byte[] data, Class<T> type) throws ProtoException {
        if (data == null) {
            throw new ProtoException("No data for " + type.getName());
        }
        try {
            return decode(new Reader(data, 0, data.length), type);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ProtoException("Cannot decode " + type.getName(), e);
        }
    }

    private static <T> T decode(Reader in, Class<T> type)
            throws ProtoException, ReflectiveOperationException {
        T message = type.getDeclaredConstructor().newInstance();
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                fields.add(field);
            }
        }
        while (!in.atEnd()) {
            long key = in.varint();
            int tag = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            Field field = tag >= 1 && tag <= fields.size() ? fields.get(tag - 1) : null;
            if (field == null) {
                in.skip(wireType);
                continue;
            }
            Class<?> fieldType = field.getType();
            if (List.class.isAssignableFrom(fieldType)) {
                Class<?> itemType = listItemType(field);
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) field.get(message);
                if (list == null) {
                    list = new ArrayList<>();
                    field.set(message, list);
                }
                if (wireType == 2 && isPackable(itemType)) {
                    Reader packed = in.sub();
                    while (!packed.atEnd()) {
                        list.add(readScalar(packed, packedWireType(itemType), itemType));
                    }
                } else {
                    list.add(readValue(in, wireType, itemType));
                }
            } else {
                field.set(message, readValue(in, wireType, fieldType));
            }
        }
        return message;
    }

    private static Object readValue(Reader in, int wireType, Class<?> type)
            throws ProtoException, ReflectiveOperationException {
        if (wireType == 2) {
            if (type == String.class) {
                return new String(in.bytes(), StandardCharsets.UTF_8);
            }
            if (type == byte[].class) {
                return in.bytes();
            }
            return decode(in.sub(), type);
        }
        return readScalar(in, wireType, type);
    }

    private static Object readScalar(Reader in, int wireType, Class<?> type) throws ProtoException {
        long raw;
        switch (wireType) {
            case 0:
                raw = in.varint();
                break;
            case 1:
                raw = in.fixed(8);
                break;
            case 5:
                raw = in.fixed(4);
                break;
            default:
                throw new ProtoException("Wire type " + wireType + " does not fit " + type.getName());
        }
        if (type == double.class || type == Double.class) {
            return wireType == 1 ? Double.longBitsToDouble(raw) : (double) raw;
        }
        if (type == float.class || type == Float.class) {
            return wireType == 5 ? Float.intBitsToFloat((int) raw) : (float) raw;
        }
        if (type == long.class || type == Long.class) {
            return raw;
        }
        if (type == int.class || type == Integer.class) {
            return (int) raw;
        }
        if (type == short.class || type == Short.class) {
            return (short) raw;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) raw;
        }
        if (type == boolean.class || type == Boolean.class) {
            return raw != 0;
        }
        if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            return raw >= 0 && raw < constants.length ? constants[(int) raw] : null;
        }
        throw new ProtoException("Cannot read " + type.getName() + " from wire type " + wireType);
    }

    private static boolean isPackable(Class<?> type) {
        return type != String.class && type != byte[].class
                && (type.isPrimitive() || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type.isEnum());
    }

    private static int packedWireType(Class<?> type) {
        if (type == double.class || type == Double.class) {
            return 1;
        }
        if (type == float.class || type == Float.class) {
            return 5;
        }
        return 0;
    }

    private static Class<?> listItemType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return String.class;
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;
        private final int end;

        Reader(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        boolean atEnd() {
            return pos >= end;
        }

        long varint() throws ProtoException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new ProtoException("Truncated varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new ProtoException("Malformed varint");
        }

        long fixed(int size) throws ProtoException {
            if (end - pos < size) {
                throw new ProtoException("Truncated fixed" + (size * 8));
            }
            long result = 0;
            for (int i = 0; i < size; i++) {
                result |= (long) (data[pos++] & 0xff) << (8 * i);
            }
            return result;
        }

        byte[] bytes() throws ProtoException {
            int length = length();
            byte[] out = new byte[length];
            System.arraycopy(data, pos, out, 0, length);
            pos += length;
            return out;
        }

        Reader sub() throws ProtoException {
            int length = length();
            Reader reader = new Reader(data, pos, pos + length);
            pos += length;
            return reader;
        }

        private int length() throws ProtoException {
            long length = varint();
            if (length < 0 || length > end - pos) {
                throw new ProtoException("Bad length " + length);
            }
            return (int) length;
        }

        void skip(int wireType) throws ProtoException {
            switch (wireType) {
                case 0:
                    varint();
                    break;
                case 1:
                    fixed(8);
                    break;
                case 2:
                    int length = length();
                    pos += length;
                    break;
                case 5:
                    fixed(4);
                    break;
                default:
                    throw new ProtoException("Unsupported wire type " + wireType);
            }
        }
    }
}
