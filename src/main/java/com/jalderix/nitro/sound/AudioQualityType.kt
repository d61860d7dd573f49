/*
 * Three quality levels whose value runs 0, 1, 2 from LOW to HIGH.
 */
package com.jalderix.nitro.sound

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class AudioQualityType(
  @field:DoNotStrip
  @Keep
  val value: Int
) {
  LOW(0),
  MEDIUM(1),
  HIGH(2);

  companion object {
  }
}
