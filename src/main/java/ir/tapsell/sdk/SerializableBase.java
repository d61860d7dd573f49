package ir.tapsell.sdk;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Common base letting subclasses be serialized through java.io.Serializable, and carried in a
 * Bundle.
 */
public abstract class SerializableBase implements Serializable {
    public abstract Bundle toBundle(Bundle bundle);

    public abstract void fromBundle(Bundle bundle);
}
