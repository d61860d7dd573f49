/*
 * Four linear PCM bit depths, each with a value equal to the depth in bits: 8, 16, 24 or 32.
 */
package com.jalderix.nitro.sound

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class AVLinearPCMBitDepthKeyIOSType(
  @field:DoNotStrip
  @Keep
  val value: Int
) {
  BIT8(8),
  BIT16(16),
  BIT24(24),
  BIT32(32);

  companion object {
  }
}
