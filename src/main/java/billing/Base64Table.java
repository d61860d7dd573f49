package billing;

/**
 * The standard Base64 alphabet (RFC 4648), as bytes, for the encoder of the "client not installed" link.
 */
public final class Base64Table {

    private Base64Table() {}

    public static final byte[] encodeTable =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
}
