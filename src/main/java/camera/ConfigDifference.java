/*
 * Records which of six camera configuration aspects changed between two configurations, as a value
 * type with equality, hashing and text output.
 */
package camera;

import app.task.FileNameBuilder;

public final class ConfigDifference {

    public final boolean deviceChanged;
    public final boolean outputsChanged;
    public final boolean sidePropsChanged;
    public final boolean isActiveChanged;
    public final boolean orientationChanged;
    public final boolean locationChanged;

    public ConfigDifference(boolean deviceChanged, boolean outputsChanged, boolean sidePropsChanged, boolean isActiveChanged, boolean orientationChanged, boolean locationChanged) {
        this.deviceChanged = deviceChanged;
        this.outputsChanged = outputsChanged;
        this.sidePropsChanged = sidePropsChanged;
        this.isActiveChanged = isActiveChanged;
        this.orientationChanged = orientationChanged;
        this.locationChanged = locationChanged;
    }

    /**
     * Two differences are equal only when all six flags match.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigDifference)) return false;
        ConfigDifference other = (ConfigDifference) o;
        if (this.deviceChanged == other.deviceChanged) {
            if (this.outputsChanged == other.outputsChanged) {
                if (this.sidePropsChanged == other.sidePropsChanged) {
                    if (this.isActiveChanged == other.isActiveChanged) {
                        if (this.orientationChanged == other.orientationChanged) {
                            if (this.locationChanged == other.locationChanged) return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same six fields as equals, so equal instances hash alike: deviceChanged's hash
        // times 31 is folded with each later flag through combineHash, and locationChanged's hash
        // is added last.
        return Boolean.hashCode(this.locationChanged) + FileNameBuilder.combineHash(FileNameBuilder.combineHash(FileNameBuilder.combineHash(FileNameBuilder.combineHash(Boolean.hashCode(this.deviceChanged) * 31, 31, this.outputsChanged), 31, this.sidePropsChanged), 31, this.isActiveChanged), 31, this.orientationChanged);
    }

    @Override
    public final String toString() {
        // Prints "Difference(" rather than the class name, followed by each flag as name=value in
        // field order.
        StringBuilder builder = new StringBuilder();
        builder.append("Difference(");
        builder.append("deviceChanged=");
        builder.append(this.deviceChanged);
        builder.append(", outputsChanged=");
        builder.append(this.outputsChanged);
        builder.append(", sidePropsChanged=");
        builder.append(this.sidePropsChanged);
        builder.append(", isActiveChanged=");
        builder.append(this.isActiveChanged);
        builder.append(", orientationChanged=");
        builder.append(this.orientationChanged);
        builder.append(", locationChanged=");
        builder.append(this.locationChanged);
        builder.append(')');
        return builder.toString();
    }
}
