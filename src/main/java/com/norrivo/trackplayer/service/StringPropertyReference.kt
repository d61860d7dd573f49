/*
 * A singleton that reads string from a MusicService.StringValue. Its get casts the receiver, so
 * any other type throws ClassCastException.
 */
package com.norrivo.trackplayer.service

import kotlin.jvm.internal.n_2

// Property reference to MusicService.StringValue.string
object StringPropertyReference : n_2("string", "getString()Ljava/lang/String;", MusicService.StringValue::class.java) {
    override fun get(receiver: Any): Any = (receiver as MusicService.StringValue).string
}
