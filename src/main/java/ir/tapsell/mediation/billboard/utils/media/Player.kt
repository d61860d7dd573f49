/*
 * Holds the playback error type; the private constructor stops Player being created outside the
 * class.
 */
package ir.tapsell.mediation.billboard.utils.media

import ir.tapsell.core.internal.TapsellException

internal class Player private constructor()  {
    class PlaybackException internal constructor(message: String, cause: Throwable) :
        TapsellException(message, cause)
}
