// Stands in for Okio's internal zip reading (okio.internal.ZipFiles, not public API): reads one central
// directory entry, indexes the entries by path with their parent directories, and opens Okio's
// ZipFileSystem over that index. Written in Java because those Okio members are Kotlin-internal.
package app.tasks3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Path;
import okio.ZipFileSystem;
import okio.internal.ZipEntry;
import okio.internal.ZipFilesKt;

public final class ZipReader {
    private ZipReader() {
    }

    /** The end of central directory record: how many entries and where the directory starts. */
    public static final class EndRecord {
        public final long entryCount;
        public final long centralDirectoryOffset;
        public final int commentByteCount;

        public EndRecord(long entryCount, long centralDirectoryOffset, int commentByteCount) {
            this.entryCount = entryCount;
            this.centralDirectoryOffset = centralDirectoryOffset;
            this.commentByteCount = commentByteCount;
        }
    }

    public static String toHex(int value) {
        return "0x" + Integer.toHexString(value);
    }

    public static ZipCentralEntry readEntry(BufferedSource source) throws IOException {
        return new ZipCentralEntry(ZipFilesKt.readCentralDirectoryZipEntry(source));
    }

    /** Each entry under its path, and every parent directory with its children. */
    public static Map<Path, Object> buildIndex(List<ZipCentralEntry> entries) {
        Map<Path, ZipEntry> index = new LinkedHashMap<>();
        Path root = Path.get("/");
        index.put(root, directory(root));
        List<ZipCentralEntry> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparing(e -> e.canonicalPath));
        for (ZipCentralEntry e : sorted) {
            if (index.putIfAbsent(e.canonicalPath, (ZipEntry) e.entry) != null) continue;
            Path child = e.canonicalPath;
            for (Path parent = child.parent(); parent != null; parent = parent.parent()) {
                ZipEntry parentEntry = index.get(parent);
                if (parentEntry != null) {
                    parentEntry.getChildren().add(child);
                    break;
                }
                parentEntry = directory(parent);
                index.put(parent, parentEntry);
                parentEntry.getChildren().add(child);
                child = parent;
            }
        }
        return new LinkedHashMap<>(index);
    }

    @SuppressWarnings("unchecked")
    public static FileSystem zipFileSystem(Path zipPath, FileSystem fileSystem, Map<Path, Object> index) {
        return new ZipFileSystem(zipPath, fileSystem, (Map<Path, ZipEntry>) (Map<?, ?>) index, "");
    }

    private static ZipEntry directory(Path path) {
        return new ZipEntry(path, true, "", -1L, -1L, -1L, -1, -1L, 0, 0, null, null, null, null, null, null);
    }
}
