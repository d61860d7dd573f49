/*
 * Value type with no fields: every instance equals every other, and the hash and text come from
 * the Unit singleton.
 */
package camera;

import kotlin.Unit;

public final class AudioNone {

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioNone)) return false;
        Unit unit = Unit.INSTANCE;
        Unit other = Unit.INSTANCE;
        // Unit.INSTANCE always equals itself, so any two instances compare equal.
        if (unit.equals(other)) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        return Unit.INSTANCE.hashCode();
    }

    @Override
    public final String toString() {
        // Yields "Audio(nothing=kotlin.Unit)".
        return "Audio(" + "nothing=" + Unit.INSTANCE + ')';
    }
}
