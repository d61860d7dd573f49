/*
 * Seven Android encoder choices: DEFAULT is 0 and the rest are numbered 1 to 6 in order.
 */
package com.jalderix.nitro.sound

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class AudioEncoderAndroidType(
  @field:DoNotStrip
  @Keep
  val value: Int
) {
  DEFAULT(0),
  AMR_NB(1),
  AMR_WB(2),
  AAC(3),
  HE_AAC(4),
  AAC_ELD(5),
  VORBIS(6);

  companion object {
  }
}
