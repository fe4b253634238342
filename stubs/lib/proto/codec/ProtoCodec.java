// Stand-in for the maker's protobuf codec (not served). Decodes protobuf wire data into a
// message class with public fields, Wire style: the public instance fields, in declaration
// order, carry tags 1, 2, 3... Only what the phone's requests hold is read: varint fields into
// long or int fields. Unknown tags are skipped.
package lib.proto.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
            T message = type.getDeclaredConstructor().newInstance();
            List<Field> fields = new ArrayList<>();
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                long key = in.varint();
                int tag = (int) (key >>> 3);
                int wireType = (int) (key & 7);
                Field field = tag >= 1 && tag <= fields.size() ? fields.get(tag - 1) : null;
                if (field == null) {
                    in.skip(wireType);
                } else if (wireType != 0) {
                    throw new ProtoException("Wire type " + wireType + " for field " + field.getName());
                } else if (field.getType() == long.class) {
                    field.setLong(message, in.varint());
                } else {
                    field.setInt(message, (int) in.varint());
                }
            }
            return message;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ProtoException("Cannot decode " + type.getName(), e);
        }
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        boolean atEnd() {
            return pos >= data.length;
        }

        long varint() throws ProtoException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (atEnd()) {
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

        void skip(int wireType) throws ProtoException {
            int length;
            switch (wireType) {
                case 0:
                    varint();
                    return;
                case 1:
                    length = 8;
                    break;
                case 2:
                    length = (int) varint();
                    break;
                case 5:
                    length = 4;
                    break;
                default:
                    throw new ProtoException("Unsupported wire type " + wireType);
            }
            if (length < 0 || length > data.length - pos) {
                throw new ProtoException("Truncated field");
            }
            pos += length;
        }
    }
}
