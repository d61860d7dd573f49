/*
 * Holds the appear and dismiss time lists, window dim level and element list of a pause layout,
 * with field-by-field equality, hashing and text form. The lists are stored as passed, so later
 * changes by whoever holds them show through here and in equals.
 */
package ir.tapsell.mediation.billboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PauseLayout {

    public final List appearTime;
    public final List dismissTime;
    public final float windowDimLevel;
    public final ArrayList elements;

    public PauseLayout(List appearTime, List dismissTime, float windowDimLevel, ArrayList elements) {
        this.appearTime = appearTime;
        this.dismissTime = dismissTime;
        this.windowDimLevel = windowDimLevel;
        this.elements = elements;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PauseLayout)) {
            return false;
        }
        PauseLayout other = (PauseLayout) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode inside hash(). The list fields must be non-null for this to work, while
        // hash() accepts nulls.
        return this.appearTime.equals(other.appearTime) && this.dismissTime.equals(other.dismissTime) && Float.compare(this.windowDimLevel, other.windowDimLevel) == 0 && this.elements.equals(other.elements);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.appearTime, this.dismissTime, this.windowDimLevel, this.elements);
    }

    @Override
    public final String toString() {
        List list = this.appearTime;
        List list2 = this.dismissTime;
        float f = this.windowDimLevel;
        ArrayList arrayList = this.elements;
        StringBuilder sb = new StringBuilder("PauseLayout(appearTime=");
        sb.append(list);
        sb.append(", dismissTime=");
        sb.append(list2);
        sb.append(", windowDimLevel=");
        sb.append(f);
        sb.append(", elements=");
        sb.append(arrayList);
        sb.append(")");
        return sb.toString();
    }
}
