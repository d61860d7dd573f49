/*
 * Holds a fixed key and value as a map entry: both are final public fields read back unchanged by
 * the getters, and any setValue call throws UnsupportedOperationException, so an entry can't
 * change.
 */
package app.collections;

import java.io.Serializable;

public final class ImmutableEntry extends MapEntryBase implements Serializable {
    public final Object key;

    public final Object value;

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }

    public ImmutableEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }
}
