package app.collections;

import java.util.Map;

/** Base of ImmutableEntry: a map entry; [kind] is the number its subclass passes. */
public abstract class MapEntryBase implements Map.Entry {
    public final int kind;

    public MapEntryBase(int kind) {
        this.kind = kind;
    }
}
