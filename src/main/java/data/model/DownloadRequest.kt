/*
 * A mutable record of one download: its uri, byte counters, type, priority, headers, naming rule,
 * loader, viewport and item list. Equality compares the nested objects through their own equals.
 */
package data.model

import android.net.Uri
import app.core2.MultiRoleHolder
import java.util.Objects

class DownloadRequest {
    var requestId: String? = null
    var uri: Uri? = null
    var resumable = false
    var autoStart = false
    /**
     * Each byte counter and the error code start at -1 until they are set.
     */
    var startedBytes = -1
    var totalBytes = -1
    var downloadedBytes = -1
    var errorCode = -1
    var mimeType: String? = null
    var source: MultiRoleHolder? = null
    var priority = 3
    val headers = HashMap<Any, Any>()
    var rule: NameRule? = null
    var enabled = false
    var loader: DownloadLoader? = null
    var viewport = ViewportState()
    var itemList: ItemList? = null

    /**
     * requestId, source, headers and enabled take no part in equality, so requests that differ
     * only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is DownloadRequest) {
            return uri == other.uri &&
                    totalBytes == other.totalBytes &&
                    downloadedBytes == other.downloadedBytes &&
                    startedBytes == other.startedBytes &&
                    mimeType == other.mimeType &&
                    errorCode == other.errorCode &&
                    loader == other.loader &&
                    rule == other.rule &&
                    itemList == other.itemList &&
                    priority == other.priority &&
                    resumable == other.resumable &&
                    autoStart == other.autoStart &&
                    viewport == other.viewport
        }
        return false
    }

    /**
     * Only fields that equals also compares are hashed, so equal requests get the same hash. The
     * trailing null adds a constant slot.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            priority,
            uri,
            startedBytes,
            totalBytes,
            downloadedBytes,
            mimeType,
            resumable,
            autoStart,
            null,
        )
    }
}
