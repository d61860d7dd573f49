// Stands in for a shrunk merged runnable of Firebase's heartbeat code (kind 2): it stores the global
// heartbeat's date in the storage.
package runnables

import heartbeat.HeartBeatStorage

class HeartBeatUpdate(private val storage: HeartBeatStorage, private val kind: Int, private val date: String) : Runnable {
    override fun run() = synchronized(storage) { storage.store(HeartBeatStorage.GLOBAL, date) }
}
