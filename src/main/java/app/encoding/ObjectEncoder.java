/*
 * Single-method callback taking two objects to encode; it may throw IOException.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object obj, Object obj2) throws IOException;
}
