/*
 * Counts occurrences for a map update: given a key and its current count, it returns the next
 * count.
 */
package ads.client;

import java.util.HashSet;
import java.util.function.BiFunction;

public final class CounterMerger implements BiFunction {

    @Override
    public final Object apply(Object adKey, Object count) {
        Integer current = (Integer) count;
        // Reading the field makes sure SignalStore is initialized.
        HashSet assetsList = SignalStore.trackedKeys;
        // A missing count starts at 1, so null gives 1 and 4 gives 5.
        return current != null ? 1 + current.intValue() : 1;
    }
}
