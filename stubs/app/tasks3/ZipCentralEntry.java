// Stands in for Okio's internal okio.internal.ZipEntry as the resource file system reads it: one
// central directory entry, with its local header offset and its path in the archive.
package app.tasks3;

import okio.Path;
import okio.internal.ZipEntry;

public final class ZipCentralEntry {
    public final long offset;
    public final Path canonicalPath;
    final Object entry;

    ZipCentralEntry(ZipEntry entry) {
        this.entry = entry;
        this.offset = entry.getOffset();
        this.canonicalPath = entry.getCanonicalPath();
    }
}
