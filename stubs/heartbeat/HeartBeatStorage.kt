// Stands in for Firebase's heartbeat storage and default heartbeat info in the older form that
// app/media/MediaRequest's FCM role reads (the served firebase-common keeps them package-private in
// another form, without this executor or these calls).
package heartbeat

import com.google.firebase.inject.Provider
import java.util.concurrent.Executor

class HeartBeatStorage(@JvmField val executor: Executor) {
    private val lastSent = HashMap<String, Long>()

    fun shouldSendHeartBeat(tag: String, now: Long): Boolean {
        val last = lastSent[tag]
        return last == null || formatDate(last) != formatDate(now)
    }

    fun formatDate(millis: Long): String = (millis / 86_400_000L).toString()

    fun store(tag: String, date: String) {
        lastSent[tag] = date.toLong() * 86_400_000L
    }

    companion object {
        const val GLOBAL = "fire-global"
    }
}

class DefaultHeartBeatInfo(@JvmField val storageProvider: Provider<*>)
