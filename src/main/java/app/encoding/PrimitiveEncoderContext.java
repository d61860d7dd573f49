/*
 * Takes unnamed boolean and string values, returning a context so calls chain.
 */
package app.encoding;

import java.io.IOException;

public interface PrimitiveEncoderContext {
    PrimitiveEncoderContext addBoolean(boolean z) throws IOException;

    PrimitiveEncoderContext addString(String str) throws IOException;
}
