package intents

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens ad links: an intent is handled when an activity takes it. */
object IntentHelper {
    fun viewIntent(uri: Uri): Intent =
        Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Starts [intent]; false when no context is given or no activity takes it. */
    fun canHandle(context: Context?, intent: Intent): Boolean {
        if (context == null) return false
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
