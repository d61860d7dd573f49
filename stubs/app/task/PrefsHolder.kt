// Stand-in: the holder of an int setting whose new value waits in [pendingValue] until
// app/bridge6/ModuleAdapter.applyPendingValue applies it; no file declares it and nothing builds
// one. Its reader and its applier are handed in.
package app.task

import java.util.concurrent.atomic.AtomicReference

class PrefsHolder(private val reader: () -> Int, private val applier: () -> Unit) {
    val pendingValue = AtomicReference<Any?>(null)

    fun currentValue(): Int = reader()

    fun applyValue() = applier()
}
