/*
 * Signals an invalid Billboard ad state, prefixing the given message with a fixed description.
 */
package ir.tapsell.mediation.billboard.ad.state

import ir.tapsell.core.internal.TapsellException

internal class IllegalAdStateException(
    message: String
) : TapsellException("Illegal Billboard ad state was encountered: $message")
