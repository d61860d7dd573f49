/*
 * A TapsellException subtype that carries only a message string.
 */
package ir.tapsell.mediation

import ir.tapsell.core.internal.TapsellException

class TapsellManifestException(message: String) : TapsellException(message)
