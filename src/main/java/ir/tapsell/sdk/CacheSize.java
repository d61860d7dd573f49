package ir.tapsell.sdk;

/**
 * How many ads a zone's repository keeps ready.
 */
public enum CacheSize {
    SMALL(1), MEDIUM(3), LARGE(5);

    private final int size;

    CacheSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
