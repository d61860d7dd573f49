/*
 * Marker state whose instances all compare equal to one another.
 */
package camera;

import app.collections.FtsTriggerCleaner;

public final class NoneState extends FtsTriggerCleaner {

    @Override
    public final boolean equals(Object o) {
        return o instanceof NoneState;
    }
}
