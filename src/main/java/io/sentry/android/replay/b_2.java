/*
 * A LinkedHashMap that trims its oldest entry once it grows past a fixed cap, with two modes
 * chosen by constructor. The no-arg constructor sets mode 0, which has a cap of 32. In that mode,
 * lookups, removals and value queries are restricted: they return null or false, or throw
 * ClassCastException when a non-null value is stored. The three-argument constructor sets mode 1,
 * which has a cap of 50 and plain map behaviour.
 */
package io.sentry.android.replay;

import io.sentry.Breadcrumb;

import java.util.LinkedHashMap;
import java.util.Map;

public final class b_2 extends LinkedHashMap {

    // 0: keys are io.sentry.Breadcrumb and at most 32 entries are kept; 1: a plain map of at most 50 entries
    public final int a;

    /**
     * Uses the default capacity and load factor with insertion order, so the eldest entry is the
     * first one inserted.
     */
    public b_2() {
        super();
        this.a = 0;
    }

    @Override // java.util.HashMap, java.util.Map
    public boolean containsKey(Object obj) {
        switch (this.a) {
            case 0:
                // In mode 0, keys that are not Breadcrumb are never reported as present.
                if (obj instanceof Breadcrumb) {
                    return super.containsKey((Breadcrumb) obj);
                }
                return false;
            default:
                return super.containsKey(obj);
        }
    }

    @Override // java.util.HashMap, java.util.Map
    public boolean containsValue(Object obj) {
        switch (this.a) {
            case 0:
                // In mode 0, this reports false for every value, even one that is stored.
                return false;
            default:
                return super.containsValue(obj);
        }
    }

    @Override // java.util.HashMap, java.util.Map
    public Object get(Object obj) {
        switch (this.a) {
            case 0:
                // any non-null stored value fails the value cast
                if (obj instanceof Breadcrumb && super.get((Breadcrumb) obj) != null) {
                    throw new ClassCastException();
                }
                return null;
            default:
                return super.get(obj);
        }
    }

    @Override // java.util.HashMap, java.util.Map
    public Object getOrDefault(Object obj, Object defaultValue) {
        switch (this.a) {
            case 0:
                if (obj instanceof Breadcrumb) {
                    Breadcrumb key = (Breadcrumb) obj;
                    // A non-null default throws even when the key is absent.
                    if (defaultValue != null) {
                        throw new ClassCastException();
                    }
                    defaultValue = null;
                    if (super.getOrDefault(key, null) != null) {
                        throw new ClassCastException();
                    }
                }
                return defaultValue;
            default:
                return super.getOrDefault(obj, defaultValue);
        }
    }

    @Override // java.util.HashMap, java.util.Map
    public boolean remove(Object obj, Object value) {
        switch (this.a) {
            case 0:
                // In mode 0, no entry is ever removed by key and value together.
                return false;
            default:
                return super.remove(obj, value);
        }
    }

    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (this.a) {
            case 0:
                return size() > 32;
            default:
                return size() > 50;
        }
    }

    /**
     * The arguments arrive as load factor first and are passed to super in capacity, load factor,
     * order. When accessOrder is true, each get moves its entry to the end, so trimming drops the
     * least recently accessed entry.
     */
    public b_2(float loadFactor, int initialCapacity, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.a = 1;
    }

    @Override // java.util.HashMap, java.util.Map
    public Object remove(Object obj) {
        switch (this.a) {
            case 0:
                // super.remove has already deleted the entry before the exception is thrown, so
                // the map shrinks even though the call fails.
                if (obj instanceof Breadcrumb && super.remove((Breadcrumb) obj) != null) {
                    throw new ClassCastException();
                }
                return null;
            default:
                return super.remove(obj);
        }
    }
}
