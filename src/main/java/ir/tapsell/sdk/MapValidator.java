/*
 * Checks a string map of custom data against size limits. The check goes through one shared
 * instance that is reused while anything still references it and rebuilt after garbage collection,
 * using double-checked locking on the class.
 */
package ir.tapsell.sdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MapValidator {
    private static WeakReference<MapValidator> instanceRef;

    public static MapValidator getInstance() {
        MapValidator instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            synchronized (MapValidator.class) {
                instance = instanceRef == null ? null : instanceRef.get();
                if (instance == null) {
                    instance = new MapValidator();
                    instanceRef = new WeakReference<>(instance);
                }
            }
        }
        return instance;
    }

    private MapValidator() {
    }

    /**
     * Null counts as valid. Otherwise the map may have at most 5 entries, each with a non-null key
     * of up to 30 characters and a non-null value of up to 142. For example, a 6-entry map fails
     * before any entry is examined, and one null value fails the whole map.
     */
    public boolean isValid(Map<String, String> customDataMap) {
        if (customDataMap == null)
            return true;

        if (customDataMap.size() > 5)
            return false;

        for (Map.Entry<String, String> entry : customDataMap.entrySet()) {
            if (entry.getKey() == null || entry.getKey().length() > 30)
                return false;

            if (entry.getValue() == null || entry.getValue().length() > 142)
                return false;

        }
        return true;
    }

    /**
     * Unlike isValid, a null map gives false here, and so does an empty one.
     */
    public boolean isNotEmpty(Map<String, String> customDataMap) {
        return customDataMap != null && customDataMap.size() > 0;
    }


}
