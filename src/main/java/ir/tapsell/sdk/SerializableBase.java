package ir.tapsell.sdk;

import java.io.Serializable;

/**
 * Common base letting subclasses be serialized through java.io.Serializable.
 */
public abstract class SerializableBase implements Serializable {
}
