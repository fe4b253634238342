// Stand-in for the maker's protobuf codec (not served): a message that cannot be decoded.
package lib.proto.codec;

public class ProtoException extends Exception {
    public ProtoException(String message) {
        super(message);
    }

    public ProtoException(String message, Throwable cause) {
        super(message, cause);
    }
}
