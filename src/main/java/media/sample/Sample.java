/*
 * Mutable pair of offset and size whose equality, hashing and text form all use both fields.
 */
package media.sample;

public final class Sample {
    public long offset;
    public long size;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Sample)) return false;
        final Sample sample = (Sample) o;
        return offset == sample.offset && size == sample.size;
    }

    @Override
    public int hashCode() {
        // For example, offset 1 and size 2 give 31*1+2 = 33. Both fields are mutable, so changing
        // one after the object is placed in a hash-based collection breaks lookup.
        return 31 * Long.hashCode(offset) + Long.hashCode(size);
    }

    @Override
    public String toString() {
        return "Sample(offset=" + offset + ", size=" + size + ")";
    }
}
