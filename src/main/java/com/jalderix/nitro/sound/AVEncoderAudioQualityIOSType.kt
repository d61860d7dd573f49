/*
 * Five quality levels whose value rises from 0 to 127; both annotations stop code shrinking from
 * removing the enum or its value field.
 */
package com.jalderix.nitro.sound

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class AVEncoderAudioQualityIOSType(
  @field:DoNotStrip
  @Keep
  val value: Int
) {
  MIN(0),
  LOW(32),
  MEDIUM(64),
  HIGH(96),
  MAX(127);

  companion object {
  }
}
