/*
 * Takes field values keyed by a FieldDescriptor; each add method returns a context, letting calls
 * chain.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException;

    ObjectEncoderContext addInt(FieldDescriptor fieldDescriptor, int i) throws IOException;

    ObjectEncoderContext addLong(FieldDescriptor fieldDescriptor, long j) throws IOException;
}
