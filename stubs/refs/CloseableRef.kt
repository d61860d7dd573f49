// Stands in for an older Fresco's resize-and-rotate producer internals, known here only by this name, which a
// copy in app/adapter/DelegatingAdapter (its transcoding job) calls; the Fresco that react-android brings has
// other members.
package refs

import java.io.Closeable

class CloseableRef<T>(val value: T) : Closeable {
    override fun close() {}

    companion object {
        @JvmStatic
        fun <T> of(value: T): CloseableRef<T> = CloseableRef(value)

        @JvmStatic
        fun closeSafely(ref: CloseableRef<*>?) {
            ref?.close()
        }
    }
}
