/*
 * Fourteen encoding options, each with a value equal to its declaration index, from 0 through 13.
 */
package com.jalderix.nitro.sound

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class AVEncodingOption(
  @field:DoNotStrip
  @Keep
  val value: Int
) {
  LPCM(0),
  IMA4(1),
  AAC(2),
  MAC3(3),
  MAC6(4),
  ULAW(5),
  ALAW(6),
  MP1(7),
  MP2(8),
  MP4(9),
  ALAC(10),
  AMR(11),
  FLAC(12),
  OPUS(13);

  companion object {
  }
}
